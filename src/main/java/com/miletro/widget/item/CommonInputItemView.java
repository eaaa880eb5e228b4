/*
 * A reusable row view that inflates common_input_item_view into itself. It configures an optional
 * left icon, a left label, an editable field, a trailing text and a divider line from XML
 * attributes. The constructors chain down to the three-argument one, which inflates first so
 * initView can find the child views, then reads the styled attributes once and recycles them.
 * Clicks on the row, and on the left label when enabled, go through onClick to a listener of the
 * ItemViewClickListener type declared by CommonItemView. The setters change the label and the
 * field's hint, text, editability, input type and filters after construction.
 */
package com.miletro.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miletro.widget.R;

public class CommonInputItemView extends ConstraintLayout implements View.OnClickListener{
    private static final String TAG = "CommonInputItemView" ;
    private ImageView ivLeft ;
    private TextView tvLeft ;
    private TextView tvRight ;
    private AppCompatEditText editText;
    private CommonItemView.ItemViewClickListener listener ;

    public CommonInputItemView(Context context) {
        this(context, null);
    }

    public CommonInputItemView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme default style, so only attributes set in XML or the
        // defaults in initView apply.
        this(context, attrs, 0);
    }

    public CommonInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_input_item_view, this) ;
        // With null attrs, as from the one-argument constructor, every lookup falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common_input_item_view);
        // initView recycles the array, so it must not be read after this call.
        initView(typedArray) ;
    }

    private void initView(TypedArray typedArray){
        ConstraintLayout parent = findViewById(R.id.parent);
        ivLeft = findViewById(R.id.ivLeft);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        editText = findViewById(R.id.etInput);
        View vLine = findViewById(R.id.vLine);

        // The int goes straight to setVisibility, so the attribute has to hold View's VISIBLE,
        // INVISIBLE or GONE values; VISIBLE applies when it is unset.
        int ivLeftVis = typedArray.getInt(R.styleable.common_input_item_view_input_item_left_iv_visibility, VISIBLE);
        int ivLeftResId = typedArray.getResourceId(R.styleable.common_input_item_view_input_item_left_src, 0);
        // 0 means no image attribute was given, so the layout's own image is kept.
        if (ivLeftResId > 0){
            ivLeft.setImageResource(ivLeftResId);
        }
        ivLeft.setVisibility(ivLeftVis);

        String tvLeftText = typedArray.getString(R.styleable.common_input_item_view_input_item_left_text);
        // Falls back to the library colour cl_item_left_text_style when the attribute is absent.
        int tvLeftColor = typedArray.getColor(R.styleable.common_input_item_view_input_item_left_text_color, getContext().getResources().getColor(R.color.cl_item_left_text_style));
        tvLeft.setText(tvLeftText);
        tvLeft.setTextColor(tvLeftColor);

        String tvRightText = typedArray.getString(R.styleable.common_input_item_view_input_item_right_text);
        int tvRightColor = typedArray.getColor(R.styleable.common_input_item_view_input_item_right_text_color, getContext().getResources().getColor(R.color.cl_item_right_text_style));
        int editInputHintColor = typedArray.getColor(R.styleable.common_input_item_view_input_item_hint_text_color, getContext().getResources().getColor(R.color.cl_hint_text_style));
        String hintText = typedArray.getString(R.styleable.common_input_item_view_input_item_hint_text);
        // The right_text attribute fills the editable field, not tvRight; tvRight shows other_text
        // instead.
        editText.setText(tvRightText);
        editText.setTextColor(tvRightColor);
        editText.setHintTextColor(editInputHintColor);
        editText.setHint(hintText);

        String tvOtherText = typedArray.getString(R.styleable.common_input_item_view_input_item_other_text);
        tvRight.setText(tvOtherText);
        // The trailing text is hidden unless the attribute asks for it.
        int otherTvVisibility = typedArray.getInt(R.styleable.common_input_item_view_input_item_other_text_visibility, GONE);
        tvRight.setVisibility(otherTvVisibility);

        int lineColor = typedArray.getColor(R.styleable.common_input_item_view_input_item_line_color, Color.parseColor("#F1F1F1"));
        vLine.setBackgroundColor(lineColor);

        int lineVisible = typedArray.getInt(R.styleable.common_input_item_view_input_item_line_visibility, VISIBLE);
        vLine.setVisibility(lineVisible);
        vLine.requestLayout();
        // Dimensions are converted to whole pixels; for example, 16dp at density 2.0 gives 32.
        int lineLeftMargin = typedArray.getDimensionPixelOffset(R.styleable.common_input_item_view_input_item_line_left_margin, 0);
        int lineRightMargin = typedArray.getDimensionPixelOffset(R.styleable.common_input_item_view_input_item_line_right_margin, 0);
        ViewGroup.LayoutParams layoutParams = vLine.getLayoutParams();
        // Margins are applied only if the divider's layout params support them.
        if (layoutParams instanceof MarginLayoutParams){
            ((MarginLayoutParams) layoutParams).leftMargin = lineLeftMargin;
            ((MarginLayoutParams) layoutParams).rightMargin = lineRightMargin;
            // Needed so the changed margins take effect on the next layout pass.
            vLine.requestLayout();
        }

        boolean isSetLeftClickable = typedArray.getBoolean(R.styleable.common_input_item_view_input_item_left_clickable, false);

        // Row clicks always reach onItemClick; the left label becomes a click target only when
        // left_clickable is true.
        parent.setOnClickListener(this);
        if (isSetLeftClickable){
            tvLeft.setOnClickListener(this); // 设置 可点
        }
        // Focus and clickability follow the same flag even when it is false, overriding what the
        // layout file set.
        tvLeft.setFocusable(isSetLeftClickable);
        tvLeft.setClickable(isSetLeftClickable);

        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and each branch does nothing when no listener is set.
        if (v.getId() == R.id.parent){
            if (listener != null){
                listener.onItemClick(this);
            }
        }else if (v.getId() == R.id.tvLeft){
            if (listener != null){
                listener.onLeftClick(this);
            }
        }else if (v.getId() == R.id.tvRight){
            if (listener != null){
                listener.onRightClick(this);
            }
        }
    }



    /**
     * 设置 提示文字
     * @param leftText
     */
    public void setLeftText(String leftText){
        if (tvLeft != null){
            tvLeft.setText(leftText);
            // Re-layout lets the row adjust to the new label width.
            requestLayout();
        }
    }

    /**
     * 设置 编辑提示
     * @param editInputHint
     */
    public void setRightHint(String editInputHint){
        if (editText != null && editInputHint != null){
            editText.setHint(editInputHint);
        }
    }

    /**
     * 设置 编辑文字
     * @param editInputText
     */
    public void setRightText(String editInputText){
        if (editText != null && editInputText != null){
            // Surrounding whitespace is trimmed before display; for example, "  12 " shows as
            // "12".
            editInputText = editInputText.trim();
            editText.setText(editInputText);
            // The caret moves to the end only when the trimmed length is below the field's maxEms
            // value. For example, with maxEms 10, "abc" puts the caret at 3, while a 12-character
            // string keeps the default position.
            if (editInputText.length() < editText.getMaxEms()){
                editText.setSelection(editInputText.length());
            }
            requestLayout();
        }
    }

    /**
     * 设置 编辑文字 是否可编辑， true 可编辑 ，false 不可编辑
     * @param editable
     */
    public void setInputEditable(boolean editable){
        if (editText != null){
            // When false, the field cannot be edited by the user, but its text stays visible.
            editText.setEnabled(editable);
        }
    }

    /**
     * 设置 编辑 文字类型
     * @param inputType
     */
    public void setEditInputType(int inputType){
        editText.setInputType(inputType);
    }

    /**
     * 设置 edit 输入 筛选文字
     * @param filters
     */
    public void setInputFilter(InputFilter... filters){
        // Replaces any filters already on the field, including ones declared in XML.
        editText.setFilters(filters);
    }

    public String getInputText(){
        String content = "" ;
        // Returns the field's current text, or an empty string when nothing is typed.
        if (editText.getText().toString() != null){
            content = editText.getText().toString() ;
        }

        return content ;
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(CommonItemView.ItemViewClickListener listener){
        // Holds a single listener: a new one replaces the old, and null stops all callbacks.
        this.listener = listener ;
    }
}
