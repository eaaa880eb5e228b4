/*
 * Launch screen that gathers runtime permissions, shows a one-time agreement dialog, then hands
 * over to a presenter that checks for an app upgrade. On API 23 and up, checkPermission requests
 * whichever of seven permissions are missing. The system result goes to EasyPermissions, which
 * either re-runs checkPermission once everything is granted or calls onPermissionsDenied, and both
 * paths reach showXiey. showXiey reads a flag kept through the injected view model to decide
 * whether the dialog is needed before calling checkVersion. Upgrade dialog buttons arrive as RxBus
 * events between onResume and onPause, and they start the presenter's upgrade work, close the
 * screen or move on to the main screen.
 */
package com.miletro.zbmanage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.entity.UpgradeInfo;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.common.utils.ActionAndKey;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.api.download.UpgradeDownloadController;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.extend.widget.DyzhTipDialogxieye;
import com.miletro.zbmanage.fragment.BaseDialogFragment;
import com.miletro.zbmanage.fragment.ForceUpgradeDialogFragment;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.presenter.IWelcomeView;
import com.miletro.zbmanage.presenter.WelcomePresenter;
import com.miletro.zbmanage.presenter.WelcomePresenterImp;
import com.miletro.zbmanage.utils.rxbus.RxBus;
import com.miletro.zbmanage.utils.rxbus.annotation.Subscribe;
import com.miletro.zbmanage.utils.rxbus.annotation.UseRxBus;
import com.miletro.zbmanage.utils.rxbus.event.EventThread;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@UseRxBus
public class SplashActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, IWelcomeView {

    private static final String TAG = "SplashActivity";

    /**
     * Assigned by the Dagger component in initActivityComponent; it is package-private so the
     * members injector can write it directly.
     */
    @Inject
    ServiceViewModel viewModel;

    UpgradeDownloadController upgradeDownloadController;
    private List<String> permissions = new ArrayList<>();

    /**
     * Created in initView with this activity as its view; version checks, upgrades and installs
     * are all delegated to it.
     */
    private WelcomePresenter mPresenter;
    ForceUpgradeDialogFragment forceUpgradeDialogFragment;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        // Injection assigns viewModel; getEventListener, saveData and showXiey all dereference it,
        // so this must run before any of them.
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build().inject(this);

