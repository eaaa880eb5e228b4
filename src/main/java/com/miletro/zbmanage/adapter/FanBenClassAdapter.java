/*
 * Lists FanBenClass categories from item_fanban_class and highlights the row whose index equals
 * the stored position. That position starts at 0, so the first row is highlighted before any
 * change. A row tap reports its index through OnChanageSelected and then redraws every row. The
 * highlight moves only if setPosition is called, for example from that callback.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.FanBenClass;

import java.util.List;

public class FanBenClassAdapter extends BaseRecyclerAdapter<FanBenClass> {

    public FanBenClassAdapter(Context context, List<FanBenClass> data) {
        super(context, data);
    }
    private int position =0;
    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fanban_class, parent, false));
    }
    private OnChanageSelected onChanageSelected;
    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        FanBenClass item = getItem(position);
        TextView fanbentv=holder.getTextView(R.id.fanbentv);
        fanbentv.setText(item.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The callback runs before notifyDataSetChanged, so a setPosition made inside it
                // is already in place when the rows are rebound.
                onChanageSelected.onClick(position);
                notifyDataSetChanged();

            };
        });

        // Both branches set the background and the text color because a recycled row may carry the
        // other state. The selected row uses cl_white_3 with cl_red text, and the others use white
        // with cl_494949 text.
        if (position==getPosition()) {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.cl_white_3));
            fanbentv.setTextColor(holder.itemView.getResources().getColor(R.color.cl_red));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            fanbentv.setTextColor(holder.itemView.getResources().getColor(R.color.cl_494949));
        }

    }

    public OnChanageSelected getOnChanageSelected() {
        return onChanageSelected;
    }

    public void setOnChanageSelected(OnChanageSelected onChanageSelected) {
        this.onChanageSelected = onChanageSelected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public  interface OnChanageSelected{
        void  onClick(int position);
    }
}
