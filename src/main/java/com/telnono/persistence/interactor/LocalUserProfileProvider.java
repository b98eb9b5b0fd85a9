/*
 * Reads and writes user records through the DAO of the injected MainDatabase. The asynchronous
 * reads wrap their query in Single.just(Unit.DEFAULT) followed by
 * observeOn(AdvancedSchedulers.db()), so the query runs on the db scheduler only when the Single
 * is subscribed to. checkHasItem, observeItem and setFavorite instead assert that they are called
 * off the main thread. Saving matches an incoming user against stored rows by phone (the username)
 * and by remote id inside one transaction, deletes duplicates, and writes the resolved uid back
 * into the same UserModel object.
 */
package com.telnono.persistence.interactor;

import android.support.annotation.CheckResult;

import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MainDatabase;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class LocalUserProfileProvider implements LocalItemProvider<UserModel> {

    /**
     * Set by field injection after construction and package-private so the generated members
     * injector can assign it; every method here dereferences it, so none can be used before
     * injection.
     */
    @Inject
    MainDatabase mainDatabase;

    @Inject
    public LocalUserProfileProvider() { }

    @CheckResult
    @Override
    public Single<Optional<UserModel>> get(final long uid) {
        Timber.d("Requesting user %d", uid);
        return Single.just(Unit.DEFAULT)
                .observeOn(AdvancedSchedulers.db())
                .map(unit -> Optional.create(mainDatabase.userModelDbDao().get(uid)));
    }

    @CheckResult
    public Single<List<UserModel>> getLocalUsersWithoutChats()  {
        return Single.just(Unit.DEFAULT)
                .observeOn(AdvancedSchedulers.db())
                .map(unit -> mainDatabase.userModelDbDao().getUsersWithoutChat());
    }

    @CheckResult
    @Override
    public Single<Boolean> checkHasItem(String remoteId) {
        AssertUtils.checkNotMainThread();
        // No scheduler is applied, so the count query runs on whichever thread subscribes; a count
        // above zero means some row has this remote id.
        return Single.just(remoteId)
                .map(remoteId1 -> mainDatabase.userModelDbDao().countByRemoteId(remoteId1) > 0)
                .doOnSuccess(userInDb -> Timber.v("User %s in DB: %b", remoteId, userInDb));
    }


    @CheckResult
    @Override
    public Single<UserModel> saveOrUpdateItem(UserModel userModel) {
        Timber.v("SoU user %s", userModel);
        // doOnSuccess runs the synchronous save on the db scheduler before the value moves
        // downstream, and because the save mutates this same object, subscribers receive it with
        // its uid already set.
        return Single.just(userModel)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(sub -> saveOrUpdateItemSync(userModel));
    }


    public UserModel saveOrUpdateItemSync(UserModel userModel) {
        TimedDebug.startSplit("UPP_SAVE_OR_UPDATE_USER");
        mainDatabase.runInTransaction(() -> {
            Timber.v("Persisting %s", userModel);
            final List<UserModel> userModelsByPhone = mainDatabase.userModelDbDao().getByPhone(userModel.getUsername());
            // An id of 0 counts as no row with this remote id.
            final long uidByRemoteId = mainDatabase.userModelDbDao().idByRemoteId(userModel.getRemoteId());
            final boolean inDb = uidByRemoteId != 0;
            TimedDebug.addSplit("UPP_SAVE_OR_UPDATE_USER", "Initial queries");
            // The phone matches but the remote id is unknown, so the first phone match is kept and
            // overwritten. For example, phone rows with uids 5 and 9 and no remote match give the
            // incoming user uid 5, plus that row's stored favorite flag and local info, and row 9
            // is deleted.
            if (!userModelsByPhone.isEmpty() && !inDb) {
                final UserModel dbUser = userModelsByPhone.get(0);
                final long uid = dbUser.getUid();
                removeOtherPhoneUsers(userModelsByPhone);
                userModel.setUid(uid);
                userModel.setFavorite(mainDatabase.userModelDbDao().getFavorite(uid));
                userModel.setLocalUserInfo(dbUser.getLocalUserInfo());
                mainDatabase.userModelDbDao().update(userModel);
                TimedDebug.addSplit("UPP_SAVE_OR_UPDATE_USER", "Update by phone");
                Timber.v("in transaction: Updated by phone %s", userModel);
            } else if (inDb) {
                // A uid of zero or below means the caller did not know the row, so the stored uid
                // and favorite flag are adopted; a caller-supplied uid is kept as it is.
                if (userModel.getUid() <= 0) {
                    userModel.setUid(uidByRemoteId);
                    userModel.setFavorite(mainDatabase.userModelDbDao().getFavorite(uidByRemoteId));
                }
                // Phone rows other than the one matched by remote id are deleted, so one phone
                // number does not stay on several rows.
                removeAllPhoneUsers(userModelsByPhone, uidByRemoteId);
                mainDatabase.userModelDbDao().update(userModel);
                Timber.v("in transaction: Updated by remote %s", userModel);
                TimedDebug.addSplit("UPP_SAVE_OR_UPDATE_USER", "Update by remote ID");
            } else {
                // Neither the phone nor the remote id matched, so the id returned by insertItem
                // becomes the uid.
                userModel.setUid(mainDatabase.userModelDbDao().insertItem(userModel));
                Timber.v("in transaction: Inserted %s", userModel);
                TimedDebug.addSplit("UPP_SAVE_OR_UPDATE_USER", "New insert");
            }
        });
        TimedDebug.addSplit("UPP_SAVE_OR_UPDATE_USER", "User saved or updated");
        TimedDebug.dumpAndRemove("UPP_SAVE_OR_UPDATE_USER");
        Timber.v("Persisted %s", userModel);
        return userModel;
    }

    public void removeOtherPhoneUsers(List<UserModel> userModelsByPhone)  {
        // Index 0 is the surviving row, so a list of zero or one element deletes nothing.
        if (userModelsByPhone.size() > 1) {
            for (int i = 1; i < userModelsByPhone.size(); i++) {
                UserModel user = userModelsByPhone.get(i);
                Timber.v("in transaction: Deleting by phone %s", user);
                mainDatabase.userModelDbDao().delete(user);
            }
        }
    }

    public void removeAllPhoneUsers(List<UserModel> userModelsByPhone, long theUid) {
        for (UserModel user : userModelsByPhone) {
            // The row whose uid equals theUid is kept and every other row is deleted, which
            // deletes all of them if none matches.
            if (user.getUid() != theUid) {
                Timber.v("in transaction: Deleting by phone %s", user);
                mainDatabase.userModelDbDao().delete(user);
            }
        }
    }

    @Override
    @CheckResult
    public Observable<Optional<UserModel>> observeItem(String remoteId) {
        AssertUtils.checkNotMainThread();
        return mainDatabase
                .userModelDbDao()
                .observeByRemoteId(remoteId)
                .subscribeOn(AdvancedSchedulers.db())
                .compose(RxUtils.unlistFirst())
                .distinctUntilChanged()
                .toObservable();
    }

    /**
     * Writes on the calling thread, which must not be the main thread.
     */
    public void setFavorite(long userId, boolean isFav) {
        AssertUtils.checkNotMainThread();
        mainDatabase.userModelDbDao().updateFavorite(userId, isFav);
    }
}
