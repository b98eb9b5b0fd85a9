/*
 * Builds AuthenticationInterceptor instances for Dagger: get() calls the empty constructor and
 * then sets the tokenProvider field through the members injector, because that dependency is
 * field-injected rather than passed to the constructor.
 */
package com.telnono.networking.auth;

import com.telnono.commons.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationInterceptor_Factory implements Factory<AuthenticationInterceptor> {
  private final Provider<TokenProvider> tokenProvider;

  public AuthenticationInterceptor_Factory(Provider<TokenProvider> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    AuthenticationInterceptor instance = new AuthenticationInterceptor();
    // The provider is queried on every get(), not once.
    AuthenticationInterceptor_MembersInjector.injectTokenProvider(instance, tokenProvider.get());
    return instance;
  }

  public static AuthenticationInterceptor_Factory create(Provider<TokenProvider> tokenProvider) {
    return new AuthenticationInterceptor_Factory(tokenProvider);
  }

  /** Proxies {@link AuthenticationInterceptor#AuthenticationInterceptor()}. */
  public static AuthenticationInterceptor newAuthenticationInterceptor() {
    // Unlike get(), leaves tokenProvider unset, so the caller must inject it before intercept
    // runs.
    return new AuthenticationInterceptor();
  }
}
