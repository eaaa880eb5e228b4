/*
 * Lists law and regulation case entries grouped into category tabs, with paging, a sort toggle and
 * a search entry. initData fetches the categories, fills the tab titles, selects the first
 * category and triggers a refresh. updateView loads ten entries per page for currentClass, using
 * the current sort string; until a category exists it only stops the spinners. Tab changes and
 * sort taps reset pageNo and refresh. Tapping an entry calls statisticsCheck with its id and opens
 * the web content route only when that call succeeds.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.miletro.widget.tab.UnderLineTabView;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.LawrecordAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.ClassTable;
import com.miletro.zbmanage.entity.LawRegCaseDetails;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/lawsRegulations")
public class LawsRegulationsActivity extends BaseActivity implements View.OnClickListener {


    private ToolBar toolBar;
    private UnderLineTabView tabView;
    private RecyclerView recyclerView;
    private LawrecordAdapter adapter;

    //存放案例集合
    private List<LawRegCaseDetails> infos = new ArrayList<>();
    protected SmartRefreshLayout refreshLayout;
    private ImageView orderby_img;
    /**
     * A TextView that only acts as a button opening the search screen.
     */
    private TextView etKeyword;

    @Inject
    ServiceViewModel viewModel;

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
        return R.layout.activity_lawsregulations;
    }

    //当前的分类
    private ClassTable currentClass;

    @Override
    public void initView() {
        {
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
            // The adapter shares the infos list, so updates mutate it in place and then notify.
            adapter = new LawrecordAdapter(this, infos, this);
            recyclerView.setAdapter(adapter);
        }

        orderby_img = findViewById(R.id.orderby_img);
        // Clicks go to this activity's onClick, which toggles the sort order.
        orderby_img.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current pageNo, which the last non-empty page advanced.
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only pageNo is reset here; updateView clears infos whenever pageNo is 1.
                pageNo = 1;
                adapter.notifyDataSetChanged();
                updateView();
            }
        });


        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);


        tabView = findViewById(R.id.tabUnderLine);
        // Both branches select classTables at the tapped index, which lines up with the titles in
        // items, and then reload from page 1.
        tabView.setListener(new UnderLineTabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                if (index == 0) {
                    pageNo = 1;
                    currentClass = classTables.get(index);
                    refreshLayout.autoRefresh();
                } else {
                    pageNo = 1;
                    currentClass = classTables.get(index);
                    refreshLayout.autoRefresh();
                }
            }
        });

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes infos directly, so it relies on the adapter showing infos
                // in the same order.
                final LawRegCaseDetails caseDetails = infos.get(position);
                // Navigation waits for this call to succeed. On failure only the error message is
                // shown and the detail screen does not open.
                viewModel.statisticsCheck("2", "1", caseDetails.getId()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Opens the web content screen with the entry's content and its creation
                        // time formatted by DateKit.
                        ARouter.getInstance().build("/acitvity/webviewcontent")
                                .withString("TEXT_VEIW_TITLE", "示例应用")
                                .withString("TEXT_VEIW_DETAITSL", caseDetails.getContent())
                                .withString("createTime", DateKit.checkDate(caseDetails.getCreateTime()))
                                .navigation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        UIUtils.showToast(getApplicationContext(), throwable.getMessage());
                    }
                });

            }
        });

        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity/searchcommon").navigation();
            }
        });
    }

    //存放分类集合
    private List<ClassTable> classTables = new ArrayList<>();
    //存放分类title集合
    private ArrayList<String> items = new ArrayList<>();

    @Override
    public void initData() {
        // Only page 1 with size 10 is requested, and no later category page is fetched. Results
        // are observed on the main thread because the handler updates the tab view.
        viewModel.classtables(1, 10, "2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListRespData<ClassTable>>() {
                    @Override
                    public void accept(BaseListRespData<ClassTable> classTableBaseListRespData) throws Exception {

                        // A null or empty list leaves the tabs untouched, since get(0) below
                        // needs at least one category.
                        if (classTableBaseListRespData.getList() != null && !classTableBaseListRespData.getList().isEmpty()) {
                            // Categories and titles are rebuilt together, so tab index i always
                            // maps to classTables.get(i).
                            classTables.clear();
                            classTables.addAll(classTableBaseListRespData.getList());
                            items.clear();
                            for (ClassTable classTable : classTables) {
                                items.add(classTable.getName());
                            }
                            // The first category becomes current before the first refresh, which
                            // lets updateView pass its null check.
                            currentClass = classTables.get(0);
                            tabView.setItems(items);
                            refreshLayout.autoRefresh();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToastMsg("获取分类失败");
                    }
                });

    }


    /**
     * Next page to request. At 1 the list is emptied first, and each non-empty page increments it,
     * so after page 1 loads it is 2.
     */
    protected int pageNo = 1;

    private void updateView() {
        // 分类尚未加载时无法请求列表
        if (currentClass == null) {
            // Stopping both spinners with a failure flag ends any refresh that fires before the
            // categories arrive, for example one started from onResume.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            return;
        }
        // Page 1 starts from an empty list. The adapter is notified once the response or the error
        // arrives.
        if (pageNo == 1) {
            infos.clear();
        }
        // Requests ten entries of type "2" in the current category, ordered by orderByDesc.
        viewModel.lawregcasedetails(pageNo, 10, "2", currentClass.getId(), orderByDesc).subscribe(new Consumer<BaseListRespData<LawRegCaseDetails>>() {
            @Override
            public void accept(BaseListRespData baseListRespData) throws Exception {
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
                if (baseListRespData != null) {
                    // Load more stays enabled only while the response reports a next page.
                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                }

                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                    infos.addAll(baseListRespData.getList());
                    // An empty page leaves pageNo unchanged, so the next load-more repeats the
                    // same request.
                    pageNo++;
                }
                adapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error's message is shown before both spinners stop with a failure flag.
                showToastMsg(throwable.getMessage());
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 1 means ascending and 2 descending. onClick flips it together with orderByDesc and the icon.
     */
    private int orderBy = 1;
    /**
     * Sort string passed to lawregcasedetails; it starts out ascending by id.
     */
    private String orderByDesc = "id:asc";

    @Override
    public void onClick(View v) {
        // Each tap flips between id:asc and id:desc, swaps the icon and reloads from page 1.
        // Starting from orderBy 1, the first tap gives id:desc, the down icon and orderBy 2.
        if (v.getId() == R.id.orderby_img) {
            if (orderBy == 1) {
                //降序
                orderby_img.setImageResource(R.mipmap.base_orderby_img_down_big);
                orderByDesc = "id:desc";
                pageNo = 1;
                refreshLayout.autoRefresh();
                orderBy = 2;
            } else {
                orderby_img.setImageResource(R.mipmap.base_orderby_img);
                orderByDesc = "id:asc";
                pageNo = 1;
                refreshLayout.autoRefresh();
                orderBy = 1;
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one. That one can come before the
        // categories arrive, in which case updateView only stops the spinners.
        refreshLayout.autoRefresh();
    }
}
