/*
 * Holds one download's source, final and temporary file locations and its state, as a Serializable
 * value that can be passed whole between components. The id, shareFileId, fileName, modifiedTime
 * and both storage keys can only be set, not read back; getters exist only for the digest, url,
 * save and temp locations and the state.
 */
package com.miletro.zbmanage.api.download.bean;

import java.io.Serializable;

/**
 * 下载记录: where a file comes from, where it is saved and its current state.
 */
public class DownloadRecord implements Serializable {
    private String id;
    private String shareFileId;
    private String fileName;
    private long modifiedTime;
    /**
     * 文件摘要, used as the cache check key
     */
    private String digest;
    private String url;
    private String savePath;
    private String saveName;
    /**
     * 下载中的临时文件
     */
    private String tempPath;
    /**
     * Kept apart from tempPath in the same way saveName is kept apart from savePath; the record
     * stores the two parts and never joins them.
     */
    private String tempName;
    /**
     * Null until a state is set, since the class gives no default.
     */
    private DownloadState downloadState;
    private String encStorageKey;
    private String storageKey;

    public void setId(String id) {
        this.id = id;
    }

    public void setShareFileId(String shareFileId) {
        this.shareFileId = shareFileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setEncStorageKey(String encStorageKey) {
        this.encStorageKey = encStorageKey;
    }

    public void setStorageKey(String storageKey) {
        this.storageKey = storageKey;
    }
}
