/*
 * Chat operations against the remote API, each built as one request through RequestBuilder with
 * the shared Gson, except syncAll, which pages through the chat list with PagingRequestBuilder.
 * Calls that return a chat turn the response into a ChatModel with ChatMapper; calls whose
 * response type is Void map success to Boolean.TRUE, so a failure shows up only as a Single error,
 * never as FALSE. Because RequestBuilder invokes the request lambda inside execute, work in those
 * lambdas, such as building request bodies or looking up a MIME type, happens on the caller's
 * thread when the method is called.
 */
package com.telnono.networking.interactor;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.model.remote.ChatRemote;
import com.telnono.model.remote.request.InviteToGroupRequest;
import com.telnono.model.remote.request.StartPrivateChatRequest;
import com.telnono.model.remote.request.UpdateChatRequest;
import com.telnono.networking.api.ChatApi;
import com.telnono.networking.builder.PagingRequestBuilder;
import com.telnono.networking.builder.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

@Singleton
public final class RemoteChatProvider implements RemoteItemProvider<ChatModel> {
    /**
     * Page size used by syncAll; page n starts at offset n times 50.
     */
    public static final int PAGE_LIMIT = 50;
    /**
     * Used only by updateChatAvatar to look up the MIME type of a non-file URI.
     */
    @Inject Context context;
    @Inject ChatApi chatApi;
    @Inject Gson gson;

    @Inject
    public RemoteChatProvider() { }

    @CheckResult
    @Override
    public Single<ChatModel> getRemote(String id) {
        // The chat id is passed straight to read; any error, including an empty response, arrives
        // as a Single error.
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> chatApi.read(id))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<ChatModel> createGroup(String chatName, List<Long> users, byte[] avatar) {
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> {
                    // Without an avatar a single request object is sent; with one, name and type
                    // go as separate text parts and the bytes as an image part, both paths using
                    // the fixed type group.
                    if(avatar == null) {
                        return chatApi.create(
                                new UpdateChatRequest(chatName, "group", users)
                        );
                    } else {
                        return chatApi.createWithAvatar(
                                RequestBody.create(MediaType.parse("text/plain"), chatName),
                                RequestBody.create(MediaType.parse("text/plain"), "group"),
                                users,
                                RequestBody.create(MediaType.parse("image/*"), avatar)
                        );
                    }
                })
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<ChatModel> createPrivateChatForUser(String name) {
        // Shares the createPrivate endpoint with createPrivateChatForPhone; only the request
        // factory differs.
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> chatApi.createPrivate(StartPrivateChatRequest.newRequestForUser(name)))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<Boolean> muteChat(String name, boolean mute) {
        // The mute flag picks between the two endpoints; the converter ignores the empty body.
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> mute ? chatApi.mute(name) : chatApi.unmute(name))
                .doConvert((v) -> Boolean.TRUE)
                .execute();
    }

    @CheckResult
    public Single<Boolean> inviteUsersToGroup(String chatName, List<Long> userIds) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> chatApi.inviteUsersToGroup(chatName, new InviteToGroupRequest(userIds)))
                .doConvert((v) -> Boolean.TRUE)
                .execute();
    }

    @CheckResult
    public Single<Boolean> removeUserFromGroup(String chatName, long userId) {
        // The single user is wrapped in a one-element list so the invite request type can be
        // reused for removal.
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> chatApi.removeUserFromGroup(chatName, new InviteToGroupRequest(Collections.singletonList(userId))))
                .doConvert((v) -> Boolean.TRUE)
                .execute();
    }

    @CheckResult
    public Single<Boolean> leaveGroup(String chatName) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> chatApi.leaveGroup(chatName))
                .doConvert((v) -> Boolean.TRUE)
                .execute();
    }

    @CheckResult
    public Single<ChatModel> createPrivateChatForPhone(String codeCode, String phoneBody) {
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> chatApi.createPrivate(StartPrivateChatRequest.newRequestForPhone(codeCode, phoneBody)))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<ChatModel> changeChatName(String chatName, String customName) {
        UpdateChatRequest request = new UpdateChatRequest();
        // Only the name is set on the partial update; changeChatLocale uses the same endpoint with
        // only a locale set.
        request.setName(customName);
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> chatApi.partialUpdate(chatName, request))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<ChatModel> updateChatAvatar(String chatName, String uri, byte[] bytes) {
        // Parsed before the builder runs; the scheme decides how the MIME type is found inside the
        // lambda.
        Uri parsedUri = Uri.parse(uri);
        Timber.d("Starting uploading avatar from %s", uri);

        // Success is logged after execute; failures are already logged by the builder's doOnError.
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> {
                    MediaType mediaType;
                    // A file URI is always labeled image/jpg without looking at the file; any
                    // other scheme, such as content, takes its type from the ContentResolver.
                    if(parsedUri.getScheme().equals("file")) {
                        mediaType = MediaType.parse("image/jpg");
                    } else {
                        mediaType = MediaType.parse(context.getContentResolver().getType(parsedUri));
                    }

                    // Checked after the MIME lookup; null bytes come back as an IOException error
                    // on the Single rather than as a thrown exception.
                    if(bytes == null) {
                        return Observable.error(new IOException("Failed to read a file"));
                    }

                    return chatApi.partialUpdateAvatar(
                            chatName,
                            RequestBody.create(mediaType, bytes)
                    );
                })
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute()
                .doOnSuccess((res) -> Timber.d("Avatar is uploaded"));
    }

    @CheckResult
    public Single<ChatModel> changeChatLocale(String chatName, String locale) {
        UpdateChatRequest request = new UpdateChatRequest();
        request.setLocale(locale);
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest(() -> chatApi.partialUpdate(chatName, request))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .execute();
    }

    /**
     * With 120 chats and PAGE_LIMIT 50, requests at offsets 0, 50, 100 and 150 return 50, 50, 20
     * and 0 items, giving one list of 120.
     */
    @CheckResult
    public Single<List<ChatModel>> syncAll() {
        // With no stop function, paging ends at the first empty page and all pages are joined into
        // one list. A failure on any page fails the whole sync.
        return new PagingRequestBuilder<ChatRemote, ChatModel>()
                .withGson(gson)
                .withRequest((offset, limit) -> chatApi.list(offset, limit))
                .doConvert(ChatMapper.INSTANCE::dtoToTo)
                .executeAllPagesConcat(PAGE_LIMIT);
    }
}
