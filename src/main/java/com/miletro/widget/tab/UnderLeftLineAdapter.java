/*
 * A RecyclerView adapter for a list of text tabs in which the row at checkedIndex is drawn with
 * the checked text color and background, and every other row with the normal ones. When choiceAble
 * is true, a tap first reports the position to OnItemClickListener, then moves checkedIndex there
 * and rebinds every row so the old selection is cleared. setCheckedIndex, updateData and
 * setChoiceAble also rebind the whole list.
 */
package com.miletro.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.R;

import java.util.ArrayList;

public class UnderLeftLineAdapter extends RecyclerView.Adapter<UnderLeftLineAdapter.UnderLineViewHolder> {


    private OnItemClickListener listener;
    private int checkedIndex = 0;
    private int lineVisible = View.VISIBLE;
    private ArrayList<String> items;
    private int textColor;
    private int checkedTextColor;
    private int lineColor;
    private int checkedLineColor;
    private int bgNormal;
    private int width;
    private int bgChecked;
    private boolean choiceAble = true;


    public UnderLeftLineAdapter(ArrayList<String> data) {
        items = data;
    }

    public UnderLeftLineAdapter(Context context, ArrayList<String> data, int checkedIndex, int lineVisible, int textNormalColor,
                                int textCheckColor, int lineColor, int checkedLineColor, int bgNormal, int bgChecked, boolean scrollAble) {
        items = data;
        this.checkedIndex = checkedIndex;
        this.lineVisible = lineVisible;
        this.textColor = textNormalColor;
        this.checkedTextColor = textCheckColor;
        this.lineColor = lineColor;
        this.checkedLineColor = checkedLineColor;
        this.bgNormal = bgNormal;
        this.bgChecked = bgChecked;
    }


    public void updateData(ArrayList<String> data) {
        items = data;
        notifyDataSetChanged();
    }

    public void setChoiceAble(boolean choiceAble) {
        this.choiceAble = choiceAble;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UnderLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_item_tab_unline_text, parent, false);
        return new UnderLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnderLineViewHolder holder, final int position) {
        holder.tvTitle.setText(items.get(position));
        // The checked row paints its parent with the cl_btn_sure resource color while the title
        // uses bgChecked. An unchecked row paints both parent and title with bgNormal, so a
        // recycled view loses the checked look.
        if (position == checkedIndex) {
            holder.tvTitle.setBackgroundColor(bgChecked);
            holder.tvTitle.setTextColor(checkedTextColor);
            holder.clParent.
                    setBackgroundColor(holder.itemView.getResources().getColor(R.color.cl_btn_sure));
        } else {
            holder.tvTitle.setBackgroundColor(bgNormal);
            holder.clParent.
                    setBackgroundColor(bgNormal);
            holder.tvTitle.setTextColor(textColor);
        }

        if (choiceAble) {
            // position is captured at bind time. Because every click calls notifyDataSetChanged,
            // each row is rebound and gets a fresh listener holding its current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is called before checkedIndex moves, so a setCheckedIndex
                        // call made inside the callback is overwritten by the assignment that
                        // follows.
                        listener.onItemClick(position);
                    }
                    checkedIndex = position;
                    notifyDataSetChanged();
                }
            });
        } else {
            // The listener is cleared because a recycled item view may still carry one from a bind
            // made while choiceAble was true.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * No range check is made here. An index outside the list leaves every row unchecked, because
     * no position equals it.
     */
    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up clParent and tvTitle once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    class UnderLineViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private LinearLayout clParent;

        public UnderLineViewHolder(@NonNull View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
