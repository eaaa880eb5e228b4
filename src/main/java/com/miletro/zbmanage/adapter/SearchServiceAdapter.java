/*
 * Binds CommonSearchRet results into item_consultation rows, which hold two alternative layouts. A
 * result of type 2 shows the first layout with browse count, title, comment count and thumbnail.
 * Every other type shows the second layout with title, list content, browse count and thumbnail.
 * Each bind sets the visibility of both layouts, so a recycled row never keeps the layout of its
 * previous result.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.CommonSearchRet;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchServiceAdapter extends BaseRecyclerAdapter<CommonSearchRet> {

    public SearchServiceAdapter(Context context, List<CommonSearchRet> mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_consultation,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
            CommonSearchRet item = getItem(position);

            LinearLayout lawrecord_one = (LinearLayout) holder.getView(R.id.lawrecord_one_LL);
            LinearLayout lawrecord_two = (LinearLayout) holder.getView(R.id.lawrecord_two_LL);
        // Only type 2 picks the first layout; any other value, such as 1 or 3, falls to the
        // second.
        if(item.getType() == 2){
            lawrecord_one.setVisibility(View.VISIBLE);
            lawrecord_two.setVisibility(View.GONE);
            TextView select_count_tv = holder.getTextView(R.id.select_count_tv);
            // Browse and comment counts fall back to "0" when null, so null and 4 show "0" and
            // "4".
            select_count_tv.setText(item.getBrowseCount()!=null?String.valueOf(item.getBrowseCount()):"0");
            TextView titleTv = holder.getTextView(R.id.titleTv);
            titleTv.setText(item.getTitle());
            TextView commnetTv = holder.getTextView(R.id.commnetTv);
            commnetTv.setText(item.getCommentCount()!=null?String.valueOf(item.getCommentCount()):"0");
            TextView base_share_tv = holder.getTextView(R.id.base_share_tv);
            SimpleDraweeView contentiv = (SimpleDraweeView) holder.getView(R.id.contentiv);
            // The thumbnail path is appended to the fixed server prefix, with load_img_fail as the
            // failure image. The second branch does the same into its own image view.
            String url = "http://app.example/zbmanage/"+item.getTumbUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(contentiv,uri,R.mipmap.load_img_fail);
        }else {
            lawrecord_one.setVisibility(View.GONE);
            lawrecord_two.setVisibility(View.VISIBLE);
            TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv_1);
            TextView hetong_content_tv = holder.getTextView(R.id.hetong_content_tv);
            TextView commentTuwenTv = holder.getTextView(R.id.commentTuwenTv);
            hetong_title_tv.setText(item.getTitle());
            // Here the list content has a null guard that makes it an empty string. The browse
            // count, not a comment count, goes into commentTuwenTv.
            hetong_content_tv.setText(item.getListContent()==null?"":item.getListContent());
            commentTuwenTv.setText(item.getBrowseCount()!=null?String.valueOf(item.getBrowseCount()):"0");
            TextView base_share_tv_1 = holder.getTextView(R.id.base_share_tv_1);
            SimpleDraweeView hetong_iv = (SimpleDraweeView) holder.getView(R.id.hetong_iv);
            String url = "http://app.example/zbmanage/"+item.getTumbUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv,uri,R.mipmap.load_img_fail);
        }
    }
}
