/*
 * Builds the two download strategies for a record, config and client; each call makes a new
 * instance, whose constructor blocks until the config's base URL observable emits.
 */
package com.miletro.zbmanage.api.download;

import com.miletro.zbmanage.api.download.bean.DownloadRecord;

import okhttp3.OkHttpClient;

/**
 * 下载类型工厂
 */
public class DownloadTypeFactory {
    protected DownloadType.SurDownloadType surDownload(DownloadRecord downloadRecord, DownloadConfig downloadConfig, OkHttpClient okHttpClient) {
        return new DownloadType.SurDownloadType(downloadRecord, downloadConfig, okHttpClient);
    }

    protected DownloadType.OtherDownloadType otherDownload(DownloadRecord downloadRecord, DownloadConfig downloadConfig, OkHttpClient okHttpClient) {
        return new DownloadType.OtherDownloadType(downloadRecord, downloadConfig, okHttpClient);
    }


}
