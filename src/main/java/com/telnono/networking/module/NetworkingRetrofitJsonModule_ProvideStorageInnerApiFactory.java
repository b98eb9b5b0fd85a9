/*
 * Supplies an InnerStorageApi from the module's provideStorageInnerApi, which receives a Retrofit
 * from an injected provider. Apart from the module method and the result type, it behaves exactly
 * like the StorageApi factory, including the null check.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.InnerStorageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory implements Factory<InnerStorageApi> {
  private final NetworkingRetrofitJsonModule module;

  /**
   * The Retrofit provider handed in at construction. Passing the wrong one would build this API
   * over a different client setup without any error here.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InnerStorageApi get() {
    // Every call asks the provider and the module again. A null result becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideStorageInnerApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory(module, retrofitProvider);
  }

  /**
   * Skips the provider by taking the Retrofit as an argument, under the same non-null rule.
   */
  public static InnerStorageApi proxyProvideStorageInnerApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideStorageInnerApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
