/*
 * Sets the injected fileManager and mainDatabase fields of an existing RawRecordingManager.
 * injectMembers takes a value from each provider and assigns it. The static inject methods are
 * also called directly by RawRecordingManager_Factory after it runs the constructor.
 */
package com.telnono.logic.media.audio;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RawRecordingManager_MembersInjector
    implements MembersInjector<RawRecordingManager> {
  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public RawRecordingManager_MembersInjector(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  public static MembersInjector<RawRecordingManager> create(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    return new RawRecordingManager_MembersInjector(fileManagerProvider, mainDatabaseProvider);
  }

  @Override
  public void injectMembers(RawRecordingManager instance) {
    // Each call takes fresh values from both providers before assigning them.
    injectFileManager(instance, fileManagerProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class shares the manager's
   * package.
   */
  public static void injectFileManager(RawRecordingManager instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectMainDatabase(RawRecordingManager instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }
}
