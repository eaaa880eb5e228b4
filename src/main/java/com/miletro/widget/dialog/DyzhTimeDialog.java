/*
 * Bottom dialog with a single wheel, wheelYear, whose selected entry string is sent through
 * OnTimeCheckedListener when tvRight is tapped. There are two ways to set it up. The flag
 * constructors fill the cyclic wheel with year strings from five years before the current year to
 * fourteen after, and hide the wheel when showYear is false. The (initYear, initMonth) constructor
 * fills it with zero-padded "year-MM" entries from January three years back to the current month
 * and selects the initial month. Both paths share the title, the buttons and the click handling.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miletro.widget.R;
import com.miletro.widget.utils.TimeUtil;
import com.miletro.widget.wheelview.OnWheelChangedListener;
import com.miletro.widget.wheelview.Wheel3DView;
import com.miletro.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year or year-month wheel picker. The listener receives allYearMonth. With the (initYear,
 * initMonth) constructor it starts as the padded initial month. With the other constructors it
 * stays null until the wheel moves, and then holds the selected year entry.
 */
public class DyzhTimeDialog extends DyzhBaseDialog implements View.OnClickListener, OnWheelChangedListener {
    protected TextView tvLeft;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected Wheel3DView wheelYear;

    private OnTimeCheckedListener listener;
    /**
     * On the flag path year and month keep Calendar values, with month zero-based (0 is January).
     * The initYear path overwrites them with initYear and the one-based initMonth.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int second;
    private String allYearMonth;

    public DyzhTimeDialog(Activity context) {
        super(context);
        initView(context, true, true, true, true, true, true);
    }

    public DyzhTimeDialog(Activity context, boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMin, boolean showSecond) {
        super(context);
        initView(context, showYear, showMonth, showDay, showHour, showMin, showSecond);
    }

    public DyzhTimeDialog(Activity context,int initYear, int initMonth) {
        super(context);
        initView(context,initYear,initMonth);
    }

    public void initView(Context context, int initYear, int initMonth) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        setContentView(contentView);
        // 点击窗口外部使之消失
        setCanceledOnTouchOutside(true);
        // 是否响应点击返回键 使之消失
        setCancelable(true);

        tvLeft = contentView.findViewById(R.id.tvLeft);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        tvRight = contentView.findViewById(R.id.tvRight);
        wheelYear = contentView.findViewById(R.id.wheelYear);
        // initData(int,int) sets cyclic to false again before filling the entries, so this path
        // ends up non-cyclic.
        wheelYear.setCyclic(true);
        initData(initYear,initMonth);
        initListener();
    }

    public void initView(Context context, boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMin, boolean showSecond) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        setContentView(contentView);
        // 点击窗口外部使之消失
        setCanceledOnTouchOutside(true);
        // 是否响应点击返回键 使之消失
        setCancelable(true);

        tvLeft = contentView.findViewById(R.id.tvLeft);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        tvRight = contentView.findViewById(R.id.tvRight);
        wheelYear = contentView.findViewById(R.id.wheelYear);
        //控制显示与否
        if (showYear)
            wheelYear.setVisibility(View.VISIBLE);
        else
            wheelYear.setVisibility(View.GONE);
        wheelYear.setCyclic(true);
        initData();
        initListener();
    }

    private void initData() {
        List<String> years = new ArrayList<>();
        List<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        //获取当前年月日时分秒
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        // i runs from -5 to 14, which gives 20 entries. For current year Y the list is Y-5 through
        // Y+14.
        for (int i = -5; i < 15; i++) {
            years.add(String.valueOf(year + i));
        }

        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }

        wheelYear.setEntries(years);
        wheelYear.setUnit("年");
    }


    /**
     * 生成前三年至当前月份的年月列表，并选中初始年月
     */
    private void initData(int initYear, int initMonth) {
        List<String> yearsMonths = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Pads to two digits so the string equals a list entry, e.g. initMonth 3 gives
        // "<initYear>-03".
        if (initMonth>=10){
            allYearMonth = initYear +"-"+initMonth;
        }else {
            allYearMonth = initYear +"-0"+initMonth;
        }
        //计算到前面
        for (int i = -3; i <= 0; i++) {
            int listYear = year + i;
            if (year == listYear) {
                // month is zero-based, so month + 1 is the current one-based month, and that month
                // is included.
                for (int k = 1; k <= month + 1; k++) {
                    if (k >= 10) {
                        yearsMonths.add(listYear + "-" + k);
                    } else {//有“0”的月份
                        yearsMonths.add(listYear + "-0" + k);
                    }
                }
            } else {
                for (int m = 1; m <= 12; m++) {
                    if (m >= 10) {
                        yearsMonths.add(listYear + "-" + m);
                    } else {//有“0”的月份
                        yearsMonths.add(listYear + "-0" + m);
                    }
                }
            }
        }

        // There is no break, but the entries are unique, so at most one can match. A requested
        // month outside the list, such as a future month or one more than three years back, leaves
        // index 0 (the oldest January) while allYearMonth still holds the requested string until
        // the wheel moves.
        int initIndex = 0;
        for (int i = 0; i < yearsMonths.size(); i++) {
            if (yearsMonths.get(i).equals(allYearMonth)) {
                initIndex = i;
            }
        }

        // From here on, month is the caller's one-based value and no longer the zero-based
        // Calendar value stored above.
        year = initYear;
        month = initMonth;

        wheelYear.setCyclic(false);
        wheelYear.setEntries(yearsMonths);
        wheelYear.setCurrentIndex(initIndex);
    }


    /**
     * Returns the labels "1" up to the count that TimeUtil.getDaysOfMonth gives for year and
     * month; a count of 0 or less yields an empty list.
     */
    private List<String> getDays(int year, int month) {
        List<String> days = new ArrayList<>();
        int maxDay = TimeUtil.getDaysOfMonth(year, month);
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.valueOf(i));
        }
        return days;
    }

    private void initListener() {
        wheelYear.setOnWheelChangedListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public int getWindowStyle() {
        return R.style.AnimDialogStyle;
    }

    @Override
    public void onClick(View v) {
        // Any click other than tvRight dismisses without notifying the listener.
        if (v.getId() == R.id.tvRight) {
            if (listener != null) {
                listener.onTimeChecked(allYearMonth);
            }
        }
        dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        String item = wheel.getItem(newValue).toString();
        // The entry text is stored as it is: a "year-MM" string on the initYear path, or a bare
        // year on the flag path.
        if (wheel.getId() == R.id.wheelYear) {
            allYearMonth = item;
        }
    }

    public interface OnTimeCheckedListener {
        void onTimeChecked(String time);
    }

    public void setListener(OnTimeCheckedListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setTitle(int titleId) {
        if (tvTitle != null)
            tvTitle.setText(titleId);
    }
}
