/*
 * Wraps one DownloadType as a task: start builds an Observable from the type's state stream and
 * turns each DownloadState into the task's DownloadRecord, while pause and delete pass straight to
 * the type. DownloadManager uses the Disposable captured at subscription to cancel the download
 * once it reaches an ending state.
 */
package com.miletro.zbmanage.api.download;

import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.bean.DownloadState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadTask {
    private static final String TAG = "DownloadTask";


    private Observable<DownloadRecord> observable = null;
    private DownloadRecord downloadRecord;
    private DownloadType downloadType;
    /**
     * 管理下载订阅关系
     */
    private Disposable downloadDisposable;

    DownloadTask(DownloadRecord downloadRecord, DownloadType downloadType) {
        //初始化属性
        this.downloadRecord = downloadRecord;
        this.downloadType = downloadType;
    }

    void pause() {
        //转发给内部TYPE
        downloadType.pause();
    }

    void delete() {
        //转发给内部TYPE
        downloadType.delete();
    }

    /**
     * Each call builds a new chain and replaces observable; nothing runs until someone subscribes.
     */
    public Observable<DownloadRecord> start() {
        observable = downloadType.startDownload()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each subscription overwrites the stored Disposable, so getDisposable
                        // returns the latest one, or null before any subscription.
                        downloadDisposable = disposable;
                        //prepareDownload在成功订阅后调用
                        downloadType.prepareDownload();
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }).doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).map(new Function<DownloadState, DownloadRecord>() {
                    //构造要返回的对象
                    @Override
                    public DownloadRecord apply(DownloadState downloadState) throws Exception {
                        // The same record object is changed and emitted each time, so a subscriber
                        // holding an earlier emission sees the newest state rather than a
                        // snapshot.
                        downloadRecord.setDownloadState(downloadState);
                        return downloadRecord;
                    }
                });

        return observable;
    }

    public Disposable getDisposable() {
        return downloadDisposable;
    }

    /**
     * Null until start has been called.
     */
    public Observable<DownloadRecord> getObservable() {
        return observable;
    }
}
