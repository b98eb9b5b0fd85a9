/*
 * Assembles a Retrofit for injection from three provided inputs: a converter factory, a base URL
 * string and an OkHttpClient. These go to the module's provideRetrofit, which builds the instance.
 * The Outer factory takes the same three input types and differs only in calling
 * provideRetrofitOuter, so each must be wired to the intended providers.
 */
package com.telnono.networking.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Converter.Factory> converterProvider;

  /**
   * A plain String provider. Nothing in this class checks the URL's value or format.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkingRetrofitJsonModule_ProvideRetrofitFactory(NetworkingRetrofitJsonModule module,
      Provider<Converter.Factory> converterProvider, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates the arguments left to right, so providers are queried in order: converter,
    // then base URL, then client. A failure in an earlier provider stops the later ones from being
    // asked. A null Retrofit throws NullPointerException.
    return Preconditions.checkNotNull(module.provideRetrofit(converterProvider.get(), baseUrlProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideRetrofitFactory create(
      NetworkingRetrofitJsonModule module, Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkingRetrofitJsonModule_ProvideRetrofitFactory(module, converterProvider, baseUrlProvider, clientProvider);
  }

  /**
   * Takes the three inputs as values instead of providers and applies the same null check.
   */
  public static Retrofit proxyProvideRetrofit(NetworkingRetrofitJsonModule instance,
      Converter.Factory converter, String baseUrl, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit(converter, baseUrl, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
