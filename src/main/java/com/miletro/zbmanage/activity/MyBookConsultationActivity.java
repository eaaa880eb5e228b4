/*
 * Shows the user's book consultations as a paged list, 20 per page, split by two tabs that select
 * status "1" or "2". Dagger fills viewModel in initActivityComponent. initView wires the list, the
 * refresh and load-more layout and the tabs, and initData loads the first page. Every load goes
 * through updateView, which reads the shared pageNo and status fields and appends results to
 * infos, the same list object the adapter displays, so each change to infos is followed by
 * notifyDataSetChanged.
 */
package com.miletro.zbmanage.activity;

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
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.tab.UnderLineTabView;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.BookConsultationAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.BookConsultation;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/acitvity/mybookconsultation")
public class MyBookConsultationActivity extends BaseActivity {


    /**
     * Set by the Dagger component in initActivityComponent; getEventListener and updateView
     * dereference it, so both depend on that injection having run first.
     */
    @Inject
    ServiceViewModel viewModel;

    private RecyclerView recyclerView;

    private BookConsultationAdapter adapter;

    /**
     * List shared with the adapter by reference; it is cleared and appended in place rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<BookConsultation> infos = new ArrayList<>();

    protected SmartRefreshLayout refreshLayout;

    /**
     * Next page to request, counting from 1; it advances only after a non-empty page arrives and
     * is reset to 1 by refresh and by tab changes.
     */
    protected int pageNo = 1;

    /**
     * Filter sent as a string: 1 for the first tab, 2 for any other tab index.
     */
    private Integer status = 1;

    private ToolBar toolBar;

    private UnderLineTabView tabView;

    /**
     * The page request in flight. A new one disposes it, so a late page of the other tab is not
     * appended.
     */
    private Disposable pageRequest;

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
        return R.layout.activity_mybooksonsultation;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new BookConsultationAdapter(this, infos, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying here empties the list on screen at once, before the first
                // page comes back.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        tabView = findViewById(R.id.tabUnderLine);
        tabView.setListener(new UnderLineTabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // Index 0 selects status 1 and any other index selects status 2; resetting pageNo
                // to 1 makes updateView clear the previous tab's rows before requesting.
                if (index == 0) {
                    pageNo = 1;
                    status = 1;
                    updateView();
                }else {
                    pageNo = 1;
                    status = 2;
                    updateView();
                }
            }
        });

    }


    @Override
    public void initData() {
        updateView();
    }

    /**
     * Requests page pageNo of status with page size 20. For example, from pageNo 1 a reply with 20
     * rows and hasNextPage true leaves 20 rows, pageNo 2 and load-more enabled; a reply with an
     * empty list leaves pageNo unchanged, so the next load-more asks for the same page.
     */
    public void updateView() {
        if (pageNo == 1) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        pageRequest = viewModel.bookConsultationList(pageNo, 20,String.valueOf(status)).subscribe(new Consumer<BaseListRespData<BookConsultation>>() {
            @Override
            public void accept(BaseListRespData<BookConsultation> baseListRespData) throws Exception {
                // Both finish calls run on every reply because this method serves both the refresh
                // and the load-more gesture, and either may be pending.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
                if (baseListRespData != null) {
                    // A null reply leaves load-more in whatever state it already had.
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
                // On failure the rows and pageNo stay as they were, so the next gesture retries
                // the same page.
                showToastMsg(throwable.getMessage());
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
