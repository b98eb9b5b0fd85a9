/*
 * Wires the app's non-UI objects by hand, calling the generated factories and module proxy methods
 * directly. Field initializers run in declaration order and build the database, preferences,
 * files, Gson and both HTTP clients. The constructor then builds both Retrofit instances, the API
 * interfaces on them, and the providers that use those APIs. Every provider lambda returns an
 * already built field, so each object exists once and is shared, as a singleton would be. The API
 * URL is fixed during construction, so the server's address must be in place before new
 * NonUiSupport(). The static helpers run blocking work off the main thread and wait for Singles
 * while driving the main looper.
 */
package com.telnono;

import android.app.Application;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.debug.NotificationDebugger_Factory;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.MessageDao_Factory;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.login.LoginManager_Factory;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.logic.media.sync.StorageFileDownloader_Factory;
import com.telnono.logic.module.LogicModule;
import com.telnono.logic.module.LogicModule_ProvideMediaProgressNotifierFactory;
import com.telnono.messenger.injection.MessengerModule;
import com.telnono.messenger.injection.MessengerModule_ProvideApiUrlFactory;
import com.telnono.networking.api.AuthApi;
import com.telnono.networking.api.ChatApi;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.networking.api.WebsocketApi;
import com.telnono.networking.auth.AuthenticationInterceptor_Factory;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteChatProvider_Factory;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.networking.interactor.RemoteMessagesProvider_Factory;
import com.telnono.networking.module.NetworkingAccessModule;
import com.telnono.networking.module.NetworkingAccessModule_GetInnerApiClientFactory;
import com.telnono.networking.module.NetworkingAccessModule_GetOuterApiClientFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideAuthApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideChatApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideGsonConverterFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideGsonFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideMessagesApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideRetrofitFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideStorageApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory;
import com.telnono.networking.storage.StorageFileUploader;
import com.telnono.networking.storage.StorageFileUploader_Factory;
import com.telnono.networking.websocket.WebSocketDataProvider;
import com.telnono.networking.websocket.WebSocketDataProvider_Factory;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.interactor.LocalMessageProvider_Factory;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.module.PersistenceModule_ProvideFileManagerFactory;
import com.telnono.persistence.module.PersistenceModule_ProvideTokenProviderFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.persistence.preference.PreferencesHolder_Factory;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.robolectric.RuntimeEnvironment;

/**
 * The non-UI objects built as DaggerMessengerComponent builds them (the committed factories and
 * module methods, one instance each, as its singletons), without the UI graph.
 */
public final class NonUiSupport {

    /**
     * Taken from Robolectric, so an instance can only be created while a Robolectric test is
     * running.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance of each module is shared by every proxy call below, as the component would
     * share it.
     */
    private final PersistenceModule persistenceModule = new PersistenceModule();
    private final NetworkingRetrofitJsonModule jsonModule = new NetworkingRetrofitJsonModule();
    private final NetworkingAccessModule accessModule = new NetworkingAccessModule();

    public final MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(persistenceModule, app);
    /**
     * The provider lambda is only read by get(), which hands back one PreferencesHolder.
     */
    public final PreferencesHolder prefs = PreferencesHolder_Factory.create(() -> app).get();
    public final FileManager files = PersistenceModule_ProvideFileManagerFactory.proxyProvideFileManager(persistenceModule, app);
    public final Gson gson = NetworkingRetrofitJsonModule_ProvideGsonFactory.proxyProvideGson(jsonModule);
    public final NotificationDebugger debugger = NotificationDebugger_Factory.create(() -> app).get();

    /**
     * Gets the authentication interceptor, whose token provider is built from prefs, which is
     * declared above and already assigned.
     */
    public final OkHttpClient innerClient = NetworkingAccessModule_GetInnerApiClientFactory.proxyGetInnerApiClient(
            accessModule, app, AuthenticationInterceptor_Factory.create(
                    () -> PersistenceModule_ProvideTokenProviderFactory.proxyProvideTokenProvider(persistenceModule, prefs)).get());
    /**
     * Is given no interceptor, unlike innerClient.
     */
    public final OkHttpClient outerClient = NetworkingAccessModule_GetOuterApiClientFactory.proxyGetOuterApiClient(accessModule, app);

    /** The inner Retrofit on the app's API URL (the telnono.api.url setting, read now). */
    public final Retrofit inner;
    /**
     * Uses the same converter and URL as inner, but runs on outerClient.
     */
    public final Retrofit outer;
    public final AuthApi authApi;
    public final ChatApi chatApi;
    public final MessagesApi messagesApi;
    public final StorageApi storageApi;
    public final WebsocketApi websocketApi;

