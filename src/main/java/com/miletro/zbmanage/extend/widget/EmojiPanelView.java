/*
 * Bottom input panel with a text field and a send action, driven by soft-keyboard visibility. init
 * inflates the layout and registers a decor-view layout listener that infers the keyboard from how
 * much of the window stays visible, calling onSoftKeyBoardState only when that state flips.
 * Touching the field raises the keyboard and then lets the spacer take the remaining height;
 * sending passes the text to the callback, clears it and dismisses. The context must be an
 * Activity, since init and showSoftKeyBoard cast it.
 */
package com.miletro.zbmanage.extend.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miletro.widget.tab.TabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.utils.Utils;

public class EmojiPanelView extends LinearLayout implements OnKeyBoardStateListener {
    private EditText mEditText;
    private FrameLayout mLayoutNull;
    private LinearLayout mLayoutPanel;

    private int mKeyBoardHeight;
    private int mDisplayHeight;
    private boolean isInitComplete = true;
    private boolean isKeyBoardShow;
    private onResultCallback callback;

    public void setCallback(onResultCallback callback) {
        this.callback = callback;
    }

    public EmojiPanelView(Context context) {
        super(context);
        init();
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches above the bottom band close an open panel: if getScreenHeight gives 2000 and
        // dp2px(254) gives 762, a touch at y 900 dismisses and one at 1500 does not. The event
        // reaches super either way.
        if (event.getY() < (Utils.getScreenHeight() - Utils.dp2px(254)) && isShowing()) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    public boolean isShowing() {
        return mLayoutPanel != null && mLayoutPanel.getVisibility() == View.VISIBLE;
    }

    private void showSoftKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        TabView tabView = ((Activity) getContext()).findViewById(R.id.tabView);
        if (tabView != null) {
            tabView.setVisibility(View.GONE);
        }
        // Posting runs focus and showSoftInput after the field's queued work; the spacer resize
        // runs about 200 ms later through a Handler bound to the current thread's Looper.
        if (imm != null && mEditText != null) {
            mEditText.post(() -> {
                mEditText.requestFocus();
                imm.showSoftInput(mEditText, 0);
            });
            new Handler().postDelayed(() -> changeLayoutNullParams(true), 200);
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        View emojiLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_emoji_panel, this, false);
        mEditText = emojiLayout.findViewById(R.id.edit_text);
        // Returning true consumes the touch, so the field's own handling does not run and focus
        // comes only from showSoftKeyBoard.
        mEditText.setOnTouchListener((v, event) -> {
            showSoftKeyBoard();
            return true;
        });

        emojiLayout.findViewById(R.id.tv_send).setOnClickListener(v -> {
            // The callback gets the text before the next line clears it.
            if (callback != null) {
                callback.onResult(mEditText.getText().toString());
            }
            mEditText.setText("");
            dismiss();
        });

        mLayoutNull = emojiLayout.findViewById(R.id.layout_null);
        mLayoutPanel = emojiLayout.findViewById(R.id.layout_panel);
        addOnSoftKeyBoardVisibleListener((Activity) getContext(), this);

        addView(emojiLayout);
    }

    private void changeLayoutNullParams(boolean isShowSoftKeyBoard) {
        LayoutParams layoutParams = (LayoutParams) mLayoutNull.getLayoutParams();
        if (isShowSoftKeyBoard) {
            // Weight 1 with height 0 lets the spacer take whatever height the LinearLayout has
            // left; the other branch fixes it to mDisplayHeight.
            layoutParams.weight = 1;
            layoutParams.height = 0;
            mLayoutNull.setLayoutParams(layoutParams);
        } else {
            layoutParams.weight = 0;
            layoutParams.height = mDisplayHeight;
            mLayoutNull.setLayoutParams(layoutParams);
        }
    }


    private void changeEmojiPanelParams(int keyBoardHeight) {
    }


    public void addOnSoftKeyBoardVisibleListener(Activity activity, OnKeyBoardStateListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            // With a decor height of 2000, a visible frame of 1100 and a status bar height of 60,
            // the ratio is 0.55, below 0.8, so the keyboard counts as shown with height 2000 -
            // 1100 - 60 = 840.
            int displayHeight = rect.bottom - rect.top;
            int hight = decorView.getHeight();
            int keyboardHeight = hight - displayHeight - Utils.calcStatusBarHeight(getContext());
            double displayPercent = (double) displayHeight / hight;
            boolean isVisiable = displayPercent < 0.8 ? true : false;
            // Only a change from the previous result is reported, since global layout fires on
            // every layout pass.
            if (isVisiable != isVisiableForLast) {
                listener.onSoftKeyBoardState(isVisiable, keyboardHeight, displayHeight - Utils.dp2px(48));
            }
            isVisiableForLast = isVisiable;

        });
    }

    //获取系统状态栏高度
    private int getSystemBarHeight(Activity activity) {
        final Resources resources = activity.getResources();
        //获取status_bar_height资源id的值
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onSoftKeyBoardState(boolean isVisiable, int keyBoardHeight, int dispayHeight) {
        isKeyBoardShow = isVisiable;
        Activity activity = ((Activity) getContext());
        if (isVisiable) {
            mKeyBoardHeight = keyBoardHeight;
            mDisplayHeight = dispayHeight;
        } else {
            // A hide clears the field and removes the panel, so typed text is gone once the
            // keyboard closes.
            mEditText.setText("");
            mLayoutPanel.setVisibility(GONE);
        }
        // After a show with the panel still visible the field is cleared too; after a hide the
        // panel is already GONE, so this does nothing.
        if (isShowing()) {
            mEditText.setText("");
        }
    }

    /**
     * Starts false, so the first layout pass reports nothing unless the frame is already below 80
     * percent.
     */
    boolean isVisiableForLast = false;

    public void showEmojiPanel() {
        if (!isInitComplete) {
            return;
        }
        if (mLayoutPanel != null) {
            mLayoutPanel.setVisibility(VISIBLE);
        }
        showOrHideAnimation(true);
    }

    private void showOrHideAnimation(boolean isShow) {
        // Offsets are fractions of the parent's size: showing slides from one parent height below
        // up to 0, hiding from 0 down to one parent height, each over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0,
                Animation.RELATIVE_TO_PARENT,
                0,
                Animation.RELATIVE_TO_PARENT,
                isShow ? 1 : 0,
                Animation.RELATIVE_TO_PARENT,
                isShow ? 0 : 1
        );
        translateAnimation.setDuration(200);
        mLayoutPanel.startAnimation(translateAnimation);
    }

    public void dismiss() {
        showOrHideAnimation(false);
        if (mLayoutPanel != null) {
            mLayoutPanel.setVisibility(GONE);
        }
        hideSoftKeyBoard();

    }

    public interface onResultCallback {
        void onResult(String s);
    }
}
