/*
 * Wraps the message endpoints of MessagesApi as RxJava sources. Each method builds a
 * RequestBuilder or PagingRequestBuilder from three parts: the injected Gson, a lambda that makes
 * the API call, and a converter from the response body to the value callers see. Single messages
 * and lists pass through MessageMapper, the share call yields a short URL, and status-only calls
 * turn their empty body into Unit or true. The class keeps no state beyond its two injected
 * fields, which must be set before any request lambda runs.
 */
package com.telnono.networking.interactor;

import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedLocaleUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.request.MessageCreateRequest;
import com.telnono.model.remote.request.MessageShareRequest;
import com.telnono.model.remote.request.TranscribeRequest;
import com.telnono.model.remote.response.MessageShareResponse;
import com.telnono.model.remote.response.RestApiEmptyResponse;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.builder.PagingRequestBuilder;
import com.telnono.networking.builder.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class RemoteMessagesProvider implements RemoteItemProvider<MessageModel> {

    /**
     * Handed to executeAllPages in syncAll; the paging builder, not this class, decides the page
     * and pageSize values passed to the request lambda.
     */
    public static final int PAGE_LIMIT = 100;

    @Inject
    MessagesApi messagesApi;

    @Inject
    Gson gson;

    @Inject
    public RemoteMessagesProvider() {
    }

    /**
     * Implements RemoteItemProvider by reading one message by remote id and mapping it with
     * MessageMapper.
     */
    @Override
    @CheckResult
    public Single<MessageModel> getRemote(String remoteId) {
        return new RequestBuilder<MessageRemote, MessageModel>()
                .withGson(gson)
                .withRequest(() -> messagesApi.read(remoteId))
                .doConvert(MessageMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Observable<List<MessageModel>> syncAll(String chatRemoteId, String since, String until) {
        return new PagingRequestBuilder<MessageRemote, MessageModel>()
                .withGson(gson)
                .withRequest((page, pageSize) -> messagesApi.list(page, pageSize, chatRemoteId, since, until))
                .doConvert(MessageMapper.INSTANCE::dtoToTo)
                .executeAllPages(PAGE_LIMIT);
    }

    @CheckResult
    public Single<MessageModel> sendMessage(MessageModel message) {
        return new RequestBuilder<MessageRemote, MessageModel>()
                .withGson(gson)
                .withRequest(() -> messagesApi.create(new MessageCreateRequest(message)))
                .doConvert(MessageMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<List<MessageModel>> sendMessages(List<MessageModel> message) {
        return new RequestBuilder<List<MessageRemote>, List<MessageModel>>()
                .withGson(gson)
                .withRequest(() -> {
                    // The request list is built inside the lambda, so it reflects the input list
                    // at the time the request runs; an empty input sends an empty list.
                    final List<MessageCreateRequest> messageCreateRequests = new ArrayList<>();
                    for (MessageModel model : message) {
                        messageCreateRequests.add(new MessageCreateRequest(model));
                    }
                    return messagesApi.create(messageCreateRequests);
                })
                .doConvert(MessageMapper.INSTANCE::dtoToTo)
                .execute();
    }

    @CheckResult
    public Single<Unit> transcriptMessage(MessageModel message, String language, boolean voice) {
        return new RequestBuilder<Void, Unit>()
                .withGson(gson)
                .withRequest(() -> {
                    String languageCode = language;
                    // A null or empty language falls back to the default locale code from
                    // AdvancedLocaleUtils, so transcriptMessage(m, null, true) uses that code.
                    if (Strings.isNullOrEmpty(languageCode)) {
                        languageCode = AdvancedLocaleUtils.getDefaultLocaleCode();
                    }
                    // If no code is found either, the error is only logged and the request is
                    // still sent with that null or empty code.
                    if (Strings.isNullOrEmpty(languageCode)) {
                        Timber.e("Abscent language code");
                    }
                    return messagesApi
                            .transcribe(
                                    message.getRemoteId(),
                                    new TranscribeRequest(languageCode, voice));
                })
                .doConvert(__ -> Unit.DEFAULT)
                .execute();
    }

    @CheckResult
    public Single<Unit> changeMessageLanguage(MessageModel message, String language, boolean voice) {
        return new RequestBuilder<Void, Unit>()
                .withGson(gson)
                .withRequest(() -> {
                    String languageCode = language;
                    if (Strings.isNullOrEmpty(languageCode)) {
                        languageCode = AdvancedLocaleUtils.getDefaultLocaleCode();
                    }
                    if (Strings.isNullOrEmpty(languageCode)) {
                        Timber.e("Abscent language code");
                    }
                    return messagesApi
                            .changeLanguage(
                                    message.getRemoteId(),
                                    new TranscribeRequest(languageCode, voice));
                })
                .doConvert(__ -> Unit.DEFAULT)
                .execute();
    }

    @CheckResult
    public Single<String> createMessageShare(MessageModel message) {
        return new RequestBuilder<MessageShareResponse, String>()
                .withGson(gson)
                .withRequest(() -> messagesApi
                        .createShare(new MessageShareRequest(message)))
                .doConvert(MessageShareResponse::getShortUrl)
                .execute();
    }

    @CheckResult
    public Single<Boolean> markMessageAsDelivered(String messageRemoteId) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> messagesApi.markAsDelivered(messageRemoteId))
                .doConvert(unit -> true)
                .execute();
    }

    @CheckResult
    public Single<Boolean> markMessageAsRead(String messageRemoteId) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> messagesApi.markAsRead(messageRemoteId))
                .doConvert(unit -> true)
                .execute();
    }

    @CheckResult
    public Single<Boolean> markMessageAsUnRead(String messageRemoteId) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> messagesApi.markAsUnRead(messageRemoteId))
                .doConvert(unit -> true)
                .execute();
    }

    @CheckResult
    public Single<Boolean> deleteMessage(String messageRemoteId) {
        return new RequestBuilder<Void, Boolean>()
                .withGson(gson)
                .withRequest(() -> messagesApi.delete(messageRemoteId))
                .doConvert(unit -> true)
                .execute();
    }
}
