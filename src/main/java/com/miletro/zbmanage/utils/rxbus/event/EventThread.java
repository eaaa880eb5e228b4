package com.miletro.zbmanage.utils.rxbus.event;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread on which a @Subscribe method receives its events.
 */
public enum EventThread {
    MAIN_THREAD,
    IO;

    public Scheduler getScheduler() {
        switch (this) {
            case IO:
                return Schedulers.io();
            case MAIN_THREAD:
            default:
                return AndroidSchedulers.mainThread();
        }
    }
}
