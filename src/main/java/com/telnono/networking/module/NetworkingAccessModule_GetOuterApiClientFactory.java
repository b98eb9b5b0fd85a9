/*
 * Lets Dagger obtain the outer OkHttpClient. get() takes a Context from the held provider, calls
 * the module's getOuterApiClient, and throws a NullPointerException if that returns null.
 */
package com.telnono.networking.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkingAccessModule_GetOuterApiClientFactory
    implements Factory<OkHttpClient> {
  private final NetworkingAccessModule module;

  private final Provider<Context> contextProvider;

  public NetworkingAccessModule_GetOuterApiClientFactory(
      NetworkingAccessModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here: each get() builds a new client with the 30-second ping and the
    // 150-second timeouts.
    return Preconditions.checkNotNull(
        module.getOuterApiClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingAccessModule_GetOuterApiClientFactory create(
      NetworkingAccessModule module, Provider<Context> contextProvider) {
    return new NetworkingAccessModule_GetOuterApiClientFactory(module, contextProvider);
  }

  /** Proxies {@link NetworkingAccessModule#getOuterApiClient(Context)}. */
  public static OkHttpClient proxyGetOuterApiClient(
      NetworkingAccessModule instance, Context context) {
    // Static form of get() for a module and Context that the caller supplies, with the same null
    // check.
    return Preconditions.checkNotNull(
        instance.getOuterApiClient(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
