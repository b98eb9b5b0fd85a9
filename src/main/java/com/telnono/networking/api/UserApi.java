/*
 * Declares the user profile calls. The me path covers the current user and the id path covers
 * others. There is also a multipart avatar upload and a PUT that resolves a request into user
 * records.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.UserRemote;
import com.telnono.model.remote.request.UserEditRequest;
import com.telnono.model.remote.request.UsersResolveRequest;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UserApi {

	@GET("users/me/")
	Observable<Response<UserRemote>> readMyProfile();

	@GET("users/{id}/")
	Observable<Response<UserRemote>> read(@Path("id") String id);

	@PUT("users/{id}/")
	Observable<Response<UserRemote>> update(@Path("id") String id, @Body UserEditRequest user);

	/**
	 * Uses PATCH on users/me, while updatePartial uses PATCH with an explicit id.
	 */
	@PATCH("users/me/")
	Observable<Response<UserRemote>> updateMyProfile(@Body UserEditRequest user);

	@PATCH("users/{id}/")
	Observable<Response<UserRemote>> updatePartial(@Path("id") String id, @Body UserEditRequest user);

	/**
	 * The part name embeds a filename, so the picture is reported as avatar.png.
	 */
	@Multipart
	@PATCH("users/me/")
	Observable<Response<UserRemote>> updateMyProfileAvatar(@Part("profile_picture\"; filename=\"avatar.png\" ") RequestBody picture);

	/**
	 * A PUT with a UsersResolveRequest body returns the matching users as a list.
	 */
	@PUT("users/resolve/")
	Observable<Response<List<UserRemote>>> resolve(@Body UsersResolveRequest phones);
}
