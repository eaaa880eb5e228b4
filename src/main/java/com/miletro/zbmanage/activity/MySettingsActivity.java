/*
 * Settings screen offering a terms page, a cache size readout with a clear action, and logout.
 * initView registers this activity as the listener for the toolbar, the three item views and the
 * exit text; initData then reads the terms text from the launching intent and shows the current
 * cache size. Item taps arrive through onItemClick and exit-text taps through onClick, which opens
 * a confirmation dialog whose confirm button runs logout.
 */
package com.miletro.zbmanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.api.TokenManager;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.dialog.DyzhTipDialog;
import com.miletro.widget.item.CommonItemView;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.CleanDataUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/mysettings")
public class MySettingsActivity extends BaseActivity implements View.OnClickListener, CommonItemView.ItemViewClickListener {

    private static final String TAG = "MySettingsActivity";

    @Inject
    ServiceViewModel viewModel;

    private ToolBar toolBar;

    private CommonItemView xieye, version_one, clear_huancun;

    private TextView exitTv;

    /**
     * Terms text passed in as the "xieyeContent" extra; it stays null when the extra is absent or
     * the intent is null, and is forwarded as-is to the web content page.
     */
    private String xieyeContent;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build().inject(this);
    }

    @Override
    @Nullable
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> subjectList = new ArrayList<>();
        subjectList.add(viewModel.getSubject());
        return subjectList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        xieye = findViewById(R.id.xieye);
        version_one = findViewById(R.id.version_one);
        clear_huancun = findViewById(R.id.clear_huancun);

        exitTv = findViewById(R.id.exitTv);

        xieye.setListener(this);
        version_one.setListener(this);
        clear_huancun.setListener(this);
        exitTv.setOnClickListener(this);


    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            xieyeContent = intent.getStringExtra("xieyeContent");
        }

        clear_huancun.setRightText(CleanDataUtils.getTotalCacheSize(getBaseContext()));
    }

    @Override
    public void onClick(View v) {
        // Only the exit text is handled here; the item views report through onItemClick instead,
        // so any other id just logs.
        switch (v.getId()) {
            case R.id.exitTv:
                showLogoutDialog();
                break;
            default:
                Log.d(TAG, "onClick: 没有找到时间源");
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        // 左侧按钮点击
    }

    @Override
    public void onItemClick(View v) {
        // The version_one item is registered as a listener but has no case here, so tapping it
        // does nothing.
        switch (v.getId()) {
            case R.id.clear_huancun:
                // The label is set to "0M" right after clearing instead of being measured again
                // with getTotalCacheSize.
                CleanDataUtils.clearAllCache(getBaseContext());
                clear_huancun.setRightText("0M");
                break;
            case R.id.xieye:
                ARouter.getInstance()
                        .build("/acitvity/webviewcontent")
                        .withString("TEXT_VEIW_TITLE", "医法宝")
                        .withString("TEXT_VEIW_DETAITSL", xieyeContent)
                        .navigation(getBaseContext());
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // 右侧按钮点击
    }

    private void showLogoutDialog() {
        DyzhTipDialog dialog = new DyzhTipDialog(this);
        dialog.setTitle(R.string.logout_tip);
        dialog.setMsg(R.string.sure_to_logout);
        dialog.setListener(new DyzhTipDialog.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick(Dialog dialog) {

            }

            @Override
            public void onSureClick(Dialog dialog) {
                logout();
            }
        });
        dialog.show();
    }

    /**
     * Ends the session: releases the user component, blanks the token in TokenManager and the four
     * stored user keys, then restarts the app at its launch activity. The stored values are
     * overwritten with empty strings rather than removed.
     */
    private void logout() {
        ZbApp.Companion.getINSTANCE().releaseUserComponent();
        TokenManager.getInstance().saveToken("");
        viewModel.saveData("sp_key_token", "");
        viewModel.saveData("sp_key_USERNAME", "");
        viewModel.saveData("sp_key_phone", "");
        viewModel.saveData("sp_key_id", "");

        Intent intent = ZbApp.Companion.getINSTANCE().getPackageManager()
                .getLaunchIntentForPackage(ZbApp.Companion.getINSTANCE().getPackageName());
        // CLEAR_TASK, which takes effect together with FLAG_ACTIVITY_NEW_TASK, drops the existing
        // back stack so no screen of the signed-out session stays reachable behind the launch
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ZbApp.Companion.getINSTANCE().startActivity(intent);
    }


}
