package com.telnono.messenger.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

import timber.log.Timber;

/**
 * This receiver is needed to catch target app from sharing intent through chooser.
 *
 * Target app is needed for AppsFlyer shared event processing.
 */
public class SharingCatchReceiver extends BroadcastReceiver {

    /**
     * Extras key for the event name. onReceive reads the event name back under the same key, so
     * both sides must use this constant.
     */
    public static final String EVENT_NAME = "EVENT_NAME";

    /**
     * Factory method to create intent sender for sharing events
     *
     * @param context application context
     * @param eventName AppsFlyer event name
     * @return sender intent from this receiver
     */
    public static IntentSender createIntentSender(Context context, String eventName) {
        Intent receiverForSendingIntent = new Intent(context, SharingCatchReceiver.class);
        Bundle args = new Bundle();
        args.putString(EVENT_NAME, eventName);
        receiverForSendingIntent.putExtras(args);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras. If two shares overlap, only the latest event name is delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiverForSendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent.getIntentSender();
    }

    /**
     * Processes sharing event, send AppsFlyer message.
     * If API < 22, message will be sent with "unknown" value as target app.
     * If API >= 22, SharingCatchReceiver will be used to process message later.
     *
     * @param context application context
     * @param chooserIntent intent with data to share
     * @param title title for chooser dialog
     * @param eventName AppsFlyer event name for tracking
     */
    public static void doShare(Context context, Intent chooserIntent, CharSequence title, String eventName) {
        IntentSender intentSender = SharingCatchReceiver.createIntentSender(context, eventName);
        // Uses SharingCatchReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The three-argument createChooser exists only from API 22. After the user picks a
            // target, the system sends the broadcast through intentSender with the chosen
            // component attached.
            context.startActivity(Intent.createChooser(chooserIntent, title, intentSender));
        } else {
            // Doesn't use SharingCatchReceiver.
            context.startActivity(Intent.createChooser(chooserIntent, title));
            // Notify AppsFlyer with "unknown" app info.
            notifyAppsFlyer(context, eventName, "unknown");
        }
    }

    private static void notifyAppsFlyer(Context context, String eventName, String targetAppName) {
        // The target app goes under the "app" attribute, or "unknown" below API 22.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, new HashMap<String, Object>() {{
            put("app", targetAppName);
        }});
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Without extras there is neither an event name nor a chosen component, so nothing is
        // reported.
        if (data.getExtras() == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // the app picked in the chooser arrives as a ComponentName extra
                ComponentName chosen = (ComponentName) data.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
                // A missing chosen component makes this throw. The catch below only logs it, and
                // no event is sent.
                notifyAppsFlyer(context, data.getExtras().getString(EVENT_NAME), chosen.getPackageName());
            }
        } catch (Exception e) {
            Timber.e(e, "Failed sending AppsFlyer info");
        }
    }
}
