/*
 * Sets the tokenProvider field on an already constructed AuthenticationInterceptor, either from
 * the stored Provider through injectMembers or directly through the static injectTokenProvider,
 * which the factory also uses.
 */
package com.telnono.networking.auth;

import com.telnono.commons.TokenProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationInterceptor_MembersInjector implements MembersInjector<AuthenticationInterceptor> {
  private final Provider<TokenProvider> tokenProvider;

  public AuthenticationInterceptor_MembersInjector(Provider<TokenProvider> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<AuthenticationInterceptor> create(
      Provider<TokenProvider> tokenProvider) {
    return new AuthenticationInterceptor_MembersInjector(tokenProvider);
  }

  @Override
  public void injectMembers(AuthenticationInterceptor instance) {
    injectTokenProvider(instance, tokenProvider.get());
  }

  public static void injectTokenProvider(
      AuthenticationInterceptor instance, TokenProvider tokenProvider) {
    // A plain field write, possible because this class shares the interceptor's package and the
    // field is package-private.
    instance.tokenProvider = tokenProvider;
  }
}
