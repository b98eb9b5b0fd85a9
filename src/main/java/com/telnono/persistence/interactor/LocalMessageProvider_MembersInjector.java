/*
 * Assigns LocalMessageProvider's three injected fields. injectMembers resolves the database,
 * preferences and file manager providers in that order and sets each field. The static inject
 * methods set one field from an already resolved value and are what LocalMessageProvider_Factory
 * uses right after construction. Direct assignment works because this class shares the provider's
 * package and the fields have package access.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMessageProvider_MembersInjector
    implements MembersInjector<LocalMessageProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  public LocalMessageProvider_MembersInjector(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface; the providers are stored, not resolved.
   */
  public static MembersInjector<LocalMessageProvider> create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    return new LocalMessageProvider_MembersInjector(
        mainDatabaseProvider, preferencesHolderProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(LocalMessageProvider instance) {
    // Each call re-resolves all three providers and overwrites every field.
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * Plain assignment with no check; a later call replaces the earlier value.
   */
  public static void injectMainDatabase(
      LocalMessageProvider instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(
      LocalMessageProvider instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectFileManager(LocalMessageProvider instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
