/*
 * Supplies the Intent that opens a chat for a channel id.
 */
package com.telnono.commons.notification;

import android.content.Intent;

public interface AppNotificationDataProvider {
    Intent getShowChatIntent(String channelId);
}
