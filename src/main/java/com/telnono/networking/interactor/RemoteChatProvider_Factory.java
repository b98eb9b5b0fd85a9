/*
 * Builds RemoteChatProvider objects for Dagger from stored providers of a ChatApi, a Gson and a
 * Context. get constructs the object with its no-argument constructor, then sets its three fields
 * through the static setters of RemoteChatProvider_MembersInjector. create is a static shortcut to
 * the constructor, and newRemoteChatProvider returns a bare object whose fields are left unset.
 */
package com.telnono.networking.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.ChatApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteChatProvider_Factory implements Factory<RemoteChatProvider> {
  private final Provider<ChatApi> chatApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public RemoteChatProvider_Factory(
      Provider<ChatApi> chatApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.chatApiProvider = chatApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteChatProvider get() {
    // Nothing is cached here: each call asks every provider for a value again and returns a new
    // object.
    RemoteChatProvider instance = new RemoteChatProvider();
    RemoteChatProvider_MembersInjector.injectChatApi(instance, chatApiProvider.get());
    RemoteChatProvider_MembersInjector.injectGson(instance, gsonProvider.get());
    RemoteChatProvider_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static RemoteChatProvider_Factory create(
      Provider<ChatApi> chatApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new RemoteChatProvider_Factory(chatApiProvider, gsonProvider, contextProvider);
  }

  public static RemoteChatProvider newRemoteChatProvider() {
    return new RemoteChatProvider();
  }
}
