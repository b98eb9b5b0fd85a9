/*
 * Contract for posting, hiding and blocking chat notifications, keyed by chat and channel ids.
 */
package com.telnono.commons.notification;

public interface AppNotificationManager
{
    void notifyChatEvent(String chatId, String channelId, String title, String text, boolean force);

    void hideAllChatEvents(String channelId);

    void blockForChat(String channelId);
}
