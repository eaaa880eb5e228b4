/*
 * Shows two tabs. The first is a paged list of the user's contracts; tapping an item downloads its
 * file and opens it. The second shows templates in two panes: a paged list of template classes on
 * the left chooses which paged template list appears on the right. Each of the three lists has its
 * own page counter, a backing list given to an adapter, and a refresh layout. Pulling to refresh
 * resets the counter to 1, and loading more requests the page the counter points at. The injected
 * view model serves every request, and each response updates the list on the UI through Rx
 * consumers.
 */
package com.miletro.zbmanage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseFragment;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.refreshlayout.SmartRefreshLayout;
import com.miletro.widget.refreshlayout.api.RefreshLayout;
import com.miletro.widget.refreshlayout.listener.OnRefreshLoadMoreListener;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.tab.UnderLineTabView;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.FanBenAdapter;
import com.miletro.zbmanage.adapter.FanBenClassAdapter;
import com.miletro.zbmanage.adapter.MyHeTongInfosAdapter;
import com.miletro.zbmanage.api.download.UpgradeDownloadController;
import com.miletro.zbmanage.api.download.exception.ZhongBaiOpenAPIException;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.FanBen;
import com.miletro.zbmanage.entity.FanBenClass;
import com.miletro.zbmanage.entity.HeTong;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.OtherUtil;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Holds the view state for both tabs in instance fields. Tab changes, row clicks, refresh-layout
 * callbacks and onResume all read and write these fields.
 */
public class XingzhengFragment extends BaseFragment {
    private static final String TAG = "XingzhengFragment";

    /**
     * Package-visible rather than private so the generated members injector in this package can
     * assign it. It must be set before getEventListener or any load runs, because every request
     * goes through it.
     */
    @Inject
    ServiceViewModel viewModel;
    private UpgradeDownloadController upgradeDownloadController;
    private UnderLineTabView tabView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewFanBen;
    protected SmartRefreshLayout refreshLayout;
    protected SmartRefreshLayout refreshLayoutLeft;
    private SmartRefreshLayout refreshLayoutFanBan;
    /**
     * The three lists below are the ones handed to the adapters. Code that changes them calls
     * notifyDataSetChanged on the matching adapter afterwards.
     */
    private List<HeTong> infos = new ArrayList<>();
    private List<FanBenClass> fanBenClasses = new ArrayList<>();
    private List<FanBen> fanBens = new ArrayList<>();
    private MyHeTongInfosAdapter adapter;
    private FanBenClassAdapter fanBenClassAdapter;
    private FanBenAdapter fanBenAdapter;

