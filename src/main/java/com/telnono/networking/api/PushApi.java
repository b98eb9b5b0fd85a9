/*
 * Declares one call that acknowledges a push, identified by its uuid in the path.
 */
package com.telnono.networking.api;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PushApi {

	@PUT("pushes/{pushUuid}/ack/")
	Observable<Response<Void>> ack(@Path("pushUuid") String pushId);
}
