/*
 * Checked exception carrying only the fixed message "pool up to the limit", with no other state.
 */
package com.miletro.zbmanage.api.download.exception;

/**
 * 线程池超过最大数量意外
 */

public class PoolUpToTheLimitException extends Exception {

    private static final String MESSAGE = "pool up to the limit";

    public PoolUpToTheLimitException() {
        super(MESSAGE);
    }
}
