/*
 * Dialog with a title and one text field, built in the constructor from
 * R.layout.dialog_one_input_new. Every edit to the field passes through InputFilterEmjob. Cancel
 * dismisses the dialog and then calls onCancelClick. Confirm passes the field's current text to
 * onSureClick but does not dismiss, so closing the dialog after confirm is up to the listener.
 */
package com.miletro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.miletro.widget.R;
import com.miletro.widget.filter.InputFilterEmjob;

public class OneInputDialog extends Dialog {

    protected TextView tvTitle;
    protected AppCompatEditText etInput;
    protected Button btnCancel;
    protected Button btnSure;
    /**
     * Holds the last String passed to setTitle, including null; the int overload does not update
     * it.
     */
    private String title = "";
    private OnDialogBtnClickListener listener;

    public OneInputDialog(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_input_new, null);
        setContentView(view);
        tvTitle = findViewById(R.id.tvTitle);
        etInput = findViewById(R.id.etInput);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);
        // setFilters replaces any filters the layout set on the field, such as a maxLength limit,
        // with this single filter.
        etInput.setFilters(new InputFilter[]{new InputFilterEmjob()});
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelClick(OneInputDialog.this);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, there is no dismiss here, so without a listener the confirm
                // button does nothing.
                if (listener != null) {
                    // toString takes a snapshot of the field's Editable; an empty field arrives as
                    // an empty string.
                    listener.onSureClick(OneInputDialog.this, etInput.getText().toString());
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置标题
     *
     * @param stringId 标题
     */
    public void setTitle(int stringId) {
        if (tvTitle != null && stringId != 0) {
            tvTitle.setText(stringId);
        }
    }

    /**
     * 设置输入框hint
     *
     * @param hint 输入框hint
     */
    public void setInputHint(String hint) {
        if (hint != null && etInput != null) {
            etInput.setHint(hint);
        }
    }

    /**
     * 设置确认按钮enable
     *
     * @param enable 确认按钮enable
     */
    public void setBtnSureEnable(boolean enable) {
        // btnSure is bound in the constructor, so this works at any time; when disabled, taps
        // never reach onSureClick.
        btnSure.setEnabled(enable);
    }

    /**
     * 输入框设置文本
     *
     * @param inputStr 输入框设置文本
     */
    public void setText(String inputStr) {
        if (etInput != null && inputStr != null) {
            etInput.setText(inputStr);
            // Puts the cursor after the last character of the new text.
            etInput.setSelection(inputStr.length());
        }
    }

    /**
     * 设置弹出框按钮点击监听器
     *
     * @param listener 按钮点击监听器
     */
    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }


    public interface OnDialogBtnClickListener {
        void onCancelClick(Dialog dialog);

        void onSureClick(Dialog dialog, String content);
    }
}
