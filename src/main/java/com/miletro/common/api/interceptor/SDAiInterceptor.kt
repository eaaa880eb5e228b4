package com.miletro.common.api.interceptor

import com.miletro.common.api.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the saved login token as header "token" when there is one.
 */
class SDAiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenManager.getInstance().token
        if (token.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        }
        val request = chain.request()
                .newBuilder()
                .header("token", token)
                .build()
        return chain.proceed(request)
    }
}
