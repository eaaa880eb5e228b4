// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.component.TitleBarLayout (not served): a title bar with a back
// button on the left and the title in the middle.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.zbmanage.R;

/**
 * A white bar holding only a back label at the left and a single-line title filling the rest. The
 * real TUIKit bar also has right-side views, and its setTitle takes a position, which this stub
 * lacks.
 */
public class TitleBarLayout extends LinearLayout {

    private TextView mLeftView;
    private TextView mTitleView;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        mLeftView = new TextView(getContext());
        mLeftView.setId(R.id.tuikit_title_left);
        mLeftView.setText(R.string.tuikit_back);
        mLeftView.setTextSize(16);
        mLeftView.setTextColor(Color.DKGRAY);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        mTitleView = new TextView(getContext());
        mTitleView.setId(R.id.tuikit_title_middle);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        addView(mTitleView, new LayoutParams(0, height, 1));
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
