/*
 * Provides a WebsocketApi by handing a Retrofit from the injected provider to the module's
 * provideWebsocketApi. The get method and the static proxy both check that the module returns a
 * non-null value.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.WebsocketApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory implements Factory<WebsocketApi> {
  private final NetworkingRetrofitJsonModule module;

  /**
   * Source of the Retrofit used on each call to get. This class holds no Retrofit itself.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WebsocketApi get() {
    // Queries the provider, calls the module and checks the result, all on every call. A null
    // produces a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideWebsocketApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory(module, retrofitProvider);
  }

  /**
   * Same module call and null check as get, with the Retrofit supplied by the caller.
   */
  public static WebsocketApi proxyProvideWebsocketApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideWebsocketApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
