/*
 * Sets the chatApi, gson and context fields of an existing RemoteChatProvider. injectMembers pulls
 * one value from each stored provider and hands it to the matching static setter.
 * RemoteChatProvider_Factory calls those same static setters directly after constructing the
 * object. The setters write package-visible fields, so this class must stay in
 * RemoteChatProvider's package.
 */
package com.telnono.networking.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.ChatApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteChatProvider_MembersInjector
    implements MembersInjector<RemoteChatProvider> {
  private final Provider<ChatApi> chatApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public RemoteChatProvider_MembersInjector(
      Provider<ChatApi> chatApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.chatApiProvider = chatApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RemoteChatProvider> create(
      Provider<ChatApi> chatApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new RemoteChatProvider_MembersInjector(chatApiProvider, gsonProvider, contextProvider);
  }

  @Override
  public void injectMembers(RemoteChatProvider instance) {
    // The order chatApi, gson, context matches the factory's get, so both paths leave the object
    // in the same state.
    injectChatApi(instance, chatApiProvider.get());
    injectGson(instance, gsonProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectChatApi(RemoteChatProvider instance, ChatApi chatApi) {
    instance.chatApi = chatApi;
  }

  public static void injectGson(RemoteChatProvider instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectContext(RemoteChatProvider instance, Context context) {
    instance.context = context;
  }
}
