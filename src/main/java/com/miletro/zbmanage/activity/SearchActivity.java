/*
 * Searches service content by keyword and shows the results as a paged pull-to-refresh list.
 * Tapping a row first sends a statistics call, then opens a detail screen. initData reads a mode
 * from the launch intent. In mode "0" it loads category tabs and searches within the selected tab
 * at level "2"; in any other mode it searches with the parent class id and level from the intent.
 * Refresh, load more, tab change, the keyboard search key and the search button all lead into
 * updateView, which shares pageNo, keyWord and the infos list with the adapter.
 */
package com.miletro.zbmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.SearchServiceAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.CommonSearchRet;
import com.miletro.zbmanage.entity.HospitalServiceClass;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchActivity";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchServiceAdapter adapter;
    /**
     * The adapter is built on this same list object, so rows change by clearing it or appending to
     * it and then calling notifyDataSetChanged; assigning a new list to the field would leave the
     * adapter showing the old one.
     */
    private List<CommonSearchRet> infos = new ArrayList<>();
    private TextView search_button;
    private AppCompatEditText etKeyword;
    private UnderLineTabView tabView;
    /**
     * Filled in step with hospitalServiceClasses in initData, so the tab at index i is the class
     * at hospitalServiceClasses.get(i), which onTabChange relies on.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    private List<HospitalServiceClass> hospitalServiceClasses = new ArrayList<>();
    /**
     * Stays null until the tab request returns at least one class; while null, mode "0" searches
     * pass a null id and updateView sends no request.
     */
    private HospitalServiceClass currentServiceClass;
    private String keyWord;
    /**
     * Next page to request, starting at 1. Every new search resets it to 1, and it advances only
     * when a page returns rows; for example, after pages 1 and 2 both return rows, the next load
     * more asks for page 3.
     */
    private int pageNo = 1;
    /**
     * "0" selects tab mode and anything else selects parent-class mode; initData overwrites this
     * from the intent and falls back to "0" when the extra is absent.
     */
    private String serviceSelectType = "0";

    @Inject
    ServiceViewModel viewModel;
    /**
     * Both come from intent extras in initData and become null if an extra is missing; a null
     * classIdParent makes updateView return without sending a request.
     */
    private String classIdParent = "";
    private String levelParent = "";

    @Override
    public void initActivityComponent() {
        // ARouter fills route parameters, then the Dagger component sets viewModel, which
        // getEventListener and every search depend on.
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build().inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> listener = new ArrayList<>();
        // Returns a one-element list with the view model's subject, so this must only run after
        // initActivityComponent has injected viewModel.
        listener.add(viewModel.getSubject());
        return listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {

        recyclerView = findViewById(R.id.recyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(
                new RecycleViewDivider(getApplicationContext(),
                        // 分割线处理
                        LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new SearchServiceAdapter(this, infos);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                // The position indexes infos directly because it is the same list the adapter
                // renders.
                final CommonSearchRet commonSearchRet = infos.get(position);
                // Type 1 rows open the web content screen with the row content and a formatted
                // create time; all other types open the record details screen with the row id and
                // href. In both cases navigation happens only in the success callback of
                // statisticsCheck, so if that call fails the user sees a toast and no screen
                // opens.
                if (1 == commonSearchRet.getType().intValue()) {
                    /*页面类型统计接口*/
                    viewModel.statisticsCheck("3", "1", commonSearchRet.getId())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    ARouter.getInstance().build("/acitvity/webviewcontent")
                                            .withString("TEXT_VEIW_TITLE", "医法宝")
                                            .withString("TEXT_VEIW_DETAITSL", commonSearchRet.getContent())
                                            .withString("createTime", DateKit.checkDate(commonSearchRet.getCreateTime()))
                                            .navigation();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UIUtils.showToast(getApplicationContext(), throwable.getMessage());
                                }
                            });

                } else {
                    viewModel.statisticsCheck("3", "1", commonSearchRet.getId())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    ARouter.getInstance().build("/activity/lawlecturerecorddetails")
                                            .withString("businessType", "3")
                                            .withString("TEXT_VEIW_TITLE", commonSearchRet.getTitle())
                                            .withString("businessId", commonSearchRet.getId())
                                            .withString("contentHref", commonSearchRet.getHrefUrl())
                                            .navigation();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UIUtils.showToast(getApplicationContext(), throwable.getMessage());
                                }
                            });
                }

            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current pageNo without resetting it, so the next page is appended
                // to the rows already loaded.
                if (StringUtils.isNotEmpty(serviceSelectType) && "0".equals(serviceSelectType)) {
                    updateView(currentServiceClass == null ? null : currentServiceClass.getId(), "2");
                } else {
                    updateView(classIdParent, levelParent);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes updateView clear the list before it requests again.
                pageNo = 1;
                adapter.notifyDataSetChanged();

                if (StringUtils.isNotEmpty(serviceSelectType) && "0".equals(serviceSelectType)) {
                    updateView(currentServiceClass == null ? null : currentServiceClass.getId(), "2");
                } else {
                    updateView(classIdParent, levelParent);
                }
            }
        });

        tabView = findViewById(R.id.tabUnderLine);
        tabView.setListener(new UnderLineTabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // The tab view reports an index into the same order that initData used to fill
                // hospitalServiceClasses.
                HospitalServiceClass hs = hospitalServiceClasses.get(index);
                currentServiceClass = hs;
                pageNo = 1;
                updateView(hs.getId(), "2");
            }
        });

        search_button = findViewById(R.id.search_button);
        search_button.setOnClickListener(this);

        initListener();
    }

    /**
     * Loads page pageNo, 10 rows per page. With an empty or null keyword, or no class id (the tabs
     * have not arrived or there are none), no request is sent: both indicators finish as
     * successful and the list stays empty. When the mode is not "0", the id and level arguments
     * are ignored and the intent values are used. A null mode takes the id/level branch.
     */
    private void updateView(String id, String level) {
        //第一页加载，且手动刷新时清空之前加载的数据
        if (pageNo == 1) {
            // On page 1 the old rows are removed before the request goes out, so the list is
            // already empty while a new search loads.
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        if (!StringUtils.isNotEmpty(keyWord) || id == null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);

            adapter.notifyDataSetChanged();
            return;
        }
        // Both branches send the same request, with page size 10 and the same fixed "3" and ""
        // arguments; they differ only in where the class id and level come from.
        if (StringUtils.isNotEmpty(serviceSelectType) && !"0".equals(serviceSelectType)) {
            viewModel.searchsCommon(pageNo, 10, keyWord, "3",
                    "", classIdParent, levelParent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseListRespData<CommonSearchRet>>() {
                        @Override
                        public void accept(BaseListRespData<CommonSearchRet> baseListRespData) throws Exception {
                            if (baseListRespData != null) {
                                refreshLayout.finishLoadMore(true);
                                refreshLayout.finishRefresh(true);

                                if (baseListRespData != null) {
                                    //是否还有下一页
                                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                                }

                                // Rows are appended and pageNo advanced only for a non-empty list,
                                // so an empty page leaves pageNo where it was and the same page is
                                // requested on the next load more.
                                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                                    // 处理结果
                                    infos.addAll(baseListRespData.getList());
                                    pageNo++;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showToastMsg(throwable.getMessage());
                            // A failed request finishes both indicators as failed and keeps
                            // whatever rows were already loaded, except that page 1 was cleared
                            // before the request.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {

            viewModel.searchsCommon(pageNo, 10, keyWord, "3",
                    "", id, level)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseListRespData<CommonSearchRet>>() {
                        @Override
                        public void accept(BaseListRespData<CommonSearchRet> baseListRespData) throws Exception {
                            if (baseListRespData != null) {
                                refreshLayout.finishLoadMore(true);
                                refreshLayout.finishRefresh(true);

                                if (baseListRespData != null) {
                                    //是否还有下一页
                                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                                }
                                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                                    // 处理结果
                                    infos.addAll(baseListRespData.getList());
                                    pageNo++;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showToastMsg(throwable.getMessage());
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, a refresh runs through onRefresh, which restarts the
        // search from page 1 with the current keyword.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so the null check below
            // defaults the mode to tab mode.
            serviceSelectType = intent.getStringExtra("serviceSelectType");
            if (serviceSelectType == null) {
                serviceSelectType = "0";
            }
            classIdParent = intent.getStringExtra("classIdParent");
            levelParent = intent.getStringExtra("levelParent");
        }
        if (serviceSelectType.equals("0")) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.GONE);
        }
        // In any mode other than "0", the tab list is emptied and no tab request is made; keyWord
        // stays null until the user searches, so refreshes send nothing.
        if (!StringUtils.isNotEmpty(serviceSelectType) || !"0".equals(serviceSelectType)) {
            tabs.clear();
            tabView.setItems(tabs);
            return;
        }
        // Starting with an empty keyword means the refresh on resume only clears the list until
        // the user enters a search term.
        keyWord = "";
        // Fetches up to 1000 classes as a single page, so all tabs arrive in one response.
        viewModel.searchHospitalServiceClassTab(1, 1000)
                .subscribe(new Consumer<BaseListRespData<HospitalServiceClass>>() {
                    @Override
                    public void accept(BaseListRespData<HospitalServiceClass> hospitalServiceClassBaseListRespData) throws Exception {
                        List<HospitalServiceClass> hospitalServiceClassList = hospitalServiceClassBaseListRespData.getList();
                        if (hospitalServiceClassList != null && hospitalServiceClassList.size() > 0) {
                            tabs.clear();
                            hospitalServiceClasses.clear();
                            for (HospitalServiceClass hs : hospitalServiceClassList) {
                                hospitalServiceClasses.add(hs);
                                tabs.add(hs.getName());
                            }
                            // The first class becomes the current one, so later searches use it
                            // until a tab change replaces it; no search starts here.
                            currentServiceClass = hospitalServiceClasses.get(0);
                        } else {
                            tabs.clear();
                            hospitalServiceClasses.clear();
                        }
                        tabView.setItems(tabs);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so the tabs stay empty and currentServiceClass stays
                    // null, which leaves mode "0" searches without an id.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void initListener() {
        // throttleFirst passes the first click and drops any others for one second after it, so
        // repeated taps call finish only once; an error in the stream also finishes the screen.
        Disposable disposable = RxView.clicks(findViewById(R.id.ivBack))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        finish();
                    }
                });

        addDisposable(disposable);

        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search key reads the current text and restarts from page 1. In
                    // mode "0" with no tabs loaded it passes a null id, so updateView clears the
                    // list and sends nothing.
                    keyWord = etKeyword.getText().toString();
                    if (StringUtils.isNotEmpty(serviceSelectType) && "0".equals(serviceSelectType)) {
                        pageNo = 1;
                        updateView(currentServiceClass == null ? null : currentServiceClass.getId(), "2");
                    } else {
                        pageNo = 1;
                        updateView(classIdParent, levelParent);
                    }

                    // 隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                keyWord = etKeyword.getText().toString();
                if (StringUtils.isNotEmpty(serviceSelectType) && "0".equals(serviceSelectType)) {
                    // Unlike the keyboard path, the button checks for a current class first. When
                    // there is none it shows a "no data" toast and does not call updateView, so
                    // the existing rows are not cleared.
                    if (currentServiceClass != null && currentServiceClass.getId() != null) {
                        pageNo = 1;
                        updateView(currentServiceClass.getId(), "2");
                    } else {
                        pageNo = 1;
                        UIUtils.showToast(getApplicationContext(), "没有数据");
                    }
                } else {
                    pageNo = 1;
                    updateView(classIdParent, levelParent);
                }
                break;
            default:
                break;
        }
    }
}
