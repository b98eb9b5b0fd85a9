/*
 * Builds a voice message around one media file and hands it to the message DAO for saving. The
 * sender id comes from the preferences holder, and a random UUID becomes the message's custom
 * remote id. createAndSendMessage validates the chat id, then goes through createMessage, which
 * validates the file. The file is then passed to populateMessage, which fills in every field.
 */
package com.telnono.logic.chat;

import android.support.annotation.CheckResult;
import android.support.annotation.WorkerThread;

import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Single;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@WorkerThread
public class MessageSendAudioInteractor {
    @Inject
    MessageDao messageDao;
    @Inject
    MainDatabase mainDatabase;
    @Inject
    MessageSenderInteractor messageSenderInteractor;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    FileManager fileManager;

    @Inject
    public MessageSendAudioInteractor() {
    }

    @CheckResult
    public Single<MessageModel> createAndSendMessage(String chatId, String repliedMsgId, MediaFileModel mediaFile) {
        // Only this entry point checks the chat id; calling createMessage directly accepts a null
        // or empty one.
        if (Strings.isNullOrEmpty(chatId)) {
            throw new IllegalArgumentException("No chat ID");
        }

        MessageModel messageModel = createMessage(chatId, mediaFile);
        // The reply id is set after the message is built and may be null.
        messageModel.setRepliedToUuid(repliedMsgId);

        // The result is the Single returned by saveOrUpdate; nothing runs here until the caller
        // subscribes to it.
        return messageDao.saveOrUpdate(messageModel);
    }

    public MessageModel createMessage(String chatId, MediaFileModel mediaFile) {
        if (mediaFile == null) {
            throw new IllegalArgumentException("No file");
        }

        return populateMessage(chatId, mediaFile);
    }

    private MessageModel populateMessage(String chatId, MediaFileModel mediaFile) {
        MessageModel messageModel = new MessageModel();
        messageModel.setCustomRemoteId(UUID.randomUUID().toString());
        messageModel.setChat(chatId);
        messageModel.setSender(preferencesHolder.getUserId());
        messageModel.addFile(mediaFile);
        messageModel.setAdded(System.currentTimeMillis());
        // added and updated read the clock separately, so they can differ by a millisecond.
        messageModel.setUpdated(System.currentTimeMillis());
        // audio message type
        messageModel.setMessageType(MessageModel.TYPE_VOICE);
        // pending status
        messageModel.setStatus(MessageModel.STATUS_CREATED);
        messageModel.setUnread(true);
        return messageModel;
    }
}
