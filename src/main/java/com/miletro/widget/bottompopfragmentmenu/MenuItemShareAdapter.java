/*
 * Shows share menu entries in a list, inflating one row per entry from a layout and filling its
 * icon and title from the matching MenuItemShare. Each row's click behavior comes from that item's
 * own listener.
 */
package com.miletro.widget.bottompopfragmentmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletro.widget.R;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;

import java.util.List;

public class MenuItemShareAdapter extends BaseRecyclerAdapter<MenuItemShare> {

    public MenuItemShareAdapter(Context context, List<MenuItemShare> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerAdapter<MenuItemShare>.BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
       // attachToRoot is false because the list adds the row to the parent itself.
       return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_share, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        MenuItemShare itemShare = getItem(position);
        ImageView imageView = holder.getImageView(R.id.menu_item_img);
        // getImg must return a drawable resource id, since it is passed to setImageResource.
        imageView.setImageResource(itemShare.getImg());
        TextView textView = holder.getTextView(R.id.menu_item);
        textView.setText(itemShare.getTitle());
        MenuItemShareOnClickListener clickListener = itemShare.getMenuItemOnClickListener();
        // A listener is set only when the item provides one. Items without one get no click
        // handler here, so a recycled row drops the one it had.
        if (clickListener != null){
            holder.itemView.setOnClickListener(clickListener);
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
