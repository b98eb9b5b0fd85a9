package com.telnono.networking.module;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.telnono.model.remote.event.ChatCreatedWsEvent;
import com.telnono.model.remote.event.ChatUpdatedWsEvent;
import com.telnono.model.remote.event.ContactUpdatedWsEvent;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.model.remote.event.MessageUpdatedWsEvent;
import com.telnono.model.remote.event.TranscriptionCompleteWsEvent;
import com.telnono.model.remote.event.TranscriptionResultWsEvent;
import com.telnono.model.remote.event.TranscriptionStartedWsEvent;
import com.telnono.model.remote.event.UnreadMessagesChangedWsEvent;
import com.telnono.model.remote.event.WebSocketEvent;
import com.telnono.networking.api.AuthApi;
import com.telnono.networking.api.ChatApi;
import com.telnono.networking.api.ContactsApi;
import com.telnono.networking.api.DevicesApi;
import com.telnono.networking.api.InnerStorageApi;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.PushApi;
import com.telnono.networking.api.SettingsApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.networking.api.UserApi;
import com.telnono.networking.api.WebsocketApi;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds Retrofit operation-time configuration. Defines API interfaces for services,
 * holds GSON configuration.
 */
@dagger.Module
public class NetworkingRetrofitJsonModule {
    /**
     * API_URL names the base URL binding, and both Retrofit builders below take it. The other two
     * names select which Retrofit an API is created from.
     */
    public static final String NAME_API_URL = "API_URL";
    public static final String INNER_RETROFIT = "INNER_RETROFIT";
    public static final String OUTER_RETROFIT = "OUTER_RETROFIT";

    /**
     * Obtains a GSON instance for default JSON (de)serialization.
     *
     * @return instance of Gson for JSON operations.
     */
    @Provides @Singleton
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public Gson provideGson() {
        // Dates are written with milliseconds and a numeric zone offset such as +0000.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .registerTypeAdapterFactory(getWebSocketRtAdapterFactory())
                .create();
    }

    /**
     * Constructs the RuntimeTypeAdapterFactory for parsing websocket events
     * Adapter will parse JSON with "event" code and will not guarantee parsing if "event" property is missing
     */
    @NonNull
    private RuntimeTypeAdapterFactory<WebSocketEvent> getWebSocketRtAdapterFactory() {
        // "event" is the field that picks the subtype. A type or label registered twice makes
        // registerSubtype throw IllegalArgumentException. Reading an event whose label is not
        // registered throws a JsonParseException, so every new server event needs a line here.
        // When an event is written, its label is put back under "event".
        return RuntimeTypeAdapterFactory.of(WebSocketEvent.class, "event")
                .registerSubtype(ContactUpdatedWsEvent.class, "contact_updated")
                .registerSubtype(ChatCreatedWsEvent.class, "chat_created")
                .registerSubtype(ChatUpdatedWsEvent.class, "chat_updated")
                .registerSubtype(MessageCreatedWsEvent.class, "message_created")
                .registerSubtype(MessageUpdatedWsEvent.class, "message_updated")
                .registerSubtype(TranscriptionCompleteWsEvent.class, "transcription_complete")
                .registerSubtype(TranscriptionResultWsEvent.class, "transcription_result")
                .registerSubtype(TranscriptionStartedWsEvent.class, "transcription_started")
                .registerSubtype(UnreadMessagesChangedWsEvent.class, "unread_messages_changed");
    }

    /**
     * Obtains a Gson converter factory instance.
     *
     * @param gson the instance of Gson.
     * @return a converter factory backed by the given instance of Gson.
     */
    @Provides @Singleton
    Converter.Factory provideGsonConverter(Gson gson) {
        // Only the inner Retrofit uses this JSON converter; the outer one does not.
        return GsonConverterFactory.create(gson);
    }

    /**
     * Obtains a Retrofit instance for API service access.
     *
     * @param converter converter for (de)serialization of API communications.
     * @param apiUrl backend base URL for communication.
     * @param localHttpClient OkHttpClient instance used for the requests.
     * @return instance of Retrofit for the server access.
     */
    @Provides @Singleton @Named(INNER_RETROFIT)
    Retrofit provideRetrofit(final Converter.Factory converter,
                             @Named(NAME_API_URL) String apiUrl,
                             @Named(NetworkingAccessModule.OKHTTP_INNER_CLIENT) OkHttpClient localHttpClient) {
        // This Retrofit reads and writes JSON through the shared Gson, lets API methods return
        // RxJava 2 types, and sends requests through the inner client with the auth interceptor.
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(localHttpClient)
                .build();
    }

