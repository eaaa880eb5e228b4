/*
 * Shows the signed-in user's profile page: nickname, registration date, avatar and the counts of
 * finished and unfinished consultations, all fetched through the injected view model. initData
 * fills the views and also caches the about text and agreement text that later navigations pass
 * on. It runs again on every resume and whenever the fragment is shown again. The nickname is
 * edited by toggling the text view's enabled state: the edit icon unlocks it and index_back sends
 * updateProfile with the cached avatar path. Tapping the avatar offers camera (request 1004) or
 * gallery (request 1005), and onActivityResult uploads the chosen file, shows it, stores its path
 * in headUrls and saves the profile.
 */
package com.miletro.zbmanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseFragment;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.bottompopfragmentmenu.BottomMenuFragment;
import com.miletro.widget.bottompopfragmentmenu.MenuItem;
import com.miletro.widget.bottompopfragmentmenu.MenuItemOnClickListener;
import com.miletro.widget.item.CommonItemView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.dialog.ContactDialogUtils;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as the click listener for the plain views and as the item listener for the three
 * CommonItemView rows, branching on the clicked view's id in each case.
 */
public class Minefragment extends BaseFragment implements View.OnClickListener, CommonItemView.ItemViewClickListener {

    private static final String TAG = "Minefragment";

    //编辑设置按钮
    private ImageView mine_bian_ji;
    //设置按钮
    private ImageView settings_iv;

    //设置按钮区域
    private RelativeLayout settings_ivll;

    //用户头像
    private SimpleDraweeView ivAvatar;
    //用户昵称
    private TextView nichengText;
    //注册时间
    private TextView regTimeText;

    //未完成咨询数量
    private TextView notFinishedCount;
    //已完成咨询数量
    private TextView finishedCount;
    //联系小白
    private CommonItemView lxxb;
    //关于我们
    private CommonItemView aboutus;
    //意见反馈
    private CommonItemView yjfk;
    //关于小白内容
    private String aboutXiaobai;
    //协议内容
    private String xieyeContent;

    /**
     * Server-relative avatar path sent with every updateProfile call, so a nickname save keeps the
     * current avatar. Empty until the first profile reply; a failed reload keeps the last one.
     */
    private String headUrls = "";

    /**
     * Camera output target, set just before the capture intent starts and read back for request
     * 1004; it survives recreation through onSaveInstanceState and onCreate.
     */
    private Uri imageUri;

    /**
     * The profile and count requests still running; cleared with the view.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    //我得咨询
    private LinearLayout wodezixunll;


    /**
     * Confirms a nickname edit; onClick only saves when the text view is currently enabled.
     */
    private View index_back;

    /**
     * Filled by Minefragment_MembersInjector during initFragmentComponent; every network call in
     * this class goes through it, so it must be set before initData or getEventListener runs.
     */
    @Inject
    ServiceViewModel viewModel;

