/*
 * Creates DownloadTask instances for DownloadManager by pairing each record with a DownloadType
 * variant from one shared DownloadTypeFactory and the given OkHttpClient, and derives the pool key
 * for a record.
 */
package com.miletro.zbmanage.api.download;

import com.miletro.zbmanage.api.download.bean.DownloadRecord;

import java.io.File;

import okhttp3.OkHttpClient;

public class DownloadTaskFactory {

    private DownloadTypeFactory downloadTypeFactory = new DownloadTypeFactory();
    private OkHttpClient okHttpClient;

    DownloadTaskFactory(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * 唯一标示
     *
     * @param downloadRecord 下载记录
     * @return 保存文件的绝对路径
     */
    String getTaskKey(DownloadRecord downloadRecord) {
        // Example: save path /sdcard/dl and name a.apk give /sdcard/dl/a.apk; a relative save path
        // is resolved against the working directory.
        return new File(downloadRecord.getSavePath(), downloadRecord.getSaveName())
                .getAbsolutePath();
    }

    /**
     * 创建进线程池的下载任务
     *
     * @param downloadRecord 下载信息参数
     * @param downloadConfig 下载配置
     */
    DownloadTask surDownloadTask(DownloadRecord downloadRecord, DownloadConfig downloadConfig) {
        // Pooled and unpooled tasks differ only in which DownloadType variant wraps the record.
        DownloadType.SurDownloadType downloadType =
                downloadTypeFactory.surDownload(downloadRecord, downloadConfig, okHttpClient);

        return new DownloadTask(downloadRecord, downloadType);
    }

    /**
     * 创建不进线程池的下载任务
     *
     * @param downloadRecord 下载信息参数
     * @param downloadConfig 下载配置
     */
    DownloadTask otherDownloadTask(DownloadRecord downloadRecord, DownloadConfig downloadConfig) {
        DownloadType.OtherDownloadType downloadType =
                downloadTypeFactory.otherDownload(downloadRecord, downloadConfig, okHttpClient);

        return new DownloadTask(downloadRecord, downloadType);
    }
}
