/*
 * Downloads a record's file over HTTP through a Retrofit DownloadApi and reports progress as a
 * stream of the record's DownloadState, the same object changed and re-emitted at each step. The
 * base class builds the API from the given OkHttpClient and the configured base URL, and its two
 * nested strategies differ in how they store bytes. SurDownloadType resumes with a Range request
 * into a temp file and renames that file to the save file when it is done. OtherDownloadType
 * writes the whole body straight into the save file. In both, pause and delete set volatile flags
 * that the copy loop polls between 1 KB chunks.
 */
package com.miletro.zbmanage.api.download;

import android.text.TextUtils;
import android.util.Log;

import com.miletro.zbmanage.api.download.bean.DownloadFlag;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.bean.DownloadState;
import com.miletro.zbmanage.api.download.exception.ZhongBaiOpenAPIException;
import com.miletro.zbmanage.utils.OtherUtil;
import com.miletro.zbmanage.utils.converter.SurGsonConverterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Only classes nested here can extend it, since its one constructor is private; callers get a
 * strategy through DownloadTypeFactory.
 */
public abstract class DownloadType {

    /**
     * Shared with the subclasses: the record supplies the URL, the paths and the DownloadState
     * that every emission reuses.
     */
    protected DownloadRecord mDownloadRecord;
    protected DownloadApi mDownloadApi;
    protected DownloadConfig downloadConfig;
    protected OkHttpClient okHttpClient;

    private DownloadType(DownloadRecord downloadRecord, DownloadConfig downloadConfig, OkHttpClient okHttpClient){

        mDownloadRecord = downloadRecord;
        this.downloadConfig = downloadConfig;
        // downloadConfig must be assigned before this builder runs, because getBaseUrl reads it;
        // the base URL is fixed when the instance is built.
        mDownloadApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(SurGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl())
                .build()
                .create(DownloadApi.class);
        this.okHttpClient = okHttpClient;
    }

    private String getBaseUrl() {
        Observable<String> observable = downloadConfig.getBaseUrlObservable();
        // blockingFirst waits on the calling thread for the first value, so construction stalls
        // until the config's observable emits; it throws if that observable errors or completes
        // empty.
        return observable.blockingFirst();
    }

    public abstract void prepareDownload();

    public abstract Observable<DownloadState> startDownload();

    public abstract void delete();

    public abstract void pause();

    /**
     * Resumable strategy: bytes go into a temp file at the offset given by Content-Range, and only
     * a completed download is renamed to the save file.
     */
    static class SurDownloadType extends DownloadType {
        private static final String TAG = "SurDownloadType";
        /**
         * Holds the emitter of the stream that is running now; saveSurFile replaces the one set by
         * startDownload, so pause and delete push their state into the active copy stream.
         */
        private ObservableEmitter<DownloadState> emitter;
        private Api3ManagerService mFileApi;
        File saveFile;
        File tempFile;
        /**
         * Written by pause and delete on the caller's thread and read by the copy loop on an io
         * thread; volatile makes the write visible to the loop.
         */
        volatile boolean isPause = false;
        volatile boolean isDelete = false;
        /**
         * Taken from the record in prepareDownload; every onNext here passes this one object, so a
         * subscriber that keeps it sees later changes.
         */
        DownloadState state = null;

        public SurDownloadType(DownloadRecord downloadRecord, DownloadConfig downloadConfig, OkHttpClient okHttpClient) {
            super(downloadRecord, downloadConfig, okHttpClient);
        }

        private String getBaseUrl() {
            Observable<String> observable = downloadConfig.getBaseUrlObservable();
            return observable.blockingFirst();
        }

