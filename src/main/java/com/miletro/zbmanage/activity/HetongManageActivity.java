/*
 * Sets up a contract management index screen. It injects a ServiceViewModel and exposes that
 * model's subject through getEventListener. initView binds only the toolbar and registers this
 * activity with it as listener. initData and onClick perform no work.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/hetongManage")
public class HetongManageActivity extends BaseActivity implements View.OnClickListener {
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        // Injection fills viewModel, which getEventListener dereferences, so this has to run
        // before that call.
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Override
    public @Nullable
    List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> publishSubjects = new ArrayList<>();
        publishSubjects.add(viewModel.getSubject());
        return publishSubjects;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hetong_index;
    }
    private ToolBar toolBar;
    private RelativeLayout hetong_fangben_RL;
    private RelativeLayout hetong_shencha_RL;
    private RelativeLayout hetong_other_RL;
    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        // Registers this activity, which implements View.OnClickListener, as the toolbar's
        // listener.
        toolBar.setListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
