/*
 * Declares one bodiless POST to websocket/ that returns a WebSocketResponse.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.response.WebSocketResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.POST;

public interface WebsocketApi {

	@POST("websocket/")
	Observable<Response<WebSocketResponse>> create();
}
