package com.pelvelio.application.module;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hands out the two schedulers every request uses: work runs on the io scheduler
 * (subscribeOn), results are handled on the Android main thread (observeOn), where views may be
 * touched.
 */
public class ThreadingModule {

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
