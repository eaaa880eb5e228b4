/*
 * Shows a paged list of consultation records with pull-to-refresh and load-more, and opens one of
 * two detail routes when a row is tapped. Dagger fills viewModel in initActivityComponent, and
 * then initView wires the toolbar, the list, the adapter and the refresh listeners. initData and
 * onRestart start a refresh through the refresh layout. updateView asks viewModel for page pageNo
 * with 10 rows and appends the result to infos, the list the adapter draws from. It advances
 * pageNo only when a non-empty page arrives, and keeps the latest subscription so onDestroy can
 * dispose it.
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
import com.miletro.zbmanage.adapter.ConsultationAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.Consultation;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * Value:
 * 会诊
 */
@Route(path = "/acitvity/consultation")
public class ConsultationActivity extends BaseActivity {

    private ToolBar toolBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Draws the rows held in infos and reports taps by position.
     */
    private ConsultationAdapter adapter;

    /**
     * Passed to the adapter; the activity changes it and then calls notifyDataSetChanged so the
     * view matches.
     */
    private List<Consultation> infos = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and raised only after a
     * non-empty page, so after pages 1 and 2 have loaded it is 3.
     */
    private int pageNo = 1;
    /** The latest page request, disposed when the screen is destroyed. */
    private Disposable pageRequest;

    /**
     * Set during initActivityComponent; getEventListener and updateView use it, so injection must
     * happen first.
     */
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);

        // Builds the service component on top of the application's app component and injects
        // viewModel into this activity.
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build().inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // A new list holding only the view model's event subject, handed to BaseActivity through
        // this override.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consultation;
    }


    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds a divider between rows in the divider colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));

        // The adapter gets infos and this activity.
        adapter = new ConsultationAdapter(getApplicationContext(), infos, this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position indexes infos directly, so infos must hold exactly what the adapter
                // shows.
                final Consultation consultation = infos.get(position);

                // Type 1 opens the web content route with the record's content and its formatted
                // createTime. Any other type opens the record-details route with businessType "5",
                // the record id and its href.
                if (1 == consultation.getType()) {
                    ARouter.getInstance().build("/acitvity/webviewcontent")
                            .withString("TEXT_VEIW_TITLE", "医法宝")
                            .withString("TEXT_VEIW_DETAITSL", consultation.getContent())
                            .withString("createTime", DateKit.checkDate(consultation.getCreateTime()))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/activity/lawlecturerecorddetails")
                            .withString("businessType", "5")
                            .withString("TEXT_VEIW_TITLE", consultation.getTitle())
                            .withString("businessId", consultation.getId())
                            .withString("contentHref", consultation.getHrefUrl())
                            .navigation();
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more asks for pageNo as it stands, which already points past the last page
            // loaded.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateView();
            }

            // Refresh goes back to page 1 and empties the list on screen before the request, so
            // old rows are not shown while it reloads.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
        // Also covers a load-more while pageNo is still 1, for example after the first page
        // failed, so page 1 is not appended twice.
        if (pageNo == 1) {
            infos.clear();
        }
        // Asks for 10 rows of page pageNo and stores the Disposable for onDestroy.
        pageRequest = viewModel.consultations(pageNo, 10).subscribe(new Consumer<BaseListRespData<Consultation>>() {
            @Override
            public void accept(BaseListRespData baseListRespData) throws Exception {

                // Both finish calls are made because this one method serves refresh and load-more
                // alike.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);

                if (baseListRespData != null) {
                    // Load-more stays on only while the server reports another page. A null
                    // response leaves the setting as it was.
                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                }

                // With pageNo 2 and a full page of 10, infos grows from 10 to 20 rows and pageNo
                // becomes 3. A null or empty list leaves pageNo unchanged, so the next load-more
                // asks for the same page.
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
                // Shows the error text and ends both gestures as failed. pageNo is unchanged, so a
                // retry asks for the same page.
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
        // Starts another refresh each time the activity comes back from the stopped state.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Ends the stored page request before the screen is torn down.
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        super.onDestroy();
    }
}
