package com.miletro.zbmanage.utils;

import com.miletro.common.api.interceptor.OkHttpLoggingInterceptor;
import com.miletro.common.api.interceptor.SDAiInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp clients for calls made outside the Dagger graph (upgrade check, downloads).
 */
public class OKHttpUtil {

    private static final long TIME_OUT_SECONDS = 60;

    /**
     * @param withToken adds the login token to every request (SDAiInterceptor)
     * @param withLog   logs request and response bodies
     */
    public static OkHttpClient getOkHttpClient(boolean withToken, boolean withLog) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (withToken) {
            builder.addInterceptor(new SDAiInterceptor());
        }
        if (withLog) {
            OkHttpLoggingInterceptor logging = new OkHttpLoggingInterceptor();
            logging.setLevel(OkHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        return builder.build();
    }
}
