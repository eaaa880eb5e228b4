/*
 * Builds a TUIKit dialog whose window is an overlay type, so it can appear on top of other apps'
 * views, and shows it only when overlay drawing is allowed. The constructor must call builder()
 * before it changes the window. It then makes the dialog non-cancelable and 75% wide.
 * showSystemDialog either shows the dialog or sends the user to the overlay permission settings
 * screen.
 */
package com.miletro.zbmanage.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class TRTCDialog extends TUIKitDialog {
    private Context mContext;
    public TRTCDialog(Context context) {
        super(context);
        mContext = context;
        // builder() has to run first, because the lines below read and change dialog's window.
        builder();
        //这句非常重要，否则弹出的提示框无法在其它view上显示
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Android 8.0 (O) and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows,
        // and older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        dialog.getWindow().setAttributes(lp);

        setCancelable(false);
        setCancelOutside(false);
        setDialogWidth(0.75f);
    }

    /**
     * Returns true only when this call shows the dialog. It returns false when overlay permission
     * is missing, after opening the settings screen, or when the dialog is already showing. Below
     * Android 6.0 (M) there is no runtime overlay check.
     */
    public boolean showSystemDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                ToastUtil.toastLongMessage("请打开设置“允许显示在其他应用的上层”选项");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                //必须得传
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return false;
            } else if (!dialog.isShowing()) {
                super.show();
                return true;
            }
        } else if (!dialog.isShowing()) {
            super.show();
            return true;
        }
        return false;
    }
}
