/*
 * Creates a RawRecordingManager for dependency injection: get builds it through the constructor
 * with a Context, then sets its fileManager and mainDatabase fields through
 * RawRecordingManager_MembersInjector. Each get call asks the providers again and returns a new
 * instance.
 */
package com.telnono.logic.media.audio;

import android.content.Context;

import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RawRecordingManager_Factory implements Factory<RawRecordingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public RawRecordingManager_Factory(
      Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public RawRecordingManager get() {
    // The constructor receives only the Context; the two injected fields stay null until the next
    // two lines run, which works because the constructor does not use them.
    RawRecordingManager instance = newRawRecordingManager(contextProvider.get());
    RawRecordingManager_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    RawRecordingManager_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  /**
   * Static helper that wraps the three providers in a new factory.
   */
  public static RawRecordingManager_Factory create(
      Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    return new RawRecordingManager_Factory(
        contextProvider, fileManagerProvider, mainDatabaseProvider);
  }

  /**
   * Creates an instance without field injection, so fileManager and mainDatabase remain unset.
   */
  public static RawRecordingManager newRawRecordingManager(Context context) {
    return new RawRecordingManager(context);
  }
}
