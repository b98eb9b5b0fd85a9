/*
 * Provides a StorageApi by calling the module's provideStorageApi with a Retrofit drawn from the
 * injected provider. A separate factory serves InnerStorageApi through provideStorageInnerApi, and
 * both factories take a Retrofit provider.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.StorageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideStorageApiFactory implements Factory<StorageApi> {
  private final NetworkingRetrofitJsonModule module;

  /**
   * Holds whichever Retrofit provider it was built with. The storage APIs built on top of it
   * depend on that choice.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideStorageApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StorageApi get() {
    // Resolves the Retrofit at call time and rejects a null StorageApi with NullPointerException.
    return Preconditions.checkNotNull(module.provideStorageApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideStorageApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideStorageApiFactory(module, retrofitProvider);
  }

  /**
   * Static equivalent of get taking the Retrofit directly.
   */
  public static StorageApi proxyProvideStorageApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideStorageApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
