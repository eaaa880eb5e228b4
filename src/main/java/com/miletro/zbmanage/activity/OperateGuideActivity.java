/*
 * Shows operation guidelines as a paged list, 10 per page, with pull-to-refresh and load-more.
 * Tapping a row first reports a view through statisticsCheck, and only when that succeeds opens
 * the web content page with the guideline's text and formatted creation time. The first page is
 * requested through the refresh layout's autoRefresh in initData and again on every onRestart, so
 * the list is reloaded from page 1 each time the user comes back. pageNo and infos are shared
 * between updateView and the refresh callbacks.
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
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.OperateGuideAdpater;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.Guidelines;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/operateguide")
public class OperateGuideActivity extends BaseActivity {


    @Inject
    ServiceViewModel viewModel;

    private OperateGuideAdpater adapter;

    private RecyclerView recyclerView;

    /**
     * Same list object the adapter was built with; rows are looked up in it by the clicked
     * position, so its order must match what the adapter shows.
     */
    private List<Guidelines> infos = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to fetch; advanced only after a non-empty reply and reset to 1 on refresh.
     */
    private int pageNo = 1;

    private ToolBar toolBar;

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
        return R.layout.activity_operateguide;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new OperateGuideAdpater(getApplicationContext(), infos, this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                final Guidelines guidelines = infos.get(position);
                // The statistics call uses the arguments "5" and "1" with the guideline id;
                // navigation happens only in its success callback, so a failing call shows a toast
                // and the page is not opened.
                viewModel.statisticsCheck("5","1",guidelines.getId()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ARouter.getInstance().build("/acitvity/webviewcontent")
                                .withString("TEXT_VEIW_TITLE", "医法宝")
                                .withString("TEXT_VEIW_DETAITSL", guidelines.getContent())
                                .withString("createTime", DateKit.checkDate(guidelines.getCreateTime()))
                                .navigation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        UIUtils.showToast(getApplicationContext(),throwable.getMessage());
                    }
                });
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
                // pageNo is reset before updateView so the request asks for page 1; the notify
                // here removes the old rows from the screen while the request runs.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }


    @Override
    public void initData() {
        // No request is started directly here; initView must already have run so refreshLayout
        // exists, and the first page is expected to come from the refresh listener set there.
        refreshLayout.autoRefresh();
    }

    /**
     * Requests page pageNo with page size 10. From pageNo 1, a reply of 10 rows with hasNextPage
     * true leaves 10 rows, pageNo 2 and load-more enabled; hasNextPage false switches load-more
     * off, and an empty list leaves pageNo where it was. Earlier requests are not cancelled, so
     * each reply is appended when it arrives.
     */
    private void updateView() {
        if (pageNo == 1) {
            // At page 1 the list is emptied without notifying the adapter; the notify after the
            // reply redraws it.
            infos.clear();
        }
        viewModel.guidelines(pageNo, 10).subscribe(new Consumer<BaseListRespData<Guidelines>>() {
            @Override
            public void accept(BaseListRespData<Guidelines> baseListRespData) throws Exception {
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
                if (baseListRespData != null) {
                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                }
                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                    infos.addAll(baseListRespData.getList());
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the rows and pageNo are kept, so the next gesture asks for the same
                // page again.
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
        // Refreshing here reloads page 1 whenever the activity returns from being stopped, for
        // example after coming back from a guideline page.
        super.onRestart();
        refreshLayout.autoRefresh();
    }
}
