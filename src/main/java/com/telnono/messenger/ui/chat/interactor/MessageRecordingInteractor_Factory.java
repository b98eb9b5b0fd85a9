/*
 * Builds MessageRecordingInteractor objects for Dagger. get calls the no-argument constructor,
 * then fills the four injectable fields through the static methods of
 * MessageRecordingInteractor_MembersInjector, resolving each provider once per call. The static
 * create method only wraps the providers.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRecordingInteractor_Factory
    implements Factory<MessageRecordingInteractor> {
  private final Provider<RawRecordingManager> rawRecordingManagerProvider;

  private final Provider<MessageEncodingInteractor> messageEncodingInteractorProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  public MessageRecordingInteractor_Factory(
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<MessageEncodingInteractor> messageEncodingInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    this.rawRecordingManagerProvider = rawRecordingManagerProvider;
    this.messageEncodingInteractorProvider = messageEncodingInteractorProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public MessageRecordingInteractor get() {
    // The fields are assigned after construction, so they are still null while the constructor
    // runs. Each get returns a new object, and whether all of them share one
    // MessageEncodingInteractor depends on the provider passed in.
    MessageRecordingInteractor instance = new MessageRecordingInteractor();
    // The order of these four calls does not matter, because each one only assigns a single field.
    MessageRecordingInteractor_MembersInjector.injectRawRecordingManager(
        instance, rawRecordingManagerProvider.get());
    MessageRecordingInteractor_MembersInjector.injectMessageEncodingInteractor(
        instance, messageEncodingInteractorProvider.get());
    MessageRecordingInteractor_MembersInjector.injectMainDatabase(
        instance, mainDatabaseProvider.get());
    MessageRecordingInteractor_MembersInjector.injectFileManager(
        instance, fileManagerProvider.get());
    return instance;
  }

  public static MessageRecordingInteractor_Factory create(
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<MessageEncodingInteractor> messageEncodingInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessageRecordingInteractor_Factory(
        rawRecordingManagerProvider,
        messageEncodingInteractorProvider,
        mainDatabaseProvider,
        fileManagerProvider);
  }

  /**
   * Returns an object whose four injected fields are all null. Something must inject them before
   * start is called, since start uses rawRecordingManager right away.
   */
  public static MessageRecordingInteractor newMessageRecordingInteractor() {
    return new MessageRecordingInteractor();
  }
}
