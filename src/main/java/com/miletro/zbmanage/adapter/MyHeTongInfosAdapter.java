/*
 * Binds HeTong items into item_myhetong rows. Each row shows the name, a fixed green download
 * label and the formatted create and update times. When the item has a last comment, it also shows
 * a comment box with the commenter's name, the emoji-rendered content and a link to all comments.
 * A tap on the label is forwarded with the row position to the OnDowloadFile callback, which does
 * the download. A tap on the link opens the comments screen through ARouter, for a result, from
 * the fragment's activity.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.HeTong;
import com.miletro.zbmanage.fragment.XingzhengFragment;
import com.miletro.zbmanage.utils.DateKit;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

import java.util.List;

public class MyHeTongInfosAdapter extends BaseRecyclerAdapter<HeTong> {

    /**
     * Callback for the download label. It must be set through setOnDowloadFile before the label is
     * tapped, because the click calls it without a check.
     */
    private OnDowloadFile onDowloadFile;
    private static final String TAG = "MyHeTongInfosAdapter";
    /**
     * Kept only for callers through the getter and setter; bindViewData's parameter of the same
     * name shadows it.
     */
    private int position;
    /**
     * Supplied only by the three-argument constructor. The comment link needs it, because its
     * click starts navigation from this fragment's activity.
     */
    private XingzhengFragment fragment;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OnDowloadFile getOnDowloadFile() {
        return onDowloadFile;
    }

    public void setOnDowloadFile(OnDowloadFile onDowloadFile) {
        this.onDowloadFile = onDowloadFile;
    }

    public MyHeTongInfosAdapter(Context context, List<HeTong> mDatas) {
        super(context,mDatas);
    }

    public MyHeTongInfosAdapter(Context context, List<HeTong> mDatas,XingzhengFragment fragment) {
        super(context,mDatas);
        this.fragment = fragment;
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myhetong,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, final int position) {
       final HeTong heTong = getItem(position);
        TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv);
        hetong_title_tv.setText(heTong.getName());
        final TextView hetong_status_tv = holder.getTextView(R.id.hetong_status_tv);
        hetong_status_tv.setText("下载模板");
        hetong_status_tv.setTextColor(holder.itemView.getResources().getColor(R.color.cl_green));
        hetong_status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: "+hetong_status_tv.getText());
                // The captured position is the one this row was bound with. Rebinding the row
                // installs a new listener with the new position.
                onDowloadFile.onClick(position);
            }
        });
        TextView hetong_createTime_tv = holder.getTextView(R.id.hetong_createTime_tv);
        // Both timestamps go through Long.valueOf and are then formatted by
        // DateKit.getDateTimeSecondsStr.
        hetong_createTime_tv.setText(DateKit.getDateTimeSecondsStr(Long.valueOf(heTong.getCreateTime())));
        TextView hetong_updateTime_tv = holder.getTextView(R.id.hetong_updateTime_tv);
        hetong_updateTime_tv.setText(DateKit.getDateTimeSecondsStr(Long.valueOf(heTong.getUpdateTime())));
        TextView hetong_updateBy_tv = holder.getTextView(R.id.hetong_updateBy_tv);

        //这个是最后一条留言
        RelativeLayout commentRl = (RelativeLayout) holder.getView(R.id.commentRl);
        if(heTong.getLastComment()!=null){
            hetong_updateBy_tv.setText(heTong.getLastComment().getUserName());
            commentRl.setVisibility(View.VISIBLE);
            TextView hetong_lastCommentContent_tv = holder.getTextView(R.id.hetong_lastCommentContent_tv);
            FaceManager.handlerEmojiText(hetong_lastCommentContent_tv,heTong.getLastComment().getContent(),false);
            //查看所有留言
            final TextView hetong_selectComment_tv = holder.getTextView(R.id.hetong_selectComment_tv);
            // The count is concatenated into the label, so a commentCount of 3 reads 查看3条留言.
            hetong_selectComment_tv.setText("查看"+heTong.getCommentCount()+"条留言");
            hetong_selectComment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comments route with businessType "8" and this item's id. Request
                    // code 1001 brings the result back to the fragment's activity.
                    ARouter.getInstance().build("/activity/commontactivity").withString("businessType","8")
                            .withString("businessId",heTong.getId())
                            .navigation(fragment.getActivity(),1001);
                }
            });
        }else {
            // Without a last comment, the whole comment box is hidden rather than emptied.
            commentRl.setVisibility(View.GONE);
        }

    }

    //接口
    public interface OnDowloadFile{
         /**
          * Receives the adapter position the tapped row was bound with.
          */
         void onClick(int position);
    }
}