        /**
         * 预备工作
         * 1. 状态
         * 2. 建立保存文件和临时文件的目录
         * 3. 重置暂停、删除标记
         */
        @Override
        public void prepareDownload() {
            // Must run before startDownload, delete or pause, because they use state and the two
            // files, which stay null until they are set here.
            state = mDownloadRecord.getDownloadState();
            saveFile = new File(mDownloadRecord.getSavePath(), mDownloadRecord.getSaveName());
            tempFile = new File(mDownloadRecord.getTempPath(), mDownloadRecord.getTempName());
            tempFile.getParentFile().mkdirs();
            saveFile.getParentFile().mkdirs();
            // Clearing both flags lets a paused or deleted download be started again.
            isPause = false;
            isDelete = false;
        }

        /**
         * Results of checkCache; the second flatMap in startDownload switches on them to choose
         * the source.
         */
        private static final int START_CHECK_CACHE = 11;
        private static final int SAME_CACHE = 12;
        private static final int DIFFERENCE_CACHE = 13;

        @Override
        public Observable<DownloadState> startDownload() {
            // The first emission drives the cache check, and its result picks the source. Errors
            // left after the retries become a state with flag FAILED and the message, so
            // subscribers get an item instead of onError. LATEST keeps only the newest state when
            // the consumer lags.
            return Observable.create(new ObservableOnSubscribe<DownloadState>() {
                @Override
                public void subscribe(ObservableEmitter<DownloadState> e) throws Exception {
                    // Stored so pause and delete can emit before the copy stream starts; a retry
                    // resubscribes here and emits WAITING again.
                    emitter = e;
                    state.setDownloadFlag(DownloadFlag.WAITING);
                    emitter.onNext(state);
                }
            }).flatMap(new Function<DownloadState, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(DownloadState downloadState) throws Exception {
                    return checkCache(mDownloadRecord.getDigest());
                }
            }).flatMap(new Function<Integer, ObservableSource<DownloadState>>() {
                @Override
                public ObservableSource<DownloadState> apply(Integer checkCacheState) throws Exception {
                    // DIFFERENCE_CACHE starts a network download, while SAME_CACHE reports the
                    // existing save file as finished, with its length and modification time.
                    switch (checkCacheState) {
                        case START_CHECK_CACHE:

                            break;
                        case SAME_CACHE:
                            return Observable.create(new ObservableOnSubscribe<DownloadState>() {
                                @Override
                                public void subscribe(ObservableEmitter<DownloadState> e) throws Exception {
                                    state.setTotalSize(saveFile.length());
                                    state.setDate(saveFile.lastModified());
                                    state.setDownloadFlag(DownloadFlag.DECRYPTED);
                                    e.onNext(state);
                                }
                            });
                        case DIFFERENCE_CACHE:
                            return downloadObservable();
                    }
                    return null;
                }
            }).toFlowable(BackpressureStrategy.LATEST)
                    .compose(OtherUtil.retryWithDelay(DownloadConfig.MAX_NETWORK_RETRY_NUM))
                    .onErrorReturn(new Function<Throwable, DownloadState>() {
                        @Override
                        public DownloadState apply(Throwable throwable) throws Exception {
                            state.setDownloadFlag(DownloadFlag.FAILED);
                            state.setError(throwable.getMessage());
                            return state;
                        }
                    })
                    .toObservable()
                    .subscribeOn(Schedulers.io());
        }

        private ObservableSource<DownloadState> downloadObservable() {
            // The resume offset is one byte short of the temp file length, so the last stored byte
            // is asked for again and rewritten: a 500-byte temp file gives "bytes=499-", and a 206
            // reply starting at 499 becomes the seek position. An absent or empty temp file gives
            // "bytes=0-".
            long localSize = 0;
            if (tempFile.isFile() && tempFile.length() > 0) {
                localSize = tempFile.length() - 1;
            }
            // The offset is stored in the record's state and read back from it to build the
            // header.
            mDownloadRecord.getDownloadState().setDownloadSize(localSize);
            String range = "bytes=" + mDownloadRecord.getDownloadState().getDownloadSize() + "-";

            return mDownloadApi.download(range, mDownloadRecord.getUrl())
                    .flatMap(new Function<Response<ResponseBody>, ObservableSource<DownloadState>>() {
                        @Override
                        public Observable<DownloadState> apply(Response<ResponseBody> response) throws Exception {
                            return saveSurFile(response);
                        }
                    });
        }

