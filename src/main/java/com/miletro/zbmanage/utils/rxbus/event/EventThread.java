package com.miletro.zbmanage.utils.rxbus.event;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Thread on which a @Subscribe method receives its events.
 */
public enum EventThread {
    MAIN_THREAD;

    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
