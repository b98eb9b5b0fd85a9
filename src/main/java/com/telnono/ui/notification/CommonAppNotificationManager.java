/*
 * Shows one grouped Android notification per chat and keeps the notification rows in the database
 * so the notification can be rebuilt later. notifyChatEvent reads the chat's stored rows and
 * separates the group row, which owns the system notification id, from the message rows. It adds a
 * row for the new message, renders every message row into a single MessagingStyle notification
 * through buildAndShowNotification, and then saves the new rows. If the message carries an image,
 * the image is downloaded afterwards and the method calls itself in silent mode to redraw the same
 * notification with the picture. hideAllChatEvents and removeNotification cancel notifications and
 * delete their rows, and blockForChat mutes one chat at a time.
 */
package com.telnono.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Pair;

import com.telnono.commons.notification.AppNotificationDataProvider;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.model.inner.ShownNotificationModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

/**
 * Common implementation of chat notification manager on Android
 * For API 26+ new channels will be used
 */

public class CommonAppNotificationManager implements AppNotificationManager {

    /**
     * Channel id used both when the API 26+ channel is created and by every builder, so the two
     * must stay equal.
     */
    public static final String NOTIFICATIONS_CHANNEL = "CHAT_NOTIFICATIONS_CHANNEL";
    /**
     * Group notification ids are this base plus an offset from preferences that grows on each use.
     */
    public static final int NOTIFICATIONS_BASE = 23000;
    private final MainDatabase mainDatabase;
    private final Context context;
    private final NotificationManager notificationManager;
    private final PreferencesHolder preferencesHolder;
    private final AppNotificationDataProvider dataProvider;
    private final StorageFileDownloader storageFileDownloader;
    private final MessageDao messageDao;
    private final FileManager fileManager;
    /**
     * Stays unset until blockForChat runs, which replaces the whole collection, so it holds at
     * most one chat.
     */
    private Collection<String> notificationBlockedChats;

