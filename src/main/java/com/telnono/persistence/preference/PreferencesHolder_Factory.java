/*
 * Dagger factory that builds a PreferencesHolder from a Context supplied by a Provider.
 */
package com.telnono.persistence.preference;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHolder_Factory implements Factory<PreferencesHolder> {
  private final Provider<Context> contextProvider;

  public PreferencesHolder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHolder get() {  
    // Each call constructs a new instance and asks the provider for a Context again.
    return new PreferencesHolder(contextProvider.get());
  }

  public static PreferencesHolder_Factory create(Provider<Context> contextProvider) {
    return new PreferencesHolder_Factory(contextProvider);
  }
}
