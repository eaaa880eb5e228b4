/*
 * Downloads upgrade APKs and document files through one DownloadManager. Each download first
 * builds a DownloadRecord naming the source URL, a target file, and a temporary file beside it
 * with an .enc suffix. It then asks for the write-storage permission, and on grant starts the
 * manager's download, delivering record updates on the Android main thread. suggestUpgrade
 * subscribes to an upgrade download: each update becomes a progress notification, an error becomes
 * a toast, and completion marks the notification done with an intent that opens the saved APK.
 * cancelSuggestUpgrade disposes that subscription.
 */
package com.miletro.zbmanage.api.download;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.miletro.common.entity.UpgradeInfo;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.api.download.bean.DownloadFlag;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.bean.DownloadState;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.NotificationUtil;
import com.miletro.zbmanage.utils.OKHttpUtil;
import com.miletro.zbmanage.utils.OtherUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

public class UpgradeDownloadController {

    private static final String TAG = "UpgradeDownloadControll";

    /**
     * One manager per controller, built in the constructor from the base URL source and an OkHttp
     * client; every download in this class goes through it.
     */
    private DownloadManager mDownloadManager;
    /**
     * Holds the subscription from the latest suggestUpgrade call so cancelSuggestUpgrade can
     * dispose it; it stays null until suggestUpgrade runs.
     */
    private Disposable disposable;

    private static final Object SYNC_LOCK = new Object();

