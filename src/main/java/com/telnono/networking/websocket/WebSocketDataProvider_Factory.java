/*
 * Builds WebSocketDataProvider instances for Dagger. The no-argument constructor runs first, which
 * sets up the URL pipeline, and get() then fills the client, gson and notificationDebugger fields
 * from their providers through the members injector. Every get() call asks each provider again.
 */
package com.telnono.networking.websocket;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WebSocketDataProvider_Factory implements Factory<WebSocketDataProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  public WebSocketDataProvider_Factory(
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
  }

  @Override
  public WebSocketDataProvider get() {
    // The constructor subscribes to the relay before these fields are set; nothing reads them
    // until a URL is pushed.
    WebSocketDataProvider instance = new WebSocketDataProvider();
    WebSocketDataProvider_MembersInjector.injectClient(instance, clientProvider.get());
    WebSocketDataProvider_MembersInjector.injectGson(instance, gsonProvider.get());
    WebSocketDataProvider_MembersInjector.injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    return instance;
  }

  /**
   * Static entry point that keeps the providers without calling them.
   */
  public static WebSocketDataProvider_Factory create(
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider) {
    return new WebSocketDataProvider_Factory(clientProvider, gsonProvider, notificationDebuggerProvider);
  }

  /** Proxies {@link WebSocketDataProvider#WebSocketDataProvider()}. */
  public static WebSocketDataProvider newWebSocketDataProvider() {
    return new WebSocketDataProvider();
  }
}
