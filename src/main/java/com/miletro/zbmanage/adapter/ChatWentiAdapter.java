/*
 * Lists Wenti items, each row holding a thumbnail and a title. Binding loads the thumbnail through
 * ImageUtils from the fixed server prefix plus the item's relative path. When the item has no
 * thumbnail or title, it clears that view, so reused rows never show stale data from an earlier
 * item.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Wenti;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChatWentiAdapter extends BaseRecyclerAdapter<Wenti> {

    public ChatWentiAdapter(Context context, List<Wenti> data) {
        super(context, data);

    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wenti, parent, false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        Wenti wenti=getItem(position);
        SimpleDraweeView hetong_iv=(SimpleDraweeView)holder.getView(R.id.hetong_iv);
        // The thumbnail path is relative and is appended to the fixed server prefix. No image is
        // requested when the path is empty, and a reused row drops the previous item's image.
        if (StringUtils.isNotEmpty(wenti.getTumlUrl())){
            // A path such as upload/a.png is appended straight after the prefix's trailing slash,
            // so a path that starts with a slash produces a double slash.
            String img_url = "http://app.example/zbmanage/"+wenti.getTumlUrl();
            Uri uri = Uri.parse(img_url);
            ImageUtils.setImage(hetong_iv, uri, R.mipmap.load_img_fail);
        }else {
            hetong_iv.setController(null);
        }
        TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv);
        // A null or empty title sets an empty string instead of leaving the previous item's title
        // in a reused row.
        if (StringUtils.isNotEmpty(wenti.getTitle())){
            hetong_title_tv.setText(wenti.getTitle());
        }else {
            hetong_title_tv.setText("");

        }



    }
}
