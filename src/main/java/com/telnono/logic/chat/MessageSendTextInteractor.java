/*
 * Builds chat message models for plain text or emoji content and hands them to the message DAO,
 * returning the DAO's Single of the stored model. Each create-and-send method checks the chat ID,
 * delegates to the matching create method (which checks the content), then sets the replied-to
 * UUID before saving. Both create methods share one population routine that fills in the sender,
 * timestamps, type and status.
 */
package com.telnono.logic.chat;

import android.support.annotation.WorkerThread;

import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Single;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sender of <b>text</b> messages.<br>
 * Service of logic layer which handles the creation of text message models
 * and saves these messages.
 */
@Singleton
@WorkerThread
public class MessageSendTextInteractor {

    @Inject MessageDao messageDao;
    @Inject MessageSenderInteractor messageSenderInteractor;
    @Inject PreferencesHolder preferencesHolder;

    @Inject public MessageSendTextInteractor() {}

    /**
     * Bad input throws IllegalArgumentException at call time rather than arriving as an error of
     * the returned Single; an empty chatId is rejected before any model is built.
     */
    public Single<MessageModel> createAndSendMessage(final String chatId, final String uuidOfRepliedToMessage,
                                                     final String messageText) {
        if(Strings.isNullOrEmpty(chatId)){
            throw new IllegalArgumentException("No chat ID");
        }

        final MessageModel message = createMessage(chatId, messageText);
        // The replied-to UUID is passed on without any check.
        message.setRepliedToUuid(uuidOfRepliedToMessage);

        return messageDao.saveOrUpdate(message);
    }

    /**
     * Checks only the text, not the chat ID, so a direct caller can get a model whose chat is null
     * or empty.
     */
    public MessageModel createMessage(final String chatId, final String messageText) {
        if(Strings.isNullOrEmpty(messageText)){
            throw new IllegalArgumentException("No text");
        }

        return populateMessage(chatId, messageText, false);
    }

    public Single<MessageModel> createAndSendEmojiMessage(final String chatId, final String uuidOfRepliedToMessage,
                                                          final String emojiText) {
        if(Strings.isNullOrEmpty(chatId)){
            throw new IllegalArgumentException("No chat ID");
        }

        final MessageModel message = createEmojiMessage(chatId, emojiText);
        message.setRepliedToUuid(uuidOfRepliedToMessage);

        return messageDao.saveOrUpdate(message);
    }

    public MessageModel createEmojiMessage(final String chatId, final String emojiText) {
        if(Strings.isNullOrEmpty(emojiText)){
            throw new IllegalArgumentException("No emoji");
        }

        return populateMessage(chatId, emojiText, true);
    }

    private MessageModel populateMessage(final String chatId, final String messageText, final boolean textIsAnEmoji) {
        final MessageModel message = new MessageModel();

        // A new random UUID per call gives every model its own remote identifier before it is
        // stored.
        message.setCustomRemoteId(UUID.randomUUID().toString());

        message.setChat(chatId);
        // The sender is read from preferences at build time, so it is whichever user ID is stored
        // at that moment.
        message.setSender(preferencesHolder.getUserId());

        // These are two separate clock reads, so updated can be a millisecond later than added.
        message.setAdded(System.currentTimeMillis());
        message.setUpdated(System.currentTimeMillis());

        message.setMessageText(messageText);
        // 10 marks an emoji message, 0 a plain text one
        message.setMessageType(textIsAnEmoji ? MessageModel.TYPE_EMOJI : MessageModel.TYPE_TEXT);

        message.setStatus(MessageModel.STATUS_CREATED);

        message.setUnread(true);

        return message;
    }
}