        /**
         * Emits one DIFFERENCE_CACHE whether or not the digest is empty, then completes; an error
         * inside the block also maps to DIFFERENCE_CACHE.
         */
        private Observable<Integer> checkCache(final String digest) {
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                    if(TextUtils.isEmpty(digest)) {
                        e.onNext(DIFFERENCE_CACHE);
                    } else {
                        e.onNext(DIFFERENCE_CACHE);
                    }
                    e.onComplete();
                }
            })
                    .onErrorReturnItem(DIFFERENCE_CACHE)
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        /**
         * Turns one HTTP response into progress states: it checks the status and body type, parses
         * Content-Range into start, end and total, streams the body into the temp file from start,
         * and emits a final PAUSED, DELETED or COMPLETED state. The flatMap below turns COMPLETED
         * into DECRYPTED after the rename.
         */
        private Observable<DownloadState> saveSurFile(final Response<ResponseBody> resp) {
            return Observable.create(new ObservableOnSubscribe<DownloadState>() {
                @Override
                public void subscribe(ObservableEmitter<DownloadState> emitter) throws Exception {
                    // Replaces the field so that pause and delete emit into this stream while
                    // bytes are being copied.
                    SurDownloadType.this.emitter = emitter;
                    RandomAccessFile randomAccessFile = null;
                    InputStream inputStream = null;
                    try {
                        // 416 means the requested range can't be served. The temp file is dropped
                        // and this try fails, so the retry sends "bytes=0-".
                        if(resp.code() == 416) {
                            if(tempFile != null) {
                                tempFile.delete();
                            }
                            throw new Exception("Requested range not satisfiable");
                        } else {
                            // Any status other than 200 or 206 fails this attempt with an
                            // exception built from the error body.
                            if (resp.code() != 200 && resp.code() != 206) {
                                String errorBody = resp.errorBody().source().readUtf8();
                                Gson gson = new Gson();
                                try {
                                    throw gson.fromJson(errorBody, ZhongBaiOpenAPIException.class);
                                } catch (Exception e) {
                                    throw new Exception(errorBody);
                                }
                            }
                            checkResponseContentType(resp);
                        }
                        String EncKey = resp.headers().get("ENC-KEY");
                        // A missing ENC-KEY is stored as an empty string, not null.
                        EncKey = TextUtils.isEmpty(EncKey) ? "" : EncKey;
                        mDownloadRecord.setEncStorageKey(EncKey);
                        String contentRangeString = resp.headers().get("Content-Range");
                        long startPosition = 0;
                        long endPosition = 0;
                        long fileSize = 0;
                        if (contentRangeString == null) {
                            // A 200 without Content-Range carries the whole file, so it is written
                            // from byte 0 into a fresh temp file: "bytes 0-999/1000" for 1000 bytes.
                            tempFile.delete();
                            contentRangeString = "bytes 0-" + (resp.body().contentLength() - 1) + "/" + resp.body().contentLength();
                        }
                        //"bytes 0-999/958695" 拆成起始、结束、总长三个数值，使用“-“和”/“作为分隔符号
                        String contentRangeStr = contentRangeString.replace("bytes ", "").replace("-", "/");
                        String rangeArr[] = contentRangeStr.split("/");
                        if(rangeArr.length == 3) {
                            String ETag = resp.headers().get("ETag");
                            // Without an ETag the storage key is cleared and the attempt fails
                            // before any byte is written.
                            if(TextUtils.isEmpty(ETag)) {
                                mDownloadRecord.setStorageKey("");
                                throw new Exception("Response header(ETag) is empty");
                            }
                            mDownloadRecord.setStorageKey(ETag);
                            startPosition = Long.parseLong(rangeArr[0]);
                            endPosition = Long.parseLong(rangeArr[1]);
                            fileSize = Long.parseLong(rangeArr[2]);
                            byte[] buffer = new byte[1024];
                            int len = 0;

                            state.setTotalSize(fileSize);
                            state.setETag(ETag);
                            randomAccessFile = new RandomAccessFile(tempFile, "rw");
                            inputStream = resp.body().byteStream();
                            // total counts the absolute position in the file, not the bytes of
                            // this response, so progress after a resume includes the bytes already
                            // in the temp file.
                            long total = startPosition;
                            long origin = startPosition;
                            // Writing starts at the response's start offset and overwrites
                            // whatever temp bytes lie beyond it.
                            randomAccessFile.seek(startPosition);
                            state.setDownloadFlag(DownloadFlag.STARTED);
                            emitter.onNext(state);
                            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                // The flag is checked before writing, so the chunk read when a
                                // cancel is seen is dropped, and the temp file keeps everything
                                // written before it.
                                if(isCancel()) break;
                                total += len;
                                randomAccessFile.write(buffer, 0, len);
                                state.setDownloadSize(total);
                                // 进度每增加超过 10% 才发送一次
                                long update = (total - origin) * 100 / fileSize;
                                // This is an integer percent since the last emission: with
                                // fileSize 1000, a gap of 110 bytes gives 11 and emits, while a
                                // gap of 100 bytes gives 10 and waits.
                                if (update > 10) {
                                    origin = total;
                                    emitter.onNext(state);
                                }
                            }
                            if(isCancel()) {
                                // When both flags are set, DELETED wins over PAUSED.
                                if(isDelete) {
                                    state.setDownloadFlag(DownloadFlag.DELETED);
                                } else if (isPause) {
                                    state.setDownloadFlag(DownloadFlag.PAUSED);
                                }
                            } else {
                                state.setDownloadFlag(DownloadFlag.COMPLETED);
                            }
                            emitter.onNext(state);
                        } else {
                            if(tempFile.length() != 0) {
                                long rangeEnd = Long.parseLong(rangeArr[1]);
                                long start = tempFile.length();
                            }
                            throw new Exception("Response header(Content-Range) is not understood: " + contentRangeString);
                        }
                    } catch (final Exception e) {
                        // Reporting through onError lets the retry in startDownload resubscribe;
                        // the finally hands both streams to OtherUtil.closeQuietly on every path.
                        e.printStackTrace();
                        emitter.onError(e);
                    } finally {
                        OtherUtil.closeQuietly(randomAccessFile);
                        OtherUtil.closeQuietly(inputStream);
                    }

                }
            })
                    .flatMap(new Function<DownloadState, ObservableSource<DownloadState>>() {
                        @Override
                        public ObservableSource<DownloadState> apply(DownloadState downloadState) throws Exception {
                            // Only COMPLETED is rewritten; PAUSED and DELETED pass through
                            // unchanged.
                            if(downloadState.getDownloadFlag() == DownloadFlag.COMPLETED) {
                                // Nothing to decrypt here: the finished temp file becomes the saved file.
                                tempFile.renameTo(saveFile);
                                downloadState.setDownloadFlag(DownloadFlag.DECRYPTED);
                            }
                            return Observable.just(downloadState);
                        }
                    });
        }

        /**
         * Throws the parsed ZhongBaiOpenAPIException when the body is JSON. A body that fails to
         * parse or read fails the download too.
         */
        private void checkResponseContentType(Response<ResponseBody> resp) throws ZhongBaiOpenAPIException {
            String contentTypeStr = resp.body().contentType().toString();
            if (contentTypeStr.contains("application/json")) {
                Gson gson = new Gson();
                try {
                    String json = resp.body().source().readUtf8();
                    throw gson.fromJson(json, ZhongBaiOpenAPIException.class);
                } catch (JsonParseException | IOException e) {
                    e.printStackTrace();
                    throw new ZhongBaiOpenAPIException("" + resp.code(), e.getMessage());
                }
            }
        }

        private boolean isCancel() {
            // True once pause or delete has run; prepareDownload resets both flags.
            return isPause || isDelete;
        }

        @Override
        public void delete() {
            // The flag is set first so the copy loop stops at its next chunk. Call this only after
            // prepareDownload and a subscribed startDownload, which set the files and state. The
            // state is emitted on the caller's thread once the stream has set its emitter; before
            // that, the copy loop stops at its first chunk and emits it.
            isDelete = true;
            saveFile.delete();
            tempFile.delete();
            state.setDownloadFlag(DownloadFlag.DELETED);
            if (emitter != null) {
                emitter.onNext(state);
            }
        }

        @Override
        public void pause() {
            isPause = true;
            // Only the save file is removed; the temp file stays so the next startDownload resumes
            // from its length.
            saveFile.delete();
            state.setDownloadFlag(DownloadFlag.PAUSED);
            if (emitter != null) {
                emitter.onNext(state);
            }
        }
    }

    /**
     * Non-resumable strategy: each start asks for the whole file and writes it straight into the
     * save file, with no Range header and no ETag or Content-Range checks.
     */
    static class OtherDownloadType extends DownloadType {
        private static final String TAG = "OtherDownloadType";
        private ObservableEmitter<DownloadState> emitter;
        File saveFile;
        File tempFile;
        DownloadState state = null;
        volatile boolean isPause = false;
        volatile boolean isDelete = false;

        public OtherDownloadType(DownloadRecord downloadRecord, DownloadConfig downloadConfig, OkHttpClient okHttpClient) {
            super(downloadRecord, downloadConfig, okHttpClient);
        }

        /**
         * Empty: setup happens in startDownload instead, which must run before pause or delete
         * because they use state and the files.
         */
        @Override
        public void prepareDownload() {

        }

        @Override
        public Observable<DownloadState> startDownload() {
            // State and paths are set again on every call to startDownload.
            state = mDownloadRecord.getDownloadState();
            saveFile = new File(mDownloadRecord.getSavePath(), mDownloadRecord.getSaveName());
            tempFile = new File(mDownloadRecord.getTempPath(), mDownloadRecord.getTempName());
            tempFile.getParentFile().mkdirs();
            saveFile.getParentFile().mkdirs();
            return Observable.just(state)
                    .flatMap(new Function<DownloadState, ObservableSource<DownloadState>>() {
                        @Override
                        public ObservableSource<DownloadState> apply(DownloadState downloadState) throws Exception {
                            return downloadObservable();
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }

        private ObservableSource<DownloadState> downloadObservable() {

            // Any existing temp file is thrown away, since this strategy never resumes.
            if (tempFile.exists() || tempFile.length() > 0) {
                tempFile.delete();
            }
            // Retry and error mapping wrap only this request. A final failure becomes one state
            // with flag FAILED.
            return mDownloadApi.download(mDownloadRecord.getUrl())
                    .flatMap(new Function<Response<ResponseBody>, ObservableSource<DownloadState>>() {
                        @Override
                        public Observable<DownloadState> apply(Response<ResponseBody> response) throws Exception {
                            return saveSurFile(response);
                        }
                    })
                    .toFlowable(BackpressureStrategy.LATEST)
                    .compose(OtherUtil.retryWithDelay(DownloadConfig.MAX_NETWORK_RETRY_NUM))
                    .onErrorReturn(new Function<Throwable, DownloadState>() {
                        @Override
                        public DownloadState apply(Throwable throwable) throws Exception {
                            state.setDownloadFlag(DownloadFlag.FAILED);
                            state.setError(throwable.getMessage());
                            return state;
                        }
                    })
                    .toObservable();
        }

        private Observable<DownloadState> saveSurFile(final Response<ResponseBody> response) {
            return Observable.create(new ObservableOnSubscribe<DownloadState>() {
                @Override
                public void subscribe(ObservableEmitter<DownloadState> emitter) throws Exception {
                    OtherDownloadType.this.emitter = emitter;
                    InputStream inputStream = null;
                    OutputStream fos = null;
                    try {
                        long totalLen = 0;
                        try {
                            int code = response.code();
                            // Only 200 is accepted; any other code, including 206, fails the
                            // attempt with a ZhongBaiOpenAPIException that holds the code and the
                            // error body.
                            if(code != 200) {
                                String resultStr = response.errorBody().string();
                                throw new ZhongBaiOpenAPIException("" + code, resultStr);
                            }
                            try {
                                // The total comes from Content-Range only when that header is a
                                // bare number; a missing header or a form like "bytes 0-9/10"
                                // fails parseLong, is logged, and leaves totalLen at 0, so the
                                // body's content length is used.
                                String contentRangeStr = response.headers().get("Content-Range");
                                totalLen = Long.parseLong(contentRangeStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(totalLen == 0 || totalLen == -1) {
                                totalLen = response.body().contentLength();
                            }
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            state.setTotalSize(totalLen);
                            // FileOutputStream truncates the save file, so each attempt writes
                            // from byte 0.
                            fos = new FileOutputStream(saveFile);
                            inputStream = response.body().byteStream();
                            long total = 0;
                            long origin = total;
                            state.setDownloadFlag(DownloadFlag.STARTED);
                            emitter.onNext(state);

                            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                if(isCancel()) {
                                    break;
                                }
                                total += len;
                                fos.write(buffer, 0, len);
                                Log.d(TAG, "subscribe: " + total);
                                state.setDownloadSize(total);
                                // 进度每增加超过 10% 才发送一次
                                long update = (total - origin) * 100 / totalLen;
                                // The same rule as in the resumable strategy: an emit happens only
                                // when more than 10 percent of totalLen has arrived since the last
                                // one.
                                if (update > 10) {
                                    origin = total;
                                    emitter.onNext(state);
                                }
                            }
                            if(isCancel()) {
                                if(isDelete) {
                                    state.setDownloadFlag(DownloadFlag.DELETED);
                                } else if (isPause) {
                                    state.setDownloadFlag(DownloadFlag.PAUSED);
                                }
                            } else {
                                // On success the save file already holds the result, so there is
                                // no rename; the flag goes straight to DECRYPTED with the file's
                                // real length and modification time.
                                fos.flush();
                                tempFile.delete();
                                state.setTotalSize(saveFile.length());
                                state.setDate(saveFile.lastModified());
                                state.setDownloadFlag(DownloadFlag.DECRYPTED);
                            }
                            emitter.onNext(state);
                            // Unlike the resumable strategy, this stream completes after its last
                            // state.
                            emitter.onComplete();
                        } catch (final Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    } finally {
                        OtherUtil.closeQuietly(fos);
                        OtherUtil.closeQuietly(inputStream);
                    }

                }
            });
        }

        private boolean isCancel() {
            return isPause || isDelete;
        }

        @Override
        public void delete() {
            // The flag is set first so the copy loop stops at its next chunk; then both files are
            // removed and DELETED is emitted if a stream is running.
            isDelete = true;
            saveFile.delete();
            tempFile.delete();
            state.setDownloadFlag(DownloadFlag.DELETED);
            if (emitter != null) {
                emitter.onNext(state);
            }
        }

        @Override
        public void pause() {
            isPause = true;
            // Both files are removed, since a later start downloads from byte 0 anyway.
            saveFile.delete();
            tempFile.delete();
            state.setDownloadFlag(DownloadFlag.PAUSED);
            if (emitter != null) {
                emitter.onNext(state);
            }
        }
    }
}
