/*
 * Dagger members injector that fills AudioDecoder's package-private fileManager field. The value
 * comes either from the provider in injectMembers or straight from a caller of the static
 * injectFileManager, which the factory also uses.
 */
package com.telnono.logic.media.audio;

import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioDecoder_MembersInjector implements MembersInjector<AudioDecoder> {
  private final Provider<FileManager> fileManagerProvider;

  public AudioDecoder_MembersInjector(Provider<FileManager> fileManagerProvider) {
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<AudioDecoder> create(Provider<FileManager> fileManagerProvider) {
    return new AudioDecoder_MembersInjector(fileManagerProvider);
  }

  @Override
  public void injectMembers(AudioDecoder instance) {
    // Each call asks the provider again, so the provider decides whether instances share one
    // FileManager.
    injectFileManager(instance, fileManagerProvider.get());
  }

  public static void injectFileManager(AudioDecoder instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
