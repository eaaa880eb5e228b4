/*
 * Shows a fixed six-digit code entry. The constructor builds a row of equal-width boxes and lays
 * an invisible EditText over them, so keyboard input and taps go to the EditText while the boxes
 * only display. Each text change passes through the watcher into showCode, which puts one
 * character in each box and activates the box at the next index. The watcher then tells the
 * listener, if one is set, whether the code is still partial or complete.
 */
package com.miletro.widget.captcha;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.widget.R;

/**
 * Row of digit boxes for a numeric code. A transparent EditText (R.id.number_code_input) over
 * the boxes takes the input; each typed digit shows in its box and the box of the next digit is
 * marked (activated). Every change below the full length reports onInputIng; reaching the full
 * length (6 digits) reports onInputFinish.
 */
public class NumberCodeView extends FrameLayout {
    /**
     * One box per digit; boxes.length is the code length that the watcher compares against.
     */
    private final TextView[] boxes;
    private final EditText editText;
    private OnNumberInputListener listener;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This single value sets the number of boxes, the LengthFilter cap and, through
        // boxes.length, the completion check, so changing it changes all three together.
        int count = 6;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(context.getResources().getColor(R.color.cl_585858));
            box.setBackgroundResource(R.drawable.widget_number_code_box);
            // Width 0 with weight 1 splits the row width evenly among the boxes; at density 2 the
            // box is 96 px high with 8 px margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.leftMargin = (int) (4 * density);
            params.rightMargin = (int) (4 * density);
            row.addView(box, params);
            boxes[i] = box;
        }
        // The row is added before the EditText, so the EditText draws on top and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setId(R.id.number_code_input);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter drops any characters past count, pasted text included, so the text
        // never exceeds boxes.length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        editText.setBackground(null);
        // Transparent text, no cursor, no background and no long-press handling keep the field
        // invisible, so the digits appear only in the boxes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are updated before the listener runs, so a listener that calls
                // getInputCode sees them already current.
                showCode(s.toString());
                if (listener != null) {
                    // Because of the length cap, equality means the code is complete; deleting a
                    // digit from six back to five reports onInputIng again.
                    if (s.length() == boxes.length) {
                        listener.onInputFinish();
                    } else {
                        listener.onInputIng();
                    }
                }
            }
        });
        // Starts with all boxes empty and the first box activated.
        showCode("");
    }

    private void showCode(String code) {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // Only the box at index code.length() is activated; "123" activates the fourth box,
            // and a full six-digit code matches no index, so none is activated.
            boxes[i].setActivated(i == code.length());
        }
    }

    /**
     * The digits typed so far.
     */
    public String getInputCode() {
        return editText.getText().toString();
    }

    public void setOnNumberInputListener(OnNumberInputListener listener) {
        this.listener = listener;
    }

    public interface OnNumberInputListener {
        void onInputIng();

        void onInputFinish();
    }
}
