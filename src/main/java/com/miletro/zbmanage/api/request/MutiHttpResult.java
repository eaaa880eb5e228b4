/*
 * Holds one parsed server reply for a request that carries many items: a code and message, a list
 * of result items of a type extending BaseBean, and counters for total, successful and failed
 * items. It only stores and returns what is set on it; nothing here validates or computes any
 * value.
 */
package com.miletro.zbmanage.api.request;

import com.miletro.zbmanage.entity.BaseBean;

import java.util.List;

/**
 * 多数据接口公共HttpResult
 *
 * @param <T> 继承BaseBean的范型
 */
public class MutiHttpResult<T extends BaseBean> {
    /**
     * 错误码
     */
    private String code;
    /**
     * Stored and returned as set; no unit or meaning is imposed by this class.
     */
    private long ctime;
    /**
     * 请求后服务器返回的数据参数列表
     */
    private List<T> data;
    /**
     * 失败次数
     */
    private int failCnt;
    /**
     * 返回消息
     */
    private String msg;
    /**
     * 服務端返回的本次請求 ID
     */
    private String requestID;
    /**
     * 成功次数
     */
    private int successCnt;
    /**
     * 总请求的消息数量
     */
    private int totalCnt;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCtime() {
        return this.ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Returns the held list itself, and null until setData has been called; callers should check
     * for null before iterating.
     */
    public List<T> getData() {
        return this.data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getFailCnt() {
        return this.failCnt;
    }

    public void setFailCnt(int failCnt) {
        this.failCnt = failCnt;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestID() {
        return this.requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getSuccessCnt() {
        return this.successCnt;
    }

    public void setSuccessCnt(int successCnt) {
        this.successCnt = successCnt;
    }

    /**
     * No check ties totalCnt to successCnt plus failCnt, so each counter is exactly what the reply
     * or caller supplied.
     */
    public int getTotalCnt() {
        return this.totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
