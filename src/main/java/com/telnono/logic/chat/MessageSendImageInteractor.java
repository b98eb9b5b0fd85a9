/*
 * Builds an image or video message from a media selection result and saves it through the message
 * DAO. The message text comes from the annotation text, or else from the annotation emoji.
 * Attached files are loaded from the database's media DAO in a fixed order: the main file, then a
 * video preview for videos, then an annotation audio file when one is set. createAndSendMessage
 * rejects missing media data, then calls createMessage and populateMessage to fill the fields.
 */
package com.telnono.logic.chat;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.telnono.commons.utils.Numbers;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.model.inner.MediaType;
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
public class MessageSendImageInteractor {
    @Inject
    MessageDao messageDao;
    @Inject
    Context context;
    @Inject
    MainDatabase mainDatabase;
    @Inject
    MessageSenderInteractor messageSenderInteractor;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    FileManager fileManager;

    @Inject
    public MessageSendImageInteractor() {
    }

    @CheckResult
    public Single<MessageModel> createAndSendMessage(String chatId, String repliedMsgId, MediaDataResult mediaData) {
        // Guards the later getters; createMessage called directly skips this check. The chat id is
        // not checked anywhere in this class.
        Preconditions.checkArgument(mediaData != null, "No media data");

        MessageModel messageModel = createMessage(chatId, mediaData);
        messageModel.setRepliedToUuid(repliedMsgId);

        return messageDao.saveOrUpdate(messageModel);
    }

    public MessageModel createMessage(String chatId, @NonNull MediaDataResult mediaData) {
        return populateMessage(chatId, mediaData);
    }

    private MessageModel populateMessage(String chatId, MediaDataResult mediaData) {
        MessageModel messageModel = new MessageModel();
        messageModel.setCustomRemoteId(UUID.randomUUID().toString());
        messageModel.setChat(chatId);
        messageModel.setSender(preferencesHolder.getUserId());
        // Annotation text wins; the emoji is used only when the text is null or empty, and neither
        // set leaves the message text unset.
        if (!Strings.isNullOrEmpty(mediaData.getAnnotationText())) {
            messageModel.setMessageText(mediaData.getAnnotationText());
        }
        else if (!Strings.isNullOrEmpty(mediaData.getAnnotationEmoji())) {
            messageModel.setMessageText(mediaData.getAnnotationEmoji());
        }
        messageModel.setAdded(System.currentTimeMillis());
        messageModel.setUpdated(System.currentTimeMillis());
        messageModel.addFile(mainDatabase.mediaModelDao().get(mediaData.getFileId()));
        // The stored int is used as an index into MediaType.values(), so a value outside that
        // range throws ArrayIndexOutOfBoundsException.
        if (MediaType.values()[mediaData.getMediaType()] == MediaType.VIDEO) {
            messageModel.addFile(mainDatabase.mediaModelDao().get(mediaData.getVideoPreviewFileId()));
        }
        // The audio annotation is attached unless Numbers.isNullOrZero reports its id as absent.
        if (!Numbers.isNullOrZero(mediaData.getAnnotationAudioId())) {
            messageModel.addFile(mainDatabase.mediaModelDao().get(mediaData.getAnnotationAudioId()));
        }
        // picture message type for images, video message type otherwise
        messageModel.setMessageType(MediaType.values()[mediaData.getMediaType()] == MediaType.IMAGE ?
                MessageModel.TYPE_IMAGE : MessageModel.TYPE_VIDEO);
        // pending status
        messageModel.setStatus(MessageModel.STATUS_CREATED);
        messageModel.setUnread(true);
        return messageModel;
    }
}
