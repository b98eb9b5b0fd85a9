/*
 * Generic repository that serves items from a local store and falls back to a remote source.
 * Subclasses supply both providers. observeItem checks the local store on the db scheduler. It
 * then streams local updates, or it fetches the item remotely, saves it and switches to observing
 * the local copy. The other read methods build on observeItem or on the local lookup by id.
 * forceRemoteGet always fetches remotely and persists the result.
 */
package com.telnono.commons.dao;

import android.support.annotation.CheckResult;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public abstract class AbstractDao<ITEM extends ServerSharedModel> {

    /**
     * Called anew inside each chain step; this class keeps no reference to either provider.
     */
    protected abstract RemoteItemProvider<ITEM> getRemoteProvider();

    protected abstract LocalItemProvider<ITEM> getLocalProvider();

    /**
     * If checkHasItem emits false, the item is fetched remotely, saved and then observed locally
     * by the same remoteId. Any error in that branch, including one from the later local observer,
     * is logged and turned into one empty Optional followed by completion. Errors from the
     * local-only branch are not caught.
     */
    @CheckResult
    public final Observable<ITEM> observeItem(String remoteId) {
        Timber.d("Request item by remote ID %s", remoteId);

        return Observable.just(remoteId)
                .observeOn(AdvancedSchedulers.db())
                .flatMap(s -> getLocalProvider().checkHasItem(s).toObservable())
                .doOnNext(b -> Timber.d("Item %s in DB %b", remoteId, b))
                .flatMap(b -> b
                        ? getLocalProvider().observeItem(remoteId)
                        .doOnNext(optional -> Timber.d("Found in local DB %s", optional))
                        : getRemoteProvider().getRemote(remoteId)
                        .observeOn(AdvancedSchedulers.db())
                        .doOnSuccess(model -> Timber.d("Server-loaded %s", model))
                        .flatMap(model -> getLocalProvider().saveOrUpdateItem(model)
                                .doOnSuccess(model2 -> Timber.d("Pers %s", model)))
                        .toObservable()
                        .flatMap(model -> getLocalProvider().observeItem(remoteId))
                        .doOnNext(optional -> Timber.d("Switched to local observer %s", optional))
                        .doOnError(e -> Timber.e(e, "Failed getting chat from remote"))
                        .onErrorReturnItem(Optional.empty()))
                .observeOn(Schedulers.computation())
                .filter(Optional::hasValue)
                .map(Optional::getValue);
    }

    /**
     * Passes through the Optional that the local provider returns for this local id, which may be
     * empty.
     */
    @CheckResult
    public Single<Optional<ITEM>> getItem(long localId) {
        Timber.v("Getting item for LID %d", localId);
        return getLocalProvider().get(localId).toObservable().firstOrError();
    }

    /**
     * Blocks the calling thread until the local lookup finishes, then unwraps the result with
     * getOrThrow, so an empty Optional surfaces as whatever that method raises.
     */
    @CheckResult
    public ITEM getItemSync(long localId) {
        Timber.v("Getting item for LID %d", localId);
        return getItem(localId)
                .map(Optional::getOrThrow)
                .blockingGet();
    }

    /**
     * Takes the first present item from observeItem. When the remote fetch fails, that stream
     * completes without items and firstOrError fails with NoSuchElementException.
     */
    @CheckResult
    public Single<ITEM> getItem(String remoteId) {
        Timber.v("Getting item for RID %s", remoteId);
        return observeItem(remoteId).firstOrError();
    }

    @CheckResult
    public Single<ITEM> saveOrUpdate(ITEM model) {
        return getLocalProvider().saveOrUpdateItem(model);
    }

    /**
     * Skips the local presence check and fetches on the io scheduler. It returns the item as
     * saveOrUpdate stores it, and remote or save errors reach the caller unchanged, unlike in
     * observeItem.
     */
    @CheckResult
    public Single<ITEM> forceRemoteGet(String remoteId) {
        return Single.just(remoteId)
                .observeOn(Schedulers.io())
                .flatMap(s -> getRemoteProvider().getRemote(remoteId))
                .flatMap(this::saveOrUpdate);
    }
}
