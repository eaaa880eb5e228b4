/*
 * Lists the comments of one business item, named by the businessType and businessId intent extras,
 * in pages of ten, and lets the user post a comment or a reply. Paging state lives in pageNo and
 * the shared infos list that the adapter shows. updateView clears infos for page 1, appends each
 * non-empty page and advances pageNo. Pull-to-refresh, load-more and completed sends all go
 * through updateView. Text from the input layout becomes a reply when currentComment is set
 * through the ICommentView methods, and a top-level comment otherwise. Each finished send request,
 * whether it succeeds or fails, reloads from page 1.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.util.Log;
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
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.CommontAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.Commont;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.presenter.ICommentView;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/commontactivity")
public class CommentsActivity extends BaseActivity implements ICommentView {
    private static final String TAG = "CommentsActivity";
    private String businessType;
    private String businessId;
    private ToolBar toolBar;
    private InputLayout mInputLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommontAdapter adapter;
    /**
     * The adapter is given this same list object, so the list is changed in place and each change
     * is followed by notifyDataSetChanged rather than by replacing the list.
     */
    private List<Commont> infos = new ArrayList<>();
    /**
     * When non-null, the next sent message becomes a reply to this comment. It is cleared only
     * after a reply succeeds.
     */
    private Commont currentComment;
    @Inject
    ServiceViewModel viewModel;
    /**
     * The next page to request, counting from 1. It advances only when a page comes back
     * non-empty.
     */
    private int pageNo = 1;

    @Override
    public Commont getCurrentComment() {
        return currentComment;
    }

    @Override
    public void setCurrentComment(Commont currentComment) {
        this.currentComment = currentComment;
    }

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // Hands the view model's subject to the base class as the single event source in the list.
        List<PublishSubject<ViewEvent>> subjects = new ArrayList<>();
        subjects.add(viewModel.getSubject());
        return subjects;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);


        mInputLayout = findViewById(R.id.chat_input_layout);
        mInputLayout.disableAudioInput(true);
        mInputLayout.disableMoreInput(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
        // The activity itself is passed in as the ICommentView, along with the input layout, so
        // the adapter can reach getCurrentComment and setCurrentComment.
        adapter = new CommontAdapter(getApplicationContext(), infos, mInputLayout, this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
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
                // Resets to page 1 and empties the list before reloading. updateView then repeats
                // the clear because pageNo is 1.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });

        mInputLayout.setChatInputHandler(new InputLayout.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {
            }

            @Override
            public void onRecordStatusChanged(int status) {
            }
        });

        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                Log.d(TAG, "sendMessage: " + msg.getExtra());
                // With no target comment, the text is posted as a top-level comment on the
                // business item. Empty text only shows a toast and sends nothing.
                if (currentComment == null) {
                    if (StringUtils.isNotEmpty(msg.getExtra().toString())) {
                        viewModel.addComment(businessType, businessId, msg.getExtra().toString())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        pageNo = 1;
                                        updateView();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        showToastMsg("评论失败");
                                        pageNo = 1;
                                        updateView();
                                    }
                                });
                    } else {
                        UIUtils.showToast(getApplicationContext(), "请输入内容");
                    }
                } else {
                    // A reply is sent against the target comment's id rather than the business
                    // item.
                    viewModel.addCommentReply(currentComment.getId(), msg.getExtra().toString())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // Clearing the target makes the next message a top-level
                                    // comment again. On failure the target stays set, so a resend
                                    // goes to the same comment.
                                    currentComment = null;
                                    pageNo = 1;
                                    updateView();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    showToastMsg("回复失败");
                                    pageNo = 1;
                                    updateView();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
        Intent intent = getIntent();
        if (intent != null) {
            // These two extras choose which item's comments are listed and where new comments are
            // posted. Nothing else in this class sets them.
            businessType = intent.getStringExtra("businessType");
            businessId = intent.getStringExtra("businessId");
        }

    }

    /**
     * Requests page pageNo with ten rows. For example, the first load with pageNo 1 clears infos,
     * and a full page brings infos to 10 and pageNo to 2. A load-more then appends page 2 and
     * moves pageNo to 3. An empty page leaves pageNo unchanged, so the next load asks for the same
     * page again.
     */
    private void updateView() {
        if (pageNo == 1) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        viewModel.commentList(pageNo, 10, businessType, businessId)
                .subscribe(new Consumer<BaseListRespData<Commont>>() {
                    @Override
                    public void accept(BaseListRespData baseRespData) throws Exception {

                        // Both finish calls are made because this one method serves refresh and
                        // load-more alike.
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        if (baseRespData != null) {
                            // Load-more stays enabled only while the response reports a next page.
                            refreshLayout.setEnableLoadMore(baseRespData.isHasNextPage());
                        }
                        if (baseRespData != null && baseRespData.getList() != null && !baseRespData.getList().isEmpty()) {
                            infos.addAll(baseRespData.getList());
                            pageNo++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error, pageNo and infos are left as they were, so the next load asks
                        // for the same page.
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
        // Coming back to this activity starts the refresh animation and callback, which reloads
        // the list from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLeftIvClick(@Nullable View v) {
        // Result code 1001 is set before the base toolbar handling runs. onLeftTvClick does the
        // same for the left text.
        setResult(1001);
        super.onLeftIvClick(v);
    }

    @Override
    public void onLeftTvClick(@Nullable View v) {
        setResult(1001);
        super.onLeftTvClick(v);
    }
}
