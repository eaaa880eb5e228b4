/*
 * Builds a title-less confirmation dialog from the same dialog_one_input layout as the
 * single-field dialog. It holds the field as a plain TextView and attaches the InputFilterEmjob
 * filter to it. The constructor inflates and wires everything, so the setters can be called right
 * away. Cancel dismisses and then notifies the listener; confirm reports the field's text and
 * leaves the dialog open. No keyboard padding listener is installed here.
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

import com.miletro.widget.R;
import com.miletro.widget.filter.InputFilterEmjob;

public class TishiDialog extends Dialog {
    protected TextView tvTitle ;
    protected TextView etInput ;
    protected Button btnCancel ;
    protected Button btnSure ;

    private OnDialogBtnClickListener listener ;
    private String title = "" ;

    public TishiDialog(Context context) {
        super(context);
        // Building the views in the constructor means they are never null once the object exists.
        initView(context) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context){
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_one_input, null);
        setContentView(layout);

        tvTitle = findViewById(R.id.tvTitle);
        etInput = findViewById(R.id.etInput);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);

        // setFilters replaces any filters declared in the layout, so this is the only filter on
        // the field.
        etInput.setFilters(new InputFilter[]{new InputFilterEmjob()});

        /** 取消 弹出框 **/
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener is told.
                dismiss();
                if (listener != null){
                    listener.onCancelClick(TishiDialog.this);
                }
            }
        });

        /** 确认 弹出框 **/
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Leaves the dialog showing; the listener decides whether to dismiss it.
                    listener.onSureClick(TishiDialog.this, etInput.getText().toString());
                }
            }
        });
    }

    /** 设置 标题 **/
    public void setTitle(String title){
        this.title = title ;
        // A null title is stored but not displayed.
        if (tvTitle != null && title != null){
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // 0 is not a valid resource id, so it is skipped.
        if (tvTitle != null && titleId != 0){
            tvTitle.setText(titleId);
        }
    }

    /** 设置 输入框默认提示 **/
    public void setInputHint(String hint){
        if (hint != null){
            if (etInput != null){
                etInput.setHint(hint);
            }
        }
    }

    /** 设置 确定按钮是否可点 **/
    public void setBtnSureEnable(boolean btnSureEnable){
        btnSure.setEnabled(btnSureEnable);
    }

    /** 设置 输入框 内容 **/
    public void setText(String str){
        if (etInput != null){
            if (str != null){
                // Unlike the single-field dialog, the caret is not moved to the end after setting
                // the text.
                etInput.setText(str);
            }
        }
    }

    /** 设置 监听器 **/
    public void setListener(OnDialogBtnClickListener listener){
        this.listener = listener ;
    }

    /** 确定，取消，按钮 点击 **/
    public interface OnDialogBtnClickListener{
        void onCancelClick(Dialog dialog);
        /**
         * content is the text of etInput when confirm is tapped.
         */
        void onSureClick(Dialog dialog, String content);
    }
}
