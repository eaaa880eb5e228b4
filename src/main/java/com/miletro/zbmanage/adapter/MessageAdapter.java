package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Message;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds Message rows to item_messages: title, summary and one image.
 */
public class MessageAdapter extends BaseRecyclerAdapter<Message> {

    public MessageAdapter(Context context, List<Message> mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_messages,parent,false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
     Message item = getItem(position);
        SimpleDraweeView hetong_iv = (SimpleDraweeView) holder.getView(R.id.hetong_iv);
        TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv);
        TextView hetong_content_tv = holder.getTextView(R.id.hetong_content_tv);
        hetong_title_tv.setText(item.getTitle());
        hetong_content_tv.setText(item.getListContent());
        // The image comes from the href path, not a thumbnail field. It is loaded only when
        // non-empty, appended to the server prefix, with load_img_fail as the failure image;
        // otherwise a reused row drops the previous message's image.
        if(StringUtils.isNotEmpty(item.getHrefUrl())){
            String url = "http://app.example/zbmanage/"+item.getHrefUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(hetong_iv,uri,R.mipmap.load_img_fail);
        }else {
            hetong_iv.setController(null);
        }
    }
}
