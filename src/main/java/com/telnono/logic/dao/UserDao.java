/*
 * Provides user data access over AbstractDao, backed by a local profile store and a remote user
 * source. Locale changes reach the remote side first, and the returned user is then saved locally.
 * Batch persistence filters the requested ids against the database and the stored current user id,
 * fetches the rest in one remote call, and writes them all in one transaction.
 */
package com.telnono.logic.dao;

import android.support.annotation.CheckResult;

import com.telnono.commons.dao.AbstractDao;
import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * All four fields stay null until an injector sets them after construction; the empty constructor
 * never reads them.
 */
@Singleton
public class UserDao extends AbstractDao<UserModel> {

    @Inject
    MainDatabase mainDatabase;

    @Inject
    LocalUserProfileProvider localUserProfileProvider;

    @Inject
    RemoteUserProvider remoteUserProvider;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    public UserDao() {
    }

    @Override
    protected LocalItemProvider<UserModel> getLocalProvider() {
        return localUserProfileProvider;
    }

    @Override
    protected RemoteItemProvider<UserModel> getRemoteProvider() {
        return remoteUserProvider;
    }

    /**
     * saveOrUpdate runs only after the remote change succeeds, so a remote failure reaches the
     * caller with no local write.
     */
    @CheckResult
    public Single<UserModel> updateCurrentUserLocale(String newLocale) {
        return remoteUserProvider.changeUserLocale(newLocale)
                .flatMap(this::saveOrUpdate);
    }

    // Downloads and stores only the users that are not yet in the database, skipping the current user.
    @CheckResult
    public Single<List<UserModel>> persistUsersByBatch(List<String> userIds) {
        // The set drops duplicate ids, so ["a","a","b"] with "b" already stored leaves only {"a"}
        // to fetch.
        Set<String> usersToDownload = new HashSet<>(userIds.size());
        usersToDownload.addAll(userIds);
        usersToDownload.removeAll(mainDatabase.userModelDbDao().getPresentUsersByRemoteId(userIds));
        usersToDownload.remove(preferencesHolder.getUserId());

        // With nothing left to fetch, no network call is made and an empty list is emitted, not
        // the users already stored.
        if (usersToDownload.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return remoteUserProvider.getUsersByBatch(new ArrayList<>(usersToDownload))
                .subscribeOn(Schedulers.io())
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(
                        users -> {
                            // Grouping every save in one transaction means either all downloaded
                            // users are written or, if a save throws, none are; doOnSuccess turns
                            // that exception into an error for the subscriber.
                            mainDatabase.runInTransaction(() -> {
                                for (UserModel user : users) {
                                    localUserProfileProvider.saveOrUpdateItemSync(user);
                                }
                            });
                        }
                );
    }

}
