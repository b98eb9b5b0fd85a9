/*
 * Supplies an AuthApi by passing a Retrofit from an injected provider to the module's
 * provideAuthApi and refusing a null result. The constructor and create only store the module and
 * the provider.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideAuthApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Fetches a fresh Retrofit from the provider on each call, with nothing cached here. A null
    // from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAuthApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideAuthApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideAuthApiFactory(module, retrofitProvider);
  }

  /**
   * Runs the same null check as get, but the caller supplies the Retrofit directly instead of
   * going through the provider.
   */
  public static AuthApi proxyProvideAuthApi(NetworkingRetrofitJsonModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
