/*
 * Lists case records grouped into tabbed categories, with pull-to-refresh and paging. initData
 * fetches the categories, fills the tabs, selects the first category and starts a refresh.
 * Refresh, load-more and tab changes all lead to updateView, which requests a page of ten records
 * for currentClass and appends it to infos, the list the adapter displays. pageNo and currentClass
 * are the shared state that says which page and which category to ask for. Tapping a record first
 * sends a statistics call and then opens its content page.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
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
import com.miletro.zbmanage.adapter.LawCaseAdapter;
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

@Route(path = "/activity/relatedCases")
public class RelatedCasesActivity extends BaseActivity {

    @Inject
    ServiceViewModel viewModel;
    private RecyclerView recyclerView;
    private LawCaseAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    private ToolBar toolBar;

    private UnderLineTabView tabView;
    private TextView etKeyword;
    /**
     * The adapter shows this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<LawRegCaseDetails> infos = new ArrayList<>();
    /**
     * Kept in tab order, so a tab index selects its category by position.
     */
    private List<ClassTable> classTables = new ArrayList<>();
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Next page to request; updateView advances it only after a non-empty page arrives.
     */
    protected int pageNo = 1;
    /**
     * Stays null until the categories load; while null, updateView skips the request.
     */
    private ClassTable currentClass;

    /**
     * Builds the Dagger component and injects viewModel; getEventListener dereferences viewModel,
     * so this must happen before it is called.
     */
    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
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
        // A one-element list holding the view model's event subject.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relatedcases;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new LawCaseAdapter(this, infos, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // A refresh restarts at page one and empties the list before reloading; load-more fetches
        // pageNo as it currently stands.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        tabView = findViewById(R.id.tabUnderLine);
        // Whichever tab is chosen, currentClass becomes the category at that index, paging resets
        // to one and the layout starts a refresh.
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

        // The content page opens only after statisticsCheck emits; if the call fails, its message
        // is shown as a toast and nothing opens.
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                final LawRegCaseDetails caseDetails = infos.get(position);

                viewModel.statisticsCheck("1", "1", caseDetails.getId())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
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
        // The keyword field works as a button that opens the shared search page; it does not
        // filter this list.
        etKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity/searchcommon").navigation();
            }
        });
    }

    @Override
    public void initData() {

        // Only the first 10 class tables are used to build the tabs, and the first one becomes
        // currentClass. On an empty result the tabs are cleared and currentClass stays null.
        // An error is shown as a toast.
        viewModel.classtables(1, 10, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListRespData<ClassTable>>() {
                    @Override
                    public void accept(BaseListRespData<ClassTable> classTableBaseListRespData) throws Exception {
                        if (classTableBaseListRespData.getList() != null && classTableBaseListRespData.getList().size() > 0) {
                            classTables.clear();
                            classTables.addAll(classTableBaseListRespData.getList());
                            // items mirrors classTables by position, so tab i names
                            // classTables[i].
                            items.clear();
                            for (ClassTable classTable : classTables) {
                                items.add(classTable.getName());
                            }
                            tabView.setItems(items);
                            currentClass = classTables.get(0);
                            refreshLayout.autoRefresh();
                        } else {
                            tabView.setItems(new ArrayList<String>());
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
     * Requests page pageNo of ten records for currentClass, sorted by id ascending. For example,
     * after a refresh pageNo is 1: infos is emptied, page 1 is requested, and ten returned records
     * are appended while pageNo becomes 2. An empty page leaves pageNo unchanged, so the next
     * load-more asks for the same page again.
     */
    private void updateView() {
        if (pageNo == 1) {
            infos.clear();
        }
        if (currentClass != null) {
            viewModel.lawregcasedetails(pageNo, 10, "1", currentClass.getId(), "id:asc")
                    .subscribe(new Consumer<BaseListRespData<LawRegCaseDetails>>() {
                        @Override
                        public void accept(BaseListRespData baseListRespData) throws Exception {
                            // Both indicators are finished because the call may come from either a
                            // refresh or a load-more.
                            refreshLayout.finishLoadMore(true);
                            refreshLayout.finishRefresh(true);

                            if (baseListRespData != null)
                                refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                            if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                                infos.addAll(baseListRespData.getList());
                                pageNo++;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showToastMsg(throwable.getMessage());
                            // Failure is reported to both indicators; infos and pageNo are left
                            // unchanged, so a retry asks for the same page.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // No category has loaded yet, so both indicators are stopped to keep neither waiting.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            adapter.notifyDataSetChanged();
        }
    }
}
