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
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSenderInteractor_MembersInjector implements MembersInjector<MessageSenderInteractor> {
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

  public MessageSenderInteractor_MembersInjector(Provider<Context> contextProvider,
      Provider<MessageDao> messageDaoProvider, Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<StorageFileUploader> storageFileUploaderProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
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

  public static MembersInjector<MessageSenderInteractor> create(
      Provider<Context> contextProvider, Provider<MessageDao> messageDaoProvider,
      Provider<ChatDao> chatDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<StorageFileUploader> storageFileUploaderProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
    return new MessageSenderInteractor_MembersInjector(contextProvider, messageDaoProvider, chatDaoProvider, userDaoProvider, storageFileUploaderProvider, progressNotifierProvider, remoteMessagesProvider, preferencesHolderProvider, fileManagerProvider, configurationManagerProvider, appNotificationManagerProvider);
  }

  @Override
  public void injectMembers(MessageSenderInteractor instance) {
    injectContext(instance, contextProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectChatDao(instance, chatDaoProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectStorageFileUploader(instance, storageFileUploaderProvider.get());
    injectProgressNotifier(instance, progressNotifierProvider.get());
    injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectConfigurationManager(instance, configurationManagerProvider.get());
    injectAppNotificationManager(instance, appNotificationManagerProvider.get());
  }

  public static void injectContext(MessageSenderInteractor instance, Context context) {
    instance.context = context;
  }

  public static void injectMessageDao(MessageSenderInteractor instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectChatDao(MessageSenderInteractor instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  public static void injectUserDao(MessageSenderInteractor instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectStorageFileUploader(MessageSenderInteractor instance,
      StorageFileUploader storageFileUploader) {
    instance.storageFileUploader = storageFileUploader;
  }

  public static void injectProgressNotifier(MessageSenderInteractor instance,
      ProgressNotifier progressNotifier) {
    instance.progressNotifier = progressNotifier;
  }

  public static void injectRemoteMessagesProvider(MessageSenderInteractor instance,
      RemoteMessagesProvider remoteMessagesProvider) {
    instance.remoteMessagesProvider = remoteMessagesProvider;
  }

  public static void injectPreferencesHolder(MessageSenderInteractor instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectFileManager(MessageSenderInteractor instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectConfigurationManager(MessageSenderInteractor instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectAppNotificationManager(MessageSenderInteractor instance,
      AppNotificationManager appNotificationManager) {
    instance.appNotificationManager = appNotificationManager;
  }
}
