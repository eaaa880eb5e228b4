/*
 * Lists the hospital services under a parent id from the launching Intent, 20 per page, and opens
 * each one either as web content or as a lecture record details screen. initData only reads the
 * Intent and sets the title; loading starts from the refresh layout in onResume, and onRefresh
 * resets pageNo before calling updateView. Every item tap first calls statisticsCheck and
 * navigates only if that call succeeds. Tapping the search area opens a search screen scoped to
 * this parent id.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.HospitalServiceAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.HospitalService;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * 医院服务详情
 */
@Route(path = "/activity/hospitalservicedetails")
public class HospitalServiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ToolBar toolBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HospitalServiceAdapter adapter;
    private RelativeLayout search_RL;
    private TextView etKeyword;
    private String title,parentId;
    @Inject ServiceViewModel viewModel;
    /**
     * One-based page number to request next; it is reset by refresh and advanced only after a
     * non-empty page.
     */
    private int pageNo = 1;
    /**
     * Package-visible list shared with the adapter and indexed by position in the click handler,
     * so it is mutated in place and then notified.
     */
    List<HospitalService> infos = new ArrayList<>();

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
        List<PublishSubject<ViewEvent>> subjects = new ArrayList<>();
        subjects.add(viewModel.getSubject());
        return subjects;
    }

    @Override
    public int getLayoutId() {
        // initView looks up toolbar, search_RL, etKeyword, recyclerView and refreshLayout, so this
        // layout must contain all of those ids.
        return R.layout.activity_hetong_index;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        search_RL =  findViewById(R.id.search_RL);
        search_RL.setOnClickListener(this);
        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        adapter = new HospitalServiceAdapter(this, infos,this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        HospitalService hospitalService = infos.get(position);
                        // Both branches call statisticsCheck with the same arguments. Type 1 opens
                        // web content under a fixed title with the item's content and formatted
                        // create time; any other type opens the lecture record details screen.
                        if (1 == hospitalService.getType()){
                            viewModel.statisticsCheck("3","1",hospitalService.getId()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // Navigation happens only in the success consumer, so if
                                    // statisticsCheck fails the item does not open and only a
                                    // toast appears.
                                    ARouter.getInstance()
                                            .build("/acitvity/webviewcontent")
                                            .withString("TEXT_VEIW_TITLE", "医法宝")
                                            .withString("TEXT_VEIW_DETAITSL", hospitalService.getContent())
                                            .withString("createTime", DateKit.checkDate(hospitalService.getCreateTime()))
                                            .navigation();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UIUtils.showToast(getApplicationContext(),throwable.getMessage());
                                }
                            });
                        } else {
                            viewModel.statisticsCheck("3","1",hospitalService.getId()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String str) throws Exception {
                                    // businessType "3" matches the first argument sent to
                                    // statisticsCheck; the item id and href identify what the
                                    // details screen shows.
                                    ARouter.getInstance()
                                            .build("/activity/lawlecturerecorddetails")
                                            .withString("businessType","3")
                                            .withString("TEXT_VEIW_TITLE",hospitalService.getTitle())
                                            .withString("businessId",hospitalService.getId())
                                            .withString("contentHref",hospitalService.getHrefUrl())
                                            .navigation();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    UIUtils.showToast(getApplicationContext(),throwable.getMessage());
                                }
                            });
                        }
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
                // Clearing and notifying first drops the old rows at once, and pageNo of 1 makes
                // updateView clear again as well.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });
    }

    @Override
    protected void onResume() {
        // refreshLayout is assigned in initView, so that must have run before the first onResume.
        super.onResume();
        // Loads page 1 when the screen opens and again every time it returns to the foreground,
        // e.g. after coming back from a detail page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A null Intent leaves parentId and title null, and later requests then carry a null
        // parentId.
        if (intent != null) {
            parentId = intent.getStringExtra("parentId");
            title = intent.getStringExtra("hospitalsevicetitle");
        }
        // Nothing is requested here, unlike the class list screen; the first page comes from the
        // refresh in onResume.
        toolBar.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Both the search container and the keyword field only launch the search screen. The field
        // is a TextView used as a button, and no keyword is read from it here.
        if (v.getId() == R.id.etKeyword || v.getId() == R.id.search_RL){
            ARouter.getInstance()
                    .build("/activity/search")
                    .withString("serviceSelectType","1")
                    .withString("classIdParent",parentId)
                    .withString("levelParent","2")
                    .navigation();
        }
    }

    private void updateView() {
        // On page 1 the list is emptied before the new page arrives.
        if (pageNo == 1) infos.clear();
        viewModel.hospitalServiceDetails(pageNo, 20,parentId)
                .subscribe(new Consumer<BaseListRespData<HospitalService>>() {
                    @Override
                    public void accept(BaseListRespData baseListRespData) throws Exception {
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        if (baseListRespData != null){
                            // Load-more stays enabled only while the response reports a next page.
                            refreshLayout.setEnableLoadMore(baseListRespData.isHasNextPage());
                        }
                        // Example: page 2 returning 20 items makes infos 40 long and pageNo 3. A
                        // null or empty list leaves pageNo as it was, so the next load repeats the
                        // same page.
                        if (baseListRespData != null && baseListRespData.getList() != null && !baseListRespData.getList().isEmpty()) {
                            infos.addAll(baseListRespData.getList());
                            pageNo++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the spinners stop in a failed state and the list and pageNo
                        // keep their values, so a later load-more retries the same page.
                        showToastMsg(throwable.getMessage());
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

}
