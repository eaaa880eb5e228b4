/*
 * Carries three live counters as boxed Integer fields, each exposed to Gson through @Expose and
 * null until set.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

public class RealTimeData extends Entity {
    
    /**
     * 当前在线人数
     */
    @Expose
    private Integer onLineCount;
    
    /**
     * 行政电话
     */
    @Expose
    private Integer xingzhengCount;

    /**
     * 义护报名
     */
    @Expose
    private Integer yihuCount;

    /**
     * May return null; unboxing it into an int, as in arithmetic or a primitive assignment, throws
     * NullPointerException, and the same holds for the other two getters.
     */
    public Integer getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(Integer onLineCount) {
        this.onLineCount = onLineCount;
    }

    public Integer getXingzhengCount() {
        return xingzhengCount;
    }

    public void setXingzhengCount(Integer xingzhengCount) {
        this.xingzhengCount = xingzhengCount;
    }

    public Integer getYihuCount() {
        return yihuCount;
    }

    public void setYihuCount(Integer yihuCount) {
        this.yihuCount = yihuCount;
    }
}
