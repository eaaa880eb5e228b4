/*
 * Lays out a reused chat row that is a LinearLayout. layoutViews clears it and aligns children to
 * the start. The add methods then put content views inside a white rounded bubble, and item views
 * at full width. layoutViews must run before the add calls, or views left from the previous
 * message stay in the row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageMySelfHolder extends MessageBaseHolder implements ICustomMessageViewGroup{

    public MessageMySelfHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        // The row is reused for other messages: drop what the previous draw added.
        LinearLayout row = (LinearLayout) itemView;
        row.removeAllViews();
        row.setGravity(Gravity.START);
    }


    @Override
    public void addMessageContentView(View view) {
        // Density turns dp into pixels: at density 2 the radius is 12px, the padding 20px and the
        // margin 120px.
        float density = itemView.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        FrameLayout bubble = new FrameLayout(itemView.getContext());
        bubble.setBackground(background);
        int padding = (int) (10 * density);
        bubble.setPadding(padding, padding, padding, padding);
        detach(view);
        bubble.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the bubble at least 60dp clear of the row's end edge.
        params.rightMargin = (int) (60 * density);
        ((LinearLayout) itemView).addView(bubble, params);
    }

    @Override
    public void addMessageItemView(View view) {
        detach(view);
        ((LinearLayout) itemView).addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Needed because ViewGroup.addView throws if the view still has a parent, so a view moved from
     * another row must be detached first.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
