package com.telnono.commons.utils;

import android.os.Looper;

/**
 * Runtime checks for threading rules.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    /**
     * Throws IllegalStateException on the main thread, where blocking work must not run.
     */
    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
