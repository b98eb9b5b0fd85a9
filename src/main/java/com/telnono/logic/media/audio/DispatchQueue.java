package com.telnono.logic.media.audio;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named worker thread that runs posted runnables one at a time, in posting order. The thread
 * starts in the constructor and lives as long as the process.
 */
public class DispatchQueue extends HandlerThread {

    private final Handler handler;

    public DispatchQueue(String name) {
        super(name);
        start();
        // getLooper waits until the thread has prepared its looper.
        handler = new Handler(getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
