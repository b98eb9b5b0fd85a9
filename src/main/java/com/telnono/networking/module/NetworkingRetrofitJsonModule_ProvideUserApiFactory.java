/*
 * Produces a UserApi by feeding the module's provideUserApi with a Retrofit from an injected
 * provider, throwing rather than returning null. The constructor and create only store the module
 * and the provider.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideUserApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    // Draws the Retrofit at call time, so a provider that builds lazily is first triggered here.
    // Nothing is cached between calls.
    return Preconditions.checkNotNull(module.provideUserApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideUserApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideUserApiFactory(module, retrofitProvider);
  }

  /**
   * For callers holding a Retrofit already. A null result throws NullPointerException as in get.
   */
  public static UserApi proxyProvideUserApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUserApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
