/*
 * A title bar with the same structure as ToolBar, but it inflates its own layout with an extra
 * title-time text view. In that layout the title defaults to white text. initView finds the views
 * and styles them from the shared toolbar attributes: background, title, and left and right image
 * and text with their visibility. Side-view clicks go to onClick, which maps the view id to an
 * OnToolBarClickListener callback. The time text is only set after construction, through the
 * two-argument setTitle.
 */
package com.miletro.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miletro.widget.R;

/**
 * 标题栏
 */
public class ToolBarNew extends ConstraintLayout implements View.OnClickListener {
    //父布局
    protected ConstraintLayout clParent;
    //左侧图片
    protected ImageView ivLeft;
    //左侧文本
    protected TextView tvLeft;
    //右侧图片
    protected ImageView ivRight;
    //右侧文本
    protected TextView tvRight;
    //中间文字
    protected TextView tvTitle;
    //标题时间
    protected TextView tvTitleTime;
    public ToolBarNew(Context context) {
        this(context, null);
    }

    public ToolBarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to happen before initView runs, since findViewById only searches existing
        // children. This includes tvTitleTime, which must exist in this layout.
        LayoutInflater.from(context).inflate(R.layout.dyzh_toolbar_new, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.toolbar);
        initView(typedArray);
    }

    private void initView(TypedArray typedArray) {
        clParent = findViewById(R.id.clParent);
        ivLeft = findViewById(R.id.ivLeft);
        tvLeft = findViewById(R.id.tvLeft);
        ivRight = findViewById(R.id.ivRight);
        tvRight = findViewById(R.id.tvRight);
        tvTitle = findViewById(R.id.tvTitle);
        // No attribute sets the time text. It keeps the layout's content until setTitle(String,
        // String) is called.
        tvTitleTime = findViewById(R.id.tvTitleTime);

        //设置父布局的的背景
        int parentBackgroundColor = typedArray.getColor(R.styleable.toolbar_toolbar_color,
                getContext().getResources().getColor(R.color.cl_white_1));
        clParent.setBackgroundColor(parentBackgroundColor);
        //获取标题文字
        String title = typedArray.getString(R.styleable.toolbar_title);
        //获取标题文字的颜色
        int titleColor = typedArray.getColor(R.styleable.toolbar_title_color,
                getContext().getResources().getColor(R.color.cl_white));
        tvTitle.setTextColor(titleColor);
        // A missing title attribute yields null, which TextView shows as empty text.
        tvTitle.setText(title);

        //获取左边的图标样式以及是否显示
        int leftIvVisibility = typedArray.getInt(R.styleable.toolbar_left_image_visibility, VISIBLE);
        // 0 means no drawable was specified, so the layout's image stays in place.
        int leftImageResourceId = typedArray.getResourceId(R.styleable.toolbar_left_iv_src,
                0);
        if (leftImageResourceId > 0) {
            ivLeft.setImageResource(leftImageResourceId);
        }
        // The attribute integer is used directly as a View visibility constant.
        ivLeft.setVisibility(leftIvVisibility);
        //获取左边的文字以及是否显示
        String leftTvText = typedArray.getString(R.styleable.toolbar_left_tv_text);
        int leftTvVisibility = typedArray.getInt(R.styleable.toolbar_left_text_visibility, VISIBLE);
        int leftTvColor = typedArray.getColor(R.styleable.toolbar_toolbar_left_text_color,
                getContext().getResources().getColor(R.color.cl_585858));
        // An absent or empty string leaves the layout's text untouched.
        if (!TextUtils.isEmpty(leftTvText)) {
            tvLeft.setText(leftTvText);
        }
        tvLeft.setVisibility(leftTvVisibility);
        tvLeft.setTextColor(leftTvColor);

        //获取右侧图标样式是否显示
        int rightIvVisibility = typedArray.getInt(R.styleable.toolbar_right_image_visibility, VISIBLE);
        int rightImageResourceId = typedArray.getResourceId(R.styleable.toolbar_right_iv_src,
                0);
        if (rightImageResourceId > 0) {
            ivRight.setImageResource(rightImageResourceId);
        }
        ivRight.setVisibility(rightIvVisibility);

        //获取右侧文字颜色样式以及是否显示
        String rightTvText = typedArray.getString(R.styleable.toolbar_right_tv_text);
        int rightTvVisibility = typedArray.getInt(R.styleable.toolbar_right_text_visibility, VISIBLE);
        int rightTvColor = typedArray.getColor(R.styleable.toolbar_toolbar_left_text_color,
                Color.parseColor("#FFFFFF"));
        if (!TextUtils.isEmpty(rightTvText)) {
            tvRight.setText(rightTvText);
        }
        tvRight.setVisibility(rightTvVisibility);
        tvRight.setTextColor(rightTvColor);

        // Listeners are attached after all views are found. Recycling comes last so no attribute
        // is read afterwards.
        initListener();
        typedArray.recycle();
    }

    private void initListener() {
        ivLeft.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setListener(OnToolBarClickListener listener) {
        this.listener = listener;
    }

    private OnToolBarClickListener listener;

    /**
     * Without a listener the click is ignored. The view id selects the single callback matching
     * the clicked view.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.ivLeft) {
            listener.onLeftIvClick(v);
        }
        if (v.getId() == R.id.tvLeft) {
            listener.onLeftTvClick(v);
        }
        if (v.getId() == R.id.ivRight) {
            listener.onRightIvClick(v);
        }
        if (v.getId() == R.id.tvRight) {
            listener.onRightTvClick(v);
        }
    }


    public void setTitle(String title) {
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Each part is updated independently: a null title or null time leaves that view as it was.
     * For example, setTitle(null, "10") changes only the time text.
     */
    public void setTitle(String title,String time) {
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
        if (tvTitleTime != null && time != null) {
            tvTitleTime.setText(time);
        }
    }


    /**
     * A resource id of 0 is skipped, leaving the current title in place.
     */
    public void setTitle(int resId) {
        if (tvTitle != null && resId != 0) {
            tvTitle.setText(resId);
        }
    }

    /**
     * Expects View visibility constants. Only the right-hand views have such setters.
     */
    public void setTvRightVisibility(int visibility) {
        if (tvRight != null) {
            tvRight.setVisibility(visibility);
        }
    }

    public void setIvRightVisibility(int visibility) {
        if (ivRight != null) {
            ivRight.setVisibility(visibility);
        }
    }

    /**
     * All four callbacks must be implemented. Each receives the view that was clicked.
     */
    public interface OnToolBarClickListener {
        public void onLeftIvClick(View view);

        public void onLeftTvClick(View view);

        public void onRightIvClick(View view);

        public void onRightTvClick(View view);
    }
}
