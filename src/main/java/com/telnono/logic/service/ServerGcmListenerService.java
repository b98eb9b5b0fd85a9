/*
 * Handles each incoming push. A push is dropped while the user is logged out; otherwise an
 * acknowledgement for its id is sent without waiting, the decoded message is stored, its chat
 * notification is posted, and finally the chats are synced. The injected fields are filled in
 * onCreate and are package-private so the members injector in this package can set them.
 */
package com.telnono.logic.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.login.LoginManager;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.MessageRemote;
import com.telnono.networking.api.PushApi;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import timber.log.Timber;

/**
 * Receives the server's pushes. A push carries its id ({@link #KEY_PUSH_ID}), the new message as
 * JSON ({@link #KEY_MESSAGE}) and the sender's name ({@link #KEY_SENDER_NAME}). It is acknowledged,
 * the message is stored, the chats are synced and the chat's notification is posted. A logged-out
 * app ignores pushes.
 */
public class ServerGcmListenerService extends GcmListenerService {

    public static final String KEY_PUSH_ID = "uuid";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SENDER_NAME = "sender_name";

    @Inject
    Gson gson;
    @Inject
    PushApi pushApi;
    @Inject
    MessageDao messageDao;
    @Inject
    SyncInteractor syncInteractor;
    @Inject
    LoginManager loginManager;
    @Inject
    AppNotificationManager appNotificationManager;

    @Override
    public void onCreate() {
        // Fills every @Inject field from the application's Dagger graph; this must happen before
        // onMessageReceived reads them.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (!loginManager.isLoggedIn()) {
            Timber.d("Push from %s ignored: logged out", from);
            return;
        }
        final String pushId = data.getString(KEY_PUSH_ID);
        if (!Strings.isNullOrEmpty(pushId)) {
            // The subscription isn't awaited, so a slow or failed acknowledgement is only logged
            // and doesn't hold back storing the message. A missing or empty id skips the
            // acknowledgement.
            pushApi.ack(pushId)
                    .subscribe(response -> Timber.d("Push %s acknowledged", pushId),
                            e -> Timber.e(e, "Failed acknowledging push %s", pushId));
        }

        // Gson gives null when the message extra is absent; saving and notifying are then skipped,
        // but the chats are still synced below.
        final MessageRemote remote = gson.fromJson(data.getString(KEY_MESSAGE), MessageRemote.class);
        if (remote != null) {
            final MessageModel message = MessageMapper.INSTANCE.dtoToTo(remote);
            messageDao.saveOrUpdate(message).blockingGet();
            appNotificationManager.notifyChatEvent(message.getChat(), message.getRemoteId(),
                    data.getString(KEY_SENDER_NAME), message.getMessageText(), false);
        }
        syncInteractor.syncChats().blockingSubscribe();
    }
}