        upgradeDownloadController = new UpgradeDownloadController();
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // The view model's subject is the only event source this screen exposes.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The RxBus handlers and showXiey call the presenter, so they depend on initView having
        // run first.
        mPresenter = new WelcomePresenterImp(this);
    }

    @Override
    public void initData() {

        // Seven permissions are treated as one set, and any that are not yet granted are requested
        // together under a single request code.
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.CALL_PHONE);
        // Runtime permissions exist from API 23 (M); below that they are granted at install, so
        // the flow goes straight to the agreement step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            showXiey();

        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied: " + requestCode);
        // After "never ask again" a new request shows no prompt, so the user is sent to system
        // settings instead; otherwise the app continues to the agreement step without the denied
        // permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showRationale();
        } else {
            showXiey();
        }
    }


    /**
     * Emits one item after delay milliseconds, waiting off the main thread and delivering on it,
     * then opens the main route and finishes the splash; for example 2000L waits two seconds.
     * Errors are only logged and leave the splash open.
     */
    private void goToMain(Long delay) {
        Observable.just(1)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ARouter.getInstance().build("/activity/main").navigation();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getMessage());

                    }
                });
    }

    /**
     * Re-invoked by EasyPermissions when every permission of this request code is granted, and by
     * onActivityResult on return from settings; each run recomputes what is missing, so once
     * nothing is missing it proceeds to showXiey.
     */
    @AfterPermissionGranted(ActionAndKey.RequestCode.CODE_REQUEST_PERMISSION)
    @SuppressLint("Range")
    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (!EasyPermissions.hasPermissions(this, permission)) {
                //没有
                permissionsList.add(permission);
            }
        }
        if (permissionsList.isEmpty()) {
            showXiey();
        } else {
            // Copies the missing list into the array that requestPermissions takes; if only CAMERA
            // and CALL_PHONE are missing, the array holds just those two.
            String[] wantPermissions = new String[permissionsList.size()];
            for (int i = 0; i < permissionsList.size(); i++) {
                wantPermissions[i] = permissionsList.get(i);
            }

            // This request code must match the @AfterPermissionGranted value and the one tested in
            // onActivityResult, or the flow does not resume.
            EasyPermissions.requestPermissions(
                    this,
                    "\n\n" + getResources().getString(R.string.app_name) + " 运行需要一些必要权限,请允许",
                    ActionAndKey.RequestCode.CODE_REQUEST_PERMISSION,
                    wantPermissions);

        }

    }

    /**
     * Shown when a permission is permanently denied: the positive button opens this app's details
     * page in system settings, and the negative one closes the splash.
     */
    private void showRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.app_name) + " 缺少必须的权限，请前往应用授权设置中添加授权");
        builder.setTitle(R.string.awarded_tip);
        builder.setPositiveButton(R.string.awarded, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //此方法用来跳转到app详情界面用户手动开启权限
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI carrying this app's package name selects its own details page.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // Started for a result with the permission request code, so onActivityResult
                // re-checks permissions when the user comes back.
                startActivityForResult(intent, ActionAndKey.RequestCode.CODE_REQUEST_PERMISSION);
            }
        });

        builder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so the colours are applied
        // after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied and to the annotated checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings page opened in showRationale triggers a re-check.
        if (requestCode == ActionAndKey.RequestCode.CODE_REQUEST_PERMISSION) {
            checkPermission();
        }
    }

    /**
     * Upgrade dialog buttons map to RxBus tags 101 to 106 and are handled on the main thread; the
     * forced OK and retry both call forceUpgrade.
     */
    @Subscribe(tag = 103, thread = EventThread.MAIN_THREAD)
    public void onForceOkClick(UpgradeInfo upgradeInfo) {
        mPresenter.forceUpgrade(upgradeInfo);
    }

    @Subscribe(tag = 104, thread = EventThread.MAIN_THREAD)
    public void onSuggestOkClick(UpgradeInfo upgradeInfo) {
        mPresenter.suggestUpgrade(upgradeInfo);
    }

    @Subscribe(tag = 101, thread = EventThread.MAIN_THREAD)
    public void onForceCancelClick(int data) {
        // Declining a forced upgrade closes the splash instead of continuing.
        finish();
    }

    @Subscribe(tag = 102, thread = EventThread.MAIN_THREAD)
    public void onSuggestCancelClick(int data) {
        // Declining a suggested upgrade moves on to the main screen after two seconds.
        goToMain(2000L);
    }

    @Subscribe(tag = 105, thread = EventThread.MAIN_THREAD)
    public void onRetryClick(UpgradeInfo upgradeInfo) {
        mPresenter.forceUpgrade(upgradeInfo);
    }

    @Subscribe(tag = 106, thread = EventThread.MAIN_THREAD)
    public void onInstallClick(UpgradeInfo upgradeInfo) {
        mPresenter.install(upgradeInfo);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unRegister in onPause, which ties the subscriber methods to the resumed
        // state.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxBus.getInstance().unRegister(this);
    }

    /**
     * The progress, error, dismiss and toast callbacks from the view interface do nothing on this
     * screen.
     */
    @Override
    public void showProgress(boolean visble) {

    }

    @Override
    public void showErrorDialog(boolean visble, Throwable throwable) {

    }

    @Override
    public void showDialog(BaseDialogFragment fragment) {
        // Allowing state loss lets the presenter show a dialog even after the activity's state has
        // been saved.
        fragment.showAllowingStateLoss(getFragmentManager(), fragment.getTag());
    }

    @Override
    public void dismissDialog(BaseDialogFragment fragment) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int msgRes) {

    }

    @Override
    public void setIProgress(int p) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void saveData(String key, Object data) {
        // Stored through the same view model that showXiey reads its flag from.
        viewModel.saveData(key, data);
    }


    public void showXiey() {
        // The flag becomes true only when the user accepts the dialog, so the dialog appears on
        // each launch until then; after that checkVersion runs directly.
        Boolean isShowFirst = viewModel.getBoolean("isShowFirst");
        if (isShowFirst==false){
            DyzhTipDialogxieye dyzhTipDialogxieye = new DyzhTipDialogxieye(this);
            dyzhTipDialogxieye.setListener(new DyzhTipDialogxieye.OnDialogBtnClickListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    // Refusing the agreement ends the splash.
                    finish();
                    dialog.dismiss();
                }

                @Override
                public void onSureClick(Dialog dialog) {
                    // The flag is saved before checkVersion, so the next launch skips the dialog
                    // even if the version check does not finish.
                    viewModel.saveData("isShowFirst", true);
                    mPresenter.checkVersion();
                }
            });
            dyzhTipDialogxieye.setXieyeClickeListner(new DyzhTipDialogxieye.OnXieyeClickeListner() {
                @Override
                public void onClick(Dialog dialog) {
                    // The agreement link opens the in-app web view for a result with request code
                    // XIE_YI.
                    ARouter.getInstance().
                            build("/activity/webView")
                            .withString("title", "医法宝")
                            .withString("url", " http://app.example/zbmanage/admin/aboutPrivacy/details/1")
                            .navigation(SplashActivity.this, ActionAndKey.RequestCode.XIE_YI);
                }
            });

            dyzhTipDialogxieye.show();
        }else {
            mPresenter.checkVersion();
        }


    }
}
