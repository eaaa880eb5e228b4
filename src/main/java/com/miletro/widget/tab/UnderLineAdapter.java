/*
 * A RecyclerView adapter for horizontal text tabs that draws an underline only under the checked
 * tab. The constructor fixes a single item width from the screen width and the data size, and
 * onBindViewHolder applies that width to each row's parent along with the checked or normal
 * colors. When choiceAble is true, a tap reports the position, moves checkedIndex and rebinds all
 * rows. setCheckedIndex, updateData and setChoiceAble also rebind everything.
 */
package com.miletro.widget.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.R;
import com.miletro.widget.utils.ScreenUtil;

import java.util.ArrayList;

public class UnderLineAdapter extends RecyclerView.Adapter<UnderLineAdapter.UnderLineViewHolder> {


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


    public UnderLineAdapter(ArrayList<String> data) {
        items = data;
    }

    public UnderLineAdapter(Context context, ArrayList<String> data, int checkedIndex, int lineVisible, int textNormalColor,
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
        // When scrollable, one to four items split the screen evenly and any other count gets a
        // quarter each: 6 items on a 1080-pixel screen are 270 wide and the rest scroll. When not
        // scrollable, every item fits, so 6 items are 180 each. An empty list falls back to a
        // quarter or a fifth. updateData does not recompute the width.
        if (scrollAble) {
            if (data.size() > 0 && data.size() < 5) {
                width = ScreenUtil.getScreenWidth(context) / data.size();
            } else {
                width = ScreenUtil.getScreenWidth(context) / 4;
            }
        } else {
            if (data.size() > 0) {
                width = ScreenUtil.getScreenWidth(context) / data.size();
            } else {
                width = ScreenUtil.getScreenWidth(context) / 5;
            }
        }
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_item_tab_unline, parent, false);
        return new UnderLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnderLineViewHolder holder, final int position) {
        holder.tvTitle.setText(items.get(position));
        // Only the checked row shows vLine, using lineVisible as its visibility and
        // checkedLineColor as its color. Every other row sets it to GONE, so a recycled view does
        // not keep an old underline.
        if (position == checkedIndex) {
            holder.tvTitle.setBackgroundColor(bgChecked);
            holder.tvTitle.setTextColor(checkedTextColor);
            holder.vLine.setVisibility(lineVisible);
            holder.vLine.setBackgroundColor(checkedLineColor);
        } else {
            holder.tvTitle.setBackgroundColor(bgNormal);
            holder.vLine.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(textColor);
        }

        if (choiceAble) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before checkedIndex moves, so a setCheckedIndex call made
                    // inside the callback is replaced by position right afterwards.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    checkedIndex = position;
                    notifyDataSetChanged();
                }
            });
        } else {
            // The listener is cleared so that recycled rows do not keep a click handler from an
            // earlier bind made while choiceAble was true.
            holder.itemView.setOnClickListener(null);
        }

        // The width is applied on every bind, replacing the inflated layout's own width with the
        // value computed in the constructor.
        ViewGroup.LayoutParams params = holder.clParent.getLayoutParams();
        params.width = width;
        holder.clParent.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Any int is accepted. A value outside 0 to size-1 leaves every row unchecked and without an
     * underline.
     */
    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the parent, underline and title views of one inflated row so binding does not look
     * them up again.
     */
    class UnderLineViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ConstraintLayout clParent;
        private View vLine;

        public UnderLineViewHolder(@NonNull View itemView) {
            super(itemView);
            clParent = itemView.findViewById(R.id.clParent);
            vLine = itemView.findViewById(R.id.vLine);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
