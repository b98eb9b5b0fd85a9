/*
 * Builds RemoteMessagesProvider objects for Dagger. get calls the no-argument constructor, then
 * sets messagesApi and gson from the stored providers through
 * RemoteMessagesProvider_MembersInjector's static setters. create wraps the constructor, and
 * newRemoteMessagesProvider returns an object whose fields stay null until something injects them.
 */
package com.telnono.networking.interactor;

import com.google.gson.Gson;
import com.telnono.networking.api.MessagesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteMessagesProvider_Factory implements Factory<RemoteMessagesProvider> {
  private final Provider<MessagesApi> messagesApiProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteMessagesProvider_Factory(
      Provider<MessagesApi> messagesApiProvider, Provider<Gson> gsonProvider) {
    this.messagesApiProvider = messagesApiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RemoteMessagesProvider get() {
    // No instance is kept: each call constructs a new object and queries both providers again.
    RemoteMessagesProvider instance = new RemoteMessagesProvider();
    RemoteMessagesProvider_MembersInjector.injectMessagesApi(instance, messagesApiProvider.get());
    RemoteMessagesProvider_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static RemoteMessagesProvider_Factory create(
      Provider<MessagesApi> messagesApiProvider, Provider<Gson> gsonProvider) {
    return new RemoteMessagesProvider_Factory(messagesApiProvider, gsonProvider);
  }

  public static RemoteMessagesProvider newRemoteMessagesProvider() {
    return new RemoteMessagesProvider();
  }
}
