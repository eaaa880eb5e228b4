/*
 * Builds the whole dialog in the constructor through initView, not in onCreate, so the title,
 * message and buttons exist as soon as the object is made and setTitle or setMsg work before
 * show(). Both listener fields are read only when a click happens, so they can be set at any point
 * before the user taps. A tap on either title span goes to the OnXieyeClickeListner; a tap on a
 * button goes to the OnDialogBtnClickListener.
 */
package com.miletro.zbmanage.extend.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miletro.zbmanage.R;

/**
 * Confirmation dialog whose message is the xieyecontent string with both bracketed titles made
 * clickable and blue, until setMsg replaces it. The sure and cancel buttons each dismiss the
 * dialog before calling the listener.
 */
public class DyzhTipDialogxieye extends Dialog {

    private static final String TAG = "DyzhTipDialogxieye";

    private OnDialogBtnClickListener listener;//按钮点击事件
    private OnXieyeClickeListner xieyeClickeListner;//协议点击事件

    protected TextView tvTitle;
    protected TextView tvMsg;
    protected Button btnCancel, btnSure;

    public interface OnDialogBtnClickListener {
        void onSureClick(Dialog dialog);
        void onCancelClick(Dialog dialog);
    }

    public interface OnXieyeClickeListner{
        void onClick(Dialog dialog);
    }

    public DyzhTipDialogxieye(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context) {
        // Must precede setContentView; Android rejects window feature requests once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root element's layout_ attributes are not turned into
        // layout params.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_tip_xieye, null);
        setContentView(content);

        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String xieyecontent = context.getResources().getString(R.string.xieyecontent);
        // The resource must contain both titles: indexOf returns -1 otherwise and setSpan rejects
        // a negative start. Offsets come from the same resource that is appended below into an
        // empty builder, so they line up.
        int serviceIndex = xieyecontent.indexOf("《服务协议》");
        int privacyIndex = xieyecontent.indexOf("《隐私政策》");

        spannableStringBuilder.append(context.getResources().getString(R.string.xieyecontent));
        ClickableSpan myClickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (xieyeClickeListner != null) {
                    xieyeClickeListner.onClick(DyzhTipDialogxieye.this);
                }
            }
        };
        // Each title is six characters including its brackets, so a title found at index 10 gets a
        // span over 10 to 16, end exclusive; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the span.
        spannableStringBuilder.setSpan(myClickable,serviceIndex,serviceIndex+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spannableStringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableStringBuilder.setSpan(foregroundColorSpan,serviceIndex,serviceIndex+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());//如果不设置这个,没有点击事件
        tvMsg.setText(spannableStringBuilder);
        // Same callback as the first span: onClick receives only the dialog, not which title was
        // tapped.
        ClickableSpan myClickabletwo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (xieyeClickeListner != null) {
                    xieyeClickeListner.onClick(DyzhTipDialogxieye.this);
                }

            }
        };
        spannableStringBuilder.setSpan(myClickabletwo,privacyIndex,privacyIndex+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spannableStringBuilder);
        ForegroundColorSpan foregroundColorSpantwo = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableStringBuilder.setSpan(foregroundColorSpantwo,privacyIndex,privacyIndex+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());//如果不设置这个,没有点击事件
        // By now all four spans sit on the builder, so this last setText shows both titles blue
        // and clickable.
        tvMsg.setText(spannableStringBuilder);

        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DyzhTipDialogxieye.this.dismiss();
                if (null != listener) {
                    listener.onCancelClick(DyzhTipDialogxieye.this);
                }

            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DyzhTipDialogxieye.this.dismiss();
                if (null != listener) {
                    listener.onSureClick(DyzhTipDialogxieye.this);
                }
            }
        });
    }

    /**
     * A new overload, not an override: a String argument lands here and fills tvTitle, while a
     * non-String CharSequence would go to Dialog.setTitle, whose window title FEATURE_NO_TITLE
     * hides.
     */
    public void setTitle(String title) {
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int title) {
        // 0 is never a valid resource id, so it is skipped instead of passed to setText.
        if (tvTitle != null && title != 0) {
            tvTitle.setText(title);
        }
    }

    public void setMsg(String msg) {
        if (msg != null && tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    public void setMsg(int msg) {
        if (msg != 0 && tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public  void setXieyeClickeListner(OnXieyeClickeListner listner){
        this.xieyeClickeListner = listner;
    }
}
