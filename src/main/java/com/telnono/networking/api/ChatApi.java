/*
 * Declares the chat endpoints as RxJava Observables of Retrofit Response objects, relative to the
 * client's base URL. bootstrap and list page by offset and limit. Create, read, update and delete
 * use chats/ and chats/{chatId}/. Further sub-paths manage membership, muting and chat actions.
 * Avatars are sent through multipart variants of create and partial update.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.BootstrapperRemote;
import com.telnono.model.remote.ChatRemote;
import com.telnono.model.remote.request.ChatActionRequest;
import com.telnono.model.remote.request.InviteToGroupRequest;
import com.telnono.model.remote.request.StartPrivateChatRequest;
import com.telnono.model.remote.request.UpdateChatRequest;
import com.telnono.model.remote.response.AbstractPagingResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatApi {

	/**
	 * The paging parameters are Integer, so passing null leaves that query parameter out of the
	 * URL.
	 */
	@GET("bootstrap/")
	Observable<Response<BootstrapperRemote>> bootstrap(@Query("offset") Integer offset,
	                                                   @Query("limit") Integer limit);


	@GET("chats/")
	Observable<Response<AbstractPagingResponse<ChatRemote>>> list(@Query("offset") Integer offset,
																  @Query("limit") Integer limit);

	/**
	 * Uses the same path as createWithAvatar, but sends a JSON body instead of multipart parts.
	 */
	@POST("chats/")
	Observable<Response<ChatRemote>> create(@Body UpdateChatRequest chat);

	@POST("chats/start_private/")
	Observable<Response<ChatRemote>> createPrivate(@Body StartPrivateChatRequest request);

	/**
	 * The part name embeds a closing quote and a filename, so the Content-Disposition header
	 * reports the picture as avatar.png whatever its content.
	 */
	@Multipart
	@POST("chats/")
	Observable<Response<ChatRemote>> createWithAvatar(@Part("name") RequestBody name,
																	 @Part("chat_type") RequestBody chatType,
																	 @Part("members") List<Long> ids,
																	 @Part("picture\"; filename=\"avatar.png\" ") RequestBody picture);

	@GET("chats/{chatId}/")
	Observable<Response<ChatRemote>> read(@Path("chatId") String chatId);

	/**
	 * PUT sends the whole UpdateChatRequest, while partialUpdate sends the same type through
	 * PATCH.
	 */
	@PUT("chats/{chatId}/")
	Observable<Response<ChatRemote>> update(@Path("chatId") String chatId, @Body UpdateChatRequest chat);

	@PATCH("chats/{chatId}/")
	Observable<Response<ChatRemote>> partialUpdate(@Path("chatId") String chatId, @Body UpdateChatRequest chat);


	@Multipart
	@PATCH("chats/{chatId}/")
	Observable<Response<ChatRemote>> partialUpdateAvatar(@Path("chatId") String chatId,
																		@Part("picture\"; filename=\"avatar.png\" ") RequestBody picture);

	@DELETE("chats/{chatId}/")
	Observable<Response<Void>> delete(@Path("chatId") String chatId);


	/**
	 * The add and remove endpoints share the InviteToGroupRequest body and differ only by path.
	 */
	@POST("chats/{chatId}/add/")
	Observable<Response<Void>> inviteUsersToGroup(@Path("chatId") String chatId, @Body InviteToGroupRequest invites);

	@POST("chats/{chatId}/remove/")
	Observable<Response<Void>> removeUserFromGroup(@Path("chatId") String chatId, @Body InviteToGroupRequest invites);

	/**
	 * leave, mute and unmute send no body; only the chat id in the path and the HTTP verb select
	 * the action.
	 */
	@PUT("chats/{chatId}/leave/")
	Observable<Response<Void>> leaveGroup(@Path("chatId") String chatId);


	@PUT("chats/{chatId}/mute/")
	Observable<Response<Void>> mute(@Path("chatId") String chatId);

	@PUT("chats/{chatId}/unmute/")
	Observable<Response<Void>> unmute(@Path("chatId") String chatId);


	/**
	 * Sends a ChatActionRequest to the chat's chat_action endpoint and expects no response body.
	 */
	@PUT("chats/{chatId}/chat_action/")
	Observable<Response<Void>> notifyChatAction(@Path("chatId") String chatId,
																				@Body ChatActionRequest chatActionRequest);
}
