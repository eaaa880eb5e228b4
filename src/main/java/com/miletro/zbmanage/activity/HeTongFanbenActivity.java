/*
 * Shows a pull-to-refresh list of LawInfoRecord rows, built locally in updateView rather than
 * requested from the view model. initView wires the toolbar, a RecyclerView drawing the infos
 * list, and a refresh layout whose refresh and load-more callbacks both end in updateView.
 * initData and onRestart start an automatic refresh, so the list is rebuilt on first display and
 * whenever the activity returns from being stopped. The injected view model's subject is exposed
 * through getEventListener, so injection in initActivityComponent must come before that call.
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
import com.miletro.zbmanage.adapter.HeTongInfosAdapter;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.LawInfoRecord;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/hetongfanben")
public class HeTongFanbenActivity extends BaseActivity {
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build().inject(this);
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
        return R.layout.activity_hetongfanben;
    }

    private ToolBar toolBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HeTongInfosAdapter adapter;
    /**
     * List given to the adapter; every change to it is followed by notifyDataSetChanged so the
     * RecyclerView redraws.
     */
    private List<LawInfoRecord> infos = new ArrayList<>();
    private int pageNo = 1;

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new HeTongInfosAdapter(getApplicationContext(), infos);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // Both callbacks finish through updateView, which ends whichever loading indicator is
        // running.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // updateView clears infos before filling it, so a load-more replaces the rows
                // rather than appending them: six rows before, six rows after.
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying before updateView empties the visible list first; pageNo
                // also goes back to 1.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    public void initData() {
        // autoRefresh starts a refresh on the layout, which reaches onRefresh and so fills the
        // list on first display.
        refreshLayout.autoRefresh();
    }

    private void updateView() {
        {
            // Clearing first keeps the count at six however many times this runs.
            infos.clear();
            for (int i = 0; i < 6; i++) {
                LawInfoRecord record = new LawInfoRecord();
                // Each row gets the same label text with the loop index appended, so the six
                // entries end in 0 through 5.
                record.setContent("内容" + i);
                infos.add(record);
            }
            // Both finish calls are made because this method ends either a refresh or a load-more.
            refreshLayout.finishLoadMore(true);
            refreshLayout.finishRefresh(true);
            // Load-more is switched on after every fill, so pulling up keeps triggering
            // onLoadMore.
            refreshLayout.setEnableLoadMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the list each time the activity comes back from the stopped state, on top of
        // the refresh started by initData.
        refreshLayout.autoRefresh();
    }
}
