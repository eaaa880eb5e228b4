package com.miletro.zbmanage.api.download.bean;

/**
 * 下载标记
 */

public class DownloadFlag {

    /**
     * 正常
     */
    public static final int NORMAL = 9990;
    /**
     * 等待中
     */
    public static final int WAITING = 9991;
    /**
     * 下载中
     */
    public static final int STARTED = 9992;
    /**
     * 暂停中
     */
    public static final int PAUSED = 9993;
    /**
     * 取消
     */
    public static final int CANCELED = 9994;
    /**
     * 完成
     */
    public static final int COMPLETED = 9995;
    /**
     * 失败
     */
    public static final int FAILED = 9996;
    /**
     * 解密中
     */
    public static final int DECRYPT = 9997;
    /**
     * 解密结束
     */
    public static final int DECRYPTED = 9998;
    /**
     * 已删除
     */
    public static final int DELETED = 9999;

}
