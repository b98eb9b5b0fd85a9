/*
 * Declares the contact calls. list fetches contacts as plain strings, and create posts a
 * ContactsRequest and receives the resulting users.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.UserRemote;
import com.telnono.model.remote.request.ContactsRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ContactsApi {

	@GET("contacts/")
	Observable<Response<List<String>>> list();

	@POST("contacts/")
	Observable<Response<List<UserRemote>>> create(@Body ContactsRequest request);
}
