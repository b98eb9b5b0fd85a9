/*
 * Builds a DevicesApi for injection by passing a provider-supplied Retrofit to the module's
 * provideDevicesApi. The instance method get and the static proxy differ only in where the
 * Retrofit comes from, and both reject null.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.DevicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideDevicesApiFactory implements Factory<DevicesApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideDevicesApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DevicesApi get() {
    // Retrofit is resolved lazily, at call time rather than construction time. A null module
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDevicesApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideDevicesApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideDevicesApiFactory(module, retrofitProvider);
  }

  /**
   * For callers that already hold a Retrofit. It applies the same null check as get.
   */
  public static DevicesApi proxyProvideDevicesApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideDevicesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
