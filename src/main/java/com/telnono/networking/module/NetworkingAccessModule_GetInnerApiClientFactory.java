/*
 * Lets Dagger obtain the inner OkHttpClient. get() pulls a Context and an
 * AuthenticationInterceptor from the held providers and passes them to the module's
 * getInnerApiClient. A null result is rejected with a NullPointerException carrying the message
 * shown. The static proxy does the same with values that the caller supplies.
 */
package com.telnono.networking.module;

import android.content.Context;

import com.telnono.networking.auth.AuthenticationInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkingAccessModule_GetInnerApiClientFactory
    implements Factory<OkHttpClient> {
  private final NetworkingAccessModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

  public NetworkingAccessModule_GetInnerApiClientFactory(
      NetworkingAccessModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here: each get() asks both providers again and runs getInnerApiClient,
    // which builds a new client and repeats the security-provider update.
    return Preconditions.checkNotNull(
        module.getInnerApiClient(contextProvider.get(), authenticationInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingAccessModule_GetInnerApiClientFactory create(
      NetworkingAccessModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider) {
    return new NetworkingAccessModule_GetInnerApiClientFactory(
        module, contextProvider, authenticationInterceptorProvider);
  }

  /** Proxies {@link NetworkingAccessModule#getInnerApiClient(Context, AuthenticationInterceptor)}. */
  public static OkHttpClient proxyGetInnerApiClient(
      NetworkingAccessModule instance,
      Context context,
      AuthenticationInterceptor authenticationInterceptor) {
    // Applies the same null check as get(), for callers that already hold the module and its
    // arguments.
    return Preconditions.checkNotNull(
        instance.getInnerApiClient(context, authenticationInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
