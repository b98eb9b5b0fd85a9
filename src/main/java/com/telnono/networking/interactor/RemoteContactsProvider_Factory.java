/*
 * Builds RemoteContactsProvider objects for Dagger from a ContactsApi provider and a Gson
 * provider. get calls the no-argument constructor, then sets both fields through
 * RemoteContactsProvider_MembersInjector's static setters. newRemoteContactsProvider skips that
 * step and returns an object whose fields stay null.
 */
package com.telnono.networking.interactor;

import com.google.gson.Gson;
import com.telnono.networking.api.ContactsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteContactsProvider_Factory implements Factory<RemoteContactsProvider> {
  private final Provider<ContactsApi> contactsApiProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteContactsProvider_Factory(
      Provider<ContactsApi> contactsApiProvider, Provider<Gson> gsonProvider) {
    this.contactsApiProvider = contactsApiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RemoteContactsProvider get() {
    // Nothing is kept between calls: every call constructs a new object and asks both providers
    // again.
    RemoteContactsProvider instance = new RemoteContactsProvider();
    RemoteContactsProvider_MembersInjector.injectContactsApi(instance, contactsApiProvider.get());
    RemoteContactsProvider_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static RemoteContactsProvider_Factory create(
      Provider<ContactsApi> contactsApiProvider, Provider<Gson> gsonProvider) {
    return new RemoteContactsProvider_Factory(contactsApiProvider, gsonProvider);
  }

  public static RemoteContactsProvider newRemoteContactsProvider() {
    return new RemoteContactsProvider();
  }
}
