/*
 * Shows a title-less dialog with a title, one text field, and cancel and confirm buttons, and pads
 * its content so the soft keyboard does not cover it. The constructor inflates the layout, looks
 * up the views and wires both buttons, so the setters find their views as soon as the object
 * exists. Cancel dismisses the dialog and then notifies the listener. Confirm only hands the
 * field's text to the listener and leaves dismissal to it. A global layout listener on the
 * window's decor view recomputes the bottom padding each time the window lays out.
 */
package com.miletro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.miletro.widget.R;

public class OneInputFloatDialog extends Dialog {
    protected TextView tvTitle ;
    protected AppCompatEditText etInput ;
    protected Button btnCancel ;
    protected Button btnSure ;

    private OnDialogBtnClickListener listener ;
    private String title = "" ;

    public OneInputFloatDialog(Context context) {
        super(context);
        // Views are built here rather than in onCreate, so the setters work even before show() is
        // called.
        initView(context) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context){
        // Must run before setContentView, because a window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_one_input, null);
        setContentView(layout);

        tvTitle = findViewById(R.id.tvTitle);
        etInput = findViewById(R.id.etInput);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);

        /** 取消 弹出框 **/
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback always
                // receives an already-dismissed dialog.
                dismiss();
                if (listener != null){
                    listener.onCancelClick(OneInputFloatDialog.this);
                }
            }
        });

        /** 确认 弹出框 **/
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The dialog stays open here; closing it after accepting the text is up to the
                    // listener.
                    listener.onSureClick(OneInputFloatDialog.this, etInput.getText().toString());
                }
            }
        });

        View decorView = getWindow().getDecorView();
        // Registered on the decor view because its visible display frame shrinks when the soft
        // keyboard opens.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, layout));
    }

    /** 设置 标题 **/
    public void setTitle(String title){
        this.title = title ;
        // A null title is stored in the field but not shown; the view keeps its previous text.
        if (tvTitle != null && title != null){
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resource id 0 means no resource, so it is ignored and the current title stays.
        if (tvTitle != null && titleId != 0){
            tvTitle.setText(titleId);
        }
    }

    /** 设置 输入框默认提示 **/
    public void setInputHint(String hint){
        // A null hint leaves the existing hint unchanged.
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
                etInput.setText(str);
                // Puts the caret after the last character; for example, "abc" leaves the cursor at
                // index 3.
                etInput.setSelection(str.length());
            }
        }
    }

    /** 设置 监听器 **/
    public void setListener(OnDialogBtnClickListener listener){
        this.listener = listener ;
    }

    /** 监听软键盘 弹出关闭事件 **/
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // This is the gap in pixels between the screen bottom and the bottom of the
                // visible window area. For example, on a 2340 px tall screen with the visible
                // bottom at 1540, diff is 800, and that becomes the content's bottom padding.
                int diff = height - visibleFrame.bottom;
                if (diff != 0) {
                    if (contentView.getPaddingBottom() != diff) {
                        // Left, top and right padding are reset to zero along with the new bottom
                        // value.
                        contentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    // A diff of zero means the visible frame reaches the screen bottom, so any
                    // padding added earlier is removed.
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    /** 确定，取消，按钮 点击 **/
    public interface OnDialogBtnClickListener{
        /**
         * Called after the cancel button has already dismissed the dialog.
         */
        void onCancelClick(Dialog dialog);
        /**
         * content is the field's text at the moment confirm is tapped and may be empty. The dialog
         * is passed so the listener can dismiss it.
         */
        void onSureClick(Dialog dialog, String content);
    }
}
