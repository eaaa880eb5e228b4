/*
 * Binds HospitalService records into the same item_consultation layout used for consultations,
 * choosing between its two sub-layouts by record type. The flow matches ConsultationAdapter, but
 * the thumbnail path comes from getTumbUrl and WxUtils.share gets "3" instead of "4" as its second
 * argument. The list content is rendered as HTML, and a missing browse count in the second
 * sub-layout falls back to 0. Each image's address is a fixed server prefix joined to the record's
 * relative thumbnail path.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.HospitalService;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.WxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HospitalServiceAdapter extends BaseRecyclerAdapter<HospitalService> {
    /**
     * Passed unchanged to each share call; the two-argument constructor leaves it null.
     */
    private BaseActivity activity;
    public HospitalServiceAdapter(Context context, List<HospitalService> data, BaseActivity activity) {
        super(context, data);
        this.activity=activity;
    }
    public HospitalServiceAdapter(Context context, List<HospitalService> data) {
        super(context, data);
    }
    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        // This adapter reuses item_consultation, so the view ids looked up below are the ones that
        // layout defines for both sub-layouts.
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        LinearLayout lawrecord_one= (LinearLayout) holder.getView(R.id.lawrecord_one_LL);
        LinearLayout lawrecord_two= (LinearLayout) holder.getView(R.id.lawrecord_two_LL);
        HospitalService record = getItem(position);
        // Type 2 shows the first block and any other type shows the second. Both visibilities are
        // written every time because a recycled holder may still show the other block.
        if(record.getType()==2){
         lawrecord_one.setVisibility(View.VISIBLE);
         lawrecord_two.setVisibility(View.GONE);
            TextView select_count_tv=holder.getTextView(R.id.select_count_tv);
            select_count_tv.setText(String.valueOf(record.getBrowseCount()));
            TextView titleTv=holder.getTextView(R.id.titleTv);
            titleTv.setText(record.getTitle());
            TextView commnetTv=holder.getTextView(R.id.commnetTv);
            // A null comment count shows "0" instead of the word null.
            commnetTv.setText(record.getCommentCount()!=null?String.valueOf(record.getCommentCount()):"0");
            TextView base_share_tv=holder.getTextView(R.id.base_share_tv);
            SimpleDraweeView  contentiv= (SimpleDraweeView) holder.getView(R.id.contentiv);
            String url = "http://app.lawservice.example/zbmanage/"+record.getTumbUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(contentiv,uri,R.mipmap.load_img_fail);
            ImageView base_share_img= holder.getImageView(R.id.base_share_img);
            // The icon and the label carry identical listeners that share with first argument 2
            // and the record's href URL. Binding again replaces them, so a tap uses the record
            // currently in the row.
            base_share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(2,"3",record.getId(),record.getTitle(),record.getHrefUrl(),holder,activity);
                }
            });
            base_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(2,"3",record.getId(),record.getTitle(),record.getHrefUrl(),holder,activity);
                }
            });

        }else {
            //复用
            lawrecord_one.setVisibility(View.GONE);
            lawrecord_two.setVisibility(View.VISIBLE);
            TextView hetong_title_tv_1=holder.getTextView(R.id.hetong_title_tv_1);
            TextView hetong_content_tv=holder.getTextView(R.id.hetong_content_tv);
            TextView commentTuwenTv=holder.getTextView(R.id.commentTuwenTv);

            hetong_title_tv_1.setText(record.getTitle());
            // Non-empty content is parsed by Html.fromHtml, so markup becomes styled text instead
            // of showing as tags. Null or empty content clears the view so an old row's text is
            // not left behind.
            if(StringUtils.isNotEmpty(record.getListContent())){
                hetong_content_tv.setText(Html.fromHtml(record.getListContent()));
            }else{
                hetong_content_tv.setText("");
            }

            // A null browse count shows "0"; any other value is written as its decimal string,
            // e.g. 42 becomes "42".
            if(record.getBrowseCount()==null || "null".equals(record.getBrowseCount())){
                commentTuwenTv.setText(String.valueOf(0));
            }else {
                commentTuwenTv.setText(record.getBrowseCount()!=null?String.valueOf(record.getBrowseCount()):"0");
            }

            TextView base_share_tv_1= holder.getTextView(R.id.base_share_tv_1);

            //hetong_iv
            SimpleDraweeView  hetong_iv= (SimpleDraweeView) holder.getView(R.id.hetong_iv);
            String url ="http://app.lawservice.example/zbmanage/"+record.getTumbUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv,uri,R.mipmap.load_img_fail);
            ImageView base_share_img_1= holder.getImageView(R.id.base_share_img_1);
            // This block's share call passes first argument 1 and an empty string where the first
            // block passes the href URL.
            base_share_img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(1,"3",record.getId(),record.getTitle(),"",holder,activity);
                }
            });
            base_share_tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(1,"3",record.getId(),record.getTitle(),"",holder,activity);
                }
            });

        }
    }

}