    public final LoginManager loginManager;
    public final RemoteChatProvider remoteChats;
    public final RemoteMessagesProvider remoteMessages;
    public final LocalMessageProvider localMessages;
    public final MessageDao messageDao;
    public final StorageFileUploader uploader;
    public final StorageFileDownloader downloader;
    public final WebSocketDataProvider webSocketData;

    /**
     * The order matters: the converter and URL come first, then the two Retrofits, then the APIs
     * on them, then the providers. Each provider's lambdas read fields that must already be
     * assigned when get() runs.
     */
    public NonUiSupport() {
        Converter.Factory converter = NetworkingRetrofitJsonModule_ProvideGsonConverterFactory.proxyProvideGsonConverter(jsonModule, gson);
        String apiUrl = MessengerModule_ProvideApiUrlFactory.proxyProvideApiUrl(new MessengerModule());
        inner = NetworkingRetrofitJsonModule_ProvideRetrofitFactory.proxyProvideRetrofit(jsonModule, converter, apiUrl, innerClient);
        outer = NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory.proxyProvideRetrofitOuter(jsonModule, converter, apiUrl, outerClient);
        authApi = NetworkingRetrofitJsonModule_ProvideAuthApiFactory.proxyProvideAuthApi(jsonModule, inner);
        chatApi = NetworkingRetrofitJsonModule_ProvideChatApiFactory.proxyProvideChatApi(jsonModule, inner);
        messagesApi = NetworkingRetrofitJsonModule_ProvideMessagesApiFactory.proxyProvideMessagesApi(jsonModule, inner);
        // Only the storage API is built on outer; the auth, chat, messages and websocket APIs use
        // inner.
        storageApi = NetworkingRetrofitJsonModule_ProvideStorageApiFactory.proxyProvideStorageApi(jsonModule, outer);
        websocketApi = NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory.proxyProvideWebsocketApi(jsonModule, inner);

        // Each lambda returns an existing field, so every provider receives the same shared
        // instance.
        loginManager = LoginManager_Factory.create(() -> authApi, () -> gson, () -> prefs, () -> debugger, () -> db).get();
        remoteChats = RemoteChatProvider_Factory.create(() -> chatApi, () -> gson, () -> app).get();
        remoteMessages = RemoteMessagesProvider_Factory.create(() -> messagesApi, () -> gson).get();
        localMessages = LocalMessageProvider_Factory.create(() -> db, () -> prefs, () -> files).get();
        messageDao = MessageDao_Factory.create(() -> localMessages, () -> remoteMessages, () -> prefs, () -> db, () -> files).get();
        // The storage inner API is built inside the lambda on the inner Retrofit rather than kept
        // as a field.
        uploader = StorageFileUploader_Factory.create(
                () -> NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory.proxyProvideStorageInnerApi(jsonModule, inner),
                () -> storageApi, () -> app, () -> gson).get();
        // The media progress notifier comes from a new LogicModule made for this call.
        downloader = StorageFileDownloader_Factory.create(() -> db, () -> files, () -> messagesApi, () -> storageApi,
                () -> LogicModule_ProvideMediaProgressNotifierFactory.proxyProvideMediaProgressNotifier(new LogicModule()),
                () -> gson).get();
        // Uses outerClient, so the websocket traffic goes out without the authentication
        // interceptor.
        webSocketData = WebSocketDataProvider_Factory.create(() -> outerClient, () -> gson, () -> debugger).get();
    }

    /** Runs work on an io thread (the DB and the local providers refuse the main thread) and waits for it. */
    public static <T> T onIo(Callable<T> work) {
        // Starts a new thread named test-io for each call, so the caller's thread is never the one
        // that touches the database.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task, "test-io").start();
        try {
            // Blocks for at most 30 seconds waiting for the result.
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A RuntimeException thrown by the work is rethrown as it is, while a checked
            // exception or an Error is wrapped in a RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (InterruptedException | TimeoutException e) {
            // An interrupt or a 30-second timeout also ends up as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /** Subscribes, runs the main looper until the Single ends (results come back on the main thread). */
    public static <T> TestObserver<T> run(Single<T> single) {
        // test() subscribes right away, so the Single's work starts before the looper is run.
        TestObserver<T> observer = single.test();
        // Idles the main looper until the observer has a value or an error, or 30 seconds pass.
        // The observer is returned in either case, so callers must check whether it has
        // terminated.
        AppHost.idleUntil(() -> observer.isTerminated(), 30_000);
        return observer;
    }

    /** The Single's value; its error fails the test. */
    public static <T> T await(Single<T> single) {
        TestObserver<T> observer = run(single);
        // Requires no error and exactly one value, so a Single that did not finish within the wait
        // fails here.
        observer.assertNoErrors().assertValueCount(1);
        return observer.values().get(0);
    }
}
