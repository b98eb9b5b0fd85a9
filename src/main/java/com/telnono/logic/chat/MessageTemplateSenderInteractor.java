/*
 * Turns a message template into saved outgoing messages, one per recipient. sendMessage stamps a
 * copy of the template with the sender id from preferences and the current time. It then resolves
 * each ContactId to a chat remote id, from an existing chat or from a new one made by createChat,
 * and saves the message through addServiceInformation. One recipient yields one CREATED message;
 * several yield SENDING messages handed together to MessageSenderInteractor. Failures on either
 * path are logged and become an empty list.
 */
package com.telnono.logic.chat;

import android.support.annotation.CheckResult;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.utils.Preconditions;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MessageTemplateSenderInteractor {
    @Inject
    MessageSenderInteractor messageSenderInteractor;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    MessageDao messageDao;
    @Inject
    UserDao userDao;
    @Inject
    ChatDao chatDao;
    @Inject
    MainDatabase mainDatabase;


    @Inject
    public MessageTemplateSenderInteractor(){}


    @CheckResult
    public Observable<List<MessageModel>> sendMessage(MessageModel template, List<ContactId> ids) {
        // Both checks throw at call time, before any stream exists, so an empty recipient list
        // never reaches the empty-list fallback.
        Preconditions.checkArgument(template != null, "Template is null");
        Preconditions.checkArgument(ids != null && !ids.isEmpty(), "No recipients");

        final MessageModel message = template.copyToTemplate();
        message.setSender(preferencesHolder.getUserId());
        message.setAdded(System.currentTimeMillis());
        message.setUpdated(System.currentTimeMillis());

        // This path saves with STATUS_CREATED and never calls messageSenderInteractor.
        // Observable.just rejects a null remote id, so an unknown chat id ends in the empty list.
        if (ids.size() == 1) { // individually sent
            return Observable.just(ids.get(0))
                    .observeOn(AdvancedSchedulers.db())
                    .flatMap(id -> id.getChatId() != null ? Observable.just(mainDatabase.chatModelDao().remoteIdById(id.getChatId()))
                            : createChat(id.getUserId()).toObservable())
                    .flatMapSingle(chat -> messageDao.saveOrUpdate(addServiceInformation(message, chat, MessageModel.STATUS_CREATED)))
                    .map(Arrays::asList)
                    .doOnError(throwable -> Timber.e(throwable, "Failed sending message"))
                    .onErrorReturn(throwable -> new ArrayList<>(0));
        } else { // broadcasted
            // concatMap resolves recipients one at a time in order, but the flatMapSingle saves
            // may finish out of order. Each save takes a new copyToTemplate result, so recipients
            // never share one mutated object. On error doOnSuccess is skipped, so nothing is sent.
            return Observable.just(ids)
                    .observeOn(Schedulers.io())
                    .doOnNext(chatIds -> Timber.d("Sending %s to %s", message, chatIds))
                    .flatMap(chatIds -> Observable.fromIterable(chatIds)
                            .observeOn(AdvancedSchedulers.db())
                            .concatMap(id -> id.getChatId() != null ? Observable.just(mainDatabase.chatModelDao().remoteIdById(id.getChatId()))
                                    : createChat(id.getUserId()).toObservable()
                            )
                    )
                    .observeOn(AdvancedSchedulers.db())
                    .flatMapSingle(chat -> messageDao.saveOrUpdate(addServiceInformation(message.copyToTemplate(), chat, MessageModel.STATUS_SENDING)))
                    .toList()
                    .doOnSuccess(messages -> messageSenderInteractor.sendMessageToSeveralChats(messages))
                    .doOnError(throwable -> Timber.e(throwable, "Failed sending messages"))
                    .onErrorReturnItem(new ArrayList<>(0))
                    .toObservable();
        }
    }

    /**
     * Emits the remote id of a new chat with the user; a missing user or a failed start errors the
     * Single.
     */
    @CheckResult
    private Single<String> createChat(long userId) {
        return userDao.getItem(userId)
                .map(Optional::getOrThrow)
                .flatMap(user -> chatDao.startChatWithUser(user))
                .doOnSuccess(chat -> Timber.d("Started chat %s", chat))
                .map(ChatModel::getRemoteId);
    }

    /**
     * Mutates and returns its argument; the random custom remote id keeps each recipient's message
     * distinct.
     */
    private MessageModel addServiceInformation(MessageModel message, String chatId, int status) {
        message.setUid(0L); // this is important otherwise we'll override a message from db
        message.setCustomRemoteId(UUID.randomUUID().toString());
        message.setChat(chatId);
        message.setStatus(status);

        return message;
    }

}
