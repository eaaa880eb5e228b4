/*
 * Mutable, serializable snapshot of one download's progress: a flag holding a DownloadFlag
 * constant, bytes downloaded against the total, an ETag, an error text and a timestamp. The
 * controller seeds it as WAITING with zero downloaded and a total of 1, and reads the flag and
 * both sizes to drive the progress notification.
 */
package com.miletro.zbmanage.api.download.bean;

import java.io.Serializable;

/**
 * 下载状态
 */
public class DownloadState implements Serializable {
    /**
     * 下载标记
     */
    private int downloadFlag;
    /**
     * 已下载大小
     */
    private long downloadSize;
    /**
     * 文件的Etag
     */
    private String eTag;
    /**
     * 总大小
     */
    private long totalSize;
    /**
     * 错误信息
     */
    private String error;
    /**
     * 时间戳
     */
    private long date;


    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Used as a divisor for percentages, so callers guard against zero, as suggestUpgrade does.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
