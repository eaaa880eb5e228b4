/*
 * Abstract base for dialogs shown at the bottom of the screen. onCreate pins the window to the
 * bottom edge, applies the subclass's animation style, clears the decor view padding, and sizes
 * the window to ScreenUtil.getScreenWidth(activity) wide with content-wrapping height. Each time
 * the window gains focus the setHeight hook runs; it does nothing here, so a subclass overrides it
 * to act on every focus gain.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.miletro.widget.R;
import com.miletro.widget.utils.ScreenUtil;

public abstract class DyzhBaseDialog extends Dialog {
    private Window window = null;
    public Activity activity;

    public DyzhBaseDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A style id of 0 leaves the theme's default window animations in place.
        if (getWindowStyle() != 0) {
            window.setWindowAnimations(getWindowStyle());
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public abstract int getWindowStyle();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    protected void setHeight() {

    }
}
