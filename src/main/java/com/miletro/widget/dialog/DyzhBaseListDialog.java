/*
 * Abstract base for bottom list dialogs, set up in onCreate the same way as DyzhBaseDialog: bottom
 * gravity, optional subclass animation, zero decor padding, width from
 * ScreenUtil.getScreenWidth(activity) and wrap-content height. On each focus gain it calls
 * setHeight, whose default reads the window attributes and writes them back unchanged.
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

public abstract class DyzhBaseListDialog extends Dialog {
    private Window window = null;
    public Activity activity;

    public DyzhBaseListDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 0 means no custom animation, so the theme's default stays.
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
        // An override can edit lp, for example its height, before setAttributes; as written, the
        // values set in onCreate are simply applied again.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }
}
