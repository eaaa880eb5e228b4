/*
 * Adapts LawInfoRecord items into RecyclerView rows inflated from item_hetong_base.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.LawInfoRecord;

import java.util.List;

public class HeTongInfosAdapter extends BaseRecyclerAdapter<LawInfoRecord> {
    public HeTongInfosAdapter(Context context, List<LawInfoRecord> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_hetong_base with attachToRoot false, since RecyclerView
        // attaches rows itself, and is wrapped in BaseRecyclerViewHolder.
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hetong_base, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        // The record at this position is fetched from the adapter's data list through getItem.
        LawInfoRecord item = getItem(position);




    }
}
