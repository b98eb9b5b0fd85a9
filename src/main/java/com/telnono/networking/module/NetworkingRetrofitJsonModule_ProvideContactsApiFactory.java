/*
 * Produces a ContactsApi by handing the module's provideContactsApi a Retrofit obtained from an
 * injected provider. Null results are turned into a NullPointerException rather than returned.
 */
package com.telnono.networking.module;

import com.telnono.networking.api.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkingRetrofitJsonModule_ProvideContactsApiFactory implements Factory<ContactsApi> {
  private final NetworkingRetrofitJsonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkingRetrofitJsonModule_ProvideContactsApiFactory(NetworkingRetrofitJsonModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactsApi get() {
    // Each call pulls the Retrofit again and invokes the module again. Whether the same
    // ContactsApi comes back depends on the module and provider, not on this class.
    return Preconditions.checkNotNull(module.provideContactsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideContactsApiFactory create(
      NetworkingRetrofitJsonModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkingRetrofitJsonModule_ProvideContactsApiFactory(module, retrofitProvider);
  }

  /**
   * Static path that needs no Provider: the caller hands over the module and a ready Retrofit, and
   * the same non-null rule applies.
   */
  public static ContactsApi proxyProvideContactsApi(NetworkingRetrofitJsonModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideContactsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
