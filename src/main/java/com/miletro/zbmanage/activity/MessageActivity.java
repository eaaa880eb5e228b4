/*
 * Paged message list. The refresh layout's refresh and load-more both go through updateView, which
 * asks the view model for pages of ten, appends them to a list shared with the adapter and moves
 * the page counter forward. A refresh resets the counter to 1 and empties the list first. Tapping
 * a message opens a web content screen showing its content and time. The list reloads from page 1
 * on start and each time the activity restarts.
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
import com.miletro.zbmanage.adapter.MessageAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.Message;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/messagelist")
public class MessageActivity extends BaseActivity {

    @Inject
    ServiceViewModel viewModel;

    private ToolBar toolBar;
    private MessageAdapter adapter;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * The adapter is given this same list, so adding to or clearing it followed by
     * notifyDataSetChanged is how the view updates.
     */
    private List<Message> infos = new ArrayList<>();

    /**
     * Next page to request; 1 means the list is loaded from scratch.
     */
    private int pageNo = 1;


    @Override
    public void initActivityComponent() {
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
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public void initView() {

        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));

        adapter = new MessageAdapter(getApplicationContext(), infos);

        recyclerView.setAdapter(adapter);

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position indexes infos directly, which holds because the adapter reads the same
                // list; a null createTime is replaced by the current time in milliseconds as text.
                Message message=infos.get(position);
                ARouter.getInstance().build("/acitvity/webviewcontent")
                        .withString("TEXT_VEIW_TITLE", "医法宝")
                        .withString("TEXT_VEIW_DETAITSL", message.getContent())
                        .withString("createTime",message.getCreateTime()==null?String.valueOf(System.currentTimeMillis()):message.getCreateTime())
                        .navigation();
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
                // Resets the page, empties the list and notifies before loading, so old rows
                // disappear right away instead of after the response.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();

            }
        });


    }

    @Override
    public void initData() {
        // Starts the first load through the refresh layout instead of calling updateView directly.
        refreshLayout.autoRefresh();
    }

    private void updateView() {

        // A request for page 1 always starts from an empty list, whether it came from refresh or
        // load-more.
        if (this.pageNo == 1) {
            infos.clear();
        }

        // Page size 10. Example: page 1 returns 10 messages, which are appended, and pageNo
        // becomes 2, so the next load-more asks for page 2. An empty page leaves pageNo unchanged,
        // so the same page is asked for again.
        viewModel.notices(this.pageNo, 10).subscribe(new Consumer<BaseListRespData<Message>>() {
            @Override
            public void accept(BaseListRespData baseListRespData) throws Exception {
                // Both finish calls run because this callback serves refresh and load-more alike,
                // and either may be in progress.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);

                if (baseListRespData != null) {
                    // Load-more stays enabled only while the server reports another page; a null
                    // response leaves the setting as it was.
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
                // On failure the list and pageNo are kept, so the next load asks for the same page
                // again.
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
        // Returning to the activity reloads from page 1, so messages handled elsewhere are shown
        // fresh.
        refreshLayout.autoRefresh();
    }
}
