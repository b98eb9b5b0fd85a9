/*
 * Builds ChatPresenter instances for Dagger's object graph. The factory holds twenty providers,
 * fixed at construction. Each get() call creates a fresh presenter with the no-argument
 * constructor, fetches one value from every provider, and passes it to the matching static setter
 * of ChatPresenter_MembersInjector. Nothing is cached here, so two get() calls give two
 * presenters; whether their dependencies are shared depends only on how each provider is bound.
 */
package com.telnono.messenger.ui.chat;

import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.chat.MessageTemplateSenderInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.messenger.ui.chat.interactor.ChatBaseInfoInteractor;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory, which extends Provider, lets Dagger use this object wherever a
 * Provider<ChatPresenter> is expected.
 */
public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  /**
   * Each field holds a provider, not a value, so a dependency is created or looked up only when
   * get() runs, and each presenter sees whatever the provider yields at that moment.
   */
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<StorageFileDownloader> storageFileDownloaderProvider;

  private final Provider<MessageSendTextInteractor> messageSendTextInteractorProvider;

  private final Provider<MessageSendImageInteractor> messageSendImageInteractorProvider;

  private final Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<RawRecordingManager> rawRecordingManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<AudioEncoder> audioEncoderProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MessageTemplateSenderInteractor>
      messageTemplateSenderInteractorProvider;

  /**
   * mediaStateProvider supplies a ProgressNotifier and is paired with injectMediaStateProvider in
   * get(); keep that pairing if either side is renamed.
   */
  private final Provider<ProgressNotifier> mediaStateProvider;

  private final Provider<AppNotificationManager> appNotificationManagerProvider;

  private final Provider<ChatBaseInfoInteractor> chatBaseInfoInteractorProvider;

  private final Provider<ConfigurationManager> configurationManagerProvider;

  /**
   * All twenty parameter types are distinct, so a misordered call fails to compile; no argument is
   * checked for null here, and a null provider only fails with a NullPointerException when get()
   * calls it.
   */
  public ChatPresenter_Factory(
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<StorageFileDownloader> storageFileDownloaderProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AudioEncoder> audioEncoderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider,
      Provider<ProgressNotifier> mediaStateProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider,
      Provider<ChatBaseInfoInteractor> chatBaseInfoInteractorProvider,
      Provider<ConfigurationManager> configurationManagerProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.storageFileDownloaderProvider = storageFileDownloaderProvider;
    this.messageSendTextInteractorProvider = messageSendTextInteractorProvider;
    this.messageSendImageInteractorProvider = messageSendImageInteractorProvider;
    this.messageSendAudioInteractorProvider = messageSendAudioInteractorProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.remoteMessagesProvider = remoteMessagesProvider;
    this.localMessageProvider = localMessageProvider;
    this.rawRecordingManagerProvider = rawRecordingManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.audioEncoderProvider = audioEncoderProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.messageTemplateSenderInteractorProvider = messageTemplateSenderInteractorProvider;
    this.mediaStateProvider = mediaStateProvider;
    this.appNotificationManagerProvider = appNotificationManagerProvider;
    this.chatBaseInfoInteractorProvider = chatBaseInfoInteractorProvider;
    this.configurationManagerProvider = configurationManagerProvider;
  }

  @Override
  public ChatPresenter get() {
    // The presenter is built with its no-argument constructor, so none of the injected values are
    // available inside that constructor; they are set one by one afterwards, and constructor code
    // must not rely on them.
    ChatPresenter instance = new ChatPresenter();
    // Each provider.get() runs just before its setter, in field order; if one provider throws, the
    // earlier setters have already run, and the half-filled presenter is dropped without being
    // returned.
    ChatPresenter_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    ChatPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ChatPresenter_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    ChatPresenter_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    ChatPresenter_MembersInjector.injectStorageFileDownloader(
        instance, storageFileDownloaderProvider.get());
    ChatPresenter_MembersInjector.injectMessageSendTextInteractor(
        instance, messageSendTextInteractorProvider.get());
    ChatPresenter_MembersInjector.injectMessageSendImageInteractor(
        instance, messageSendImageInteractorProvider.get());
    ChatPresenter_MembersInjector.injectMessageSendAudioInteractor(
        instance, messageSendAudioInteractorProvider.get());
    ChatPresenter_MembersInjector.injectMessageSenderInteractor(
        instance, messageSenderInteractorProvider.get());
    ChatPresenter_MembersInjector.injectRemoteMessagesProvider(
        instance, remoteMessagesProvider.get());
    ChatPresenter_MembersInjector.injectLocalMessageProvider(
        instance, localMessageProvider.get());
    ChatPresenter_MembersInjector.injectRawRecordingManager(
        instance, rawRecordingManagerProvider.get());
    ChatPresenter_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    ChatPresenter_MembersInjector.injectAudioEncoder(
        instance, audioEncoderProvider.get());
    ChatPresenter_MembersInjector.injectFileManager(
        instance, fileManagerProvider.get());
    ChatPresenter_MembersInjector.injectMessageTemplateSenderInteractor(
        instance, messageTemplateSenderInteractorProvider.get());
    // ChatFragment_MembersInjector also asks for a ProgressNotifier; the presenter and the
    // fragment receive the same object only if that binding is shared.
    ChatPresenter_MembersInjector.injectMediaStateProvider(
        instance, mediaStateProvider.get());
    ChatPresenter_MembersInjector.injectAppNotificationManager(
        instance, appNotificationManagerProvider.get());
    ChatPresenter_MembersInjector.injectChatBaseInfoInteractor(
        instance, chatBaseInfoInteractorProvider.get());
    ChatPresenter_MembersInjector.injectConfigurationManager(
        instance, configurationManagerProvider.get());
    // All twenty setters have run by now; the presenter is returned fully injected, and the
    // factory keeps no reference to it.
    return instance;
  }

  /**
   * Static counterpart of the constructor with the same parameter order; it builds a new factory
   * on each call and holds no shared state.
   */
  public static ChatPresenter_Factory create(
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<StorageFileDownloader> storageFileDownloaderProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<RawRecordingManager> rawRecordingManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AudioEncoder> audioEncoderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider,
      Provider<ProgressNotifier> mediaStateProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider,
      Provider<ChatBaseInfoInteractor> chatBaseInfoInteractorProvider,
      Provider<ConfigurationManager> configurationManagerProvider) {
    return new ChatPresenter_Factory(
        messageDaoProvider,
        userDaoProvider,
        chatDaoProvider,
        mainDatabaseProvider,
        storageFileDownloaderProvider,
        messageSendTextInteractorProvider,
        messageSendImageInteractorProvider,
        messageSendAudioInteractorProvider,
        messageSenderInteractorProvider,
        remoteMessagesProvider,
        localMessageProvider,
        rawRecordingManagerProvider,
        preferencesHolderProvider,
        audioEncoderProvider,
        fileManagerProvider,
        messageTemplateSenderInteractorProvider,
        mediaStateProvider,
        appNotificationManagerProvider,
        chatBaseInfoInteractorProvider,
        configurationManagerProvider);
  }

  /**
   * Returns a presenter built with the no-argument constructor only, with none of the twenty
   * setters called; the caller must inject the dependencies itself, for example through
   * ChatPresenter_MembersInjector's static setters, before using it.
   */
  public static ChatPresenter newChatPresenter() {
    return new ChatPresenter();
  }
}
