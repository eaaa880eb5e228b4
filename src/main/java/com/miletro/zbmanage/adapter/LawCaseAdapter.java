/*
 * Binds LawRegCaseDetails items into item_case rows. Each bind loads or clears the thumbnail,
 * fills the title, list content and browse count, and wires the share text to WxUtils.share. The
 * adapter holds no row state of its own: BaseRecyclerAdapter supplies the items and view holders.
 * bindViewData rewrites every field it touches, so recycled rows carry nothing over from earlier
 * items.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.LawRegCaseDetails;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.WxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LawCaseAdapter extends BaseRecyclerAdapter<LawRegCaseDetails> {

    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null. Either way
     * it is passed unchanged to WxUtils.share when the share text is tapped.
     */
    private BaseActivity activity;


    public LawCaseAdapter(Context context, List<LawRegCaseDetails> datas, BaseActivity activity) {
        super(context,datas);
        this.activity = activity;
    }

    public LawCaseAdapter(Context context, List<LawRegCaseDetails> datas) {
        super(context,datas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_case,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
       LawRegCaseDetails item = getItem(position);

        LinearLayout view = (LinearLayout) holder.getView(R.id.lawrecord_two_LL);
        SimpleDraweeView hetong_iv = (SimpleDraweeView) holder.getView(R.id.hetong_iv);
        // Only a non-empty thumbnail path is requested. The relative path is appended to the fixed
        // server prefix, so "img/a.jpg" loads prefix + "img/a.jpg". Without one, a reused row drops
        // the previous case's thumbnail.
        if (StringUtils.isNotEmpty(item.getTumbUrl())) {
            String url = "http://app.example/zbmanage/" + item.getTumbUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv, uri, R.mipmap.load_img_fail);
        } else {
            hetong_iv.setController(null);
        }
        TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv);
        TextView hetong_content_tv = holder.getTextView(R.id.hetong_content_tv);
        TextView brownCount = holder.getTextView(R.id.brownCount);
        hetong_title_tv.setText(item.getTitle());
        hetong_content_tv.setText(item.getListContent());
        // A null browse count shows "0"; a count of 12 shows "12".
        brownCount.setText(item.getBrowseCount() != null ? String.valueOf(item.getBrowseCount()) : "0");
        TextView base_share_tv_1 = holder.getTextView(R.id.base_share_tv_1);
        // A new listener is set on every bind, so a recycled row shares the item now bound to it,
        // not the one it showed before. The second argument is "1" here, while LawrecordAdapter
        // passes "2" for the same entity type.
        base_share_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.share(1,"1",item.getId(),item.getTitle(),"",holder,activity);
            }
        });
    }
}
