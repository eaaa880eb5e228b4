/*
 * Declares streaming Retrofit GET calls that download from a full URL, optionally with an HTTP
 * Range header such as "bytes=1024-" so a download can resume from a byte offset.
 */
package com.miletro.zbmanage.api.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<Response<ResponseBody>> download(@Url String url);

    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<Response<ResponseBody>> download(@Header("Range") String range, @Url String url);

}
