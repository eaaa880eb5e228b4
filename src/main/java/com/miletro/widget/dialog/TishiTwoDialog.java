/*
 * Builds a title-less dialog from dialog_one_input_tishi with a title, two text views, and cancel
 * and confirm buttons. Everything is inflated and wired in the constructor, so the setters may run
 * before show(). Only the first field gets the InputFilterEmjob filter, and only its text reaches
 * the listener on confirm; the second field is filled through setTextTwo. Cancel dismisses and
 * then notifies the listener, while confirm leaves the dialog open.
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

public class TishiTwoDialog extends Dialog {
    protected TextView tvTitle ;
    protected TextView etInput ;
    protected TextView etInputTwo ;
    protected Button btnCancel ;
    protected Button btnSure ;

    private OnDialogBtnClickListener listener ;
    private String title = "" ;

    public TishiTwoDialog(Context context) {
        super(context);
        initView(context) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context){
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_one_input_tishi, null);
        setContentView(layout);

        tvTitle = findViewById(R.id.tvTitle);
        etInput = findViewById(R.id.etInput);
        // setTextTwo null-checks this view, so if the layout lacks this id, setTextTwo does
        // nothing.
        etInputTwo = findViewById(R.id.etInputTwo);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);

        // The filter applies to etInput only; etInputTwo has no filter set here.
        etInput.setFilters(new InputFilter[]{new InputFilterEmjob()});

        /** 取消 弹出框 **/
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified.
                dismiss();
                if (listener != null){
                    listener.onCancelClick(TishiTwoDialog.this);
                }
            }
        });

        /** 确认 弹出框 **/
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Only the first field's text is passed; etInputTwo's content is not part of
                    // the callback.
                    listener.onSureClick(TishiTwoDialog.this, etInput.getText().toString());
                }
            }
        });
    }

    /** 设置 标题 **/
    public void setTitle(String title){
        this.title = title ;
        // A null title is kept in the field but the shown title stays unchanged.
        if (tvTitle != null && title != null){
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resource id 0 is ignored, leaving the current title.
        if (tvTitle != null && titleId != 0){
            tvTitle.setText(titleId);
        }
    }

    /** 设置 输入框默认提示 **/
    public void setInputHint(String hint){
        if (hint != null){
            if (etInput != null){
                // The hint goes to the first field only.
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
                etInput.setText(str);
            }
        }
    }

    /** 设置 第二个输入框 内容 **/
    public void setTextTwo(String str){
        if (etInputTwo != null){
            if (str != null){
                // A null string is ignored, leaving the second field's text as it was.
                etInputTwo.setText(str);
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
         * content holds only the first field's text.
         */
        void onSureClick(Dialog dialog, String content);
    }
}
