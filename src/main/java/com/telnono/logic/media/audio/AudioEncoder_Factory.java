/*
 * Dagger factory for AudioEncoder: get constructs a new instance with the no-argument constructor
 * and then sets its FileManager and MainDatabase fields from the two providers. newAudioEncoder
 * returns an instance with neither field set.
 */
package com.telnono.logic.media.audio;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioEncoder_Factory implements Factory<AudioEncoder> {
  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public AudioEncoder_Factory(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public AudioEncoder get() {
    AudioEncoder instance = newAudioEncoder();
    // Both fields are assigned before get returns, since encodeSync relies on both the file
    // manager and the database.
    AudioEncoder_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    AudioEncoder_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  public static AudioEncoder_Factory create(
      Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider) {
    return new AudioEncoder_Factory(fileManagerProvider, mainDatabaseProvider);
  }

  public static AudioEncoder newAudioEncoder() {
    return new AudioEncoder();
  }
}
