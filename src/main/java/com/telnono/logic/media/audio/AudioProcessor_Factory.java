/*
 * Builds AudioProcessor instances for Dagger. get() calls the no-argument constructor, then fills
 * context and fileManager through AudioProcessor_MembersInjector with values pulled from the two
 * providers. Each get() makes a new instance and asks both providers again. create and
 * newAudioProcessor are static shortcuts for the factory and for the bare, uninjected object.
 */
package com.telnono.logic.media.audio;

import android.content.Context;

import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioProcessor_Factory implements Factory<AudioProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<FileManager> fileManagerProvider;

  public AudioProcessor_Factory(
      Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public AudioProcessor get() {
    AudioProcessor instance = newAudioProcessor();
    AudioProcessor_MembersInjector.injectContext(instance, contextProvider.get());
    AudioProcessor_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  public static AudioProcessor_Factory create(
      Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider) {
    return new AudioProcessor_Factory(contextProvider, fileManagerProvider);
  }

  public static AudioProcessor newAudioProcessor() {
    return new AudioProcessor();
  }
}
