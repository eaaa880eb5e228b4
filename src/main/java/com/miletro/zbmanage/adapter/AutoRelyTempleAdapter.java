/*
 * Fills a recycler list of AutoRelyTemple items with one inflated row layout each, showing only
 * the item's title. The base adapter supplies getItem and the holder's view lookups, and this
 * class supplies only row creation and binding.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.AutoRelyTemple;

import java.util.List;

public class AutoRelyTempleAdapter extends BaseRecyclerAdapter<AutoRelyTemple> {

    public AutoRelyTempleAdapter(Context context,List<AutoRelyTemple> data) {
        super(context, data);

    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType){
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autorelytempple,parent,false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        // The title is set on every bind, so a reused row never keeps the previous item's text.
        AutoRelyTemple item=getItem(position);
        TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv);
        hetong_title_tv.setText(item.getTitle());
    }
}
