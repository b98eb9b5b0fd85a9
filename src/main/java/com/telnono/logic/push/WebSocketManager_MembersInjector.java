/*
 * Writes the six injected dependencies of an existing WebSocketManager. injectMembers takes one
 * value from each stored provider and passes it to the matching static method, and each of those
 * methods is a single field assignment. WebSocketManager_Factory calls the same static methods
 * after construction, so both paths fill the fields the same way. Because the assignments reach
 * package-private fields directly, this class must stay in the same package as WebSocketManager.
 */
package com.telnono.logic.push;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.networking.api.WebsocketApi;
import com.telnono.networking.websocket.WebSocketDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebSocketManager_MembersInjector implements MembersInjector<WebSocketManager> {
  private final Provider<WebSocketDataProvider> webSocketDataProvider;

  private final Provider<WebsocketApi> websocketApiProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SyncInteractor> syncInteractorProvider;

  private final Provider<RemoteEventManager> remoteEventManagerProvider;

  public WebSocketManager_MembersInjector(Provider<WebSocketDataProvider> webSocketDataProvider,
      Provider<WebsocketApi> websocketApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider, Provider<Gson> gsonProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<RemoteEventManager> remoteEventManagerProvider) {
    this.webSocketDataProvider = webSocketDataProvider;
    this.websocketApiProvider = websocketApiProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
    this.gsonProvider = gsonProvider;
    this.syncInteractorProvider = syncInteractorProvider;
    this.remoteEventManagerProvider = remoteEventManagerProvider;
  }

  /**
   * Only wraps the constructor; no provider is queried until injectMembers runs.
   */
  public static MembersInjector<WebSocketManager> create(
      Provider<WebSocketDataProvider> webSocketDataProvider,
      Provider<WebsocketApi> websocketApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider, Provider<Gson> gsonProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<RemoteEventManager> remoteEventManagerProvider) {
    return new WebSocketManager_MembersInjector(webSocketDataProvider, websocketApiProvider, notificationDebuggerProvider, gsonProvider, syncInteractorProvider, remoteEventManagerProvider);
  }

  @Override
  public void injectMembers(WebSocketManager instance) {
    // Each provider is queried once per call, in field order. If a provider throws, the fields
    // before it are already set and the ones after it stay untouched.
    injectWebSocketDataProvider(instance, webSocketDataProvider.get());
    injectWebsocketApi(instance, websocketApiProvider.get());
    injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSyncInteractor(instance, syncInteractorProvider.get());
    injectRemoteEventManager(instance, remoteEventManagerProvider.get());
  }

  public static void injectWebSocketDataProvider(WebSocketManager instance,
      WebSocketDataProvider webSocketDataProvider) {
    // A plain assignment with no null check; a null value surfaces only when the manager first
    // uses the field.
    instance.webSocketDataProvider = webSocketDataProvider;
  }

  public static void injectWebsocketApi(WebSocketManager instance, WebsocketApi websocketApi) {
    // Read on every subscription attempt, when a fresh socket address is requested.
    instance.websocketApi = websocketApi;
  }

  public static void injectNotificationDebugger(WebSocketManager instance,
      NotificationDebugger notificationDebugger) {
    // unsubscribeInner also uses this field, so it must be set before unsubscribe runs, even if
    // subscribe never did.
    instance.notificationDebugger = notificationDebugger;
  }

  public static void injectGson(WebSocketManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSyncInteractor(WebSocketManager instance, SyncInteractor syncInteractor) {
    // Used each time the event stream is subscribed, including after every reconnect.
    instance.syncInteractor = syncInteractor;
  }

  public static void injectRemoteEventManager(WebSocketManager instance,
      RemoteEventManager remoteEventManager) {
    // Receives every event the socket stream delivers, on the manager's single processing thread.
    instance.remoteEventManager = remoteEventManager;
  }
}
