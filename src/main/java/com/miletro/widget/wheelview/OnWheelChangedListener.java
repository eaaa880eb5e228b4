package com.miletro.widget.wheelview;

/**
 * 滚轮视图改变监听器
 */
public interface OnWheelChangedListener {

    /**
     * 回调接口
     * @param wheel
     *            这个事件所属的滚轮
     * @param oldValue
     *            原先的值
     * @param newValue
     *            当前的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
    
}
