/*
 * Plays a recorded lecture video above a paged comment list, with an input bar that posts a new
 * comment or replies to a selected one. initData reads the business type and id used by every
 * comment request and the media path, starts playback, and calls autoRefresh to load the first
 * page. updateView is the only loader: when pageNo is 1 it empties the list, then it appends each
 * non-empty page and advances pageNo. currentComment, read and written through the ICommentView
 * accessors, decides which request sendMessage makes.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.miletro.widget.toolbar.ToolBarNew;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/lawlecturerecorddetails")
public class LawLectureRecordDetailsActivity extends BaseActivity implements ToolBarNew.OnToolBarClickListener, ICommentView {

    /**
     * Used only to tag the debug log written in sendMessage.
     */
    private static final String TAG = "LawLectureRecordDetails";
    private ToolBarNew toolBar;
    /**
     * Filled from intent extras in initData and sent with both commentList and addComment.
     */
    private String businessId;
    private String businessType;
    /**
     * Relative media path appended to the base address in initData to form the stream URL.
     */
    private String contentHref;
    /**
     * Passed to the video player as its title.
     */
    private String title;
    StandardGSYVideoPlayer videoPlayer;
    private RecyclerView recyclerView;
    private CommontAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private InputLayout mInputLayout;

    //存放评论对象实例
    private List<Commont> infos = new ArrayList<>();

    /**
     * Next page to request from commentList. A value of 1 means the list is emptied before
     * loading, and each non-empty page increments it, so after pages 1 and 2 load it is 3.
     */
    private int pageNo = 1;

    /**
     * Comment being replied to; while null, the next sent message becomes a new top-level comment
     * instead.
     */
    private Commont currentComment;

    @Override
    public Commont getCurrentComment() {
        return currentComment;
    }

    @Override
    public void setCurrentComment(Commont currentComment) {
        this.currentComment = currentComment;
    }

    @Inject
    ServiceViewModel viewModel;

    /**
     * Injects ARouter route fields, then builds the service component from the application-wide
     * app component to fill viewModel. Until this runs viewModel is null, and getEventListener and
     * every request dereference it.
     */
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
        // The layout must provide the toolbar, video_player, chat_input_layout, recyclerView and
        // refreshLayout ids looked up in initView.
        return R.layout.activity_live_details;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        videoPlayer = findViewById(R.id.video_player);

        //评论
        mInputLayout = findViewById(R.id.chat_input_layout);
        // Audio and the extra-actions panel are switched off, so the input bar only sends text.
        mInputLayout.disableAudioInput(true);
        mInputLayout.disableMoreInput(true);


        {
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.divider_color)));
            // The adapter receives the same infos list this activity mutates, plus the input
            // layout and this activity as the comment view.
            adapter = new CommontAdapter(getApplicationContext(), infos, mInputLayout, this);
            recyclerView.setAdapter(adapter);
            // Item clicks are accepted but do nothing.
            adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {

                }
            });

        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more requests the current pageNo, which updateView advanced after the last
                // non-empty page.
                updateView();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Because pageNo is 1, updateView also clears infos, so a refresh always starts
                // from an empty list.
                pageNo = 1;
                infos.clear();
                adapter.notifyDataSetChanged();
                updateView();
            }
        });

        // 聊天事件回调，如果不需要自行处理可以不设置
        mInputLayout.setChatInputHandler(new InputLayout.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {

            }

            @Override
            public void onRecordStatusChanged(final int recordStatus) {

            }
        });

        // 发送评论，或回复当前选中的评论
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                Log.d(TAG, "sendMessage: " + msg.getExtra());
                // With no selected comment, a non-empty text becomes a new comment on businessType
                // and businessId. Otherwise the text is sent as a reply to currentComment's id.
                if (currentComment == null) {
                    if(StringUtils.isNotEmpty(msg.getExtra().toString())){
                        // Success and failure both reload from page 1, so the list is refetched
                        // whatever the outcome.
                        viewModel.addComment(businessType, businessId, msg.getExtra().toString()).subscribe(new Consumer<String>() {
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
                    }else{
                        UIUtils.showToast(getApplicationContext(), "请输入内容");
                    }

                } else {
                    viewModel.addCommentReply(currentComment.getId(), msg.getExtra().toString()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // currentComment is cleared only on success, so after a failed reply
                            // the next send still targets the same comment.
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

    /**
     * Created in initData. It rotates the screen for the fullscreen button and is checked in
     * onBackPressed.
     */
    OrientationUtils orientationUtils;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // defaultString leaves these fields holding an empty string rather than null when the
            // extra is missing.
            businessType = StringUtils.defaultString(intent.getStringExtra("businessType"));
            businessId = StringUtils.defaultString(intent.getStringExtra("businessId"));
            contentHref = intent.getStringExtra("contentHref");
            title = intent.getStringExtra("TEXT_VEIW_TITLE");
            toolBar.setTitle("示例应用");
        }

        String url = "http://media.example/zbmanage/" + contentHref;

        // The second argument asks the player to cache the stream while playing it.
        videoPlayer.setUp(url, true, title);
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen first, then the player moves into its own fullscreen window
                // over this activity.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(LawLectureRecordDetailsActivity.this, true, true);
            }
        });
        //隐藏返回按钮
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        // Playback starts at once, without waiting for a tap.
        videoPlayer.startPlayLogic();

        // Fires onRefresh, which loads the first comment page.
        refreshLayout.autoRefresh();

    }

    /**
     * Loads one page of ten comments for pageNo and appends it. Both finish calls run on every
     * success because the same method serves refresh and load-more. If the list is empty or
     * missing, pageNo stays the same and the next load-more asks for that page again. On error,
     * both spinners stop with a failure flag.
     */
    private void updateView() {
        if (pageNo == 1) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        viewModel.commentList(pageNo, 10, businessType, businessId).subscribe(new Consumer<BaseListRespData<Commont>>() {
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
                    // For example, if page 2 returns ten comments, pageNo moves to 3.
                    pageNo++;

                }
                adapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 when the user returns to this screen, so the list reflects the
        // current server state.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video pauses and resumes together with the activity.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player manager and the rotation listener, so neither outlives the
        // activity.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * In landscape, the first back press clicks the fullscreen button to return to the normal
     * layout. Only a later press clears the player callbacks and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //清除播放回调
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


}
