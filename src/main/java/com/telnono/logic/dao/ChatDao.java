/*
 * Chat repository that sends every change to the remote chat provider and mirrors the returned
 * chats into the local store through AbstractDao. saveOrUpdate moves its own work onto the
 * database scheduler, so callers may use it from any thread. syncAll first stores every remote
 * chat in one transaction, then asks the database which referenced users are missing and fetches
 * them in bulk through UserDao.
 */
package com.telnono.logic.dao;

import android.support.annotation.CheckResult;

import com.telnono.commons.dao.AbstractDao;
import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChatDao extends AbstractDao<ChatModel> {
    /**
     * Fields are package-private so the injector classes in this package can assign them directly;
     * they stay null on an instance built with the plain constructor until injected.
     */
    @Inject RemoteChatProvider remoteChatProvider;
    @Inject MainDatabase mainDatabase;
    @Inject LocalChatProvider localChatProvider;
    @Inject UserDao userDao;
    @Inject RemoteUserProvider remoteUserProvider;
    @Inject PreferencesHolder preferencesHolder;

    @Inject
    public ChatDao() {

    }

    @Override
    protected LocalItemProvider<ChatModel> getLocalProvider() {
        return localChatProvider;
    }

    @Override
    protected RemoteItemProvider<ChatModel> getRemoteProvider() {
        return remoteChatProvider;
    }

    public Single<ChatModel> createGroup(final String name, final List<Long> userUids, final byte[] image) {
        return remoteChatProvider.createGroup(name, userUids, image)
                .observeOn(AdvancedSchedulers.db())
                .flatMap(this::saveOrUpdate);
    }

    /**
     * A remote user gets a private chat by remote id, and a local user gets one by username. A
     * local user with no username throws IllegalArgumentException at call time instead of
     * returning a failed Single.
     */
    public Single<ChatModel> startChatWithUser(UserModel user) {
        if (!user.isLocal()) {
            return remoteChatProvider
                    .createPrivateChatForUser(user.getRemoteId())
                    .observeOn(AdvancedSchedulers.db())
                    .flatMap(this::saveOrUpdate);
        } else if (Strings.isNullOrEmpty(user.getUsername())) {
            throw new IllegalArgumentException("User must have phone or remote ID in order to create a chat");
        }

        return remoteChatProvider
                .createPrivateChatForPhone(user.getUsername(), user.getAvailableName())
                .observeOn(AdvancedSchedulers.db())
                .flatMap(this::saveOrUpdate);
    }

    @CheckResult
    public Single<ChatModel> updateChatLocale(final String chatId, final String chatLocale) {
        return remoteChatProvider.changeChatLocale(chatId, chatLocale)
                .flatMap(this::saveOrUpdate);
    }

    /**
     * The mute flag is saved locally before the remote call. If any step fails, the chat is read
     * again and saved with the opposite flag, and the Single still succeeds. For example, a mute
     * of true that the server rejects leaves the chat stored with mute false.
     */
    @CheckResult
    public Single<Unit> updateChatMute(final String remoteId, final boolean muteState) {
        return getItem(remoteId)
                .doOnSuccess(chat -> chat.setMute(muteState))
                .flatMap(this::saveOrUpdate)
                .flatMap(chat -> remoteChatProvider.muteChat(remoteId, muteState))
                .onErrorResumeNext(t -> getItem(remoteId)
                                        .doOnSuccess(chat -> chat.setMute(!muteState))
                                        .flatMap(this::saveOrUpdate)
                                        .map(c -> Boolean.TRUE))
                .map(response -> Unit.DEFAULT);
    }

    @CheckResult
    public Single<ChatModel> inviteUsersToGroup(final String chatId, final List<Long> uids) {
        return remoteChatProvider.inviteUsersToGroup(chatId, uids)
                .flatMap(t -> getItem(chatId));
    }

    @CheckResult
    public Single<ChatModel> removeUserFromGroup(final String chatId, final String userRemoteId) {
        // Long.parseLong throws NumberFormatException before any Single is built when the remote
        // id is not a decimal number.
        return remoteChatProvider.removeUserFromGroup(chatId, Long.parseLong(userRemoteId))
                .flatMap(t -> getItem(chatId));
    }

    @CheckResult
    public Single<ChatModel> leaveGroup(final String chatId) {
        // After the server confirms, the chat is read again, marked as left and saved.
        return remoteChatProvider.leaveGroup(chatId)
                .flatMap(v -> getItem(chatId))
                .map(c -> {
                    c.setLeft(true);
                    return c;
                })
                .flatMap(this::saveOrUpdate);
    }

    @CheckResult
    @Override
    public Single<ChatModel> saveOrUpdate(ChatModel item) {
        // Single.just delays super.saveOrUpdate until after the switch to the database scheduler.
        // Because of this, updateChatLocale, which has no observeOn of its own, still writes off
        // the caller thread.
        return Single.just(item)
                .observeOn(AdvancedSchedulers.db())
                .flatMap(x -> super.saveOrUpdate(item));
    }

    @CheckResult
    public Single<Unit> syncAll() {
        return remoteChatProvider.syncAll()
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(chats -> mainDatabase.runInTransaction(() -> {
                    for (ChatModel chat : chats) {
                        localChatProvider.saveOrUpdateItemSync(chat);
                    }
                }))
                .flatMap(chats -> {  // Check if we have all the users for all the chats
                    List<String> absentUsers = mainDatabase.chatModelDao().findAbsentUsers();

                    return userDao.persistUsersByBatch(absentUsers);
                })
                .map(uids -> Unit.DEFAULT);
    }
}
