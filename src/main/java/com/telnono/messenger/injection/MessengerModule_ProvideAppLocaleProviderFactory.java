/*
 * Builds an AppLocalesProvider on each get from a Context and a Gson fetched from their providers
 * at that moment. The factory caches nothing, and each call creates a new AppLocalesProvider
 * through the module method.
 */
package com.telnono.messenger.injection;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.logic.misc.AppLocalesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessengerModule_ProvideAppLocaleProviderFactory
    implements Factory<AppLocalesProvider> {
  private final MessengerModule module;

  /**
   * Held as a Provider so the Context is resolved only when get runs, not when the factory is
   * built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public MessengerModule_ProvideAppLocaleProviderFactory(
      MessengerModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppLocalesProvider get() {
    // Arguments are evaluated left to right, so Context is fetched before Gson; a failure in
    // either propagates and no provider is made.
    return Preconditions.checkNotNull(
        module.provideAppLocaleProvider(contextProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessengerModule_ProvideAppLocaleProviderFactory create(
      MessengerModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new MessengerModule_ProvideAppLocaleProviderFactory(
        module, contextProvider, gsonProvider);
  }

  /**
   * Takes already-resolved objects and skips the providers, but keeps the same null rule.
   */
  public static AppLocalesProvider proxyProvideAppLocaleProvider(
      MessengerModule instance, Context context, Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideAppLocaleProvider(context, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
