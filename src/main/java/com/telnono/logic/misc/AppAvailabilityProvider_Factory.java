/*
 * Dagger Factory for AppAvailabilityProvider. Each get() builds a new provider from the
 * Application it is given, and each of those registers its own lifecycle callbacks.
 */
package com.telnono.logic.misc;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppAvailabilityProvider_Factory implements Factory<AppAvailabilityProvider> {
  private final Provider<Application> applicationProvider;

  public AppAvailabilityProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppAvailabilityProvider get() {
    return new AppAvailabilityProvider(applicationProvider.get());
  }

  public static AppAvailabilityProvider_Factory create(
      Provider<Application> applicationProvider) {
    return new AppAvailabilityProvider_Factory(applicationProvider);
  }
}
