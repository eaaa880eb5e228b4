/*
 * Shows centered short toasts and manages one loading dialog for the whole process through static
 * state. Each show method checks the activity, sets isCancelable and then calls
 * createLoadingDialog, which reads that flag while building the dialog, so the flag must be set
 * before the build. cancelProgressDialog is the way to close the shared dialog from code, because
 * the reference lives in a static field. The toast methods do nothing on a null context or an
 * empty message.
 */
package com.miletro.widget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.miletro.widget.R;

public class UIUtils {

    /**
     * The one loading dialog currently held. It is static, so it keeps a reference to the Activity
     * it was built for until cancelProgressDialog clears it or a later show replaces it.
     */
    private static Dialog dialog;
    /**
     * Read by createLoadingDialog to decide whether the back key and an outside touch dismiss the
     * dialog. Each show method sets it just before building, so a direct call to
     * createLoadingDialog gets whatever value the last show left.
     */
    private static boolean isCancelable = false;

    /**
     * 显示Toast消息
     */
    public static void showToast(Context context, int resId) {
        // A resource id of 0 or below counts as no message, and nothing is shown.
        if (context != null && resId > 0) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setText(resId);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示Toast消息
     */
    public static void showToast(Context context, @Nullable String desc) {
        // Null or empty text shows nothing, so a caller can pass a message that may be missing.
        if (context != null && desc != null && !desc.isEmpty()) {
            Toast toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(desc);
            toast.show();
        }
    }

    /**
     * Behaves the same as showToast(Context, String): same guard, same centered gravity and same
     * short duration.
     */
    public static void showToastCenter(Context context, @Nullable String desc) {
        if (context != null && desc != null && !desc.isEmpty()) {
            Toast toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(desc);
            toast.show();
        }
    }

    /**
     * 取消加载对话框
     */
    public static void cancelProgressDialog() {
        // Only a dialog that is showing is cancelled and dropped. One the user already dismissed
        // stays referenced until the next show overwrites it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 显示加载进度
     */
    public static void showLoadingProgressDialog(Activity activity, int resId) {
        if (activity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) { //明显已经有loading，那么就不再重试
            return;
        }
        cancelProgressDialog();
        // Showing a window for a finishing activity can fail, so no dialog is built for it.
        if (activity.isFinishing()) {
            return;
        }
        // This overload always lets the back key and an outside touch dismiss the dialog.
        isCancelable = true;
        dialog = createLoadingDialog(activity, activity.getString(resId));
        dialog.show();
    }

    /**
     * 显示加载进度
     */
    public static void showLoadingProgressDialog(Activity activity, String msg) {
        if (activity == null) {
            android.util.Log.i("TAG", "activity is null");
            return;
        }
        // Unlike the other overloads, there is no early return for a dialog already showing. A
        // dialog on screen is cancelled and replaced by one with the new message.
        cancelProgressDialog();
        if (activity.isFinishing()) {
            android.util.Log.i("TAG", "activity is finishing");
            return;
        }
        // Always non-cancelable, so only cancelProgressDialog closes this dialog.
        isCancelable = false;
        dialog = createLoadingDialog(activity, msg);
        dialog.show();
    }


    /**
     * 显示加载进度是否可以点击取消
     */
    public static void showLoadingProgressDialog(Activity activity, int resId, boolean cancelable) {
        if (activity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) { //明显已经有loading，那么就不再重试
            return;
        }
        cancelProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        // The caller chooses whether the dialog can be dismissed. A second call while a dialog is
        // showing keeps the first dialog and its setting.
        isCancelable = cancelable;
        dialog = createLoadingDialog(activity, activity.getString(resId));
        dialog.show();
    }

    /**
     * 显示加载进度
     */
    public static void showLoadingProgressDialog(Activity activity, String msg, boolean cancelable) {
        if (activity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) { //明显已经有loading，那么就不再重试
            return;
        }
        cancelProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        isCancelable = cancelable;
        dialog = createLoadingDialog(activity, msg);
        dialog.show();
    }


    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Activity context, String msg) {
        android.util.Log.i("TAG", "createLoadingDialog");
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dyzh_progress_dialog, null);// 得到加载view
        LinearLayout dialogView = v.findViewById(R.id.dialog_view);// 加载布局
        // 显示动画的ImageView
        ImageView loadingImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_dialog_anim);
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息

        // The custom style sets the dialog frame. The default ColorDrawable is transparent, so it
        // removes the window background and only the inflated layout shows.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        if (loadingDialog.getWindow() != null)
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Both dismissal settings come from the static flag, not from a parameter.
        loadingDialog.setCancelable(isCancelable);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(isCancelable);// 点击加载框以外的区域
        // The inner dialog_view, not the inflated root v, becomes the content, and it fills the
        // dialog window.
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialogOne(Activity context, String msg) {
        // Builds the same dialog as createLoadingDialog, from the same layout, animation, style
        // and static flag.
        android.util.Log.i("TAG", "createLoadingDialog");
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dyzh_progress_dialog, null);// 得到加载view
        LinearLayout dialogView = v.findViewById(R.id.dialog_view);// 加载布局
        // 显示动画的ImageView
        ImageView loadingImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_dialog_anim);
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息
        PopupWindow window=new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        if (loadingDialog.getWindow() != null)
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(isCancelable);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(isCancelable);// 点击加载框以外的区域
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }

}
