/*
 * Shows a paged list of express records, 10 per page, with pull-to-refresh and load-more. Dagger
 * sets viewModel first, initView wires the list and refresh listeners, and initData and onRestart
 * start a refresh through the refresh layout. updateView appends each non-empty page to infos, the
 * adapter's data, and only then moves pageNo on. A tap on a row does nothing.
 */
package com.miletro.zbmanage.activity;

import android.view.View;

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
import com.miletro.zbmanage.adapter.ExpressAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.Express;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * Value:
 * 快递
 */
@Route(path = "/activity/expressactivity")
public class ExpressActivity extends BaseActivity {

    private ToolBar toolBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ExpressAdapter adapter;

    /**
     * Passed to the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<Express> infos = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1. It is reset on refresh and raised only after a non-empty
     * page arrives.
     */
    private int pageNo = 1;

    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build().inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express;
    }


    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));

        // Unlike some list screens, the adapter here gets only the context and the rows.
        adapter = new ExpressAdapter(getApplicationContext(), infos);
        recyclerView.setAdapter(adapter);

        // 不点击了
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts again from page 1 and clears the visible rows before the request goes
                // out.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    private void updateView() {
        // Clears again when pageNo is still 1, for example on a load-more after a failed first
        // page, so rows are not duplicated.
        if (pageNo == 1) {
            infos.clear();
        }
        // Requests page pageNo with 10 rows.
        viewModel.express(pageNo, 10).subscribe(new Consumer<BaseListRespData<Express>>() {
            @Override
            public void accept(BaseListRespData baseListRespData) throws Exception {

                // Both finish calls are made because refresh and load-more share this method.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);

                // Load-more is allowed only while the response reports a next page; a null
                // response leaves it unchanged.
                if (baseListRespData != null) {
                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                }

                // From pageNo 1, a page of 10 rows gives 10 rows and pageNo 2. An empty or null
                // list keeps pageNo, so the same page is asked for again.
                if (baseListRespData != null && baseListRespData.getList() != null
                        && !baseListRespData.getList().isEmpty()) {
                    infos.addAll(baseListRespData.getList());
                    pageNo++;
                }

                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Shows the error text and marks both gestures as failed. pageNo stays the same
                // for a retry.
                showToastMsg(throwable.getMessage());

                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts another refresh each time the activity returns from the stopped state.
        refreshLayout.autoRefresh();
    }
}
