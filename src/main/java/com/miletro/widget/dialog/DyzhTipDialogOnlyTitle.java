/*
 * Confirm dialog with only a title and cancel/confirm buttons, built in the constructor from
 * R.layout.dialog_tip_onlytitle. Each button dismisses the dialog and then notifies the listener,
 * if one is set, passing this dialog. Title setters skip null strings and zero resource ids.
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

public class DyzhTipDialogOnlyTitle extends Dialog {

    protected TextView tvTitle;
    protected Button btnCancel;
    protected Button btnSure;
    private OnDialogBtnClickListener listener;

    public DyzhTipDialogOnlyTitle(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context) {
        // This call must stay ahead of setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_onlytitle, null);
        setContentView(view);
        tvTitle = findViewById(R.id.tvTitle);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback always receives a dialog that is already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onCancelClick(DyzhTipDialogOnlyTitle.this);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSureClick(DyzhTipDialogOnlyTitle.this);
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
        // A zero id is skipped because 0 is never a valid resource id.
        if (tvTitle != null && stringId != 0) {
            tvTitle.setText(stringId);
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
        /**
         * Both callbacks run after dismiss(), with the dialog passed in as a plain Dialog.
         */
        void onCancelClick(Dialog dialog);
        void onSureClick(Dialog dialog);
    }
}
