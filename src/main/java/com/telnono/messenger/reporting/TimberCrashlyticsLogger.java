/*
 * Timber tree that forwards entries of WARN level and above to Crashlytics. Before each entry is
 * sent, its priority, tag and message are recorded as custom keys. A warning with no throwable is
 * sent as a log line, and anything else is sent as a non-fatal exception.
 */
package com.telnono.messenger.reporting;

import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class TimberCrashlyticsLogger extends Timber.Tree {

    /**
     * Custom key names. They are overwritten on every forwarded entry, so they always hold the
     * latest one.
     */
    private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
    private static final String CRASHLYTICS_KEY_TAG = "tag";
    private static final String CRASHLYTICS_KEY_MESSAGE = "message";

    @Override
    protected void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable t) {
        Crashlytics.setInt(CRASHLYTICS_KEY_PRIORITY, priority);
        Crashlytics.setString(CRASHLYTICS_KEY_TAG, tag);
        Crashlytics.setString(CRASHLYTICS_KEY_MESSAGE, message);

        if (t == null && priority == 5) { // WARN (5) without a throwable is only logged, not reported as an exception
            Crashlytics.log(priority, tag, message);
        } else if (t == null) {
            // An ERROR or ASSERT entry without a throwable is wrapped in a new Exception carrying
            // the message, so it still shows up as a non-fatal report.
            Crashlytics.logException(new Exception(message));
        } else {
            Crashlytics.logException(t);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Filters out VERBOSE, DEBUG and INFO. Because of this filter, log only ever sees WARN,
        // ERROR or ASSERT priorities.
        return priority >= Log.WARN;
    }
}
