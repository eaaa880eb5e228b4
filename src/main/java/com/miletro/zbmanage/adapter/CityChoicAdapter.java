/*
 * Shows CityArea entries as one text row each, displaying the area name. The constructor takes a
 * raw List, so element types are not checked when the adapter is built. An element that is not a
 * CityArea fails only when its row is bound.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.CityArea;

import java.util.List;

public class CityChoicAdapter extends BaseRecyclerAdapter<CityArea> {

    public CityChoicAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_choice,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        CityArea cityArea = getItem(position);
        TextView tv = holder.getTextView(R.id.tv);
        tv.setText(cityArea.getName());
    }
}
