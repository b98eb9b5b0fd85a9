/*
 * Builds FilePersistingInteractor instances for the injector. It calls the no-arg constructor and
 * then fills the four injected fields from its stored providers through the static setters of the
 * members injector.
 */
package com.telnono.logic.media;

import android.content.Context;

import com.telnono.logic.media.audio.AudioDecoder;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilePersistingInteractor_Factory implements Factory<FilePersistingInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<AudioDecoder> audioDecoderProvider;

  public FilePersistingInteractor_Factory(
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AudioDecoder> audioDecoderProvider) {
    this.contextProvider = contextProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.audioDecoderProvider = audioDecoderProvider;
  }

  @Override
  public FilePersistingInteractor get() {
    // Each call creates a new instance and asks every provider once, in the order context,
    // database, file manager, audio decoder. The fields are assigned only after construction, so
    // the constructor cannot use them.
    FilePersistingInteractor instance = newFilePersistingInteractor();
    FilePersistingInteractor_MembersInjector.injectContext(instance, contextProvider.get());
    FilePersistingInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    FilePersistingInteractor_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    FilePersistingInteractor_MembersInjector.injectAudioDecoder(instance, audioDecoderProvider.get());
    return instance;
  }

  /**
   * This static method builds the same factory as the constructor, keeping the provider order
   * context, database, file manager, audio decoder.
   */
  public static FilePersistingInteractor_Factory create(
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AudioDecoder> audioDecoderProvider) {
    return new FilePersistingInteractor_Factory(
        contextProvider, mainDatabaseProvider, fileManagerProvider, audioDecoderProvider);
  }

  /**
   * This only runs the no-arg constructor and leaves all four injected fields null.
   */
  public static FilePersistingInteractor newFilePersistingInteractor() {
    return new FilePersistingInteractor();
  }
}
