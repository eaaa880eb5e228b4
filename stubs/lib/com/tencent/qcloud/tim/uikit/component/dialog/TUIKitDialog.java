// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog (not served): a plain dialog
// built by builder(), exposed to subclasses as `dialog`, shown at a share of the screen width.
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * builder() here makes an empty, padded white box with no title, message or buttons, unlike the
 * real TUIKit dialog, which inflates those. show() sets the window width to dialogWidth times the
 * screen width, for example 0.7 × 1080 px = 756 px.
 */
public class TUIKitDialog {

    private final Context mContext;
    protected Dialog dialog;
    private float dialogWidth = 0.7f;

    public TUIKitDialog(Context context) {
        mContext = context;
    }

    public TUIKitDialog builder() {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TUIKitDialog setDialogWidth(float width) {
        dialogWidth = width;
        return this;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            window.setLayout((int) (screenWidth * dialogWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
