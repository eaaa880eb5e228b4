/*
 * Binds comment rows, each showing a nickname, a formatted time, emoji-aware content and an
 * avatar. Below them is a nested vertical list of the comment's replies, driven by a CommontReply
 * adapter. The reply button is hidden when the view callback is a CommentsActivity. Otherwise it
 * opens the shared InputLayout's soft keyboard and passes the clicked comment to the ICommentView
 * through setCurrentComment.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.CommentsActivity;
import com.miletro.zbmanage.entity.Commont;
import com.miletro.zbmanage.entity.CommontReply;
import com.miletro.zbmanage.presenter.ICommentView;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommontAdapter extends BaseRecyclerAdapter<Commont> {

    private InputLayout inputLayout;
    /**
     * Receives the comment chosen for a reply. Its runtime class also decides whether the reply
     * button appears. It is fixed for the adapter's life, so the button never needs to be made
     * visible again for a reused row.
     */
    private ICommentView activity;

    /**
     * inputLayout is used only by the reply button. The two-argument constructor leaves both
     * inputLayout and activity null, and the reply button then does nothing.
     */
    public CommontAdapter(Context context, List<Commont> data,InputLayout inputLayout,ICommentView activity) {
        super(context, data);
        this.inputLayout = inputLayout;
        this.activity = activity;

    }

    public CommontAdapter(Context context,List<Commont> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        Commont item = getItem(position);
        // 昵称
        TextView nichengText=holder.getTextView(R.id.nichengText);
        //  时间
        TextView timetv=holder.getTextView(R.id.timetv);
        // 提交的评论内容
        TextView content = holder.getTextView(R.id.content);
        // 昵称
        nichengText.setText(item.getUserName() == null?"":item.getUserName());
        // 时间
        timetv.setText(DateKit.getDateTimeStr(Long.valueOf(item.getCreateTime())));
        // 评论的内容
        FaceManager.handlerEmojiText(content, item.getContent(), false);

        SimpleDraweeView headerIv = (SimpleDraweeView) holder.getView(R.id.headerIv);
        // Without a head URL, the row falls back to the server's default head image, so every
        // comment row requests an avatar.
        if (StringUtils.isNotEmpty(item.getHeadUrl())){
            String img_url = "http://app.example/zbmanage/"+item.getHeadUrl();
            Uri uri = Uri.parse(img_url);
            ImageUtils.setImage(headerIv, uri, R.mipmap.load_img_fail);
        }else {
            // 头像
            String img_url = "http://app.example/zbmanage/upload/head_default.png";
            Uri uri = Uri.parse(img_url);
            ImageUtils.setImage(headerIv, uri, R.mipmap.load_img_fail);
        }

        // 需要动态的填充评论的回复信息
        List<CommontReply> replyList = new ArrayList<>();
        CommontRelyAdapter replyAdapter = new CommontRelyAdapter(holder.itemView.getContext(), replyList);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // Overriding the default params makes each reply row fill the width and wrap its height.
        // This also applies to reply rows inflated without a parent.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        // 开启自动测量
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                0, holder.itemView.getContext().getResources().getColor(R.color.divider_color)));
        // 设置适配器
        recyclerView.setAdapter(replyAdapter);
        // 设置recycleView 是隐藏的
        recyclerView.setVisibility(View.GONE);
        // 当前的item的回复内容列表
        List<CommontReply> commontReplies = item.getCommentReplys();
        // getCommentReplys must not return null, or this size check throws.
        if(commontReplies.size() > 0){
            // 列表中的数据需要显示出来
            replyList.addAll(commontReplies);
            // 正常显示
            recyclerView.setVisibility(View.VISIBLE);
            // 更新recycleView的列表的信息
            replyAdapter.notifyDataSetChanged();
        }

        // 给回评论的回复设置一个单击事件
        TextView submit_comment = holder.getTextView(R.id.submit_comment);

        // When activity is null, instanceof is false. The click listener is then still set, and
        // its null checks decide what happens.
        if (activity instanceof CommentsActivity){
            submit_comment.setVisibility(View.GONE);
        }else {
            // 回复评论信息
            submit_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通知输入框显示
                    if (inputLayout != null){
                        // The keyboard and the current-comment callback are checked separately, so
                        // either can be absent without blocking the other.
                        inputLayout.showSoftInput();
                    }
                    if (CommontAdapter.this.activity != null){
                        // 当前单击回复的评论
                        CommontAdapter.this.activity.setCurrentComment(item);
                    }


                }
            });
        }



    }
}
