/*
 * Fills the contactsApi and gson fields of an existing RemoteContactsProvider. injectMembers takes
 * one value from each stored provider and passes it to the matching static setter.
 * RemoteContactsProvider_Factory calls the same setters after construction.
 */
package com.telnono.networking.interactor;

import com.google.gson.Gson;
import com.telnono.networking.api.ContactsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteContactsProvider_MembersInjector
    implements MembersInjector<RemoteContactsProvider> {
  private final Provider<ContactsApi> contactsApiProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteContactsProvider_MembersInjector(
      Provider<ContactsApi> contactsApiProvider, Provider<Gson> gsonProvider) {
    this.contactsApiProvider = contactsApiProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<RemoteContactsProvider> create(
      Provider<ContactsApi> contactsApiProvider, Provider<Gson> gsonProvider) {
    return new RemoteContactsProvider_MembersInjector(contactsApiProvider, gsonProvider);
  }

  @Override
  public void injectMembers(RemoteContactsProvider instance) {
    // Each call asks the providers again, so the injected values depend on how those providers are
    // scoped.
    injectContactsApi(instance, contactsApiProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Writes the package-visible field directly, so this class has to live in
   * RemoteContactsProvider's package.
   */
  public static void injectContactsApi(RemoteContactsProvider instance, ContactsApi contactsApi) {
    instance.contactsApi = contactsApi;
  }

  public static void injectGson(RemoteContactsProvider instance, Gson gson) {
    instance.gson = gson;
  }
}
