/*
 * Shows a paged list of hospital service classes under a parent id taken from the launching
 * Intent, and opens a details screen for a tapped class. initData reads parentId and title, sets
 * the toolbar title and loads the first page. updateView asks the ServiceViewModel for 20 items at
 * pageNo, appends them to infos, and advances pageNo only when a page brought items.
 * Pull-to-refresh restarts at page 1, load-more fetches the next page, and onDestroy disposes the
 * latest request.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.miletro.zbmanage.adapter.HospitalServiceClassAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.HospitalServiceClass;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * 医院服务类型
 */
@Route(path = "/activity/hospitalserviceclass")
public class HospitalServiceClassActivity extends BaseActivity {
    private ToolBar toolBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HospitalServiceClassAdapter adapter;
    /**
     * One-based page number to request next. It is reset to 1 by refresh and bumped only after a
     * non-empty page.
     */
    private int pageNo = 1;
    private String title, parentId;
    /** The latest page request, disposed when the screen is destroyed. */
    private Disposable pageRequest;
    @Inject ServiceViewModel viewModel;
    /**
     * This list is passed to the adapter and read by the click handler by position, so it is
     * always changed in place and followed by notifyDataSetChanged.
     */
    private List<HospitalServiceClass> infos = new ArrayList<>();

    @Override
    public void initActivityComponent() {
        // Route injection runs first; the Dagger component then sets viewModel, which
        // getEventListener and updateView both depend on.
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
        return R.layout.activity_hospitalserviceclass;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new HospitalServiceClassAdapter(getApplicationContext(), infos);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes infos directly, so the list order must match what the
                // adapter displays.
                HospitalServiceClass hospitalServiceClass = infos.get(position);
                // Sends the class name as the next title and its id as the next parentId, under
                // the same extra keys the details screen reads in its initData, and starts it with
                // request code 1001.
                ARouter.getInstance()
                        .build("/activity/hospitalservicedetails")
                        .withString("hospitalsevicetitle",hospitalServiceClass.getName())
                        .withString("parentId",hospitalServiceClass.getId())
                        .navigation((Activity) itemView.getContext(), 1001);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo already points one past the last non-empty page, so this asks for the
                // following page.
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying before the fetch removes old rows at once; pageNo of 1
                // also makes updateView clear the list again.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With a null Intent, parentId and title stay null, and the first request goes out with a
        // null parentId.
        if (intent != null) {
            parentId = intent.getStringExtra("parentId");
            title = intent.getStringExtra("hospitalsevicetitle");
        }
        toolBar.setTitle(title);
        // The first page is requested directly here, not through the refresh layout.
        updateView();
    }

    private void updateView() {
        // On page 1 the list is emptied before the request, which covers the initial load from
        // initData.
        if (pageNo == 1) infos.clear();
        pageRequest = viewModel.hospitalServiceClass(pageNo, 20,parentId)
                .subscribe(new Consumer<BaseListRespData<HospitalServiceClass>>() {
                    @Override
                    public void accept(BaseListRespData baseListRespData) throws Exception {
                        // Both finish calls run whichever action started the load, so either
                        // spinner stops.
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        if (baseListRespData != null){
                            // Load-more stays enabled only while the response reports a next page.
                            refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                        }
                        // Example: page 1 returns 20 items, so infos grows to 20 and pageNo
                        // becomes 2. A null or empty list leaves pageNo unchanged, so the next
                        // load asks for the same page again.
                        if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                            infos.addAll(baseListRespData.getList());
                            pageNo++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure both spinners stop in a failed state, the list keeps its rows
                        // and pageNo is untouched, so the next load-more retries the same page.
                        showToastMsg(throwable.getMessage());
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // pageRequest stays null until updateView has run, hence the guard.
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        super.onDestroy();
    }
}