    public UpgradeDownloadController() {
        DownloadConfig config = new DownloadConfig();
        config.setMaxTaskNum(3);
        // The flatMap defers reading FileUtil's base path until the observable is subscribed,
        // rather than at construction; the seed value is discarded.
        Observable<String> baseUrlObservable = Single.just("a").flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                return Single.just(FileUtil.getDownloadApkBasePath() + "download/chs/");
            }
        }).toObservable();
        config.setBaseUrlObservable(baseUrlObservable);
        // The client comes from OKHttpUtil with both flags false; what those flags select is
        // decided there.
        mDownloadManager = new DownloadManager(config, OKHttpUtil.getOkHttpClient(false, false));
    }

    public void cancelSuggestUpgrade() {
        // Disposing stops further callbacks to the notification and toast consumers set up in
        // suggestUpgrade.
        OtherUtil.dispose(disposable);
    }

    /**
     * 建议版本更新
     */
    public void suggestUpgrade(final Context context, final UpgradeInfo upgradeInfo) {
        // Each call overwrites this field, so cancelSuggestUpgrade reaches only the subscription
        // of the most recent call.
        disposable = downloadFile(context, upgradeInfo)
                .subscribe(new Consumer<DownloadRecord>() {
                    @Override
                    public void accept(@NonNull DownloadRecord downloadRecord) throws Exception {
                        DownloadState state = downloadRecord.getDownloadState();
                        // A download that failed after its retries arrives as a 9996 state; throwing
                        // sends it to the error consumer instead of the "done" action.
                        if (state.getDownloadFlag() == DownloadFlag.FAILED) {
                            throw new Exception("新版本下载失败");
                        }
                        long totSize = state.getTotalSize();
                        long downSize = state.getDownloadSize();
                        int progress = 0;
                        if (totSize > 0) {
                            // The multiplication is done in long before the cast. For example,
                            // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. The totSize
                            // guard keeps a zero total from dividing; with the seeded total of 1
                            // and nothing downloaded, the result is 0.
                            progress = (int) (downSize * 100 / totSize);
                        }
                        // The done argument is false here and true in the completion action. The
                        // intent targets the same file getApkFile gives the record, so the
                        // notification opens where the download saves.
                        NotificationUtil.updateUpgradeProgress(context, progress, false,
                                FileUtil.getOpenFileIntent(getApkFile(upgradeInfo)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The notification keeps its last progress.
                        Log.d(TAG, "suggestUpgrade accept error", throwable);
                        // The toast shows the exception's own message, so the permission and
                        // failure texts thrown in this class reach the user as written.
                        UIUtils.showToast(context, throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only when the stream completes without error, and sets the bar to
                        // 100 whatever size the last update reported.
                        NotificationUtil.updateUpgradeProgress(context, 100, true,
                                FileUtil.getOpenFileIntent(getApkFile(upgradeInfo)));
                    }
                });
    }

    public Observable<DownloadRecord> downloadFile(Context activity, UpgradeInfo upgradeInfo) {
        // The record is built before the permission prompt and captured by the flatMap below, so
        // it exists even if permission is refused.
        final DownloadRecord record = getDownloadRecord(upgradeInfo);
        RxPermissions rxPermissions = RxPermissions.getInstance(activity);
        // Each emitted grant result maps to a download. A refusal throws, which ends the stream
        // with an error carrying the settings hint instead of any record.
        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<DownloadRecord>>() {
                    @Override
                    public ObservableSource<DownloadRecord> apply(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            return download(record).toObservable();
                        } else {
                            throw new Exception("请到手机“设置”——“权限管理”中开启权限");
                        }
                    }
                });
    }

    private Flowable<DownloadRecord> download(DownloadRecord record) {
        // observeOn moves record updates to the main thread, so the subscribers' notification and
        // toast calls run there.
        return mDownloadManager.startOtherDownload(record)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a fresh record for an upgrade APK. For an update file app.apk, it downloads base path
     * + download/chs/app.apk into the version APK folder, writing first to app.apk.enc beside it.
     * Ids, share id and digest are empty strings, the file name is the version name, and the state
     * starts WAITING with zero downloaded.
     */
    public DownloadRecord getDownloadRecord(UpgradeInfo upgradeInfo) {
        DownloadRecord record = new DownloadRecord();
        record.setId("");
        record.setShareFileId("");
        record.setFileName(upgradeInfo.getVersionName());
        record.setModifiedTime(0);
        record.setDigest("");
        record.setUrl(getSurUpgradeUrl(upgradeInfo.getUpdateFile()));
        // 保存路径
        File targetFile = getApkFile(upgradeInfo);
        record.setSavePath(targetFile.getParent());
        record.setSaveName(targetFile.getName());
        // 临时文件路径
        record.setTempPath(record.getSavePath());
        record.setTempName(record.getSaveName() + ".enc");
        // 状态
        DownloadState state = new DownloadState();
        state.setETag("");
        state.setError("");
        state.setDownloadSize(0);
        // 先设置个不为0的值
        state.setTotalSize(1);
        state.setDownloadFlag(DownloadFlag.WAITING);
        state.setDate(System.currentTimeMillis());
        record.setDownloadState(state);
        return record;
    }

    public DownloadRecord getDownloadRecordDocFile(String docFileUrl) {
        DownloadRecord record = new DownloadRecord();
        // Takes the text after the last slash: files/guide.pdf gives guide.pdf. With no slash,
        // lastIndexOf returns -1 and the whole string is used.
        String docFileName = docFileUrl
                .substring(docFileUrl.lastIndexOf("/") + 1, docFileUrl.length());
        record.setId("");
        record.setShareFileId("");
        record.setFileName(docFileName);
        record.setModifiedTime(0);
        record.setDigest("");
        // The URL is built from the full path passed in, not just the extracted file name.
        record.setUrl(getSurDocFileUrl(docFileUrl));
        // 保存路径
        File targetFile = this.getDocFile(docFileName);
        record.setSavePath(targetFile.getParent());
        record.setSaveName(targetFile.getName());
        // 临时文件路径
        record.setTempPath(record.getSavePath());
        record.setTempName(record.getSaveName() + ".enc");
        // 状态
        DownloadState state = new DownloadState();
        state.setETag("");
        state.setError("");
        state.setDownloadSize(0);
        // 先设置个不为0的值
        state.setTotalSize(1);
        state.setDownloadFlag(DownloadFlag.WAITING);
        state.setDate(System.currentTimeMillis());
        record.setDownloadState(state);
        return record;
    }

    public File getApkFile(UpgradeInfo upgradeInfo) {
        // Shared by the record builder and the notification intents, so both resolve to the same
        // path.
        return new File(FileUtil.getVersionApkFolder(), upgradeInfo.getUpdateFile());
    }

    private String getSurUpgradeUrl(String url) {
        // Uses the same base path and download/chs/ segment as the constructor's base URL source.
        return FileUtil.getDownloadApkBasePath() + "download/chs/" + url;
    }


    public File getDocFile(String docName) {
        return new File(FileUtil.getVersionApkFolder(), docName);
    }

    private String getSurDocFileUrl(String url) {
        // docFileUrl is appended unchanged after this fixed prefix, with no separator added.
        return "http://app.example/zbmanage/" + url;
    }


    /**
     * Same permission-then-download flow as downloadFile, but with a record from
     * getDownloadRecordDocFile. Nothing here subscribes, so the caller owns the subscription.
     */
    public Observable<DownloadRecord> downloadDocFile(Context activity, String docFileUrl) {
        final DownloadRecord record = getDownloadRecordDocFile(docFileUrl);
        RxPermissions rxPermissions = RxPermissions.getInstance(activity);
        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<DownloadRecord>>() {
                    @Override
                    public ObservableSource<DownloadRecord> apply(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            return download(record).toObservable();
                        } else {
                            throw new Exception("请到手机“设置”——“权限管理”中开启权限");
                        }
                    }
                });
    }
}
