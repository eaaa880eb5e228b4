/*
 * Shows a pull-to-refresh list of LawInfoRecord rows, registered under the ARouter path
 * /activity/lawlectureother. initActivityComponent injects a ServiceViewModel via Dagger, and
 * getEventListener passes that view model's subject to the base class. initView sets up the
 * toolbar, RecyclerView, adapter and refresh listener. initData and onRestart start a refresh,
 * whose callback runs updateView to rebuild infos and end the indicators. Since refreshLayout and
 * adapter are assigned in initView, initView has to run before initData and onRestart.
 */
package com.miletro.zbmanage.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.refreshlayout.SmartRefreshLayout;
import com.miletro.widget.refreshlayout.api.RefreshLayout;
import com.miletro.widget.refreshlayout.listener.OnRefreshLoadMoreListener;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.LawLectureInfsAdapter;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.LawInfoRecord;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/lawlectureother")
public class LawLectureOtherActivity extends BaseActivity {

    @Override
    public void initActivityComponent() {
        // Lets ARouter set any route-argument fields before the Dagger component is built.
        ARouter.getInstance().inject(this);
        // Creates this activity's component from the shared AppComponent and a new ServiceModule,
        // then injects viewModel. getEventListener reads viewModel, so it needs this step to have
        // run.
        DaggerSeviceComponent
                .builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // Returns a new one-element list with the view model's subject on every call.
        List<PublishSubject<ViewEvent>> mSubjectList = new ArrayList<>();
        mSubjectList.add(viewModel.getSubject());
        return mSubjectList;
    }

    @Inject
    ServiceViewModel viewModel;

    private ToolBar toolBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LawLectureInfsAdapter adapter;

    /**
     * Supplied to the adapter's constructor. onRefresh and updateView change it in place and then
     * notify the adapter.
     */
    private List<LawInfoRecord> infos = new ArrayList<>();
    private int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lawlectrue_other;
    }

    @Override
    public void initView() {
        // toolbar
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        // recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Draws row dividers using the divider_color resource.
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        // adapter
        adapter = new LawLectureInfsAdapter(getApplicationContext(), infos);
        recyclerView.setAdapter(adapter);
        // item listener
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        // refresh layout
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down and pull-up both end in updateView, and pull-down first resets state.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // updateView clears infos first, so a pull-up leaves exactly six rows.
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the page counter, empties the list and notifies the adapter, so old rows
                // are gone before updateView repopulates it.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    public void initData() {
        // Starts the initial refresh that calls onRefresh. refreshLayout must already be assigned
        // by initView.
        refreshLayout.autoRefresh();
    }

    private void updateView() {
        // Rebuilds infos as six records with content set to the literal prefix plus index 0 to 5,
        // so the sixth record's content ends in 5.
        infos.clear();
        for (int i = 0; i < 6; ++i) {
            LawInfoRecord info = new LawInfoRecord();
            info.setContent("内容" + i);
            infos.add(info);
        }
        // Finishing both states covers whichever gesture started the load. Load-more is then
        // turned back on.
        refreshLayout.finishLoadMore(true);
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The adapter is notified once the list holds all six records.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list through the same refresh path as initData when the user returns to this
        // stopped activity.
        refreshLayout.autoRefresh();
    }
}
