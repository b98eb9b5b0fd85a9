/*
 * Fills the messagesApi and gson fields of an existing RemoteMessagesProvider. injectMembers takes
 * one value from each stored provider and passes it to the static setter for that field.
 * RemoteMessagesProvider_Factory calls the same setters right after construction.
 */
package com.telnono.networking.interactor;

import com.google.gson.Gson;
import com.telnono.networking.api.MessagesApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteMessagesProvider_MembersInjector
    implements MembersInjector<RemoteMessagesProvider> {
  private final Provider<MessagesApi> messagesApiProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteMessagesProvider_MembersInjector(
      Provider<MessagesApi> messagesApiProvider, Provider<Gson> gsonProvider) {
    this.messagesApiProvider = messagesApiProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<RemoteMessagesProvider> create(
      Provider<MessagesApi> messagesApiProvider, Provider<Gson> gsonProvider) {
    return new RemoteMessagesProvider_MembersInjector(messagesApiProvider, gsonProvider);
  }

  @Override
  public void injectMembers(RemoteMessagesProvider instance) {
    injectMessagesApi(instance, messagesApiProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns the package-visible field directly, which is why this class sits in
   * RemoteMessagesProvider's package; a null value is stored as given.
   */
  public static void injectMessagesApi(RemoteMessagesProvider instance, MessagesApi messagesApi) {
    instance.messagesApi = messagesApi;
  }

  public static void injectGson(RemoteMessagesProvider instance, Gson gson) {
    instance.gson = gson;
  }
}
