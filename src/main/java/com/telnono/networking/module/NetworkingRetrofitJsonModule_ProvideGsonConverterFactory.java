/*
 * Turns a Gson from an injected provider into a Retrofit Converter.Factory through the module's
 * provideGsonConverter. It is the one factory here whose input is a Gson rather than a Retrofit.
 * The result must not be null.
 */
package com.telnono.networking.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkingRetrofitJsonModule_ProvideGsonConverterFactory implements Factory<Converter.Factory> {
  private final NetworkingRetrofitJsonModule module;

  /**
   * Gson is the only dependency. It is looked up on every get, not at construction.
   */
  private final Provider<Gson> gsonProvider;

  public NetworkingRetrofitJsonModule_ProvideGsonConverterFactory(
      NetworkingRetrofitJsonModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // Obtains the Gson and then calls the module. A null converter factory raises
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(module.provideGsonConverter(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideGsonConverterFactory create(
      NetworkingRetrofitJsonModule module, Provider<Gson> gsonProvider) {
    return new NetworkingRetrofitJsonModule_ProvideGsonConverterFactory(module, gsonProvider);
  }

  /**
   * Takes the Gson directly and skips the provider, with the same null check.
   */
  public static Converter.Factory proxyProvideGsonConverter(NetworkingRetrofitJsonModule instance,
      Gson gson) {
    return Preconditions.checkNotNull(instance.provideGsonConverter(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
