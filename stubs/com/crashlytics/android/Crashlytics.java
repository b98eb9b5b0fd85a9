/*
 * Stand-in for Crashlytics, written for this project: no crash reports are sent. Keys and user
 * fields are dropped (there is no report to attach them to); log lines and exceptions go to the
 * Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setInt(String key, int value) {
    }

    public static void setString(String key, String value) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
