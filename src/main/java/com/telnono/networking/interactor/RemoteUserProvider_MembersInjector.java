/*
 * Assigns RemoteUserProvider's injected fields. injectMembers pulls one value from each of the
 * three providers and writes it through the static setters, which RemoteUserProvider_Factory also
 * calls directly right after construction.
 */
package com.telnono.networking.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteUserProvider_MembersInjector
    implements MembersInjector<RemoteUserProvider> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public RemoteUserProvider_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.userApiProvider = userApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RemoteUserProvider> create(
      Provider<UserApi> userApiProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new RemoteUserProvider_MembersInjector(userApiProvider, gsonProvider, contextProvider);
  }

  @Override
  public void injectMembers(RemoteUserProvider instance) {
    // Each provider's get() runs once per injection, so a provider that creates new values gives
    // each injected instance its own objects.
    injectUserApi(instance, userApiProvider.get());
    injectGson(instance, gsonProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the package-visible field directly, so this class must stay in RemoteUserProvider's
   * package; the value is assigned without a null check.
   */
  public static void injectUserApi(RemoteUserProvider instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectGson(RemoteUserProvider instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectContext(RemoteUserProvider instance, Context context) {
    instance.context = context;
  }
}
