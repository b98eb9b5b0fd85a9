/*
 * Builds RemoteUserProvider instances for Dagger. get() calls the no-argument constructor, then
 * fills the userApi, gson and context fields, in that order, from the three held providers through
 * the static setters of RemoteUserProvider_MembersInjector.
 */
package com.telnono.networking.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteUserProvider_Factory implements Factory<RemoteUserProvider> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public RemoteUserProvider_Factory(
      Provider<UserApi> userApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.userApiProvider = userApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteUserProvider get() {
    // Nothing is cached here: each call to get() creates a new instance and calls each provider's
    // get() again.
    RemoteUserProvider instance = new RemoteUserProvider();
    RemoteUserProvider_MembersInjector.injectUserApi(instance, userApiProvider.get());
    RemoteUserProvider_MembersInjector.injectGson(instance, gsonProvider.get());
    RemoteUserProvider_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static RemoteUserProvider_Factory create(
      Provider<UserApi> userApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new RemoteUserProvider_Factory(userApiProvider, gsonProvider, contextProvider);
  }

  /** Proxies {@link RemoteUserProvider#RemoteUserProvider()}. */
  public static RemoteUserProvider newRemoteUserProvider() {
    // Returns an instance whose userApi, gson and context fields stay null until something injects
    // them.
    return new RemoteUserProvider();
  }
}
