/*
 * Fills the dependency fields of a ChatPresenter using twenty Dagger Provider instances. The
 * constructor and create only store the providers without calling them, so nothing is resolved
 * until injectMembers runs. That method calls get on each provider once and hands the result to
 * the matching static inject method, which writes one field of the presenter. The static inject
 * methods can also be called on their own to set a single field, for example from a test. Each
 * presenter field must be reachable from this package, since every one is assigned directly.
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All twenty provider references are final and the class holds no other state, so one injector can
 * serve many presenters. Each call to injectMembers asks every provider again, and whether that
 * yields fresh or shared objects depends on the scope of the binding behind each provider.
 */
public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
    /**
     * Providers are held rather than the objects themselves so that resolution waits until
     * injectMembers. There is one field per dependency, named after what it supplies.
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

    /**
     * This field is a Provider whose get returns a RemoteMessagesProvider. injectMembers passes
     * that result, not this field, to the presenter's field of the same name.
     */
    private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

    /**
     * This field is a Provider whose get returns a LocalMessageProvider. The presenter receives
     * the unwrapped object, not this Provider.
     */
    private final Provider<LocalMessageProvider> localMessageProvider;

    private final Provider<RawRecordingManager> rawRecordingManagerProvider;

    private final Provider<PreferencesHolder> preferencesHolderProvider;

    private final Provider<AudioEncoder> audioEncoderProvider;

    private final Provider<FileManager> fileManagerProvider;

    private final Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider;

    /**
     * Supplies a ProgressNotifier. The presenter field it fills is also called mediaStateProvider
     * but holds the notifier itself, not a Provider.
     */
    private final Provider<ProgressNotifier> mediaStateProvider;

    private final Provider<AppNotificationManager> appNotificationManagerProvider;

    private final Provider<ChatBaseInfoInteractor> chatBaseInfoInteractorProvider;

    private final Provider<ConfigurationManager> configurationManagerProvider;

    /**
     * Only stores the arguments and calls no provider, so a binding that cannot be satisfied fails
     * later, inside injectMembers. All twenty parameter types differ, so passing two of them in
     * the wrong order is a compile error rather than a silent mix-up. Null arguments are not
     * checked here and would surface as a NullPointerException in the first injectMembers call.
     */
    public ChatPresenter_MembersInjector(Provider<MessageDao> messageDaoProvider,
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

    /**
     * Static factory taking the same arguments in the same order as the constructor. It adds no
     * checks and returns a new injector on every call, typed as the MembersInjector interface.
     */
    public static MembersInjector<ChatPresenter> create(Provider<MessageDao> messageDaoProvider,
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
        return new ChatPresenter_MembersInjector(messageDaoProvider,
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

    @Override
    public void injectMembers(ChatPresenter instance) {
        // The order matters only for side effects of the providers' get calls and for how far a
        // failure gets. No step here reads a field written by an earlier step.
        injectMessageDao(instance, messageDaoProvider.get());
        injectUserDao(instance, userDaoProvider.get());
        injectChatDao(instance, chatDaoProvider.get());
        injectMainDatabase(instance, mainDatabaseProvider.get());
        injectStorageFileDownloader(instance, storageFileDownloaderProvider.get());
        injectMessageSendTextInteractor(instance, messageSendTextInteractorProvider.get());
        injectMessageSendImageInteractor(instance, messageSendImageInteractorProvider.get());
        injectMessageSendAudioInteractor(instance, messageSendAudioInteractorProvider.get());
        injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
        injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
        injectLocalMessageProvider(instance, localMessageProvider.get());
        injectRawRecordingManager(instance, rawRecordingManagerProvider.get());
        injectPreferencesHolder(instance, preferencesHolderProvider.get());
        injectAudioEncoder(instance, audioEncoderProvider.get());
        injectFileManager(instance, fileManagerProvider.get());
        injectMessageTemplateSenderInteractor(instance, messageTemplateSenderInteractorProvider.get());
        // mediaStateProvider here is this injector's Provider field. Calling get unwraps it into
        // the ProgressNotifier that the presenter stores.
        injectMediaStateProvider(instance, mediaStateProvider.get());
        injectAppNotificationManager(instance, appNotificationManagerProvider.get());
        injectChatBaseInfoInteractor(instance, chatBaseInfoInteractorProvider.get());
        injectConfigurationManager(instance, configurationManagerProvider.get());
    }

    /**
     * Each static inject method writes one presenter field and nothing else: there is no null
     * check and no copy, and a second call simply overwrites the earlier value. Because they are
     * static and take the value directly, a caller can set one dependency without building the
     * whole injector.
     */
    public static void injectMessageDao(ChatPresenter instance, MessageDao messageDao) {
        instance.messageDao = messageDao;
    }

    public static void injectUserDao(ChatPresenter instance, UserDao userDao) {
        instance.userDao = userDao;
    }

    public static void injectChatDao(ChatPresenter instance, ChatDao chatDao) {
        instance.chatDao = chatDao;
    }

    public static void injectMainDatabase(ChatPresenter instance, MainDatabase mainDatabase) {
        instance.mainDatabase = mainDatabase;
    }

    public static void injectStorageFileDownloader(ChatPresenter instance,
                                                   StorageFileDownloader storageFileDownloader) {
        instance.storageFileDownloader = storageFileDownloader;
    }

    public static void injectMessageSendTextInteractor(ChatPresenter instance,
                                                       MessageSendTextInteractor messageSendTextInteractor) {
        instance.messageSendTextInteractor = messageSendTextInteractor;
    }

    public static void injectMessageSendImageInteractor(ChatPresenter instance,
                                                        MessageSendImageInteractor messageSendImageInteractor) {
        instance.messageSendImageInteractor = messageSendImageInteractor;
    }

    public static void injectMessageSendAudioInteractor(ChatPresenter instance,
                                                        MessageSendAudioInteractor messageSendAudioInteractor) {
        instance.messageSendAudioInteractor = messageSendAudioInteractor;
    }

    public static void injectMessageSenderInteractor(ChatPresenter instance,
                                                     MessageSenderInteractor messageSenderInteractor) {
        instance.messageSenderInteractor = messageSenderInteractor;
    }

    /**
     * The parameter is the RemoteMessagesProvider object itself, already obtained from a Provider
     * by the caller.
     */
    public static void injectRemoteMessagesProvider(ChatPresenter instance,
                                                    RemoteMessagesProvider remoteMessagesProvider) {
        instance.remoteMessagesProvider = remoteMessagesProvider;
    }

    public static void injectLocalMessageProvider(ChatPresenter instance,
                                                  LocalMessageProvider localMessageProvider) {
        instance.localMessageProvider = localMessageProvider;
    }

    public static void injectRawRecordingManager(ChatPresenter instance,
                                                 RawRecordingManager rawRecordingManager) {
        instance.rawRecordingManager = rawRecordingManager;
    }

    public static void injectPreferencesHolder(ChatPresenter instance,
                                               PreferencesHolder preferencesHolder) {
        instance.preferencesHolder = preferencesHolder;
    }

    public static void injectAudioEncoder(ChatPresenter instance, AudioEncoder audioEncoder) {
        instance.audioEncoder = audioEncoder;
    }

    public static void injectFileManager(ChatPresenter instance, FileManager fileManager) {
        instance.fileManager = fileManager;
    }

    public static void injectMessageTemplateSenderInteractor(ChatPresenter instance,
                                                             MessageTemplateSenderInteractor messageTemplateSenderInteractor) {
        instance.messageTemplateSenderInteractor = messageTemplateSenderInteractor;
    }

    /**
     * The parameter is a ProgressNotifier, not a Provider, even though both this parameter and the
     * field it sets are named mediaStateProvider.
     */
    public static void injectMediaStateProvider(ChatPresenter instance,
                                                ProgressNotifier mediaStateProvider) {
        instance.mediaStateProvider = mediaStateProvider;
    }

    public static void injectAppNotificationManager(ChatPresenter instance,
                                                    AppNotificationManager appNotificationManager) {
        instance.appNotificationManager = appNotificationManager;
    }

    public static void injectChatBaseInfoInteractor(ChatPresenter instance,
                                                    ChatBaseInfoInteractor chatBaseInfoInteractor) {
        instance.chatBaseInfoInteractor = chatBaseInfoInteractor;
    }

    /**
     * This is last in the injectMembers order, so when it runs from there, every other dependency
     * of the presenter has already been set.
     */
    public static void injectConfigurationManager(ChatPresenter instance,
                                                  ConfigurationManager configurationManager) {
        instance.configurationManager = configurationManager;
    }
}
