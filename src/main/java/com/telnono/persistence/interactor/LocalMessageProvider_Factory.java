/*
 * Creates LocalMessageProvider instances: get builds one through newLocalMessageProvider and the
 * package-private constructor, then sets mainDatabase, preferencesHolder and fileManager in that
 * order through LocalMessageProvider_MembersInjector's static methods. The three Providers are
 * queried anew on every get, and each call returns a new object.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalMessageProvider_Factory implements Factory<LocalMessageProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  public LocalMessageProvider_Factory(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public LocalMessageProvider get() {
    // Fields are set only after construction, so the instance is not usable until get returns.
    LocalMessageProvider instance = newLocalMessageProvider();
    LocalMessageProvider_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    LocalMessageProvider_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    LocalMessageProvider_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static LocalMessageProvider_Factory create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    return new LocalMessageProvider_Factory(
        mainDatabaseProvider, preferencesHolderProvider, fileManagerProvider);
  }

  /**
   * Public and in the provider's package, so code elsewhere can construct an instance despite the
   * package-private constructor; its dependencies stay null until injected.
   */
  public static LocalMessageProvider newLocalMessageProvider() {
    return new LocalMessageProvider();
  }
}
