/*
 * Runs a bounded pool of download tasks keyed by absolute save path and publishes two hot RxJava
 * streams: every DownloadRecord state change, and a signal whenever the pool changes. put creates
 * a task through DownloadTaskFactory, pools it under SYNC_LOCK and subscribes to it, forwarding
 * each state and removing the task once it reports an ending flag. pause and delete forward to a
 * pooled task, or act on the files and emit a synthetic state when none is pooled.
 */
package com.miletro.zbmanage.api.download;

import com.miletro.zbmanage.api.download.bean.DownloadFlag;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.exception.PoolUpToTheLimitException;
import com.miletro.zbmanage.api.download.exception.TaskAlreadyAddInPoolException;
import com.miletro.zbmanage.utils.OtherUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * 状态修改的时候调用，操作mTaskPool
     */
    private static final Object SYNC_LOCK = new Object();


    private DownloadTaskFactory downloadTaskFactory;
    private DownloadConfig downloadConfig;

    /**
     * Captured in initStateFlowable when the published flowable connects, and null until then;
     * every emit in this class depends on the constructor having run.
     */
    private FlowableEmitter<DownloadRecord> stateFlowableEmitter;
    /**
     * 状态更改的flowable多播
     */
    private ConnectableFlowable<DownloadRecord> stateConnectableFlowable;

    private FlowableEmitter<Integer> numberChangeFlowableEmitter;
    /**
     * 线程池发生变化的flowable多播
     */
    private ConnectableFlowable<Integer> numberChangeConnectableFlowable;
    /**
     * 任务池
     */
    private volatile ConcurrentHashMap<String, DownloadTask> mTaskPool;

    static {
        //全局的错误处理：吞掉未被处理的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The handler is installed globally for RxJava when this class loads; interrupts,
                // socket errors and any other throwable all end without action, so undeliverable
                // errors are dropped rather than reaching RxJava's default handler.
                if (throwable instanceof InterruptedException || throwable instanceof InterruptedIOException) {
                    return;
                }
                if (throwable instanceof SocketException) {
                    return;
                }
            }
        });
    }

    /**
     * 集中监听所有DownloadRecord状态变化
     *
     * @param downloadConfig 下载配置 .
     */
    public DownloadManager(DownloadConfig downloadConfig, OkHttpClient okHttpClient) {
        //绑定config
        this.downloadConfig = downloadConfig;

        //初始化执行池和工厂
        mTaskPool = new ConcurrentHashMap<>();
        this.downloadTaskFactory = new DownloadTaskFactory(okHttpClient);

        //初始化状态flowable
        initStateFlowable();
        initNumberChangeFlowable();
    }

    private void initNumberChangeFlowable() {
        // The create callback only stores the emitter; it runs once, when connect subscribes to
        // the source.
        Flowable<Integer> numberChangeFlowable = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                numberChangeFlowableEmitter = e;
            }
        }, BackpressureStrategy.LATEST);
        // publish turns the source into one shared hot stream; with LATEST, a lagging subscriber
        // gets only the newest pending signal.
        numberChangeConnectableFlowable = numberChangeFlowable.publish();

        //开始执行和订阅
        numberChangeConnectableFlowable.connect();
        numberChangeConnectableFlowable.subscribe();
    }

    private void initStateFlowable() {
        // Same pattern as initNumberChangeFlowable, but BUFFER queues every state change instead
        // of dropping older ones.
        Flowable<DownloadRecord> stateFlowable = Flowable.create(new FlowableOnSubscribe<DownloadRecord>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadRecord> e) throws Exception {
                stateFlowableEmitter = e;
            }
        }, BackpressureStrategy.BUFFER);
        stateConnectableFlowable = stateFlowable.publish();

        //开始执行和订阅
        stateConnectableFlowable.connect();
        stateConnectableFlowable.subscribe();
    }

    //单个任务直接下载，不进任务池
    public Flowable<DownloadRecord> startOtherDownload(DownloadRecord downloadRecord) {
        // The task is never added to mTaskPool, so it does not count against the limit, and its
        // states go only to the returned Flowable, not to receiveStates.
        DownloadTask otherDownloadTask = downloadTaskFactory.otherDownloadTask(downloadRecord,
                downloadConfig);

        // The Flowable is not subscribed here; the caller's subscription is what triggers
        // prepareDownload in DownloadTask.start.
        return otherDownloadTask.start().toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 添加一个新任务
     *
     * @param record 下载参数 .
     */
    public boolean put(DownloadRecord record) throws PoolUpToTheLimitException, TaskAlreadyAddInPoolException {

        // Checking, inserting and subscribing all happen under SYNC_LOCK, so two concurrent puts
        // cannot both pass the checks; synchronized is reentrant, so a task that ends
        // synchronously here can still call removeSafe.
        synchronized (SYNC_LOCK) {
            int activeTaskNum = mTaskPool.size();

            //超过限制数抛出异常
            if (downloadConfig.getMaxTaskNum() <= activeTaskNum) {
                // Example: with maxTaskNum 3 and three pooled tasks, 3 <= 3 and the new task is
                // rejected.
                throw new PoolUpToTheLimitException();
            }
            //得到下载任务的唯一标志key
            //如果该任务已经存在就抛出异常
            if (get(downloadTaskFactory.getTaskKey(record)) != null) {
                // The key is the absolute save file path, so two records saving to the same file
                // count as duplicates even if their other fields differ.
                throw new TaskAlreadyAddInPoolException();
            }

            DownloadTask downloadTask = downloadTaskFactory.surDownloadTask(record, downloadConfig);

            mTaskPool.put(downloadTaskFactory.getTaskKey(record), downloadTask);

            //告知外部任务正在初始化
            record.getDownloadState().setDownloadFlag(DownloadFlag.WAITING);
            stateFlowableEmitter.onNext(record);

            downloadTask.start().subscribe(new Consumer<DownloadRecord>() {
                @Override
                public void accept(DownloadRecord resultDownloadRecord) throws Exception {
                    int downloadFlag = resultDownloadRecord.getDownloadState().getDownloadFlag();

                    stateFlowableEmitter.onNext(resultDownloadRecord);

                    //任务已结束的状态
                    if (downloadFlag == DownloadFlag.FAILED
                            || downloadFlag == DownloadFlag.DECRYPTED
                            || downloadFlag == DownloadFlag.DELETED
                            || downloadFlag == DownloadFlag.PAUSED) {
                        //重要:移除 防止内存溢出
                        DownloadTask downloadTask = get(downloadTaskFactory.
                                getTaskKey(resultDownloadRecord));
                        // The null check makes a repeated ending state for an already removed key
                        // do nothing.
                        if (null != downloadTask) {
                            removeSafe(downloadTaskFactory.getTaskKey(resultDownloadRecord));
                            //解绑防止内存泄露
                            OtherUtil.dispose(downloadTask.getDisposable());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                // A task error ends the subscription here without emitting a state or removing the
                // pool entry.
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });

            //将TaskPool数量变化进行反馈
            numberChangeFlowableEmitter.onNext(1);
            // The signal above carries 1 as a change marker, not the pool size; the method returns
            // true on every path that does not throw.
            return true;
        }
    }

    /**
     * 暂停一个正在下载的任务
     *
     * @param downloadRecord 下载信息
     */
    public void pause(DownloadRecord downloadRecord) {
        // A pooled task is not removed here; it leaves mTaskPool when it emits PAUSED through the
        // consumer set up in put.
        synchronized (SYNC_LOCK) {
            String taskKey = downloadTaskFactory.getTaskKey(downloadRecord);
            //线程池中取出任务
            DownloadTask downloadTask = get(taskKey);
            // When the task is not pooled, only the saved file is deleted and PAUSED is sent.
            // File.delete returns false when there is no file.
            if (downloadTask != null) {
                downloadTask.pause();
            } else {
                //如果task为null则创建一个假的发射出去
                //先删除掉相关文件的存储
                File downloadFile = new File(downloadRecord.getSavePath(), downloadRecord.getSaveName());
                // Only the save file is removed here; the temp file is kept, unlike in delete.
                downloadFile.delete();

                downloadRecord.getDownloadState().setDownloadFlag(DownloadFlag.PAUSED);
                stateFlowableEmitter.onNext(downloadRecord);

                //同时进行一次记录
                numberChangeFlowableEmitter.onNext(1);
            }
        }
    }

    /**
     * 删除一个任务
     *
     * @param downloadRecord 下载参数 .
     */
    public void delete(DownloadRecord downloadRecord) {
        synchronized (SYNC_LOCK) {
            String taskKey = downloadTaskFactory.getTaskKey(downloadRecord);
            DownloadTask downloadTask = get(taskKey);
            // When the task is not pooled, both the saved file and the temp file are deleted, and
            // DELETED is sent. put also treats DELETED as an ending flag.
            if (downloadTask != null) {
                downloadTask.delete();
            } else {
                //如果task为null则创建一个假的发射出去
                //删除掉任务存在本地的相关文件+临时文件
                File downloadFile = new File(downloadRecord.getSavePath(), downloadRecord.getSaveName());
                downloadFile.delete();
                // Unlike pause, the temp file named by getTempPath and getTempName is removed too,
                // so neither file remains.
                File downloadTempFile = new File(downloadRecord.getTempPath(), downloadRecord.getTempName());
                downloadTempFile.delete();

                downloadRecord.getDownloadState().setDownloadFlag(DownloadFlag.DELETED);
                stateFlowableEmitter.onNext(downloadRecord);

                //同时进行一次记录
                numberChangeFlowableEmitter.onNext(1);
            }
        }
    }

    private DownloadTask get(String key) {
        return mTaskPool.get(key);
    }

    /**
     * Reached only through removeSafe, which holds SYNC_LOCK; removing an absent key still emits a
     * change signal.
     */
    private void remove(String key) {
        mTaskPool.remove(key);
        //同时进行一次记录
        numberChangeFlowableEmitter.onNext(1);
    }

    private void removeSafe(String key) {
        synchronized (SYNC_LOCK) {
            remove(key);
        }
    }

    /**
     * Returns the already connected hot stream, so a subscriber sees only states emitted after it
     * subscribes.
     */
    public Flowable<DownloadRecord> receiveStates() {
        synchronized (SYNC_LOCK) {
            return stateConnectableFlowable;
        }
    }

    public Flowable<Integer> receiveNumberChange() {
        synchronized (SYNC_LOCK) {
            return numberChangeConnectableFlowable;
        }
    }

    /**
     * Lets outside code push records into the same stream that receiveStates delivers.
     */
    public FlowableEmitter<DownloadRecord> getStateFlowableEmitter() {
        return stateFlowableEmitter;
    }
}
