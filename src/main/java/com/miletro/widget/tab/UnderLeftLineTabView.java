/*
 * A vertical RecyclerView of text tabs configured from XML attributes. initView reads the colors,
 * the initial checked index and the title array, then installs a linear layout manager, a divider
 * and an UnderLeftLineAdapter. The selection is kept both here and in the adapter. A tap flows
 * from the adapter through the internal listener to OnTabChangeListener, while setCheckedIndex
 * pushes a new index into the adapter without calling the listener.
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
import com.miletro.widget.refreshview.RecycleViewDivider;

import java.util.ArrayList;

public class UnderLeftLineTabView extends RecyclerView {


    private final String TAG = "UnderLineTabView";

    private OnTabChangeListener listener;
    private int checkedIndex = 0;
    private UnderLeftLineAdapter adapter;
    private ArrayList<String> items = new ArrayList<>();
    private boolean scrollable;


    public UnderLeftLineTabView(@NonNull Context context) {
        this(context, null);
    }


    public UnderLeftLineTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLeftLineTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.unline_tab);
        initView(a);
    }

    /**
     * 初始化视图
     */
    private void initView(TypedArray a) {
        checkedIndex = a.getInt(R.styleable.unline_tab_checked_index, 0);
        int under_line_visibility = a.getInt(R.styleable.unline_tab_under_line_visibility, VISIBLE);
        int title_text_color = a.getColor(R.styleable.unline_tab_tab_text_color, getContext().getResources().getColor(R.color.cl_tab_normal_text));
        int checked_text_color = a.getInt(R.styleable.unline_tab_tab_checked_text_color, getContext().getResources().getColor(R.color.cl_red));
        int under_line_color = a.getColor(R.styleable.unline_tab_under_line_color, Color.parseColor("#333333"));
        int under_line_checkcolor = a.getInt(R.styleable.unline_tab_under_line_checked_color, getContext().getResources().getColor(R.color.cl_red));
        // The title array is optional. When it is absent the list starts empty, and setItems has
        // to supply the titles.
        CharSequence[] title_items = a.getTextArray(R.styleable.unline_tab_title_items);
        scrollable = a.getBoolean(R.styleable.unline_tab_scroll_able, true);

        if (title_items != null) {
            for (CharSequence s : title_items) {
                items.add(s.toString());
            }
        }
        // A LinearLayoutManager built with only a context lays the items out vertically, one tab
        // per row.
        setLayoutManager(new LinearLayoutManager(getContext()));
        addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divider_color)));
        // The adapter receives the same items list object, so both refer to one list until
        // setItems replaces it. Both background arguments are white, so checked and unchecked rows
        // differ only in text color and parent color.
        adapter = new UnderLeftLineAdapter(getContext(), items, checkedIndex, under_line_visibility, title_text_color, checked_text_color,
                under_line_color, under_line_checkcolor, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), scrollable);
        setAdapter(adapter);
        adapter.setListener(new UnderLeftLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This copy of the selection is updated before the outer listener runs, so
                // setCheckedIndex and the listener see the tapped position.
                checkedIndex = position;
                if (listener != null) {
                    listener.onTabChange(position);
                }
            }
        });

        // The TypedArray is recycled only after every attribute has been read, and it must not be
        // used after this call.
        a.recycle();
    }

    public void setItems(ArrayList<String> items) {
        // Both this view and the adapter switch to the new list. checkedIndex is not reset, so
        // with a shorter list it can point past the end, and then no row is shown as checked.
        this.items = items;
        adapter.updateData(items);
    }

    public void setCheckedIndex(int index) {
        // Out-of-range indices are ignored. For example, index 3 with three items leaves the
        // current selection unchanged.
        if (index < 0 || index >= items.size()) {
            return;
        }
        checkedIndex = index;
        if (adapter != null) {
            adapter.setCheckedIndex(index);
        }

    }

    /**
     * 设置是否可以点击的
     */
    public void setChoiceAble(boolean choiceAble) {
        // Turning choice off rebinds every row and removes its click listener, so taps stop
        // changing the selection and no longer reach OnTabChangeListener.
        if (adapter != null) {
            adapter.setChoiceAble(choiceAble);
        }
    }

    /**
     * 设置切换监听
     */
    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }
}
