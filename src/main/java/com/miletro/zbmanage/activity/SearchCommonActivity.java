/*
 * Runs a paged search screen. A keyword comes from the edit box or the search button, and the
 * category comes from the underline tab. Both feed requests made through the injected view model,
 * and the results collect in infos, which the adapter shows. updateView is the single request
 * path: callers set pageNo to 1 to start a fresh list, and each non-empty page moves it forward
 * for the next load-more. Tapping a result first calls statisticsCheck for the current type and
 * navigates through ARouter only when that succeeds. The screen relies on viewModel being filled
 * in initActivityComponent before any request or event listener is used.
 */
package com.miletro.zbmanage.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.miletro.zbmanage.adapter.CommonSearchRetAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.CommonSearchRet;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the screen with ARouter under this path, so other screens can open it by path string.
 */
@Route(path = "/activity/searchcommon")
public class SearchCommonActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchCommonActivity";
    private RecyclerView recyclerView;
    /**
     * Given to the adapter when it is built. updateView clears it for page 1 and appends later
     * pages, each time followed by notifyDataSetChanged, and item clicks index into it by
     * position.
     */
    private List<CommonSearchRet> infos =new ArrayList<>();
    private CommonSearchRetAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The 1-based page to request next. Refresh, a tab change and a new search reset it to 1, and
     * it grows only after a page that contains items.
     */
    private int pageNo = 1;
    private UnderLineTabView tabView;
    /**
     * Search category sent as a string and taken from the tab index plus one. Value 3 also sets
     * level to "1" and changes how clicks are routed.
     */
    private int type = 1;
    private AppCompatEditText etKeyword;
    /**
     * Extra query parameters. initData sets all four to empty strings, and afterwards only
     * updateView changes level, to "1" when type is 3.
     */
    private  String keyWord, classType, classId, level;
    private ImageView ivBack;
    private RelativeLayout ivBackll;
    private TextView seachButton;
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        // ARouter injection runs first. Then Dagger builds the component on the application's app
        // component and fills viewModel.
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build().inject(this);

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // Returns a one-element list holding the view model's event subject.
        List<PublishSubject<ViewEvent>> list =new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_comon;
    }

    @Override
    public void initView() {
        this.recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new CommonSearchRetAdapter(this, infos, this);
        this.recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes infos directly, so infos has to match what the adapter
                // currently shows.
                CommonSearchRet commonSearchRet = infos.get(position);
                // Type 3 results branch on the item's own type. Item type 1 opens the web content
                // page with the item's content and formatted creation time, and any other value
                // opens the record details page with title, id and link.
                if (type == 3) {
                    if (1 == commonSearchRet.getType()) {

                        // Navigation happens only in the success consumer. On failure the error
                        // message appears as a toast and the user stays on this screen.
                        viewModel.statisticsCheck("3", "1", commonSearchRet.getId()).subscribe(new Consumer<String>() {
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
                                UIUtils.showToast(SearchCommonActivity.this.getApplicationContext(), throwable.getMessage());
                            }
                        });
                    } else {
                        viewModel.statisticsCheck("3", "1", commonSearchRet.getId()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {

                                ARouter.getInstance().build("/activity/lawlecturerecorddetails")
                                        .withString("businessType", "3")
                                        .withString("TEXT_VEIW_TITLE", commonSearchRet.getTitle())
                                        .withString("businessId", commonSearchRet.getId())
                                        .withString("contentHref", DateKit.checkDate(commonSearchRet.getHrefUrl())).navigation();

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                UIUtils.showToast(SearchCommonActivity.this.getApplicationContext(), throwable.getMessage());
                            }
                        });
                    }
                } else {
                    // Types 1 and 2 both open the web content page and differ only in the first
                    // argument to statisticsCheck. A type outside 1 to 3 does nothing on click.
                    if (type == 2) {
                        viewModel.statisticsCheck("2", "1", commonSearchRet.getId()).subscribe(new Consumer<String>() {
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
                                UIUtils.showToast(SearchCommonActivity.this.getApplicationContext(), throwable.getMessage());
                            }
                        });

                    }

                    if (type == 1) {
                        viewModel.statisticsCheck("1", "1", commonSearchRet.getId()).subscribe(new Consumer<String>() {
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
                                UIUtils.showToast(SearchCommonActivity.this.getApplicationContext(), throwable.getMessage());
                            }
                        });
                    }
                }
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves pageNo as it is, so it asks for the page after the last one
                // that returned items.
                SearchCommonActivity.this.updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting pageNo to 1 makes updateView clear infos before it fetches the first
                // page again.
                pageNo = 1;
                adapter.notifyDataSetChanged();
                SearchCommonActivity.this.updateView();
            }
        });


        tabView = findViewById(R.id.tabUnderLine);
        tabView.setListener(new UnderLineTabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                pageNo = 1;
                // Tab indices start at 0 while the request type starts at 1, so index 2 gives type
                // 3.
                SearchCommonActivity.this.type = index + 1;
                adapter.setSearchType(SearchCommonActivity.this.type);
                SearchCommonActivity.this.updateView();
            }
        });

        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is captured at submit time, so edits that are not submitted do
                    // not affect later load-more pages.
                    keyWord = etKeyword.getText().toString();
                    pageNo = 1;
                    SearchCommonActivity.this.updateView();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        seachButton = findViewById(R.id.seachButton);
        seachButton.setOnClickListener(this);
        initListener();
    }

    private void updateView() {

        // A first-page request clears the old results before the call, so the list stays empty
        // while it loads.
        if (pageNo == 1) {
            this.infos.clear();
            adapter.notifyDataSetChanged();
        }

        // An empty keyword sends no request. It finishes the refresh as successful and the
        // load-more as failed.
        if (StringUtils.isNotEmpty(keyWord)) {
            if (this.type == 3) {
                level = "1";
            }

            // Pages hold 10 items each. Results are observed on the main thread because the
            // callback changes views and infos.
            viewModel.searchsCommon(pageNo, 10,
                    keyWord, String.valueOf(this.type) , classType, classId, level)

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseListRespData<CommonSearchRet>>() {
                        @Override
                        public void accept(BaseListRespData<CommonSearchRet> baseListRespData) throws Exception {
                            // A response without a list leaves the items untouched and still
                            // closes both indicators.
                            if (baseListRespData != null) {
                                refreshLayout.finishLoadMore(true);
                                refreshLayout.finishRefresh(true);
                                if (baseListRespData != null) {
                                    // Load-more stays enabled only while the response reports a
                                    // next page.
                                    refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                                }
                                if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                                    infos.addAll(baseListRespData.getList());
                                    // Advances only when a page brings items; after page 1 returns
                                    // 10 items, pageNo becomes 2. An empty page leaves it
                                    // unchanged, so the next load asks for the same page.
                                    pageNo++;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // On error both indicators finish as failed, and the list keeps the
                            // items it already had.
                            showToastMsg(throwable.getMessage());
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(false);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void initData() {
        // With these empty defaults, updateView sends no search until the user submits a keyword.
        keyWord = "";
        classType = "";
        classId = "";
        level = "";

    }

    private void initListener() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivBackll = findViewById(R.id.ivBackll);
        ivBackll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both back views close the screen. The search button follows the same path as the
        // keyboard search action.
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.ivBackll:
                finish();
                break;
            case R.id.seachButton:
                keyWord = etKeyword.getText().toString();
                pageNo = 1;
                this.updateView();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts an automatic refresh, whose onRefresh resets pageNo and reloads page
        // 1. With an empty keyword this only finishes the indicators.
        refreshLayout.autoRefresh();
    }
}
