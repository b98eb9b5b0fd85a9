/*
 * Fills the two injected fields of an existing AudioProcessor. injectMembers pulls one value from
 * each provider and hands it to the static setters, which assign the fields directly. The factory
 * calls those same setters. No value is checked, so a provider that returns null leaves the field
 * null.
 */
package com.telnono.logic.media.audio;

import android.content.Context;

import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioProcessor_MembersInjector implements MembersInjector<AudioProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<FileManager> fileManagerProvider;

  public AudioProcessor_MembersInjector(
      Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<AudioProcessor> create(
      Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider) {
    return new AudioProcessor_MembersInjector(contextProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(AudioProcessor instance) {
    injectContext(instance, contextProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * This plain field assignment works because this class shares AudioProcessor's package.
   */
  public static void injectContext(AudioProcessor instance, Context context) {
    instance.context = context;
  }

  public static void injectFileManager(AudioProcessor instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
