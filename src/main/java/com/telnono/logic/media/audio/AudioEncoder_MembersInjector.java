/*
 * Dagger members injector that assigns AudioEncoder's package-private fileManager and mainDatabase
 * fields. injectMembers pulls one value from each provider on every call, and the static setters
 * let AudioEncoder_Factory inject values it obtained itself.
 */
package com.telnono.logic.media.audio;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioEncoder_MembersInjector implements MembersInjector<AudioEncoder> {
  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public AudioEncoder_MembersInjector(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  public static MembersInjector<AudioEncoder> create(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    return new AudioEncoder_MembersInjector(fileManagerProvider, mainDatabaseProvider);
  }

  @Override
  public void injectMembers(AudioEncoder instance) {
    // The two fields are independent, so their injection order does not matter; each provider is
    // queried once per call.
    injectFileManager(instance, fileManagerProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  public static void injectFileManager(AudioEncoder instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  /**
   * Assigns the database that setModelState and encodeSync use for state and model updates.
   */
  public static void injectMainDatabase(AudioEncoder instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }
}
