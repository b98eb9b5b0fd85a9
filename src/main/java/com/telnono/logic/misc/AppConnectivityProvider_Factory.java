/*
 * Dagger Factory for AppConnectivityProvider. Each get() creates a new provider, and each one
 * registers its own broadcast receiver on the given Context.
 */
package com.telnono.logic.misc;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConnectivityProvider_Factory implements Factory<AppConnectivityProvider> {
  private final Provider<Context> contextProvider;

  public AppConnectivityProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConnectivityProvider get() {
    return new AppConnectivityProvider(contextProvider.get());
  }

  public static AppConnectivityProvider_Factory create(Provider<Context> contextProvider) {
    return new AppConnectivityProvider_Factory(contextProvider);
  }
}
