/*
 * Dagger Factory for StorageFileDownloader. Each get() creates the object through its no-argument
 * constructor and then fills its six injected fields through
 * StorageFileDownloader_MembersInjector.
 */
package com.telnono.logic.media.sync;

import com.google.gson.Gson;
import com.telnono.commons.ProgressNotifier;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFileDownloader_Factory implements Factory<StorageFileDownloader> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MessagesApi> messagesApiProvider;

  private final Provider<StorageApi> storageApiProvider;

  private final Provider<ProgressNotifier> progressNotifierProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Only stores the providers. None of them is queried until get() is called.
   */
  public StorageFileDownloader_Factory(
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

  @Override
  public StorageFileDownloader get() {
    // Builds a new instance on every call, because this factory keeps no cached copy. Each
    // provider's get() is called once for each instance.
    StorageFileDownloader instance = new StorageFileDownloader();
    StorageFileDownloader_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    StorageFileDownloader_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    StorageFileDownloader_MembersInjector.injectMessagesApi(instance, messagesApiProvider.get());
    StorageFileDownloader_MembersInjector.injectStorageApi(instance, storageApiProvider.get());
    StorageFileDownloader_MembersInjector.injectProgressNotifier(
        instance, progressNotifierProvider.get());
    StorageFileDownloader_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Static way to build the factory. It takes the same providers as the constructor and passes
   * them on unchanged.
   */
  public static StorageFileDownloader_Factory create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessagesApi> messagesApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<Gson> gsonProvider) {
    return new StorageFileDownloader_Factory(
        mainDatabaseProvider,
        fileManagerProvider,
        messagesApiProvider,
        storageApiProvider,
        progressNotifierProvider,
        gsonProvider);
  }

  /**
   * Returns an instance with none of its fields injected. All six fields stay null until
   * injectMembers or the static inject methods are applied.
   */
  public static StorageFileDownloader newStorageFileDownloader() {
    return new StorageFileDownloader();
  }
}