    /**
     * ARouter's field injection runs first, then a component built from the application's
     * AppComponent and a new ServiceModule injects viewModel.
     */
    @Override
    public void initFragmentComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    /**
     * Hands the view model's event subject to BaseFragment as a one-element list; a null viewModel
     * here throws a NullPointerException.
     */
    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Looks up every view and routes clicks to onClick or onItemClick, and it must run before
     * initData, whose callbacks write straight into these view fields.
     */
    @Override
    public void viewInflater(@NotNull View view) {
        settings_iv = view.findViewById(R.id.settings_iv);
        settings_iv.setOnClickListener(this);

        settings_ivll = view.findViewById(R.id.settings_ivll);
        settings_ivll.setOnClickListener(this);

        nichengText = view.findViewById(R.id.nichengText);
        // Nickname stays read-only until the edit icon enables it. index_back then saves it and
        // locks it again, unless the save fails.
        nichengText.setEnabled(false);
        regTimeText = view.findViewById(R.id.regTimeText);

        notFinishedCount = view.findViewById(R.id.notFinishedCount);
        finishedCount = view.findViewById(R.id.finishedCount);
        ivAvatar = view.findViewById(R.id.ivAvatar);
        ivAvatar.setOnClickListener(this);
        mine_bian_ji = view.findViewById(R.id.mine_bian_ji);
        mine_bian_ji.setOnClickListener(this);

        index_back = view.findViewById(R.id.index_back);
        index_back.setOnClickListener(this);
        lxxb = view.findViewById(R.id.lxxb);
        aboutus = view.findViewById(R.id.aboutus);
        yjfk = view.findViewById(R.id.yjfk);
        lxxb.setListener(this);
        aboutus.setListener(this);
        yjfk.setListener(this);

        wodezixunll = view.findViewById(R.id.wodezixunll);
        wodezixunll.setOnClickListener(this);
        initListener(view);

        // Replaces the process-wide StrictMode VM policy with one built from a fresh builder, so
        // the setting affects the whole app, not just this screen.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Starts two independent requests, both kept in requests. One failing does not stop the other,
     * and each call refetches everything rather than reusing earlier results.
     */
    @Override
    public void initData() {
        LoginUsers user = ZbApp.Companion.getINSTANCE().getUser();
        // Needs a logged-in user, because getUser() is dereferenced without a check. Profile
        // errors are dropped, and the views keep their previous values.
        requests.add(viewModel.myProfile(user.getPhone())
                .subscribe((usersResData) -> {
                    nichengText.setText(usersResData.getNickName());
                    // createTime is parsed with Long.valueOf before DateKit formats it, so the
                    // server must send it as a plain decimal number string.
                    regTimeText.setText(DateKit.getDateStr(Long.valueOf(usersResData.getCreateTime())));
                    // A null or empty headUrl falls back to the default image. Either way headUrls
                    // holds a non-empty path once a reply succeeds, which later updateProfile
                    // calls rely on.
                    if (StringUtils.isNotEmpty(usersResData.getHeadUrl())) {
                        // The relative path from the reply is appended to a fixed server prefix.
                        // For example, upload/a.png becomes that prefix followed by upload/a.png.
                        String pth = "http://app.example/zbmanage/" + usersResData.getHeadUrl();
                        Uri uri = Uri.parse(pth);
                        ImageUtils.setImage(ivAvatar, uri, R.mipmap.load_img_fail);
                        headUrls = usersResData.getHeadUrl();
                    } else {
                        String pth = "http://app.example/zbmanage/upload/head_default.png";
                        Uri uri = Uri.parse(pth);
                        ImageUtils.setImage(ivAvatar, uri, R.mipmap.load_img_fail);
                        headUrls = "upload/head_default.png";
                    }
                    // Both texts stay null until the first profile reply arrives, and the about-us
                    // and settings navigations pass whatever value is held at tap time.
                    aboutXiaobai = usersResData.getAboutZhongbai();
                    xieyeContent = usersResData.getAgreeContent();
                }, (throwable -> {
                })));

        // The only argument is the literal "0". Unlike profile errors, a failure here shows the
        // throwable's message as a toast.
        requests.add(viewModel.myBookConsultationCount("0")
                .subscribe((bookConsultationSingle) -> {
                    finishedCount.setText(String.valueOf(bookConsultationSingle.getFinishedCount()));
                    notFinishedCount.setText(String.valueOf(bookConsultationSingle.getNotFinishedCount()));
                }, (throwable -> {
                    showToastMsg(throwable.getMessage());
                })));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_iv:
            case R.id.settings_ivll:
                ARouter.getInstance().build("/activity/mysettings")
                        .withString("xieyeContent", xieyeContent).navigation();
                break;
            case R.id.index_back:
                // Outside edit mode a tap does nothing. Inside it, the field is locked before the
                // request answers, and the error handler unlocks it so the user can retry.
                if (nichengText.isEnabled()) {
                    String nicheng = nichengText.getText().toString();
                    nichengText.setText(nicheng);
                    nichengText.setEnabled(false);

                    // Sends the current headUrls alongside the new nickname so the stored avatar
                    // is left as it is.
                    viewModel.updateProfile(nichengText.getText().toString(), headUrls)
                            .subscribe((data) -> {
                            }, (throwable) -> {
                                showToastMsg("修改失败");
                                nichengText.setEnabled(true);
                            });

                }
                break;
            case R.id.mine_bian_ji:
                nichengText.setEnabled(true);
                break;
            case R.id.ivAvatar:
                // A new two-item bottom sheet is built on each avatar tap. The first item launches
                // the camera with code 1004, the second the content picker with code 1005, and
                // onActivityResult matches on these codes.
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
                List<MenuItem> menuItemList = new ArrayList<>();
                MenuItem menuItem1 = new MenuItem();
                menuItem1.setText("拍照");
                menuItem1.setStyle(MenuItem.MenuItemStyle.COMMON);
                MenuItem menuItem2 = new MenuItem();
                menuItem2.setText("选择本地相册");
                menuItem2.setStyle(MenuItem.MenuItemStyle.COMMON);

                menuItem1.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem1) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The target Uri is stored in the field before launching, because the
                        // camera result intent is not read; the photo is found again through this
                        // field.
                        imageUri = FileUtil.getSavePath("", Minefragment.this.getContext());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        Minefragment.this.startActivityForResult(intent, 1004);
                    }
                });

                menuItem2.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem1) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        Log.i("", "onClickMenuItem: 2");
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        Minefragment.this.startActivityForResult(intent, 1005);
                    }
                });


                menuItemList.add(menuItem1);
                menuItemList.add(menuItem2);
                bottomMenuFragment.setMenuItems(menuItemList);
                bottomMenuFragment.show(getFragmentManager(), "dddd");
                break;
            case R.id.wodezixunll:
                ARouter.getInstance().build("/acitvity/mybookconsultation").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Handles the three rows registered with setListener in viewInflater.
     */
    @Override
    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.lxxb:
                ContactDialogUtils.showMyContactDialog(getContext());
                break;
            case R.id.aboutus:
                // Passes the about text cached by initData and the current time in milliseconds as
                // createTime.
                ARouter.getInstance().build("/acitvity/webviewcontent")
                        .withString("TEXT_VEIW_TITLE", "示例应用")
                        .withString("TEXT_VEIW_DETAITSL", aboutXiaobai)
                        .withString("createTime", String.valueOf(System.currentTimeMillis()))
                        .navigation(getContext());
                break;
            case R.id.yjfk:
                ARouter.getInstance().build("/activity/feedback").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads on every resume, so coming back from settings, feedback or an image picker refreshes
     * the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Only showing the fragment again triggers a reload; hiding just logs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.d(TAG, "onHiddenChanged: " + "不在最前段显示");
        } else {
            initData();
        }
    }

    /**
     * Logs each nickname change on the main thread. This subscription goes to BaseFragment through
     * addDisposable rather than into requests, so onDestroyView does not clear it.
     */
    private void initListener(@NotNull View view) {

        Disposable disposable = RxTextView.textChanges(view.findViewById(R.id.nichengText))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((charSequence) -> {
                    Log.d(TAG, "accept: " + charSequence);
                }, (throwable -> {
                }));
        addDisposable(disposable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may still be open when the system recreates this fragment.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    /**
     * Writes under the same key onCreate reads; when no photo was requested, a null Uri is stored.
     */
    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * clear disposes the pending profile and count requests so their callbacks do not write to
     * views of a destroyed layout, yet keeps the container usable for the next initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requests.clear();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Both image sources follow the same steps once a local File is resolved: upload it, show the
     * returned relative path, store it in headUrls, then save the profile with the nickname
     * currently shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            // Only RESULT_CANCELED stops here; any other result code goes on to read the file.
            if (resultCode == Activity.RESULT_CANCELED) {//点击返回按钮
                return;
            }
            Log.d(TAG, "onActivityResult: " + FileUtil.getPath(getContext(), imageUri));
            // FileUtil.getPath turns the camera's output Uri back into a filesystem path for the
            // upload.
            File file = new File(FileUtil.getPath(getContext(), imageUri));
            Log.d(TAG, "onActivityResult: " + file.getTotalSpace());
            // Upload returns the relative path. The avatar and headUrls change only on success,
            // and then the profile is saved with the new path. Failures are shown as a toast.
            viewModel.uploadFile(file)
                    .subscribe((data2) -> {
                        String pth = "http://app.example/zbmanage/" + data2;
                        Uri uri = Uri.parse(pth);
                        ImageUtils.setImage(ivAvatar, uri, R.mipmap.load_img_fail);
                        headUrls = data2;
                        // Runs only after a successful upload, so headUrls already holds the new
                        // path when it is sent.
                        viewModel.updateProfile(nichengText.getText().toString(), headUrls)
                                .subscribe((data3) -> {
                                }, (throwable) -> {
                                    showToastMsg("修改失败");
                                });
                    }, (throwable -> {
                        showToastMsg("上传失败");
                    }));
        }

        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_CANCELED) {//点击返回按钮
                return;
            }
            // The picked image's Uri comes back as the result intent's data.
            Uri photoUri = data.getData();
            Log.d(TAG, "onActivityResult: " + photoUri.getPath());

            Log.d(TAG, "onActivityResult: " + FileUtil.getPath(getContext(), photoUri));

            // Resolved to a filesystem path the same way as the camera's output Uri.
            File flie = new File(FileUtil.getPath(getContext(), photoUri));
            viewModel.uploadFile(flie)
                    .subscribe((data2) -> {
                        String pth = "http://app.example/zbmanage/" + data2;
                        Uri uri = Uri.parse(pth);
                        ImageUtils.setImage(ivAvatar, uri, R.mipmap.load_img_fail);
                        headUrls = data2;
                        viewModel.updateProfile(nichengText.getText().toString(), headUrls)
                                .subscribe((data3) -> {
                                }, (throwable) -> {
                                    showToastMsg("修改失败");
                                });
                    }, (throwable -> {
                        showToastMsg("上传失败");
                    }));
        }
    }
}
