/*
 * Local store contract used by AbstractDao: check and observe items by remote id, save or update
 * an item and return it, and look items up by local id.
 */
package com.telnono.commons.dao;

import android.support.annotation.CheckResult;

import com.telnono.commons.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface LocalItemProvider<T extends ServerSharedModel> {

    @CheckResult
    Observable<Optional<T>> observeItem(String remoteId);

    @CheckResult
    Single<Boolean> checkHasItem(String remoteId);

    @CheckResult
    Single<T> saveOrUpdateItem(T item);

    @CheckResult
    Single<Optional<T>> get(long localId);
}
