/*
 * Assigns the three @Inject fields of WebSocketDataProvider. injectMembers fills all of them on an
 * existing instance from their providers. The static inject methods each set one field and are
 * also called by WebSocketDataProvider_Factory.get(). They write package-private fields directly,
 * so this class and WebSocketDataProvider must share a package.
 */
package com.telnono.networking.websocket;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * @see WebSocketDataProvider_Factory
 */
public final class WebSocketDataProvider_MembersInjector implements MembersInjector<WebSocketDataProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  public WebSocketDataProvider_MembersInjector(
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
  }

  /**
   * Each call overwrites the current field values with fresh results from the providers.
   */
  @Override
  public void injectMembers(WebSocketDataProvider instance) {
    injectClient(instance, clientProvider.get());
    injectGson(instance, gsonProvider.get());
    injectNotificationDebugger(instance, notificationDebuggerProvider.get());
  }

  public static MembersInjector<WebSocketDataProvider> create(
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider) {
    return new WebSocketDataProvider_MembersInjector(clientProvider, gsonProvider, notificationDebuggerProvider);
  }

  /**
   * The client given here is the one that every RxWebSocketWrapper opened afterwards will use;
   * values already assigned are replaced.
   */
  public static void injectClient(WebSocketDataProvider instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectGson(WebSocketDataProvider instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectNotificationDebugger(WebSocketDataProvider instance,
      NotificationDebugger notificationDebugger) {
    instance.notificationDebugger = notificationDebugger;
  }
}
