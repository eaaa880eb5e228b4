/*
 * Binds Guidelines items into item_hetong_base rows. Each row has an optional image from the href
 * path, a title and content rendered from HTML, a browse count and two share targets. The share
 * icon and the share text both call WxUtils.share with the same arguments, so either tap shares
 * the same guideline.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Guidelines;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.WxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 实务指导
 */
public class OperateGuideAdpater extends BaseRecyclerAdapter<Guidelines> {


    /**
     * Set only by the three-argument constructor and passed unchanged to WxUtils.share.
     */
    private BaseActivity activity;

    public OperateGuideAdpater(Context context, List<Guidelines> mDatas, BaseActivity activity) {
        super(context,mDatas);
        this.activity = activity;
    }

    public OperateGuideAdpater(Context context, List<Guidelines>  mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hetong_base,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
      // Declared final so both anonymous listeners below can capture it.
      final Guidelines record = getItem(position);
        SimpleDraweeView hetong_iv = (SimpleDraweeView) holder.getView(R.id.hetong_iv);
        // Guidelines without an href path hide the image instead of loading one; the others show it
        // again in a reused row that had hidden it.
        if(StringUtils.isNotEmpty(record.getHrefUrl())){
            String url = "http://app.example/zbmanage/"+record.getHrefUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv,uri,R.mipmap.load_img_fail);
            hetong_iv.setVisibility(View.VISIBLE);
        }else {
            hetong_iv.setVisibility(View.GONE);
        }
        TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv);
        // Html.fromHtml turns tags into styled text instead of showing them, so a title
        // "<b>Rules</b>" displays a bold "Rules".
        hetong_title_tv.setText(Html.fromHtml(record.getTitle()));
        //拿到原文本处理
        TextView hetong_content_tv = holder.getTextView(R.id.hetong_content_tv);
        // Unlike the other adapters, this shows the full content rather than the list content,
        // again parsed as HTML.
        hetong_content_tv.setText(Html.fromHtml(record.getContent()));
        TextView brownCount = holder.getTextView(R.id.brownCount);
        // A null browse count shows 0; a count of 25 shows "25".
        if(record.getBrowseCount()!=null) {
            brownCount.setText(String.valueOf(record.getBrowseCount()));
        }else {
            brownCount.setText(String.valueOf(0));
        }
        TextView base_share_tv = holder.getTextView(R.id.base_share_tv);
        ImageView base_share_img = holder.getImageView(R.id.base_share_img);
        // The two views get listeners with identical calls, so the icon and the text both act as
        // the share button. "5" is the second argument this adapter passes.
        base_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.share(1,  "5",record.getId(),record.getTitle(),"",holder,activity);
            }
        });
        base_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.share(1,  "5",record.getId(),record.getTitle(),"",holder,activity);
            }
        });

    }
}
