/*
 * Screen that shows one banner entry from the aid index and a paged, pull-to-refresh list of law
 * persons, both loaded through the injected ServiceViewModel. initActivityComponent sets viewModel
 * before anything reads it. initView wires the list, and its adapter reads the same infos list
 * that the loaders append to. initData loads the banner and then starts a refresh. A refresh
 * resets pageNo to 1 and empties the list, while load-more keeps pageNo. updateView fetches that
 * page of 10, appends it and advances pageNo. Tapping a row or the banner navigates by route path
 * and passes the tapped data.
 */
package com.miletro.zbmanage.activity;

import android.net.Uri;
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
import com.miletro.zbmanage.adapter.LawPersonAdpater;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.AidIndex;
import com.miletro.zbmanage.entity.AidLawPerson;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under this route, so other screens open it through ARouter by path instead of by
 * class.
 */
@Route(path = "/activity/aidService")
public class AidServiceActivity extends BaseActivity {

    private ToolBar toolBar;
    private SimpleDraweeView article_backgroud_img;
    private RecyclerView recyclerView;
    private LawPersonAdpater adapter;
    /**
     * Shared with the adapter, which renders this exact list. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<AidLawPerson> infos = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * The next page to request, starting at 1. It only advances after a page comes back with rows.
     */
    private int pageNo = 1;

    @Inject
    ServiceViewModel viewModel;
    private AidIndex aidIndex;


    @Override
    public void initActivityComponent() {
        // ARouter injection runs first, then the Dagger component built on the app component sets
        // viewModel. viewModel must be set before getEventListener reads it.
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
        // Hands the view model's subject to the base activity so it can react to the view model's
        // events.
        List<PublishSubject<ViewEvent>> reciveList = new ArrayList<>();
        reciveList.add(viewModel.getSubject());
        return reciveList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aidservice;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        article_backgroud_img = findViewById(R.id.article_backgroud_img);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));

        adapter = new LawPersonAdpater(getApplicationContext(), infos);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes infos directly, which works because the adapter draws from
                // the same list.
                AidLawPerson aidLawPerson = infos.get(position);
                // The whole entry is passed as an object extra under the key aidLawPerson.
                ARouter.getInstance().build("/activity/lawpersondetails").
                        withObject("aidLawPerson",aidLawPerson).navigation();
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Uses the current pageNo, which already points past the last page that loaded.
                updateView();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // pageNo is reset before anything else so updateView requests page 1. The list is
                // emptied and redrawn at once so old rows don't stay visible during the request.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    public void initData() {
        // Requests page 1 with 10 entries and keeps only the first entry as the banner.
        viewModel.aidIndexList(1,10).subscribe(new Consumer<BaseListRespData<AidIndex>>() {
            @Override
            public void accept(BaseListRespData<AidIndex> aidIndexBaseListRespData) throws Exception {
                if(aidIndexBaseListRespData.getList()!=null&&aidIndexBaseListRespData.getList().size()>0){
                    aidIndex=aidIndexBaseListRespData.getList().get(0);
                    // The image path is relative and is appended to a fixed base address. With an
                    // empty path no image is set.
                    if(StringUtils.isNotEmpty(aidIndex.getImgUrl())){
                        Uri uri = Uri.parse("http://app.example/zbmanage/"+aidIndex.getImgUrl());
                        ImageUtils.setImage(article_backgroud_img,uri,R.mipmap.load_img_fail);
                    }
                    // The listener reads aidIndex at tap time. It passes the entry's content and
                    // its formatted creation time to the web content screen.
                    article_backgroud_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/acitvity/webviewcontent")
                                    .withString("TEXT_VEIW_TITLE", "医法宝")
                                    .withString("TEXT_VEIW_DETAITSL", aidIndex.getContent())
                                    .withString("createTime", DateKit.checkDate(aidIndex.getCreateTime())).navigation();
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer keeps RxJava from routing the failure to
            // OnErrorNotImplementedException. On failure the banner stays empty.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        // Triggers onRefresh, which loads the first page of the list.
        refreshLayout.autoRefresh();
    }

    private void updateView(){
        // A first-page load always starts from an empty list, even when it is called outside
        // onRefresh.
        if(pageNo==1){
            infos.clear();
        }
        viewModel.aidLawPersonList(pageNo,10).subscribe(new Consumer<BaseListRespData<AidLawPerson>>() {
            @Override
            public void accept(BaseListRespData baseListRespData) throws Exception {
                // Both indicators are closed because the same method serves both refresh and
                // load-more.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
                if (baseListRespData!=null){
                    // Load-more is turned off when the response reports no next page.
                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                }
                // For example, if page 1 returns 10 rows with hasNextPage true, pageNo becomes 2
                // and the next load-more asks for page 2. An empty page leaves pageNo unchanged.
                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                    infos.addAll(baseListRespData.getList());
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the error message is shown and both indicators close as failed.
                // pageNo is kept, so the next load-more asks for the same page again.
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
        // Returning to this screen reloads the list from page 1.
        refreshLayout.autoRefresh();
    }


}
