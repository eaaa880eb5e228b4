/*
 * Holds the settings DownloadManager reads, mainly the pool size limit that put checks against,
 * which defaults to MAX_TASK_NUM (3); it also carries a base URL observable.
 */
package com.miletro.zbmanage.api.download;

import io.reactivex.Observable;

public class DownloadConfig {

    /**
     * 最大网络请求错误次数
     */
    public static final int MAX_NETWORK_RETRY_NUM = 3;

    /**
     * 默认线程池最大任务数
     */
    private static final int MAX_TASK_NUM = 3;

    /**
     * 实际的线程池最大任务数
     */
    private int maxTaskNum = MAX_TASK_NUM;

    private Observable<String> baseUrlObservable;

    public Observable<String> getBaseUrlObservable() {
        return baseUrlObservable;
    }

    public void setBaseUrlObservable(Observable<String> baseUrlObservable) {
        this.baseUrlObservable = baseUrlObservable;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    /**
     * No range check is made here; put rejects every new task when this is 0 or less.
     */
    public void setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = maxTaskNum;
    }
}
