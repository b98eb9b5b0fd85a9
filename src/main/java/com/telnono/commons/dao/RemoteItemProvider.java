/*
 * Remote source that fetches one item by its remote id.
 */
package com.telnono.commons.dao;

import io.reactivex.Single;

public interface RemoteItemProvider<T extends ServerSharedModel> {

    Single<T> getRemote(String remoteId);
}
