/*
 * A screen that builds its Dagger component to receive a ServiceViewModel, then hands that view
 * model's event subject to the base activity through getEventListener. Its layout id is 0, and
 * initView and initData do nothing.
 */
package com.miletro.zbmanage.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * 医院服务
 */
public class HospitalServiceActivity extends BaseActivity {
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        // ARouter injection runs first. The Dagger component, built from the application's
        // AppComponent and a new ServiceModule, then sets viewModel.
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> subjects = new ArrayList<>();
        // getEventListener dereferences viewModel, so it must only be called after
        // initActivityComponent has filled it.
        subjects.add(viewModel.getSubject());
        return subjects;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