    public CommonAppNotificationManager(Context context,
                                        MainDatabase mainDatabase,
                                        PreferencesHolder preferencesHolder,
                                        AppNotificationDataProvider dataProvider,
                                        StorageFileDownloader storageFileDownloader,
                                        MessageDao messageDao,
                                        FileManager fileManager) {
        this.context = context;
        this.mainDatabase = mainDatabase;
        this.preferencesHolder = preferencesHolder;
        this.dataProvider = dataProvider;
        this.storageFileDownloader = storageFileDownloader;
        this.messageDao = messageDao;
        this.fileManager = fileManager;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before any notification can be posted on API 26+, where a builder
        // needs an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannel();
        }
    }


    @Override
    public void notifyChatEvent(@NonNull String remoteId,
                                @Nullable String messageRemoteId,
                                @Nullable String sender,
                                @Nullable String text,
                                boolean silent) {
        // A blocked chat is skipped entirely: no preload job is queued and no rows change.
        if (LowLevelUtils.contains(notificationBlockedChats, remoteId)) {
            return;
        }

        // prepare chat data preload
        ScheduledJobModel job = ScheduledJobModel.createPreloadChatJob(remoteId);
        // The preload job is queued even for silent events that return early below.
        mainDatabase.jobsModelDao().insert(job);

        // get all message in chat shown in notifications so far
        List<ShownNotificationModel> notificationModelsForChat = mainDatabase
                .notificationsModelDao().getByChatId(remoteId);
        ShownNotificationModel groupNotification;
        // An alert cancels the chat's previous group notification and deletes its row, then takes
        // a fresh id, so each alert posts under a new id. The new group has uid 0 and is inserted
        // after it is shown.
        if (!silent) {
            // For alert notification always build new group
            groupNotification = ShownNotificationModel.findGroup(notificationModelsForChat);
            if (groupNotification != null) {
                // remove old group notification
                removeNotification(groupNotification);
            }
            groupNotification = new ShownNotificationModel();
            groupNotification.setNotificationId(provideFreeNotificationId());
            groupNotification.setRemoteChatId(remoteId);

        } else {
            // For silent notification, reuse old one if exist
            groupNotification = ShownNotificationModel.findGroup(notificationModelsForChat);
            // A silent refresh with no group row shows nothing, for example after
            // hideAllChatEvents removed the chat's rows.
            if (groupNotification == null) {
                return;
            }
        }

        // The group row is dropped so that only message rows are rendered as messages.
        notificationModelsForChat = ShownNotificationModel.exceptGroup(notificationModelsForChat);

        ShownNotificationModel newNotification = null;
        if (!silent) {
            // Create new message notification with the latest message
            String sender2 = Strings.isNullOrEmpty(sender) ?
                    context.getString(R.string.notification_title_new_message)
                    : sender;
            // Missing text becomes an empty string, and a missing sender becomes the localized
            // default title.
            String text2 = Strings.isNullOrEmpty(text) ?
                    ""
                    : text;
            // there will be new message without any attachment
            newNotification = new ShownNotificationModel();
            newNotification.setRemoteChatId(remoteId);
            newNotification.setSender(sender2);
            newNotification.setText(text2);
            // The new row still has uid 0, so the insert loop below saves it.
            notificationModelsForChat.add(newNotification);
        }


        // show all notifications
        buildAndShowNotification(remoteId, groupNotification, notificationModelsForChat, silent);

        // store new notifications in DB
        if (groupNotification != null
                && groupNotification.getUid() == 0) {
            // for alert notification we are inserting new group id
            // for silent notification, we are reusing old one
            mainDatabase.notificationsModelDao().insertItem(groupNotification);
        }
        // Each unsaved row is inserted and gets its generated uid back. The later image update on
        // the new row relies on this uid.
        for (ShownNotificationModel model : notificationModelsForChat) {
            if (model.getUid() == 0) {
                // write all new models into DB
                long uid = mainDatabase.notificationsModelDao().insertItem(model);
                model.setUid(uid);
            }
        }

        // Effectively final copy for the lambdas. It is null only when silent, and the image chain
        // runs only when not silent.
        ShownNotificationModel finalNewNotification = newNotification;
        // The image is fetched only for alerts that name a message. If the message has no image
        // file, the filter leaves the chain empty and nothing more happens. Otherwise the last
        // download emission is mapped to a cached file and then to a share URI.
        if (!Strings.isNullOrEmpty(messageRemoteId)
                && !silent) {
            messageDao.getItem(messageRemoteId)
                    .filter(MessageModel::hasImageFile)
                    .map(messageModel -> new Pair<>(messageModel.getUid(), messageModel.getImageFile()))
                    .flatMap(uidAndMedia -> storageFileDownloader
                            .provideFile(uidAndMedia.first, uidAndMedia.second)
                            .lastElement())
                    .map(file -> fileManager.getCachedFile(file.getFilename()))
                    .map(fileManager::generateUriForShare)
                    .doOnSuccess(uri -> {
                        // The URI is stored on the message row so the silent refresh that follows
                        // renders it as image data.
                        finalNewNotification.setFile(uri.toString());
                        mainDatabase.notificationsModelDao().update(finalNewNotification);
                    })
                    .doOnSuccess(uri -> {
                        // Update notification again (with image)
                        notifyChatEvent(remoteId, null, null, null, true);
                    })
                    .subscribe(uri -> Timber.d("Finished getting image for GCM"),
                            throwable -> Timber.e(throwable, "Failed getting image for GCM"));
        }
    }

    /**
     * Every row gets the current time as its timestamp, not the time it was first shown.
     */
    private void buildAndShowNotification(@NonNull String remoteId,
                                          ShownNotificationModel group,
                                          List<ShownNotificationModel> messages,
                                          boolean silent) {
        final String name = context.getString(R.string.reply_name);
        final NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(name);

        for (ShownNotificationModel item : messages) {
            NotificationCompat.MessagingStyle.Message message = new NotificationCompat.MessagingStyle.Message(
                    item.getText(),
                    System.currentTimeMillis(),
                    item.getSender());
            if (!Strings.isNullOrEmpty(item.getFile())) {
                // A stored file URI is attached with a fixed PNG MIME type.
                message.setData("image/png", Uri.parse(item.getFile()));
            }
            style.addMessage(message);
        }

        // The group's notification id is used as the request code, and FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching pending intent.
        PendingIntent openChatIntent = PendingIntent.getActivity(context,
                group.getNotificationId(),
                dataProvider.getShowChatIntent(remoteId),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Actual notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATIONS_CHANNEL)
                .setStyle(style)
                .setSmallIcon(R.drawable.ic_new_message)
                .setDefaults(0)
                .setContentIntent(openChatIntent)
                .setAutoCancel(true);

        // Alerts switch defaults back on and play the default sound. Silent refreshes keep
        // defaults at 0 and alert only once, so a redraw makes no noise.
        if (!silent) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else {
            builder.setOnlyAlertOnce(true);
        }

        // display the notification
        notificationManager.notify(group.getNotificationId(), builder.build());
    }


    @Override
    public void hideAllChatEvents(String chatRemoteId) {
        // Runs inside one transaction so every row of the chat is read and deleted together.
        mainDatabase.runInTransaction(() -> {
            List<ShownNotificationModel> existing = mainDatabase.notificationsModelDao()
                    .getByChatId(chatRemoteId);
            for (ShownNotificationModel model : existing) {
                removeNotification(model);
            }
        });
    }

    private void removeNotification(ShownNotificationModel model) {
        // Message rows created here never receive a notification id, so only the group row cancels
        // a system notification. Every row is deleted.
        if (model.getNotificationId() != 0) {
            notificationManager.cancel(model.getNotificationId());
        }
        mainDatabase.notificationsModelDao().delete(model);
    }


    @Override
    public void blockForChat(String chatId) {
        // A null chatId leaves an empty list, which removes the previous block.
        List<String> chats = new ArrayList<>(1);
        if (chatId != null) {
            chats.add(chatId);
        }
        notificationBlockedChats = chats;
    }

    /**
     * Counts sequence id for notification identifier for new message.
     */
    private int provideFreeNotificationId() {
        // Example: a stored offset of 5 gives 23005, and the next call gives 23006.
        return NOTIFICATIONS_BASE + preferencesHolder.getNotificationOffsetAndIncrease();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void setupNotificationChannel() {
        // High importance lets chat notifications appear as heads-up alerts; lights, badge and
        // public lock-screen visibility are set on the channel.
        NotificationChannel channel = new NotificationChannel(NOTIFICATIONS_CHANNEL,
                context.getString(R.string.notification_section_chat),
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }
}
