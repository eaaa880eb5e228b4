/*
 * Dagger module that supplies the shared Gson and the @SDApi-qualified OkHttp client and Retrofit
 * that ApiModule turns into SDAApiService. The client gets its interceptors in a fixed order, then
 * timeouts from BuildConfig; the Retrofit wraps that client with RxJava2 call adapting and a
 * Gson-based converter, and picks its base URL by build type.
 */
package com.miletro.common.module

import com.miletro.common.BuildConfig
import com.miletro.common.api.SDApi
import com.miletro.common.api.interceptor.ExceptionInterceptor
import com.miletro.common.api.interceptor.HeaderInterceptor
import com.miletro.common.api.interceptor.OkHttpLoggingInterceptor
import com.miletro.common.api.interceptor.SDAiInterceptor
import com.miletro.common.converter.DyzhGsonConverterFactory
import com.miletro.common.utils.GsonUtil
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class HttpModule {
    @Provides
    @Singleton
    fun gson(): Gson {
        return GsonUtil.getInstance().gson

    }

    @SDApi
    @Provides
    @Singleton
    fun provideWSOkHttp(): OkHttpClient {
        // Application interceptors run in the order added, so the Content-Type header is set
        // before logging sees the request, and ExceptionInterceptor sits innermost, nearest the
        // network.
        val builder = OkHttpClient.Builder()
        //数据通信的格式
        builder.addInterceptor(HeaderInterceptor("Content-Type", "application/json"))

        //开启日志(发布版本关闭)
        if (BuildConfig.DEBUG) {
            val logging = OkHttpLoggingInterceptor()
            logging.level = OkHttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)
        }

        builder.addInterceptor(SDAiInterceptor())
        //异常处理
        builder.addInterceptor(ExceptionInterceptor())
        //请求超时时间
        builder.connectTimeout(BuildConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
        // Timeout values come from BuildConfig and are read as milliseconds.
        builder.readTimeout(BuildConfig.READ_TIME_OUT, TimeUnit.MILLISECONDS)
        builder.writeTimeout(BuildConfig.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
        return builder.build()
    }

    @SDApi
    @Provides
    @Singleton
    fun provideApiRetrofit(@SDApi httpClient: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
        // Debug builds use plain HTTP and release builds HTTPS; both base URLs end with a slash,
        // which Retrofit requires for relative endpoint paths.
        if (BuildConfig.DEBUG) {
            builder.baseUrl("http://app.example/zbmanage/")
        } else
            builder.baseUrl("https://app.example/zbmanage/")
        builder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(DyzhGsonConverterFactory.create())
                .client(httpClient)
        return builder.build()
    }
}