    /**
     * Obtains a Retrofit instance for API service access.
     *
     * @param converter unused; a scalars converter is applied instead.
     * @param apiUrl backend base URL for communication.
     * @param localHttpClient OkHttpClient instance used for the requests.
     * @return instance of Retrofit for the server access.
     */
    @Provides
    @Singleton
    @Named(OUTER_RETROFIT)
    Retrofit provideRetrofitOuter(final Converter.Factory converter,
                                  @Named(NAME_API_URL) String apiUrl,
                                  @Named(NetworkingAccessModule.OKHTTP_OUTER_CLIENT) OkHttpClient localHttpClient) {
        // It uses the same base URL as the inner Retrofit. The scalars converter maps bodies only
        // to String and primitive types, and requests use the outer client with long timeouts and
        // no auth interceptor.
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(localHttpClient)
                .build();
    }

    /**
     * Obtains a AuthApi instance for access to Auth
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of AuthApi for Auth resource access.
     */
    @Provides @Singleton
    AuthApi provideAuthApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        // Retrofit.create returns a proxy for the interface, and @Singleton makes it happen once
        // per component.
        return retrofit.create(AuthApi.class);
    }

    /**
     * Obtains a SettingsApi instance for access to Settings
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of SettingsApi for Settings resource access.
     */
    @Provides @Singleton
    SettingsApi provideSettingsApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(SettingsApi.class);
    }

    /**
     * Obtains a ContactsApi instance for access to Contacts
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of ContactsApi for Contacts resource access.
     */
    @Provides @Singleton
    ContactsApi provideContactsApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(ContactsApi.class);
    }

    /**
     * Obtains a DevicesApi instance for access to Devices
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of DevicesApi for Devices resource access.
     */
    @Provides @Singleton
    DevicesApi provideDevicesApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(DevicesApi.class);
    }

    /**
     * Obtains a PushApi instance for access to Push
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of PushApi for Push resource access.
     */
    @Provides @Singleton
    PushApi providePushApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(PushApi.class);
    }

    /**
     * Obtains a ChatApi instance for access to Chat
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of ChatApi for Chat resource access.
     */
    @Provides @Singleton
    ChatApi provideChatApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(ChatApi.class);
    }

    /**
     * Obtains a MessagesApi instance for access to Message
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of MessagesApi for Message resource access.
     */
    @Provides @Singleton
    MessagesApi provideMessagesApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(MessagesApi.class);
    }

    /**
     * Obtains a StorageApi instance for access to Storage
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of StorageApi for Storage resource access.
     */
    @Provides @Singleton
    StorageApi provideStorageApi(@Named(OUTER_RETROFIT) Retrofit retrofit) {
        // StorageApi is the only interface created from the outer Retrofit. Its calls skip the
        // auth interceptor, get the 150-second timeouts, and carry scalar bodies.
        return retrofit.create(StorageApi.class);
    }

    /**
     * Obtains a InnerStorageApi instance for access to Storage resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of InnerStorageApi for Inner resource access.
     */
    @Provides @Singleton
    InnerStorageApi provideStorageInnerApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        // This interface reaches the same base URL through the inner client, with auth and JSON.
        return retrofit.create(InnerStorageApi.class);
    }

    /**
     * Obtains a UserApi instance for access to User
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of UserApi for User resource access.
     */
    @Provides @Singleton
    UserApi provideUserApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        return retrofit.create(UserApi.class);
    }

    /**
     * Obtains a WebsocketApi instance for access to Websocket
     * resource.
     *
     * @param retrofit configured Retrofit instance.
     * @return instance of WebsocketApi for Websocket resource access.
     */
    @Provides @Singleton
    WebsocketApi provideWebsocketApi(@Named(INNER_RETROFIT) Retrofit retrofit) {
        // Web socket setup calls go through the inner Retrofit, so they are authenticated and do
        // not get the outer client's ping interval.
        return retrofit.create(WebsocketApi.class);
    }

}
