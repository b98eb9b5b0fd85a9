/*
 * Provides a PushApi by passing a Retrofit from an injected provider to the module's
 * providePushApi. A null result is rejected with a NullPointerException.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.PushApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvidePushApiFactory implements Factory<PushApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvidePushApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    // No caching here. Each call draws a Retrofit from the provider and invokes the module anew,
    // then applies the non-null check.
    return Preconditions.checkNotNull(module.providePushApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvidePushApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvidePushApiFactory(module, retrofitProvider);
  }

  /**
   * Provider-free variant taking the Retrofit directly, held to the same non-null rule.
   */
  public static PushApi proxyProvidePushApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providePushApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
