/*
 * Confirm dialog with a title, a message and cancel/confirm buttons, built in the constructor from
 * R.layout.dialog_tip. Either button first dismisses the dialog and then, if a listener is set,
 * calls onCancelClick or onSureClick with this dialog. The setters ignore null text or a zero
 * resource id, which leaves the layout's own text in place.
 */
package com.miletro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.miletro.widget.R;

public class DyzhTipDialog extends Dialog {

    protected TextView tvTitle;
    protected TextView tvMsg;
    protected Button btnCancel;
    protected Button btnSure;
    private OnDialogBtnClickListener listener;

    public DyzhTipDialog(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context) {
        // requestWindowFeature has to come before setContentView, so these two calls must keep
        // this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        setContentView(view);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener cannot keep it
                // open just by doing nothing.
                dismiss();
                if (listener != null) {
                    listener.onCancelClick(DyzhTipDialog.this);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSureClick(DyzhTipDialog.this);
                }
            }
        });
    }

    /**
     * 设置标题
     * @param title 标题
     * */
    public void setTitle(String title) {
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置标题
     * @param stringId 标题
     * */
    public void setTitle(int stringId) {
        // 0 is never a valid resource id, so it is treated as "no title" and ignored.
        if (tvTitle != null && stringId != 0) {
            tvTitle.setText(stringId);
        }
    }

    /**
     * 设置提示信息
     * @param msg 提示信息
     * */
    public void setMsg(String msg) {
        if (msg != null && tvMsg != null) {
            // The message is set as the hint, not the text, so it appears in hint styling and only
            // while tvMsg has no text of its own.
            tvMsg.setHint(msg);
        }
    }

    /**
     * 设置提示信息
     * @param stringId 提示信息
     * */
    public void setMsg(int stringId) {
        if (stringId != 0 && tvMsg != null) {
            tvMsg.setHint(stringId);
        }
    }

    /**
     * 设置弹出框按钮点击监听器
     * @param listener 按钮点击监听器
     * */
    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }


    public interface OnDialogBtnClickListener {
        void onCancelClick(Dialog dialog);
        void onSureClick(Dialog dialog);
    }
}
