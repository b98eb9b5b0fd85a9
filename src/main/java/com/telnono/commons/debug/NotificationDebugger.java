/*
 * Posts ongoing debug notifications built from key/value text, but only after setEnabled(true),
 * because enabled starts false. The constructor gets the NotificationManager, and on Android O and
 * later it creates a high-importance debug channel. Every notification is posted to that channel.
 * Posting again with the same notification id replaces the earlier notification, so one id can
 * show state that keeps updating.
 */
package com.telnono.commons.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.telnono.commons.utils.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Помогает дебажить штуки связанные с пушами
 */
@Singleton
public class NotificationDebugger {

    /**
     * Channel creation and every posted notification share this id, so the two must match for
     * posts to show on Android O and later.
     */
    public static final String DEBUG_CHANNEL_ID = "DEBUG_CHANNEL";

    private final Context context;

    private NotificationManager notificationManager;

    /**
     * False until setEnabled(true) is called, so both postDebug methods return early by default.
     */
    private boolean enabled;

    @Inject
    public NotificationDebugger(Context context) {
        this.context = context;
        init();
    }

    /**
     * Runs once from the constructor, so the channel exists before the first post.
     */
    private void init() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannel();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * kv is a flat list of alternating keys and values. With 5 elements, pairs is 2, keys come
     * from indexes 0 and 2 and values from 1 and 3, and the odd element at index 4 is dropped.
     * When a key repeats, the later value wins. The enabled check comes first so no map is built
     * while disabled.
     */
    public void postDebug(int notificationId, String title, String... kv) {
        if(!enabled) {
            return;
        }

        int pairs = kv.length / 2;
        Map<String, String> map = new HashMap<>();

        for(int i = 0; i < pairs; i++) {
            int ik = i * 2;
            map.put(kv[ik], kv[ik + 1]);
        }

        postDebug(notificationId, title, map);
    }

    public void postDebug(int notificationId, String title, Map<String, String> kv) {
        if(!enabled) {
            return;
        }

        // setOngoing keeps the user from swiping the notification away; it stays until the app
        // replaces or cancels it.
        Notification notification = new NotificationCompat.Builder(context)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_debug)
                .setContentTitle(title)
                .setContentText(textFromKeys(kv))
                .setChannelId(DEBUG_CHANNEL_ID)
                .build();

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Writes one "key value" line per entry, each ending in a newline. The order follows HashMap
     * iteration and is not stable, and an empty map gives an empty string.
     */
    private String textFromKeys(Map<String, String> kv) {
        StringBuilder sb = new StringBuilder();

        for(Map.Entry<String, String> e : kv.entrySet()) {
            sb.append(e.getKey())
                    .append(' ')
                    .append(e.getValue())
                    .append('\n');
        }

        return sb.toString();
    }

    /**
     * Red light, a badge and public lock-screen visibility make debug posts show in full even on a
     * locked device.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void setupNotificationChannel() {
        NotificationChannel chatsChannel = new NotificationChannel(DEBUG_CHANNEL_ID,
                "Debug",
                NotificationManager.IMPORTANCE_HIGH);
        chatsChannel.enableLights(true);
        chatsChannel.setLightColor(Color.RED);
        chatsChannel.setShowBadge(true);
        chatsChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(chatsChannel);
    }
}
