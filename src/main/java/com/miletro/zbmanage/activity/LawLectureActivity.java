/*
 * Entry screen for the law lecture area. It finds four rows in its layout, registers itself as
 * their click listener, and onClick sends each row to its own ARouter route. ServiceViewModel is
 * injected only so getEventListener can give its event subject to the base activity; initData
 * loads nothing.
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

/**
 * 法律讲堂首页
 */
@Route(path = "/activity/lawlecture")
public class LawLectureActivity extends BaseActivity implements View.OnClickListener  {
    @Inject
    ServiceViewModel viewModel;
    private ToolBar toolBar;
    private RelativeLayout law_lecture_mircoclassroom_RL,law_lecture_live_RL,
            law_lecture_liew_replay_RL,law_lecture_other_RL;

    @Override
    public void initActivityComponent() {
        // Route injection runs first, then the Dagger component built from the application's
        // AppComponent sets viewModel, which getEventListener needs.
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
        subjects.add(viewModel.getSubject());
        return subjects;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_lecture_index;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        // These ids must exist in activity_law_lecture_index; otherwise findViewById returns null
        // and the setOnClickListener calls below throw.
        law_lecture_mircoclassroom_RL = findViewById(R.id.law_lecture_mircoclassroom_RL);
        law_lecture_live_RL = findViewById(R.id.law_lecture_live_RL);
        law_lecture_liew_replay_RL = findViewById(R.id.law_lecture_liew_replay_RL);
        law_lecture_other_RL = findViewById(R.id.law_lecture_other_RL);

        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        law_lecture_mircoclassroom_RL.setOnClickListener(this);
        law_lecture_live_RL.setOnClickListener(this);
        law_lecture_liew_replay_RL.setOnClickListener(this);
        law_lecture_other_RL.setOnClickListener(this);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v)  {
        // Each of the four row ids opens one route; any other clicked id falls through the switch
        // with no action.
        switch (v.getId()){
            case R.id.law_lecture_mircoclassroom_RL://微课堂
                ARouter.getInstance().build("/activity/lawlecturemircoclassroom").navigation();

                break;
            case R.id.law_lecture_live_RL://直播专区
                ARouter.getInstance().build("/activity/lawlecturelive").navigation();
                break;
            case R.id.law_lecture_liew_replay_RL://直播回放
                ARouter.getInstance().build("/activity/lawlecturelivereplay").navigation();
                break;
            case R.id.law_lecture_other_RL://其他
                ARouter.getInstance().build("/activity/lawlectureother").navigation();
                break;
        }
    }
}
