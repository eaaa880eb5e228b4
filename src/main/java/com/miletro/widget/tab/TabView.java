/*
 * A horizontal tab bar that builds one vertical icon-and-label cell per title and keeps a single
 * selected index. initTabView must run before any selection change, because it stores the icon
 * arrays that updateView reads and creates the child cells whose ids encode their index. Clicks,
 * setCheckedIndex and updateview all change index and then call updateView, which restyles every
 * child. Only clicks and updateview with isNotify true reach the OnItemChangeListener. The cell at
 * position 2 is built separately and raised above the bar with a negative top margin.
 */
package com.miletro.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miletro.widget.R;

public class TabView extends LinearLayout implements OnClickListener {


    private final String TAG = "TabView";
    /**
     * Ids are offset per view kind so a cell, its icon and its label never collide: for i = 2 the
     * cell is 1002, the icon 2002 and the label 3002. onClick turns a cell id back into its index
     * by subtracting BASE_ID.
     */
    private final int BASE_ID = 1000, BASE_IV_ID = BASE_ID * 2, BASE_TV_ID = BASE_ID * 3;
    /**
     * index is the selected tab. oldIndex changes only on a click, so after setCheckedIndex or
     * updateview it still holds the index from before the last click, and that is what the
     * listener receives as the previous index.
     */
    private int index = 0, oldIndex = 0;
    private boolean repeatClickAble = false;
    private OnItemChangeListener listener;
    private float textSize;
    private int normalTextColor, checkedTextColor, topMargin;
    private String[] titles;
    private int[] icons;
    private int[] checkedIcons;
    /**
     * One LayoutParams instance, MATCH_PARENT with weight 1, is passed to every non-middle cell so
     * each gets an equal share of the bar width.
     */
    private LayoutParams params;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tab_view);
        // The size is read as a plain integer and later applied in sp units, so the default 14
        // means 14sp.
        textSize = a.getInt(R.styleable.tab_view_tab_view_text_size, 14);
        normalTextColor = a.getColor(R.styleable.tab_view_normal_text_color, getContext().getResources().getColor(R.color.cl_tab_normal_lite_text));
        checkedTextColor = a.getColor(R.styleable.tab_view_checked_text_color, getContext().getResources().getColor(R.color.cl_red));
        // The initial selection from XML decides which cell buildItem and buildItemMiddle style as
        // checked when they are first created.
        index = a.getInt(R.styleable.tab_view_tab_checked_index, 0);
        // topMargin is in pixels and is applied to each label to space it below its icon.
        topMargin = a.getDimensionPixelSize(R.styleable.tab_view_android_layout_marginTop, 20);
        repeatClickAble = a.getBoolean(R.styleable.tab_view_repeat_click_enable, false);

        setOrientation(HORIZONTAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
    }

    /**
     * 初始化
     */
    public void initTabView(String[] titles, int[] icons, int[] checkedIcons) {

        // All three arrays must have the same length because updateView indexes icons and
        // checkedIcons by child position.
        if (titles.length != icons.length || titles.length != checkedIcons.length) {
            throw new RuntimeException("title and icons length no match!!!");
        }
        this.titles = titles;
        this.icons = icons;
        this.checkedIcons = checkedIcons;

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            int icon = icons[i];
            int checkedIcon = checkedIcons[i];
            // The third tab (i == 2) gets its own params with topMargin -150, which pulls that
            // cell upward so it sticks out past the top of the bar. With fewer than three titles
            // no raised cell is made.
            if (i == 2) {
                LinearLayout linearLayout = buildItemMiddle(i, title, icon, checkedIcon);
                LayoutParams paramsNew = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                paramsNew.topMargin = -150;
                paramsNew.weight = 1;
                linearLayout.bringToFront();
                addView(linearLayout, paramsNew);
            } else {
                LinearLayout linearLayout = buildItem(i, title, icon, checkedIcon);
                params.bottomMargin = 0;
                addView(linearLayout, params);
            }
        }
    }

    /**
     * 创建中间的凸起项
     */
    private LinearLayout buildItemMiddle(int i, String title, int icon, int checkedIcon) {
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER);
        item.setId(BASE_ID + i);
        item.setOrientation(LinearLayout.VERTICAL);
        item.bringToFront();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ImageView iv = new ImageView(getContext());
        iv.setId(BASE_IV_ID + i);
        item.addView(iv, params);

        TextView tv = new TextView(getContext());
        tv.setId(BASE_TV_ID + i);
        tv.setMaxLines(1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(title);

        // The label gets its own copy of the params, so its top margin leaves the icon's alone.
        params = new LayoutParams(params);
        params.topMargin = topMargin;
        item.addView(tv, params);

        // Build-time styling mirrors updateView, so the cell matching index starts with its
        // checked icon and checked text color.
        if (index != i) {
            iv.setImageResource(icon);
            tv.setTextColor(normalTextColor);
        } else {
            iv.setImageResource(checkedIcon);
            tv.setTextColor(checkedTextColor);
        }
        item.setOnClickListener(this);
        return item;
    }

    private LinearLayout buildItem(int i, String title, int icon, int checkedIcon) {
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER);
        item.setId(BASE_ID + i);
        item.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ImageView iv = new ImageView(getContext());
        iv.setId(BASE_IV_ID + i);

        item.addView(iv, params);
        TextView tv = new TextView(getContext());
        tv.setId(BASE_TV_ID + i);
        tv.setMaxLines(1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(title);
        params = new LayoutParams(params);
        params.topMargin = topMargin;
        item.addView(tv, params);
        if (index != i) {
            iv.setImageResource(icon);
            tv.setTextColor(normalTextColor);
        } else {
            iv.setImageResource(checkedIcon);
            tv.setTextColor(checkedTextColor);
        }
        item.setOnClickListener(this);
        return item;
    }

    public void setCheckedIndex(int checkedIndex) {
        // Selecting the current tab does nothing. Otherwise the bar is restyled without calling
        // the listener, and oldIndex is left untouched.
        if (index == checkedIndex) return;
        index = checkedIndex;
        updateView(false);
    }

    @Override
    public void onClick(View v) {
        // Cell ids are BASE_ID + index, so subtracting BASE_ID recovers the tab index, e.g. 1003 -
        // 1000 = 3.
        int clickedIndex = v.getId() - BASE_ID;
        // A repeat tap on the selected tab reports (index, index) only when repeat clicks are
        // enabled and a listener is set; otherwise it is ignored.
        if (clickedIndex == index) {
            if (repeatClickAble && listener != null) {
                listener.onItemChange(index, index);
            }
            return;
        }
        // The previous index is saved before index is overwritten so the listener receives both
        // values.
        oldIndex = index;
        index = clickedIndex;
        updateView(true);
    }

    private void updateView(boolean isNotify) {
        // Children are matched to ids and to the icon arrays by their position i, so this relies
        // on initTabView having added the cells in title order.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) getChildAt(i);
            ImageView iv = ll.findViewById(BASE_IV_ID + i);
            TextView tv = ll.findViewById(BASE_TV_ID + i);
            int iconId = icons[i];
            int textColor = normalTextColor;
            if (i == index) {
                iconId = checkedIcons[i];
                textColor = checkedTextColor;
            }
            iv.setImageResource(iconId);
            tv.setTextColor(textColor);
        }
        if (listener != null && isNotify) {
            listener.onItemChange(index, oldIndex);
        }
    }


    /**
     * 根据选中位不同刷新视图
     *
     * @param isNotify  是否回调通知
     * @param childPosition 实际排的位置
     */
    public void updateview(boolean isNotify, int childPosition) {
        // The selected index comes from the id of the child at childPosition. If no
        // child is at that position, index stays as it was and the view is only redrawn.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) getChildAt(i);
            if (i == childPosition) {
                index = ll.getId() - BASE_ID;
            }
        }
        updateView(isNotify);
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeListener {
        /**
         * Called with the newly selected index first and the previous one second.
         */
        void onItemChange(int newIndex, int oldIndex);
    }

}
