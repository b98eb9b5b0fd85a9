/*
 * Yields a ChatApi by feeding the module's provideChatApi with a Retrofit taken from the stored
 * provider. The static proxy does the same with a Retrofit the caller passes in, and both reject a
 * null result.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideChatApiFactory implements Factory<ChatApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideChatApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // The provider is asked first, so any failure building Retrofit surfaces before the module
    // runs. This factory keeps no instance between calls.
    return Preconditions.checkNotNull(module.provideChatApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideChatApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideChatApiFactory(module, retrofitProvider);
  }

  /**
   * Bypasses the provider; a null return throws NullPointerException with the given message.
   */
  public static ChatApi proxyProvideChatApi(NetworkingRetrofitJsonModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideChatApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
