package com.telnono.messenger.ui.util;

import android.content.pm.PackageManager;
import android.os.Build;

import com.telnono.messenger.MainApplication;

import java.util.Locale;

import timber.log.Timber;

/**
 * App and device facts put into the feedback mail.
 */
public final class MessengerInfoUtils {

    private MessengerInfoUtils() {
        // Prevent instantiation class with private constructor.
    }

    /**
     * The installed version name from the manifest, or "" when the package cannot be read.
     */
    public static String getAppVersion() {
        final MainApplication app = MainApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Failed reading app version");
            return "";
        }
    }

    /**
     * For example "9 (API 28)".
     */
    public static String getAndroidVersion() {
        return String.format(Locale.US, "%s (API %d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    /**
     * The model alone when it already starts with the manufacturer, e.g. "Google Pixel 3".
     */
    public static String getDeviceModelName() {
        if (Build.MODEL.toLowerCase(Locale.US).startsWith(Build.MANUFACTURER.toLowerCase(Locale.US))) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * For example "en_US".
     */
    public static String getDeviceLocale() {
        return Locale.getDefault().toString();
    }
}
