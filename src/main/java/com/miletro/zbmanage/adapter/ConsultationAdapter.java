/*
 * Binds Consultation items into RecyclerView rows built from item_consultation, which holds two
 * alternative sub-layouts. bindViewData picks one by the item's type, fills in its text and
 * thumbnail, and wires two share controls. Each control passes the item's id and title, the holder
 * and the stored activity to WxUtils.share. A thumbnail's address is a fixed server prefix joined
 * to the item's relative thumbnail path, which is handed to ImageUtils.setImage.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Consultation;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.WxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ConsultationAdapter extends BaseRecyclerAdapter<Consultation> {
    private static final String TAG = "ConsultationAdapter";

    /**
     * Host activity handed to every share call; only the three-argument constructor sets it, so an
     * adapter built with the two-argument constructor passes null here.
     */
    private BaseActivity activity;
    public ConsultationAdapter(Context context, List<Consultation> data, BaseActivity activity) {
        super(context, data);
        this.activity=activity;
    }
    public ConsultationAdapter(Context context, List<Consultation> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches rows itself;
        // the parent is still passed so the row's layout params are resolved.
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        Consultation item = getItem(position);
        LinearLayout lawrecord_one= (LinearLayout) holder.getView(R.id.lawrecord_one_LL);
        LinearLayout lawrecord_two= (LinearLayout) holder.getView(R.id.lawrecord_two_LL);
        // Type 2 uses the first sub-layout and every other type uses the second. Both visibilities
        // are set on each bind because rows are recycled, and a holder last bound to one type must
        // have the other block hidden again.
        if(item.getType()==2){
            lawrecord_one.setVisibility(View.VISIBLE);
            lawrecord_two.setVisibility(View.GONE);
            TextView select_count_tv=holder.getTextView(R.id.select_count_tv);
            select_count_tv.setText(String.valueOf(item.getBrowseCount()));

            TextView titleTv=holder.getTextView(R.id.titleTv);
            titleTv.setText(item.getTitle());

            TextView commnetTv=holder.getTextView(R.id.commnetTv);
            // A null comment count shows "0" rather than the text "null".
            commnetTv.setText(item.getCommentCount()==null?"0":String.valueOf(item.getCommentCount()));

            TextView base_share_tv=holder.getTextView(R.id.base_share_tv);

            SimpleDraweeView contentiv= (SimpleDraweeView) holder.getView(R.id.contentiv);
            String url = "http://app.lawservice.example/zbmanage/"+item.getThumUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(contentiv,uri,R.mipmap.load_img_fail);

            ImageView base_share_img= holder.getImageView(R.id.base_share_img);
            // Listeners are reassigned on every bind, replacing those of the row's previous item,
            // so a tap shares the item currently shown. The icon and the label beside it make the
            // same call, with first argument 2 and the item's href URL.
            base_share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(2,"4",item.getId(),item.getTitle(),item.getHrefUrl(),holder,activity);
                }
            });
            base_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(2,"4",item.getId(),item.getTitle(),item.getHrefUrl(),holder,activity);
                }
            });
        }else {
            //复用
            lawrecord_one.setVisibility(View.GONE);
            lawrecord_two.setVisibility(View.VISIBLE);
            TextView hetong_title_tv_1=holder.getTextView(R.id.hetong_title_tv_1);
            TextView hetong_content_tv=holder.getTextView(R.id.hetong_content_tv);
            TextView commentTuwenTv=holder.getTextView(R.id.commentTuwenTv);

            hetong_title_tv_1.setText(item.getTitle());
            // Missing list content shows as empty text, which also clears text left over from a
            // recycled row.
            hetong_content_tv.setText(item.getListContent()==null?"":item.getListContent());
            commentTuwenTv.setText(String.valueOf(item.getBrowseCount()));

            TextView base_share_tv_1= holder.getTextView(R.id.base_share_tv_1);
            //hetong_iv
            SimpleDraweeView hetong_iv= (SimpleDraweeView) holder.getView(R.id.hetong_iv);
            String url = "http://app.lawservice.example/zbmanage/"+item.getThumUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv,uri,R.mipmap.load_img_fail);

            ImageView base_share_img_1= holder.getImageView(R.id.base_share_img_1);
            // In this sub-layout the share call uses first argument 1 and an empty string in place
            // of the href URL; the image and the text control again do the same thing.
            base_share_img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(1,"4",item.getId(),item.getTitle(),"",holder,activity);
                }
            });
            base_share_tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    WxUtils.share(1,"4",item.getId(),item.getTitle(),"",holder,activity);
                }
            });

        }

    }
}
