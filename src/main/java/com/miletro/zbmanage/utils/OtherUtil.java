/*
 * Small RxJava and I/O helpers shared by the utilities. dispose and closeQuietly take null and
 * ignore repeat or failed calls. The two transformers are used through compose(): io_main moves
 * the work to the io scheduler and the results to the main thread, and retryWithDelay resubscribes
 * after errors with a delay that grows each time.
 */
package com.miletro.zbmanage.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class OtherUtil {

    public static void dispose(Disposable disposable) {
        // Null or already disposed subscriptions are skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close() is dropped; other exceptions still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> FlowableTransformer<T, T> io_main() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Resubscribes after an error up to maxRetries times, waiting 1 s more before each new try
     * (1 s, 2 s, ...). The error after the last try is passed on.
     */
    public static <T> FlowableTransformer<T, T> retryWithDelay(final int maxRetries) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Each upstream error is paired with the next number from 1 to maxRetries + 1.
                // Pairs up to maxRetries wait that many seconds and then resubscribe, and the next
                // pair passes the error on. With maxRetries 3, errors one to three wait 1, 2 and 3
                // s, and the fourth error ends the stream. With 0, the first error passes straight
                // through.
                return upstream.retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> errors) {
                        return errors.zipWith(Flowable.range(1, maxRetries + 1),
                                new BiFunction<Throwable, Integer, Object[]>() {
                                    @Override
                                    public Object[] apply(Throwable throwable, Integer attempt) {
                                        // The error and its attempt number travel together in an
                                        // array, so the flatMap below can read both.
                                        return new Object[]{throwable, attempt};
                                    }
                                })
                                .flatMap(new Function<Object[], Publisher<Long>>() {
                                    @Override
                                    public Publisher<Long> apply(Object[] pair) {
                                        int attempt = (Integer) pair[1];
                                        if (attempt > maxRetries) {
                                            return Flowable.error((Throwable) pair[0]);
                                        }
                                        return Flowable.timer(attempt, TimeUnit.SECONDS);
                                    }
                                });
                    }
                });
            }
        };
    }
}
