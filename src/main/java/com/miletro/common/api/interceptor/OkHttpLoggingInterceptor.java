/*
 * Wraps each OkHttp call with log lines. The level is read once per call, and the request is
 * logged before the call proceeds. The elapsed time is measured around chain.proceed, and the
 * response is logged after it returns. Level NONE skips all logging and all extra work.
 */
package com.miletro.common.api.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and responses with android.util.Log at the chosen level. Bodies are logged only
 * when they are text; multipart request bodies are summarised and response bodies are peeked up
 * to a limit, so streamed downloads are not read here.
 */
public class OkHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Upper bound on the response bytes that are peeked. A 200 KB JSON body logs only its first
     * 65536 bytes, and the body the caller reads is not affected.
     */
    private static final long MAX_BODY_LOG = 64 * 1024;

    /**
     * The levels build on each other: HEADERS adds headers to the start and end lines of BASIC,
     * and BODY adds bodies as well.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private volatile Level level = Level.NONE;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        // A null level falls back to NONE, so intercept never sees null.
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Local copy, so a setLevel call from another thread cannot switch the level in the middle
        // of a call.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            if (requestBody != null && requestBody.contentType() != null) {
                Log.d(TAG, "Content-Type: " + requestBody.contentType());
            }
        }
        if (logBody && requestBody != null) {
            if (requestBody instanceof MultipartBody) {
                Log.d(TAG, "(multipart body, " + ((MultipartBody) requestBody).size() + " parts)");
            } else if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                // The whole text body is copied into a buffer for the log. The call still writes
                // the body again when it proceeds.
                requestBody.writeTo(buffer);
                Log.d(TAG, buffer.readString(charset(requestBody.contentType())));
            } else {
                Log.d(TAG, "(binary body, " + requestBody.contentLength() + " bytes)");
            }
        }
        Log.d(TAG, "--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            if (isText(responseBody.contentType())) {
                // peekBody reads at most MAX_BODY_LOG bytes into a copy and leaves the original
                // body unread for the caller.
                ResponseBody peeked = response.peekBody(MAX_BODY_LOG);
                Log.d(TAG, new String(peeked.bytes(), charset(responseBody.contentType())));
            } else {
                Log.d(TAG, "(body not logged, " + responseBody.contentType() + ")");
            }
        }
        Log.d(TAG, "<-- END HTTP");
        return response;
    }

    private static void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            Log.d(TAG, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        String subtype = contentType.subtype().toLowerCase();
        return "text".equals(contentType.type())
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charset(MediaType contentType) {
        // Uses the declared charset, or UTF-8 when none is declared.
        Charset charset = contentType == null ? null : contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
