/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib, written for this project: no attribution service
 * is reached; events and the customer id are only written to the log.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "Event " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String customerUserId) {
        Log.d(TAG, "Customer user id " + customerUserId);
    }
}
