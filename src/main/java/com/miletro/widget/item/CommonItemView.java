/*
 * A reusable row view that inflates common_item_view into itself. It sets up left and right icons,
 * left and right text, a hint for the right text and a divider line from XML attributes. The
 * three-argument constructor inflates before initView runs, so the child lookups succeed, and
 * initView recycles the attribute array when done. The row always forwards clicks to onClick,
 * while each label joins only when its clickable attribute is true. onClick maps the clicked
 * view's id to one of the three callbacks of ItemViewClickListener, which CommonInputItemView also
 * uses. Later setters change the right text, its hint, background, size and gravity.
 */
package com.miletro.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miletro.widget.R;

/**
 * 相同类别 item 布局 公用的 item
 */
public class CommonItemView extends ConstraintLayout implements View.OnClickListener{
    private final String TAG = "CommonItemView" ;
    private ImageView ivLeft ;
    private TextView tvLeft ;
    private ImageView ivRight ;
    private TextView tvRight ;
    private ItemViewClickListener listener ;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme default style is used.
        this(context, attrs, 0);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_item_view,this) ;
        // With null attrs, as from the one-argument constructor, every attribute takes its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common_item_view);
        // The array is recycled inside initView, so it must not be touched afterwards.
        initView(typedArray);
    }

    private void initView(TypedArray typedArray){
        ConstraintLayout parent = findViewById(R.id.parent);
        ivLeft = findViewById(R.id.ivLeft);
        tvLeft = findViewById(R.id.tvLeft);
        ivRight = findViewById(R.id.ivRight);
        tvRight = findViewById(R.id.tvRight);
        View vLine = findViewById(R.id.vLine);

        // The int is passed straight to setVisibility and must hold one of View's visibility
        // values; it defaults to VISIBLE.
        int ivLeftVis = typedArray.getInt(R.styleable.common_item_view_left_iv_visibility, VISIBLE);
        int ivLeftResId = typedArray.getResourceId(R.styleable.common_item_view_left_src, 0);
        // A resource id of 0 means no src attribute was given, so the layout's image stays.
        if (ivLeftResId > 0){
            ivLeft.setImageResource(ivLeftResId);
        }
        ivLeft.setVisibility(ivLeftVis);

        String tvLeftText = typedArray.getString(R.styleable.common_item_view_left_text);
        // Size is read as a plain integer and applied in sp, defaulting to 14. For example,
        // left_text_size 16 gives 16sp, scaled by the user's font setting.
        int tvLeftSize = typedArray.getInt(R.styleable.common_item_view_left_text_size, 14);
        int tvLeftColor = typedArray.getColor(R.styleable.common_item_view_left_text_color, getContext().getResources().getColor(R.color.cl_item_left_text_style));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvLeftSize);
        tvLeft.setText(tvLeftText);
        tvLeft.setTextColor(tvLeftColor);

        int ivRightVis = typedArray.getInt(R.styleable.common_item_view_right_iv_visibility, VISIBLE);
        int ivRightResId = typedArray.getResourceId(R.styleable.common_item_view_right_src, 0);
        if (ivRightResId > 0){
            ivRight.setImageResource(ivRightResId);
        }
        ivRight.setVisibility(ivRightVis);

        String tvRightText = typedArray.getString(R.styleable.common_item_view_right_text);
        int tvRightSize = typedArray.getInt(R.styleable.common_item_view_right_text_size, 14);
        // Colours fall back to the library's cl_item_right_text_style and cl_hint_text_style.
        int tvRightColor = typedArray.getColor(R.styleable.common_item_view_right_text_color, getContext().getResources().getColor(R.color.cl_item_right_text_style));
        int tvRightHintColor = typedArray.getColor(R.styleable.common_item_view_hint_text_color, getContext().getResources().getColor(R.color.cl_hint_text_style));
        String tvHintText = typedArray.getString(R.styleable.common_item_view_hint_text);
        tvRight.setText(tvRightText);
        tvRight.setTextColor(tvRightColor);
        tvRight.setHintTextColor(tvRightHintColor);
        tvRight.setHint(tvHintText);
        // The right size uses sp the same way as the left size.
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvRightSize);

        int lineColor = typedArray.getColor(R.styleable.common_item_view_line_color, Color.parseColor("#F1F1F1"));
        vLine.setBackgroundColor(lineColor);

        int lineVisible = typedArray.getInt(R.styleable.common_item_view_line_visibility, VISIBLE);
        vLine.setVisibility(lineVisible);
        vLine.requestLayout();
        // Margins are converted to whole pixels, with 0 when unset.
        int lineLeftMargin = typedArray.getDimensionPixelOffset(R.styleable.common_item_view_line_left_margin, 0);
        int lineRightMargin = typedArray.getDimensionPixelOffset(R.styleable.common_item_view_line_right_margin, 0);
        ViewGroup.LayoutParams layoutParams = vLine.getLayoutParams();
        // Margins are applied only when the divider's layout params carry them.
        if (layoutParams instanceof MarginLayoutParams){
            ((MarginLayoutParams) layoutParams).leftMargin = lineLeftMargin;
            ((MarginLayoutParams) layoutParams).rightMargin = lineRightMargin;
            // Needed so the changed margins are used on the next layout pass.
            vLine.requestLayout();
        }

        boolean isSetLeftClickable = typedArray.getBoolean(R.styleable.common_item_view_left_clickable, false);
        boolean isSetRightClickable = typedArray.getBoolean(R.styleable.common_item_view_right_clickable, false);

        // The row always reports onItemClick; each label reports only if its clickable attribute
        // is true.
        parent.setOnClickListener(this);
        if (isSetLeftClickable){
            tvLeft.setOnClickListener(this); // 设置 可点
        }
        if (isSetRightClickable){
            tvRight.setOnClickListener(this); // 设置 可点
        }
        // Focusable and clickable follow the flags even when false, overriding values from the
        // layout file.
        tvLeft.setFocusable(isSetLeftClickable);
        tvLeft.setClickable(isSetLeftClickable);
        tvRight.setFocusable(isSetRightClickable);
        tvRight.setClickable(isSetRightClickable);

        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by the clicked view's id, and each one is a no-op without a
        // listener.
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
            requestLayout();
        }
    }

    /**
     * 设置 编辑文字
     * @param rightText
     */
    public void setRightText(String rightText){
        if (tvRight != null){
            tvRight.setText(rightText);
            // Re-layout lets the row resize for the new text.
            requestLayout();
        }
    }

    /**
     * 设置 右边提示文字
     * @param rightText
     */
    public void setRightHintText(String rightText){
        if (tvRight != null){
            tvRight.setHint(rightText);
            requestLayout();
        }
    }

    /**
     * 设置 右边文字 背景图片
     * @param resId
     */
    public void setTvRightBackground(int resId){
        if (tvRight != null){
            // A resId of 0 removes the background.
            tvRight.setBackgroundResource(resId);
        }
    }

    /**
     * 设置 right  tv 宽高
     * @param w
     * @param h
     */
    public void setTvRightWH(int w, int h){
        if (tvRight != null){
            // Values are in pixels, and setWidth and setHeight fix the exact size instead of
            // wrapping the text.
            tvRight.setWidth(w);
            tvRight.setHeight(h);
            tvRight.requestLayout();
        }
    }

    /**
     * 设置 tv right 重心
     * @param gravity
     */
    public void setTvRightGravity(int gravity){
        if (tvRight != null){
            // Takes Gravity constants, which can be combined, for example Gravity.CENTER_VERTICAL
            // | Gravity.END.
            tvRight.setGravity(gravity);
        }
    }

    public String getRightText(){
        String content = "" ;
        if (tvRight != null){
            // Returns the shown text, not the hint, so it is empty when only a hint is set.
            content = tvRight.getText().toString();
        }

        return content ;
    }

    /**
     * 设置 监听器
     * @param listener
     */
    public void setListener(ItemViewClickListener listener){
        // Holds one listener at a time; null stops all callbacks.
        this.listener = listener ;
    }

    public interface ItemViewClickListener{
        /**
         * view is the row itself, not the clicked child.
         */
        void onItemClick(View view);
        /**
         * Fired only when the left label was made clickable through left_clickable.
         */
        void onLeftClick(View view);
        /**
         * Fired only when the right label was made clickable through right_clickable.
         */
        void onRightClick(View view);
    }

}
