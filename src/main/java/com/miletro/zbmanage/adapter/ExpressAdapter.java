/*
 * Shows a list of Express entries as rows inflated from item_express, one title per row.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Express;

import java.util.List;

public class ExpressAdapter extends BaseRecyclerAdapter<Express> {
    public ExpressAdapter(Context context, List<Express> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, with attachToRoot false as RecyclerView
        // requires.
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        // Only the title is bound, into the view with id hetong_title_tv; each bind overwrites
        // whatever a recycled row showed before.
        Express express = getItem(position);
        TextView textView=holder.getTextView(R.id.hetong_title_tv);
        textView.setText(express.getTitle());
    }
}
