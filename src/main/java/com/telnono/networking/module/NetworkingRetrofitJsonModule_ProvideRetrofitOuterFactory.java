/*
 * Produces a second Retrofit through the module's provideRetrofitOuter, using a provided converter
 * factory, base URL string and OkHttpClient. Its inputs have the same types as those of the
 * provideRetrofit factory, so which base URL and client reach this one depends entirely on the
 * providers it is constructed with.
 */
package com.telnono.networking.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory implements Factory<Retrofit> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Converter.Factory> converterProvider;

  /**
   * Can differ from the base URL given to the other Retrofit factory, since each factory receives
   * its own provider.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory(
      NetworkingRetrofitJsonModule module, Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Queries converter, base URL and client in that order on every call and passes them to
    // provideRetrofitOuter. A null result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideRetrofitOuter(converterProvider.get(), baseUrlProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory create(
      NetworkingRetrofitJsonModule module, Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory(module, converterProvider, baseUrlProvider, clientProvider);
  }

  /**
   * Direct form taking ready values. Argument order matches get: converter, base URL, client.
   */
  public static Retrofit proxyProvideRetrofitOuter(NetworkingRetrofitJsonModule instance,
      Converter.Factory converter, String baseUrl, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofitOuter(converter, baseUrl, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
