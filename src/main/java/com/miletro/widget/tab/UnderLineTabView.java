/*
 * A horizontal tab strip built on RecyclerView. The constructor reads styled attributes (selected
 * index, text and underline colours, underline visibility, titles, scroll flag) and hands them to
 * an UnderLineAdapter under a horizontal LinearLayoutManager. A tab click reported by the adapter
 * records checkedIndex, scrolls that tab to the left edge and then calls the OnTabChangeListener.
 * When the tab lies beyond the last visible one, the scroll takes two steps. moveToPosition sets
 * the move flag, and the RecyclerViewListener finishes the alignment on the next scroll callback,
 * reading the shared checkedIndex.
 */
package com.miletro.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.R;

import java.util.ArrayList;

/**
 * 下划线tab
 */
public class UnderLineTabView extends RecyclerView {
    private final String TAG = UnderLineTabView.class.getSimpleName();
    //选中的下标
    private int checkedIndex = 0;
    //要展示的文本内容
    private ArrayList<String> items = new ArrayList<>();
    private UnderLineAdapter adapter;
    /**
     * Set only by moveToPosition when the target tab is past the visible range. It is cleared by
     * the next onScrolled, which performs the second alignment, so only one follow-up scroll is
     * run per click.
     */
    private boolean move = false;
    //是否横向滚动
    private boolean scrollable;
    public UnderLineTabView(@NonNull Context context) {
        this(context, null);
    }

    public UnderLineTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTabView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        // The TypedArray is read and recycled inside initView, so it must not be touched after
        // that call.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.unline_tab);
        initView(array);
    }

    private void initView(TypedArray array) {
        //获取选中下标
        checkedIndex = array.getInt(R.styleable.unline_tab_checked_index, 0);
        //获取下划线显示模式
        int lineVisible = array.getInt(R.styleable.unline_tab_under_line_visibility, VISIBLE);
        //获取tab未选中字体颜色
        int tabTextColor = array.getColor(R.styleable.unline_tab_tab_text_color,
                getContext().getResources().getColor(R.color.cl_tab_normal_text));
        //获取tab选中字体颜色
        int checkedTextColor = array.getInt(R.styleable.unline_tab_tab_checked_text_color,
                getContext().getResources().getColor(R.color.cl_red));
        //获取下划线颜色
        int underLineColor = array.getColor(R.styleable.unline_tab_under_line_color, Color.parseColor("#333333"));
        //选中颜色
        int underLineCheckedColor = array.getInt(R.styleable.unline_tab_under_line_checked_color,
                getContext().getResources().getColor(R.color.cl_red));
        //item文本内容
        CharSequence[] charSequences = array.getTextArray(R.styleable.unline_tab_title_items);
        //获取是否横向滚动
        scrollable = array.getBoolean(R.styleable.unline_tab_scroll_able,true);

        // getTextArray returns null when the title attribute is absent. The list then stays empty
        // until setItems supplies titles.
        if (charSequences != null) {
            for (CharSequence sequence : charSequences) {
                items.add(sequence.toString());
            }
        }

        // The horizontal LinearLayoutManager is relied on by moveToPosition and the scroll
        // listener, which both cast getLayoutManager() to it.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(manager);
        adapter = new UnderLineAdapter(getContext(), items, checkedIndex,
                lineVisible, tabTextColor, checkedTextColor, underLineColor, underLineCheckedColor ,
                Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"),scrollable);
        setAdapter(adapter);
        // The order is: store the index, scroll, then notify. A listener therefore sees the tab
        // already moved. This path is the only one that calls onTabChange; setCheckedIndex does
        // not.
        adapter.setListener(new UnderLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                checkedIndex = position;
                moveToPosition(position);
                if (listener != null) {
                    listener.onTabChange(position);
                }
            }
        });

        // Registered once here. It completes the two-step scroll that moveToPosition starts for
        // tabs beyond the last visible one.
        addOnScrollListener(new RecyclerViewListener());
        // Recycled after every attribute has been read.
        array.recycle();
    }


    /**
     * 设置要展示的item
     *
     * @param items
     */
    public void setItems(ArrayList<String> items) {
        // A fresh horizontal LinearLayoutManager replaces the old one before the data changes.
        // This keeps the LinearLayoutManager casts in moveToPosition and the scroll listener
        // valid.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(manager);
        // The field now refers to the new list, so setCheckedIndex checks its bound against the
        // new size. checkedIndex itself is left unchanged.
        this.items = items;
        adapter.updateData(items);
    }

    /**
     * 选中指定位置
     *
     * @param index
     */
    public void setCheckedIndex(int index) {
        // Out-of-range indexes are ignored. The bound is the list last set, from the XML attributes
        // or setItems.
        if (index >= 0 && index < items.size()) {
            this.checkedIndex = index;
            if (this.adapter != null) {
                this.adapter.setCheckedIndex(index);
            }
        }
    }


    /**
     * 设置是否可以被选择
     * @param choiceAble
     */
    public void setChoiceAble(boolean choiceAble) {
        if (this.adapter != null) {
            this.adapter.setChoiceAble(choiceAble);
        }
    }

    private OnTabChangeListener listener;

    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the clicked tab's adapter position after the strip has scrolled to it.
     */
    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    /**
     * RecyclerView定位事件
     *
     * @param position
     */
    private void moveToPosition(int position) {
        // Moves the tab at position to the left edge of the view. For a tab at or before the first
        // visible one, scrollToPosition already aligns it to the start.
        checkedIndex = position;
        int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (position <= firstItem) {
            scrollToPosition(position);
        } else if (position <= lastItem) {
            // Child views are indexed from the first visible item. For example, with first = 2,
            // position = 4 and that child's left at 300px, scrollBy(300, 0) shifts the tab to x = 0.
            scrollBy(getChildAt(position - firstItem).getLeft(), 0);
        } else {
            // Example: with first = 0, last = 4 and position = 7, scrollToPosition(7) scrolls
            // until tab 7 is visible. Then move = true lets onScrolled compute childIndex = 7
            // minus the new first visible position and scroll that child's left edge to x = 0.
            scrollToPosition(position);
            move = true;
        }

    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Resetting the flag first means the scrollBy below, which itself triggers onScrolled,
            // is not followed by yet another alignment.
            if (move) {
                move = false;
                /**重定位**/
                int childIndex = checkedIndex - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                // If the checked tab is not among the laid-out children, the index is out of range
                // and the alignment is skipped.
                if (childIndex >= 0 && childIndex < getChildCount()) {
                    scrollBy(getChildAt(childIndex).getLeft(), 0);
                }
            }
        }
    }
}
