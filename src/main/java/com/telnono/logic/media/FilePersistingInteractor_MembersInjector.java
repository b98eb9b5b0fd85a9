/*
 * Fills the four injected fields of an existing FilePersistingInteractor. The instance method
 * pulls one value from each stored provider, and the static setters write the package-private
 * fields directly. This class must stay in the same package as the interactor because it writes
 * those fields directly, and the factory reuses the static setters.
 */
package com.telnono.logic.media;

import android.content.Context;

import com.telnono.logic.media.audio.AudioDecoder;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilePersistingInteractor_MembersInjector implements MembersInjector<FilePersistingInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<AudioDecoder> audioDecoderProvider;

  public FilePersistingInteractor_MembersInjector(
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AudioDecoder> audioDecoderProvider) {
    this.contextProvider = contextProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.audioDecoderProvider = audioDecoderProvider;
  }

  public static MembersInjector<FilePersistingInteractor> create(
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AudioDecoder> audioDecoderProvider) {
    return new FilePersistingInteractor_MembersInjector(
        contextProvider, mainDatabaseProvider, fileManagerProvider, audioDecoderProvider);
  }

  /**
   * Each provider is asked once per call. Calling this again on the same instance overwrites all
   * four fields with fresh provider values.
   */
  @Override
  public void injectMembers(FilePersistingInteractor instance) {
    injectContext(instance, contextProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectAudioDecoder(instance, audioDecoderProvider.get());
  }

  /**
   * This writes the package-private field directly and does no null check, so whatever the
   * provider returned is stored.
   */
  public static void injectContext(FilePersistingInteractor instance, Context context) {
    instance.context = context;
  }

  public static void injectMainDatabase(FilePersistingInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectFileManager(FilePersistingInteractor instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectAudioDecoder(FilePersistingInteractor instance, AudioDecoder audioDecoder) {
    instance.audioDecoder = audioDecoder;
  }
}
