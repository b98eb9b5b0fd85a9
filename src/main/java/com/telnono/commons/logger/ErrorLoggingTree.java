/*
 * A Timber tree that passes only WARN and higher to Android's Log. A message carrying a throwable
 * goes through Log.e, so it is logged at ERROR whatever its priority.
 */
package com.telnono.commons.logger;

import android.util.Log;

import timber.log.Timber;

public class ErrorLoggingTree extends Timber.Tree {
    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        if (t == null) {
            Log.println(priority, tag, message);
        } else {
            Log.e(tag, message, t);
        }
    }

    @Override
    protected boolean isLoggable(final String tag, final int priority) {
        return priority >= Log.WARN;
    }
}
