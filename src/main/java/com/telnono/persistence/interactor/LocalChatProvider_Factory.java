/*
 * Builds LocalChatProvider instances for Dagger: get constructs one with the no-argument
 * constructor, then sets mainDatabase and preferencesHolder through
 * LocalChatProvider_MembersInjector, database first. Both providers are queried again on every get
 * and each call returns a new object; this class keeps no instance itself.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalChatProvider_Factory implements Factory<LocalChatProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public LocalChatProvider_Factory(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public LocalChatProvider get() {
    // The returned object has its fields set only after construction, so it must not be used
    // before get returns.
    LocalChatProvider instance = newLocalChatProvider();
    LocalChatProvider_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    LocalChatProvider_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    return instance;
  }

  public static LocalChatProvider_Factory create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new LocalChatProvider_Factory(mainDatabaseProvider, preferencesHolderProvider);
  }

  /**
   * Public so an instance can be built without injection; such an instance has null dependencies
   * until they are set.
   */
  public static LocalChatProvider newLocalChatProvider() {
    return new LocalChatProvider();
  }
}
