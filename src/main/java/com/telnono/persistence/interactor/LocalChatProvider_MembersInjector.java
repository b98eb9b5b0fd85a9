/*
 * Sets LocalChatProvider's two injected fields from Providers. injectMembers resolves each
 * provider on every call and assigns the database, then the preferences holder. The static inject
 * methods set one field from an already resolved value and are what LocalChatProvider_Factory
 * calls directly after construction. Direct field assignment works because this class shares the
 * provider's package and the fields have package access.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalChatProvider_MembersInjector
    implements MembersInjector<LocalChatProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public LocalChatProvider_MembersInjector(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<LocalChatProvider> create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new LocalChatProvider_MembersInjector(
        mainDatabaseProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(LocalChatProvider instance) {
    // Calling this again re-resolves both providers and overwrites the fields.
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Plain assignment with no check; a later call replaces the earlier value.
   */
  public static void injectMainDatabase(LocalChatProvider instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(
      LocalChatProvider instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
