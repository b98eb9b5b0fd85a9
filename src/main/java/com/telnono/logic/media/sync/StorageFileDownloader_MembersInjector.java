/*
 * Dagger MembersInjector that fills the package-visible @Inject fields of an existing
 * StorageFileDownloader. injectMembers reads each of the six providers and passes the values to
 * static setters. The Factory calls those same static setters directly.
 */
package com.telnono.logic.media.sync;

import com.google.gson.Gson;
import com.telnono.commons.ProgressNotifier;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorageFileDownloader_MembersInjector implements MembersInjector<StorageFileDownloader> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MessagesApi> messagesApiProvider;

  private final Provider<StorageApi> storageApiProvider;

  private final Provider<ProgressNotifier> progressNotifierProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Keeps the providers so that injectMembers can query them each time it runs. Nothing is
   * resolved at construction.
   */
  public StorageFileDownloader_MembersInjector(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessagesApi> messagesApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<Gson> gsonProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.messagesApiProvider = messagesApiProvider;
    this.storageApiProvider = storageApiProvider;
    this.progressNotifierProvider = progressNotifierProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<StorageFileDownloader> create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessagesApi> messagesApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<Gson> gsonProvider) {
    return new StorageFileDownloader_MembersInjector(
        mainDatabaseProvider,
        fileManagerProvider,
        messagesApiProvider,
        storageApiProvider,
        progressNotifierProvider,
        gsonProvider);
  }

  /**
   * Asks each provider for a value once per call and assigns them in a fixed order. Calling it
   * again on the same instance overwrites all six fields.
   */
  @Override
  public void injectMembers(StorageFileDownloader instance) {
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectMessagesApi(instance, messagesApiProvider.get());
    injectStorageApi(instance, storageApiProvider.get());
    injectProgressNotifier(instance, progressNotifierProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * The static setters write the fields directly. This works because the fields are not private
   * and this class is in the same package.
   */
  public static void injectMainDatabase(StorageFileDownloader instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectFileManager(StorageFileDownloader instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectMessagesApi(StorageFileDownloader instance, MessagesApi messagesApi) {
    instance.messagesApi = messagesApi;
  }

  public static void injectStorageApi(StorageFileDownloader instance, StorageApi storageApi) {
    instance.storageApi = storageApi;
  }

  public static void injectProgressNotifier(
      StorageFileDownloader instance, ProgressNotifier progressNotifier) {
    instance.progressNotifier = progressNotifier;
  }

  public static void injectGson(StorageFileDownloader instance, Gson gson) {
    instance.gson = gson;
  }
}
