/*
 * Assembles the AppNotificationManager from seven dependencies, each held as a Provider and
 * resolved only inside get. get passes them, in parameter order, to
 * MessengerModule.provideNotificationManager, which returns a new CommonAppNotificationManager.
 * The factory keeps nothing, so a second get builds a second manager; sharing one instance depends
 * on the @Singleton scope on the module method being applied around this factory.
 */
package com.telnono.messenger.injection;

import android.content.Context;

import com.telnono.commons.notification.AppNotificationDataProvider;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Factory, so the graph can call get whenever an AppNotificationManager is needed.
 */
public final class MessengerModule_ProvideNotificationManagerFactory
    implements Factory<AppNotificationManager> {
  /**
   * The module instance whose provideNotificationManager builds the result.
   */
  private final MessengerModule module;

  private final Provider<Context> contextProvider;

  /**
   * Database handed to the manager; it is fetched only when get runs.
   */
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * In this graph, the only AppNotificationDataProvider binding is MessengerModule's lambda, so
   * this yields intents for MainContactsActivity.
   */
  private final Provider<AppNotificationDataProvider> dataProvider;

  private final Provider<StorageFileDownloader> storageFileDownloaderProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<FileManager> fileManagerProvider;

  /**
   * Only stores the providers; nothing is created here, so building this factory never triggers
   * construction of the database or downloader.
   */
  public MessengerModule_ProvideNotificationManagerFactory(
      MessengerModule module,
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppNotificationDataProvider> dataProvider,
      Provider<StorageFileDownloader> storageFileDownloaderProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<FileManager> fileManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.dataProvider = dataProvider;
    this.storageFileDownloaderProvider = storageFileDownloaderProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Calls the seven providers left to right as the arguments are evaluated; if one throws, the
   * ones after it are not called and no manager is built.
   */
  @Override
  public AppNotificationManager get() {
    return Preconditions.checkNotNull(
        module.provideNotificationManager(
            contextProvider.get(),
            mainDatabaseProvider.get(),
            preferencesHolderProvider.get(),
            dataProvider.get(),
            storageFileDownloaderProvider.get(),
            messageDaoProvider.get(),
            fileManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator with the same argument order as the constructor; swapping two providers of one
   * type would compile but wire the wrong objects.
   */
  public static MessengerModule_ProvideNotificationManagerFactory create(
      MessengerModule module,
      Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppNotificationDataProvider> dataProvider,
      Provider<StorageFileDownloader> storageFileDownloaderProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessengerModule_ProvideNotificationManagerFactory(
        module,
        contextProvider,
        mainDatabaseProvider,
        preferencesHolderProvider,
        dataProvider,
        storageFileDownloaderProvider,
        messageDaoProvider,
        fileManagerProvider);
  }

  /**
   * Takes already-built dependencies and bypasses the providers, so it skips lazy resolution but
   * still rejects a null result.
   */
  public static AppNotificationManager proxyProvideNotificationManager(
      MessengerModule instance,
      Context context,
      MainDatabase database,
      PreferencesHolder preferencesHolder,
      AppNotificationDataProvider dataProvider,
      StorageFileDownloader storageFileDownloader,
      MessageDao messageDao,
      FileManager fileManager) {
    return Preconditions.checkNotNull(
        instance.provideNotificationManager(
            context,
            database,
            preferencesHolder,
            dataProvider,
            storageFileDownloader,
            messageDao,
            fileManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
