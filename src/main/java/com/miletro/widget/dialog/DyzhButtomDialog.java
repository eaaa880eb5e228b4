/*
 * Bottom list picker that shows the names of ButtonListBean items on a non-cyclic 3D wheel and
 * reports the chosen bean through OnTimeCheckedListener. The constructor inflates the layout,
 * wires the views and preselects the entry whose value equals the given select's value. Scrolling
 * the wheel updates checkedData by matching the shown name back to the list. Tapping tvRight hands
 * checkedData to the listener, and any click on either button then dismisses the dialog.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miletro.widget.R;
import com.miletro.widget.wheelview.OnWheelChangedListener;
import com.miletro.widget.wheelview.Wheel3DView;
import com.miletro.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DyzhButtomDialog extends DyzhBaseListDialog implements View.OnClickListener, OnWheelChangedListener {
    protected TextView tvLeft;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected Wheel3DView datas;
    protected List<ButtonListBean> dataList;
    private OnTimeCheckedListener listener;
    private ButtonListBean checkedData;

    public DyzhButtomDialog(Activity context, List<ButtonListBean> dataList, ButtonListBean select) {
        super(context);
        this.dataList = dataList;
        // The views are built in the constructor, so setTitle and setListener work before show()
        // is called.
        initView(context, dataList, select);
    }

    public void initView(Context context, List<ButtonListBean> dataList, ButtonListBean select) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buttom, null);
        setContentView(contentView);
        // 点击窗口外部使之消失
        setCanceledOnTouchOutside(true);
        // 是否响应点击返回键 使之消失
        setCancelable(true);

        tvLeft = contentView.findViewById(R.id.tvLeft);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        tvRight = contentView.findViewById(R.id.tvRight);
        datas = contentView.findViewById(R.id.datas);
        datas.setCyclic(false);

        initData(select);
        initListener();
    }

    private void initListener() {
        datas.setOnWheelChangedListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initData(ButtonListBean select) {
        List<String> names = new ArrayList<>();
        for (ButtonListBean buttonListBean : dataList) {
            names.add(buttonListBean.getName());
        }
        int selectIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // select and every item value must be non-null for equals. With no match the index
            // stays 0, and with duplicate values the break keeps the first match.
            if (dataList.get(i).getValue().equals(select.getValue())) {
                selectIndex = i;
                break;
            }
        }
        datas.setEntries(names);
        datas.setCurrentIndex(selectIndex);

        // An empty dataList makes get(0) throw IndexOutOfBoundsException here.
        checkedData = dataList.get(selectIndex);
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

    public interface OnTimeCheckedListener {
        void onTimeChecked(ButtonListBean data);
    }

    @Override
    public void onClick(View v) {
        // tvLeft or any other click skips the listener and only dismisses.
        if (v.getId()== R.id.tvRight) {
            if (listener != null) {
                listener.onTimeChecked(checkedData);
            }
        }
        dismiss();
    }

    @Override
    public int getWindowStyle() {
        return R.style.AnimDialogStyle;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel reports text, so the bean is found again by name. With duplicate names the
        // first match wins, and a name not in the list leaves checkedData unchanged.
        String item = wheel.getItem(newValue).toString();

        for (ButtonListBean buttonListBean : dataList) {
            if(buttonListBean.getName().equals(item)){
                checkedData = buttonListBean;
                break;
            }
        }
    }
}
