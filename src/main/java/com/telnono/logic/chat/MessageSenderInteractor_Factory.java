package com.telnono.logic.chat;

import android.content.Context;

import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.networking.storage.StorageFileUploader;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSenderInteractor_Factory implements Factory<MessageSenderInteractor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<StorageFileUploader> storageFileUploaderProvider;

  private final Provider<ProgressNotifier> progressNotifierProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<ConfigurationManager> configurationManagerProvider;

  private final Provider<AppNotificationManager> appNotificationManagerProvider;

  public MessageSenderInteractor_Factory(Provider<MainDatabase> mainDatabaseProvider,
      Provider<Context> contextProvider, Provider<MessageDao> messageDaoProvider,
      Provider<ChatDao> chatDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<StorageFileUploader> storageFileUploaderProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.contextProvider = contextProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.storageFileUploaderProvider = storageFileUploaderProvider;
    this.progressNotifierProvider = progressNotifierProvider;
    this.remoteMessagesProvider = remoteMessagesProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.configurationManagerProvider = configurationManagerProvider;
    this.appNotificationManagerProvider = appNotificationManagerProvider;
  }

  @Override
  public MessageSenderInteractor get() {
    MessageSenderInteractor instance = newMessageSenderInteractor(mainDatabaseProvider.get());
    MessageSenderInteractor_MembersInjector.injectContext(instance, contextProvider.get());
    MessageSenderInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageSenderInteractor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    MessageSenderInteractor_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    MessageSenderInteractor_MembersInjector.injectStorageFileUploader(instance, storageFileUploaderProvider.get());
    MessageSenderInteractor_MembersInjector.injectProgressNotifier(instance, progressNotifierProvider.get());
    MessageSenderInteractor_MembersInjector.injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    MessageSenderInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    MessageSenderInteractor_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    MessageSenderInteractor_MembersInjector.injectConfigurationManager(instance, configurationManagerProvider.get());
    MessageSenderInteractor_MembersInjector.injectAppNotificationManager(instance, appNotificationManagerProvider.get());
    return instance;
  }

  public static MessageSenderInteractor_Factory create(
      Provider<MainDatabase> mainDatabaseProvider, Provider<Context> contextProvider,
      Provider<MessageDao> messageDaoProvider, Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<StorageFileUploader> storageFileUploaderProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
    return new MessageSenderInteractor_Factory(mainDatabaseProvider, contextProvider, messageDaoProvider, chatDaoProvider, userDaoProvider, storageFileUploaderProvider, progressNotifierProvider, remoteMessagesProvider, preferencesHolderProvider, fileManagerProvider, configurationManagerProvider, appNotificationManagerProvider);
  }

  public static MessageSenderInteractor newMessageSenderInteractor(MainDatabase mainDatabase) {
    return new MessageSenderInteractor(mainDatabase);
  }
}
