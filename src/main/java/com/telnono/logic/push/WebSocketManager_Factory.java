/*
 * Creates WebSocketManager objects for Dagger. It calls the no-argument constructor and then
 * writes each of the six injected fields through the static setters of
 * WebSocketManager_MembersInjector. Every provider is asked for a value on each get, so whether
 * dependencies are shared depends on how those providers are scoped. The constructor and create
 * only store the six providers.
 */
package com.telnono.logic.push;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.networking.api.WebsocketApi;
import com.telnono.networking.websocket.WebSocketDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketManager_Factory implements Factory<WebSocketManager> {
  /**
   * Holds a provider like the other fields, though its name lacks their Provider suffix.
   */
  private final Provider<WebSocketDataProvider> webSocketDataProvider;

  private final Provider<WebsocketApi> websocketApiProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SyncInteractor> syncInteractorProvider;

  private final Provider<RemoteEventManager> remoteEventManagerProvider;

  public WebSocketManager_Factory(Provider<WebSocketDataProvider> webSocketDataProvider,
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

  @Override
  public WebSocketManager get() {
    // The manager's field initialisers run here, so the reconnect pipeline is already subscribed
    // before any dependency is set. It uses them only when a signal arrives, and signals come only
    // after subscribe has run.
    WebSocketManager instance = newWebSocketManager();
    // The order of these writes does not matter, since the manager reads none of these fields
    // during injection.
    WebSocketManager_MembersInjector.injectWebSocketDataProvider(instance, webSocketDataProvider.get());
    WebSocketManager_MembersInjector.injectWebsocketApi(instance, websocketApiProvider.get());
    WebSocketManager_MembersInjector.injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    WebSocketManager_MembersInjector.injectGson(instance, gsonProvider.get());
    WebSocketManager_MembersInjector.injectSyncInteractor(instance, syncInteractorProvider.get());
    WebSocketManager_MembersInjector.injectRemoteEventManager(instance, remoteEventManagerProvider.get());
    return instance;
  }

  public static WebSocketManager_Factory create(
      Provider<WebSocketDataProvider> webSocketDataProvider,
      Provider<WebsocketApi> websocketApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider, Provider<Gson> gsonProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<RemoteEventManager> remoteEventManagerProvider) {
    return new WebSocketManager_Factory(webSocketDataProvider, websocketApiProvider, notificationDebuggerProvider, gsonProvider, syncInteractorProvider, remoteEventManagerProvider);
  }

  /**
   * Returns a manager whose injected fields are all still null; they must be set before subscribe
   * or unsubscribe is called.
   */
  public static WebSocketManager newWebSocketManager() {
    return new WebSocketManager();
  }
}
