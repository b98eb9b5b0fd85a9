/*
 * Supplies TokenProvider by resolving PreferencesHolder and passing it through
 * PersistenceModule.provideTokenProvider, which returns that holder under the interface type.
 */
package com.telnono.persistence.module;

import com.telnono.commons.TokenProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideTokenProviderFactory implements Factory<TokenProvider> {
  private final PersistenceModule module;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public PersistenceModule_ProvideTokenProviderFactory(PersistenceModule module,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.module = module;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public TokenProvider get() {
    // The holder is resolved from its provider on each call, and checkNotNull turns a null module
    // result into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTokenProvider(preferencesHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvideTokenProviderFactory create(PersistenceModule module,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new PersistenceModule_ProvideTokenProviderFactory(module, preferencesHolderProvider);
  }

  /**
   * Static variant that receives the module and an already resolved PreferencesHolder and applies
   * the same null check without any Provider.
   */
  public static TokenProvider proxyProvideTokenProvider(PersistenceModule instance,
      PreferencesHolder preferencesHolder) {
    return Preconditions.checkNotNull(instance.provideTokenProvider(preferencesHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
