/*
 * Yields a SettingsApi by passing a provider-supplied Retrofit to the module's provideSettingsApi.
 * Both get and the static proxy refuse a null result.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.SettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideSettingsApiFactory implements Factory<SettingsApi> {
  private final NetworkingRetrofitJsonModule module;

  /**
   * Which Retrofit reaches provideSettingsApi is decided by whoever constructs this factory, since
   * it stores whatever provider it is given.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideSettingsApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsApi get() {
    // Looks the Retrofit up on each call. If the module returns null, a NullPointerException with
    // this message is thrown.
    return Preconditions.checkNotNull(module.provideSettingsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideSettingsApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideSettingsApiFactory(module, retrofitProvider);
  }

  /**
   * Lets a caller supply the Retrofit directly while keeping the same non-null rule.
   */
  public static SettingsApi proxyProvideSettingsApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSettingsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
