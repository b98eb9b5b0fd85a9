/*
 * Declares the message endpoints. They cover single and batch creation, a filtered paged list,
 * per-message read and delete, transcription, read and delivery state, an unread id list, a HEAD
 * download probe, and share creation. Most calls return Observables of Response, and download
 * returns a plain Call.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.request.MessageCreateRequest;
import com.telnono.model.remote.request.MessageShareRequest;
import com.telnono.model.remote.request.TranscribeRequest;
import com.telnono.model.remote.response.AbstractPagingResponse;
import com.telnono.model.remote.response.MessageShareResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessagesApi {

	/**
	 * Values for the ordering query of list, each with a minus-prefixed counterpart.
	 */
	String ADDED_POSITIVE = "added";
	String ADDED_NEGATIVE = "-added";
	String UPDATED_POSITIVE = "updated";
	String UPDATED_NEGATIVE = "-updated";

	@POST("messages/")
	Observable<Response<MessageRemote>> create(@Body MessageCreateRequest request);

	/**
	 * The same path as the single create, but the body is a JSON array and the reply is a list.
	 */
	@POST("messages/")
	Observable<Response<List<MessageRemote>>> create(@Body List<MessageCreateRequest> request);

	/**
	 * Each filter is a nullable object, so a null value drops that query parameter. updatedGt and
	 * updatedLt bound the updated field from each side.
	 */
	@GET("messages/")
	Observable<Response<AbstractPagingResponse<MessageRemote>>> list(@Query("offset") Integer offset,
																	 @Query("limit") Integer limit,
																	 @Query("ordering") String ordering,
																	 @Query("updated__gt") String updatedGt,
																	 @Query("updated__lt") String updatedLt);

	@GET("messages/{messageId}/")
	Observable<Response<MessageRemote>> read(@Path("messageId") String messageId);

	@DELETE("messages/{messageId}/")
	Observable<Response<Void>> delete(@Path("messageId") String messageId);

	/**
	 * transcribe and changeLanguage take the same TranscribeRequest and differ only by path.
	 */
	@PUT("messages/{messageId}/transcribe/")
	Observable<Response<Void>> transcribe(@Path("messageId") String messageId, @Body TranscribeRequest request);

	@PUT("messages/{messageId}/transcription_language/")
	Observable<Response<Void>> changeLanguage(@Path("messageId") String messageId, @Body TranscribeRequest request);

	@PUT("messages/{messageId}/mark_as_read/")
	Observable<Response<Void>> markAsRead(@Path("messageId") String messageId);

	@PUT("messages/{messageId}/mark_as_delivered/")
	Observable<Response<Void>> markAsDelivered(@Path("messageId") String messageId);

	@GET("messages/unread/")
	Observable<Response<List<String>>> unreadList();

	@PUT("messages/{messageId}/mark_as_unread/")
	Observable<Response<Void>> markAsUnRead(@Path("messageId") String messageId);

	/**
	 * HEAD returns headers only, and this returns a Call rather than an Observable, so the caller
	 * must execute or enqueue it.
	 */
	@HEAD("messages/{messageId}/download/")
	Call<Void> download(@Path("messageId") String messageId, @Query("kind") String kind);

	@POST("shares/")
	Observable<Response<MessageShareResponse>> createShare(@Body MessageShareRequest shareRequest);

}
