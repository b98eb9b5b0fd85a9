/*
 * Synchronizes phone contacts with the server. New phone contacts from PhoneContactsProvider are
 * stored locally, their numbers are sent in batches to RemoteContactsProvider, and the returned
 * users are stored too. persistUsers does the storing in transactional batches and creates a
 * server chat for every registered user with no local private chat. syncUsersBackground starts a
 * sync only while the isInSync flag is clear; syncUsers sets and clears that flag.
 */
package com.telnono.logic.contact;

import android.annotation.SuppressLint;
import android.support.annotation.CheckResult;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.logic.contact.model.SyncedUsersData;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteContactsProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class ServerContactSyncInteractor {
    /**
     * Batch size both for each server lookup of numbers and for each database transaction in
     * persistUsers.
     */
    public static final int SYNC_BATCH_SIZE = 75;
    @Inject
    PhoneContactsProvider phoneContactsProvider;
    @Inject
    LocalUserProfileProvider localUserProfileProvider;
    @Inject
    RemoteContactsProvider remoteContactsProvider;
    @Inject
    RemoteChatProvider remoteChatProvider;
    @Inject
    UserDao userDao;
    @Inject
    ChatDao chatDao;
    @Inject
    MainDatabase mainDatabase;

    /**
     * Set when the sync's Single starts and cleared on completion or error; only
     * syncUsersBackground reads it, so direct syncUsers calls are never blocked.
     */
    private boolean isInSync;


    @Inject
    public ServerContactSyncInteractor() {
    }


    /**
     * Subscribes and discards the Disposable, so the sync cannot be cancelled from here; results
     * are only logged.
     */
    @SuppressLint("CheckResult")
    public void syncUsersBackground() {
        if (!isInSync) {
            syncUsers(false).subscribe(
                    users -> Timber.d("Contacts sync completed"),
                    throwable -> Timber.e(throwable, "Failed contacts sync"));
        }
    }

    /**
     * Loads contacts from phone, makes network request to identify which contacts are registered, put them in db
     */
    @CheckResult
    public Observable<SyncedUsersData> syncUsers(boolean clearSession) {
        // Reads new phone contacts, saves them, splits their numbers into batches, resolves each
        // batch on the server and saves the users it returns. Emits one SyncedUsersData per batch,
        // each paired with the full local list. A failed sync puts the contact sync time back, so
        // the next sync reads the same contacts again.
        final long lastContactSyncTime = phoneContactsProvider.preferencesHolder.getLastContactSyncTime();
        // The sync time restored on error is read when syncUsers is called, not on subscribe,
        // because getAllNewContactsWithPhones moves it forward during the sync. The phone read
        // runs on io because that method rejects the main thread. Each resolved batch is saved and
        // paired with localUsers, the list persistUsers returned for the phone contacts.
        return Single.just(Unit.DEFAULT)
                .doOnSuccess(s -> isInSync = true)
                .observeOn(Schedulers.io())
                .doOnSuccess(s -> Timber.d("Starting phone sync"))
                .map(s -> phoneContactsProvider.getAllNewContactsWithPhones(clearSession))
                .observeOn(AdvancedSchedulers.db())
                .flatMap(this::persistUsers)
                .flatMapObservable(localUsers -> Observable.fromIterable(localUsers)
                        .map(UserModel::getUsername)
                        .<String>toList()
                        .map(phoneNumbers -> LowLevelUtils.separateListToParts(phoneNumbers, SYNC_BATCH_SIZE))
                        .flatMapObservable(Observable::fromIterable)
                        .observeOn(Schedulers.io())
                        .flatMap(p -> remoteContactsProvider.resolveUsersFromPhones(p).toObservable())
                        .observeOn(AdvancedSchedulers.db())
                        .flatMap(users -> persistUsers(users).toObservable())
                        .observeOn(Schedulers.computation())
                        .map(s -> new SyncedUsersData(s, localUsers))
                )
                .doOnComplete(() -> isInSync = false)
                .doOnError(throwable -> isInSync = false)
                .doOnError(throwable -> phoneContactsProvider.preferencesHolder.setLastContactSyncTime(lastContactSyncTime))
                .doOnError(throwable -> Timber.e(throwable, "Failed sync for server contacts"));
    }

    /**
     * Saves users in transactions of SYNC_BATCH_SIZE so each batch commits together. It then emits
     * every user, after starting a server chat for registered users who have no local private
     * chat.
     */
    @CheckResult
    private Single<List<UserModel>> persistUsers(final List<UserModel> users) {
        // Empty input returns at once without touching the database.
        if (users.isEmpty()) {
            return Single.just(Collections.emptyList());
        } else {
            return Single.just(users)
                    .observeOn(AdvancedSchedulers.db())
                    .flatMapObservable(userList -> Observable.fromIterable(LowLevelUtils.separateListToParts(userList, SYNC_BATCH_SIZE)))
                    .doOnNext(batch -> mainDatabase.runInTransaction(() -> {
                        for (UserModel user : batch) {
                            localUserProfileProvider.saveOrUpdateItemSync(user);
                        }
                    }))  // do this to maximize saving of users, then use cached ones
                    .flatMap(Observable::fromIterable)
                    .observeOn(Schedulers.io())
                    .flatMap(user -> {
                        // The local chat check runs on the io scheduler; an error from
                        // createPrivateChatForUser or saveOrUpdate fails the whole list, and
                        // syncUsers then restores the sync time.
                        if (user.isRegistered()
                                && mainDatabase.chatModelDao().getPrivateChatsWithUser(
                                user.getRemoteId()).isEmpty()) { // create chats for users with no chat
                            return remoteChatProvider.createPrivateChatForUser(user.getRemoteId())
                                    .flatMap(chat -> chatDao.saveOrUpdate(chat))
                                    .map(chat -> user)
                                    .toObservable();
                        }
                        // Unregistered users and users who already have a private chat pass
                        // through unchanged.
                        return Observable.just(user);
                    })
                    .toList();
        }
    }

}
