/*
 * Supplies a MessagesApi by giving the module's provideMessagesApi a Retrofit fetched from the
 * stored provider. Both get and the static proxy throw instead of returning null, and create is
 * just a static constructor.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.MessagesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideMessagesApiFactory implements Factory<MessagesApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideMessagesApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessagesApi get() {
    // Gets the Retrofit, calls the module, then checks the result. Every call repeats all three
    // steps, since this class holds no cached value.
    return Preconditions.checkNotNull(module.provideMessagesApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideMessagesApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideMessagesApiFactory(module, retrofitProvider);
  }

  /**
   * Same module call and null check as get, but the caller supplies the Retrofit instead of this
   * factory's provider.
   */
  public static MessagesApi proxyProvideMessagesApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMessagesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