    @Override
    public void initFragmentComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
        upgradeDownloadController = new UpgradeDownloadController();
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // Returns a list with one entry, the view model's event subject. Calling it before
        // injection would dereference a null viewModel.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_xingzheng;
    }

    @Override
    public void viewInflater(@NotNull View view) {
        tabView = view.findViewById(R.id.tabUnderLine);
        tabView.setListener(new UnderLineTabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                tabIndex = index;
                // Index 1 is the template tab. Every other index falls through to the contract
                // branch.
                if(1 == index) {// 范本
                    refreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    refreshLayoutLeft.setVisibility(View.VISIBLE);
                    recyclerViewLeft.setVisibility(View.VISIBLE);
                    refreshLayoutFanBan.setVisibility(View.VISIBLE);
                    recyclerViewFanBen.setVisibility(View.VISIBLE);
                    // Both counters are set to 1 and row 0 is selected before reloading. That way
                    // initFanbenClass clears the old classes and picks the first class again, and
                    // that class's templates are then fetched from page 1.
                    fanbenPageNo = 1;
                    fanbenClassPageNo = 1;
                    fanBenClassAdapter.setPosition(0);
                    fanBenClassAdapter.notifyDataSetChanged();
                    initFanbenClass();
                } else {// 合同
                    tabIndex = index;
                    // Setting htPageNo to 1 makes inithtong clear infos and fetch the first page
                    // again.
                    htPageNo = 1;
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayoutLeft.setVisibility(View.GONE);
                    recyclerViewLeft.setVisibility(View.GONE);
                    refreshLayoutFanBan.setVisibility(View.GONE);
                    recyclerViewFanBen.setVisibility(View.GONE);
                    inithtong();
                }
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new MyHeTongInfosAdapter(getContext(), infos, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnDowloadFile(new MyHeTongInfosAdapter.OnDowloadFile() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(int position) {
                HeTong heTong = infos.get(position);
                showLoading("文档下载中...");
                String path = heTong.getFileUrl();
                // Keeps the text after the last slash of fileUrl, so "docs/7/a.pdf" becomes
                // "a.pdf". A path with no slash gives lastIndexOf -1, so the whole path is used.
                // fileUrl must not be null.
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                final File docFile = FileUtil.getDocFile(fileName);
                // The relative path is appended to a fixed base URL. The returned Disposable is
                // not kept, which is why CheckResult is suppressed on this method.
                viewModel.downloadFlie("https://files.example/zbmanage/" + path)
                        .subscribe(new Consumer<Response<ResponseBody>>() {
                            @Override
                            public void accept(Response<ResponseBody> response) throws Exception {
                                OutputStream os = null;
                                InputStream is = null;
                                try{
                                    int code = response.code();
                                    // Only a 200 reply is written to disk. Other codes throw, and
                                    // the exception goes on to the error consumer, so nothing is
                                    // opened.
                                    if (code == 200) {
                                        // Copies the body in 1024-byte chunks. Each read returns
                                        // the byte count written next, or -1 once the stream ends.
                                        byte[] buf = new byte[1024];
                                        int len = 0;
                                        os = new FileOutputStream(docFile);
                                        is = response.body().byteStream();
                                        while ((len = is.read(buf, 0, buf.length)) != -1) {
                                            os.write(buf, 0, len);
                                        }
                                        os.flush();
                                    } else {
                                        String errorMessage = response.errorBody().string();
                                        throw new ZhongBaiOpenAPIException(code + "", errorMessage);
                                    }
                                } finally {
                                    // Runs whether the copy finished or threw. Both streams are
                                    // still null here when the code was not 200.
                                    OtherUtil.closeQuietly(os);
                                    OtherUtil.closeQuietly(is);
                                }
                                // Opens the file only after the streams are closed, so the viewer
                                // gets the whole file. If anything above threw, this is skipped
                                // and the error consumer clears the loading dialog instead.
                                startActivity(FileUtil.getOpenFileIntentDefault(docFile));
                                dismissLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissLoading();
                                showToastMsg(throwable.getMessage());
                            }
                        });
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // htPageNo already points one past the last page that came back non-empty, so
                // load-more asks for the next page.
                inithtong();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears at once so the old rows vanish before the new page arrives. inithtong
                // would also clear, since the counter is now 1.
                htPageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                inithtong();
            }
        });
        refreshLayoutLeft = view.findViewById(R.id.refreshLayoutLeft);
        recyclerViewLeft = view.findViewById(R.id.recyclerViewLeft);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewLeft.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));
        fanBenClassAdapter = new FanBenClassAdapter(getContext(), fanBenClasses);
        recyclerViewLeft.setAdapter(fanBenClassAdapter);
        // Highlights the tapped class, makes it the current class id, and reloads that class's
        // templates starting from page 1.
        fanBenClassAdapter.setOnChanageSelected(new FanBenClassAdapter.OnChanageSelected() {
            @Override
            public void onClick(int position) {
                fanBenClassAdapter.setPosition(position);
                fanBenClassAdapter.notifyDataSetChanged();
                FanBenClass benClass = fanBenClasses.get(position);
                fanbenClassId = benClass.getId();
                fanbenPageNo = 1;
                initFanben();
            }
        });
        refreshLayoutLeft.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches the class page the counter points at. Later pages only append and keep
                // the current selection.
                initFanbenClass();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 of the class list re-selects the first class, so a refresh also reloads
                // its templates.
                fanbenClassPageNo = 1;
                fanBenClasses.clear();
                fanBenClassAdapter.notifyDataSetChanged();
                initFanbenClass();
            }
        });
        refreshLayoutFanBan = view.findViewById(R.id.refreshLayoutFanBan);
        recyclerViewFanBen = view.findViewById(R.id.recyclerViewFanBen);
        recyclerViewFanBen.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewFanBen.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));
        fanBenAdapter = new FanBenAdapter(getContext(), fanBens);
        recyclerViewFanBen.setAdapter(fanBenAdapter);
        fanBenAdapter.setOnClickCunYun(new FanBenAdapter.OnClickCunYun() {
            @Override
            public void onClick(int position) {
                // fanBen is final because the nested consumers read its id after the click handler
                // has returned.
                final FanBen fanBen = fanBens.get(position);
                // Two calls are chained: save to the cloud disk, then record the download. A failure
                // of either call is shown as a toast.
                viewModel.diskCloud(fanBen.getId())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                viewModel.statisticsDownloadCheck(fanBen.getId())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(String s) throws Exception {
                                                // Refreshing the template list goes through
                                                // onRefresh, which reloads page 1 of the current
                                                // class so the list reflects the save.
                                                refreshLayoutFanBan.autoRefresh();
                                                UIUtils.showToast(getContext(), "已存入云盘");
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                showToastMsg("下载记录失败");
                                            }
                                        });

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                showToastMsg("存入云盘失败");
                            }
                        });
            }
        });
        refreshLayoutFanBan.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // fanbenPageNo points at the next page of the current class, so load-more appends
                // that page.
                initFanben();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page of whichever class fanbenClassId currently holds.
                fanbenPageNo = 1;
                fanBens.clear();
                fanBenAdapter.notifyDataSetChanged();
                initFanben();
            }
        });

        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayoutLeft.setVisibility(View.GONE);
        recyclerViewLeft.setVisibility(View.GONE);
        refreshLayoutFanBan.setVisibility(View.GONE);
        recyclerViewFanBen.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }

    private void updateView() {
    }

    /**
     * tabIndex is 0 for contracts and 1 for templates. Each page counter holds the next page to
     * request and starts at 1. fanbenClassId starts as "0" and is replaced by the first class's id
     * once classes load. The class request sends it as well.
     */
    private int tabIndex = 0;
    private int htPageNo = 1;
    private int fanbenClassPageNo = 1;
    private int fanbenPageNo = 1;
    private String fanbenClassId = "0";
    @Override
    public void onResume() {
        super.onResume();
        if(tabIndex == 0) {
            htPageNo = 1;
            inithtong();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming hidden only logs. Becoming visible again calls initData.
        if(hidden){
            Log.d(TAG, "onHiddenChanged: 不在最前段显示");
        } else {
            initData();
        }
    }

    /**
     * Example: with htPageNo 1 the list is cleared and page 1 is requested with size 10. If 10
     * items come back they are appended and htPageNo becomes 2, so the next load-more requests
     * page 2. An empty or null list leaves the counter unchanged.
     */
    private void inithtong() {
        if (htPageNo == 1) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        viewModel.myHetongs(htPageNo, 10)
                .subscribe(new Consumer<BaseListRespData<HeTong>>() {
            @Override
            public void accept(BaseListRespData<HeTong> heTongBaseListRespData) throws Exception {
                // Both finish calls are made because the request may have been started by either a
                // refresh or a load-more gesture. Only the running one has a spinner to stop.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
                if(heTongBaseListRespData != null) {
                    // Load-more stays enabled only while the server reports a next page, so the
                    // footer stops at the last page.
                    refreshLayout.setEnableLoadMore(heTongBaseListRespData.isHasNextPage());
                }
                if(heTongBaseListRespData != null && heTongBaseListRespData.getList() != null && !heTongBaseListRespData.getList().isEmpty()) {
                    infos.addAll(heTongBaseListRespData.getList());
                    htPageNo++;
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The counter is not moved on failure, so the next load-more or refresh asks for
                // the same page again.
                showToastMsg(throwable.getMessage());
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Loads one page of 10 templates for fanbenClassId. Page 1 replaces the list.
     */
    private void initFanben() {
        // Page 1 starts fresh, so templates from a previously selected class do not stay above the
        // new ones.
        if (fanbenPageNo == 1) {
            fanBens.clear();
            fanBenAdapter.notifyDataSetChanged();
        }
        viewModel.getFanbens(fanbenPageNo, 10, fanbenClassId)
                .subscribe(new Consumer<BaseListRespData<FanBen>>() {
                    @Override
                    public void accept(BaseListRespData<FanBen> fanBenBaseListRespData) throws Exception {
                        refreshLayoutFanBan.finishLoadMore(true);
                        refreshLayoutFanBan.finishRefresh(true);
                        if(fanBenBaseListRespData != null) {
                            // Load-more on the right pane follows the server's hasNextPage for the
                            // current class.
                            refreshLayoutFanBan.setEnableLoadMore(fanBenBaseListRespData.isHasNextPage());
                        }
                        if(fanBenBaseListRespData != null && fanBenBaseListRespData.getList() != null && !fanBenBaseListRespData.getList().isEmpty()) {
                            fanBens.addAll(fanBenBaseListRespData.getList());
                            fanbenPageNo++;
                        }
                        fanBenAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToastMsg(throwable.getMessage());
                        refreshLayoutFanBan.finishRefresh(false);
                        refreshLayoutFanBan.finishLoadMore(false);
                        fanBenAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Loads one page of 10 template classes. On the first non-empty page it also starts loading
     * templates for the first class.
     */
    private void initFanbenClass() {
        if (fanbenClassPageNo == 1) {
            fanBenClasses.clear();
            fanBenClassAdapter.notifyDataSetChanged();
        }
        viewModel.getFanbenclasss(fanbenClassPageNo, 10, fanbenClassId)
                .subscribe(new Consumer<BaseListRespData<FanBenClass>>() {
                    @Override
                    public void accept(BaseListRespData<FanBenClass> fanBenClassBaseListRespData) throws Exception {
                        refreshLayoutLeft.finishLoadMore(true);
                        refreshLayoutLeft.finishRefresh(true);
                        if(fanBenClassBaseListRespData != null) {
                            // Load-more on the class pane follows the server's hasNextPage.
                            refreshLayoutLeft.setEnableLoadMore(fanBenClassBaseListRespData.isHasNextPage());
                        }
                        if(fanBenClassBaseListRespData != null && fanBenClassBaseListRespData.getList() != null && !fanBenClassBaseListRespData.getList().isEmpty()) {
                            fanBenClasses.addAll(fanBenClassBaseListRespData.getList());
                            // Only the first class page selects and highlights the first class and
                            // loads its templates from page 1; later pages keep the user's class.
                            if (fanbenClassPageNo == 1) {
                                fanBenClassAdapter.setPosition(0);
                                // Overwrites any earlier selection with the first class, so
                                // templates are requested for the class shown as selected.
                                fanbenClassId = fanBenClasses.get(0).getId();
                                fanbenPageNo = 1;
                                initFanben();
                            }
                            // Incremented only after the page-1 check above, so that check sees
                            // whether this was the first page.
                            fanbenClassPageNo++;
                        }
                        fanBenClassAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Like the other loads, a failure leaves fanbenClassPageNo unchanged so
                        // the same page is requested again.
                        showToastMsg(throwable.getMessage());
                        refreshLayoutLeft.finishRefresh(false);
                        refreshLayoutLeft.finishLoadMore(false);
                        fanBenAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }
}
