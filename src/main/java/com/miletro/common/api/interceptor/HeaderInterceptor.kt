/*
 * Adds one fixed header to every request sent through the OkHttp client it is installed on,
 * replacing any existing value under that name.
 */
package com.miletro.common.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 网络数据公共头拦截器
 */
class HeaderInterceptor(headerName: String, val value: String) : Interceptor {
    val key: String = headerName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
                .newBuilder()
                .header(key, value)
                .build()
        return chain.proceed(request)
    }
}
