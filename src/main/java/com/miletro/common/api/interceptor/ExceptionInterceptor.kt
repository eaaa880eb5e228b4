package com.miletro.common.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes every call through; failures reach the callers as they are.
 */
class ExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
