/*
 * Performs field injection for MessageRecordingInteractor. injectMembers resolves the four
 * providers and writes the results into its package-private fields. The same writes are available
 * as static methods, which MessageRecordingInteractor_Factory calls directly without creating an
 * injector. Every write only assigns a field, so none of them depends on another.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageRecordingInteractor_MembersInjector
    implements MembersInjector<MessageRecordingInteractor> {
  private final Provider<RawRecordingManager> rawRecordingManagerProvider;

  private final Provider<MessageEncodingInteractor> messageEncodingInteractorProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  public MessageRecordingInteractor_MembersInjector(
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<MessageEncodingInteractor> messageEncodingInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    this.rawRecordingManagerProvider = rawRecordingManagerProvider;
    this.messageEncodingInteractorProvider = messageEncodingInteractorProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Stores the providers and resolves nothing until injectMembers runs.
   */
  public static MembersInjector<MessageRecordingInteractor> create(
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<MessageEncodingInteractor> messageEncodingInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessageRecordingInteractor_MembersInjector(
        rawRecordingManagerProvider,
        messageEncodingInteractorProvider,
        mainDatabaseProvider,
        fileManagerProvider);
  }

  /**
   * Each call gets fresh values from every provider and overwrites the current fields. Calling it
   * on an object that is already recording replaces its collaborators while the active handler
   * keeps running.
   */
  @Override
  public void injectMembers(MessageRecordingInteractor instance) {
    injectRawRecordingManager(instance, rawRecordingManagerProvider.get());
    injectMessageEncodingInteractor(instance, messageEncodingInteractorProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * These static writers assign the fields directly, which is why the fields in
   * MessageRecordingInteractor cannot be private. Passing null is accepted and leaves the field
   * null.
   */
  public static void injectRawRecordingManager(
      MessageRecordingInteractor instance, RawRecordingManager rawRecordingManager) {
    instance.rawRecordingManager = rawRecordingManager;
  }

  public static void injectMessageEncodingInteractor(
      MessageRecordingInteractor instance,
      MessageEncodingInteractor messageEncodingInteractor) {
    instance.messageEncodingInteractor = messageEncodingInteractor;
  }

  public static void injectMainDatabase(
      MessageRecordingInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectFileManager(
      MessageRecordingInteractor instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
