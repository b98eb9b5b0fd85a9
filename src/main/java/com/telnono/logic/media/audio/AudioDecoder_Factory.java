/*
 * Dagger factory for AudioDecoder: get builds a new instance through the no-argument constructor
 * and then sets its FileManager field from the provider, while newAudioDecoder builds one with no
 * injection.
 */
package com.telnono.logic.media.audio;

import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioDecoder_Factory implements Factory<AudioDecoder> {
  private final Provider<FileManager> fileManagerProvider;

  public AudioDecoder_Factory(Provider<FileManager> fileManagerProvider) {
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public AudioDecoder get() {
    AudioDecoder instance = newAudioDecoder();
    // Field injection happens after construction, so the instance has no FileManager until this
    // call returns.
    AudioDecoder_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  public static AudioDecoder_Factory create(Provider<FileManager> fileManagerProvider) {
    return new AudioDecoder_Factory(fileManagerProvider);
  }

  public static AudioDecoder newAudioDecoder() {
    return new AudioDecoder();
  }
}
