/*
 * Binds reply rows inside a comment's nested list. Each row shows the reply content with emoji
 * handling, the nickname (empty when null), and an avatar loaded from the server prefix plus the
 * reply's head path. CommontAdapter creates a new instance of this adapter each time it binds a
 * comment row.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.CommontReply;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommontRelyAdapter extends BaseRecyclerAdapter<CommontReply> {

    private static final String TAG = "CommontRelyAdapter";

    public CommontRelyAdapter(Context context, List<CommontReply> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row without layout params from its XML root. The
        // RecyclerView then applies the layout manager's defaults, which CommontAdapter sets to
        // full width and wrapped height.
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply, null));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        // Logs the total reply count each time a row is bound.
        Log.d(TAG, "bindViewData: "+getItemCount());
        CommontReply commontReply = getItem(position);
        TextView textView = holder.getTextView(R.id.content);
        textView.setText(commontReply.getContent());
        // 评论的内容
        FaceManager.handlerEmojiText(textView, commontReply.getContent(), false);
        // 昵称等信息
        TextView nichengText = holder.getTextView(R.id.nichengText);
        nichengText.setText(commontReply.getUserName() == null?"":commontReply.getUserName());

        SimpleDraweeView headerIv = (SimpleDraweeView) holder.getView(R.id.headerIv);
        // Only replies with a head URL load an avatar. Unlike the comment row, no default avatar
        // is used: a reused row drops the previous reply's avatar.
        if (StringUtils.isNotEmpty(commontReply.getHeadUrl())){
            String img_url = "http://app.example/zbmanage/"+commontReply.getHeadUrl();
            Uri uri = Uri.parse(img_url);
            ImageUtils.setImage(headerIv, uri, R.mipmap.load_img_fail);
        }else {
            headerIv.setController(null);
        }
    }
}
