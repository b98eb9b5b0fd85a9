/*
 * Declares the two login calls. create posts a phone number, and callback posts a callback id with
 * a token. Both are form-encoded. Because each result is wrapped in Response, the status code and
 * body reach the subscriber together.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.response.AuthCallbackResponse;
import com.telnono.model.remote.response.LoginCallbackResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

	@FormUrlEncoded
	@POST("auth/")
	Observable<Response<LoginCallbackResponse>> create(@Field("phone_number") String phone);

	@FormUrlEncoded
	@POST("auth/callback/")
	Observable<Response<AuthCallbackResponse>> callback(@Field("callback_id") String callback, @Field("token") String token);
}
