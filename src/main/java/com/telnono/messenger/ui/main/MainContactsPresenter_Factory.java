/*
 * Builds MainContactsPresenter instances for the Dagger graph from one Provider per dependency.
 * get() calls the presenter's constructor with the push service manager, which starts push
 * services at once. It then hands each remaining dependency to
 * MainContactsPresenter_MembersInjector, one field at a time. create and the constructor only
 * store providers; nothing is built until get() is called.
 */
package com.telnono.messenger.ui.main;

import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.chat.MessageTemplateSenderInteractor;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.push.PushServiceManager;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements dagger.internal.Factory, so the graph calls get() each time a presenter is needed.
 */
public final class MainContactsPresenter_Factory implements Factory<MainContactsPresenter> {
  /**
   * Used only for the constructor argument; every other provider feeds field injection after
   * construction.
   */
  private final Provider<PushServiceManager> pushServiceManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  /**
   * Holds a Provider even though its name lacks the Provider suffix; the same holds for the next
   * two fields.
   */
  private final Provider<LocalChatProvider> localChatProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<SyncInteractor> syncInteractorProvider;

  private final Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider;

  private final Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider;

  private final Provider<MessageSendTextInteractor> messageSendTextInteractorProvider;

  private final Provider<MessageSendImageInteractor> messageSendImageInteractorProvider;

  private final Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * dependency. Parameter order must match create and the injection order in get().
   */
  public MainContactsPresenter_Factory(
      Provider<PushServiceManager> pushServiceManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider) {
    this.pushServiceManagerProvider = pushServiceManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.userDaoProvider = userDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.localChatProvider = localChatProvider;
    this.localMessageProvider = localMessageProvider;
    this.localUserProfileProvider = localUserProfileProvider;
    this.syncInteractorProvider = syncInteractorProvider;
    this.serverContactSyncInteractorProvider = serverContactSyncInteractorProvider;
    this.chatListUpdatesInteractorProvider = chatListUpdatesInteractorProvider;
    this.messageSendTextInteractorProvider = messageSendTextInteractorProvider;
    this.messageSendImageInteractorProvider = messageSendImageInteractorProvider;
    this.messageSendAudioInteractorProvider = messageSendAudioInteractorProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.messageTemplateSenderInteractorProvider = messageTemplateSenderInteractorProvider;
  }

  /**
   * Every call builds a new presenter and asks each provider again, so whether dependencies are
   * shared depends on the providers. Construction comes before field injection, so the presenter's
   * constructor sees only the push service manager.
   */
  @Override
  public MainContactsPresenter get() {
    // Push services start here, before any field below is set.
    MainContactsPresenter instance =
        new MainContactsPresenter(
            pushServiceManagerProvider.get());
    // The fields are set one by one on the new instance; the presenter must not be used until all
    // of them are set and the method returns.
    MainContactsPresenter_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    MainContactsPresenter_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    MainContactsPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    MainContactsPresenter_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MainContactsPresenter_MembersInjector.injectLocalChatProvider(instance, localChatProvider.get());
    MainContactsPresenter_MembersInjector.injectLocalMessageProvider(instance, localMessageProvider.get());
    MainContactsPresenter_MembersInjector.injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    MainContactsPresenter_MembersInjector.injectSyncInteractor(instance, syncInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectServerContactSyncInteractor(instance, serverContactSyncInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectChatListUpdatesInteractor(instance, chatListUpdatesInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageSendTextInteractor(instance, messageSendTextInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageSendImageInteractor(instance, messageSendImageInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageSendAudioInteractor(instance, messageSendAudioInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    MainContactsPresenter_MembersInjector.injectMessageTemplateSenderInteractor(instance, messageTemplateSenderInteractorProvider.get());
    // At this point all field-injected dependencies are set, so bindGlobal and bindIntents can use
    // them.
    return instance;
  }

  /**
   * Static entry point that wraps the given providers without resolving any of them, in the same
   * parameter order as the constructor.
   */
  public static MainContactsPresenter_Factory create(
      Provider<PushServiceManager> pushServiceManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider) {
    return new MainContactsPresenter_Factory(
        pushServiceManagerProvider,
        mainDatabaseProvider,
        preferencesHolderProvider,
        userDaoProvider,
        chatDaoProvider,
        messageDaoProvider,
        localChatProvider,
        localMessageProvider,
        localUserProfileProvider,
        syncInteractorProvider,
        serverContactSyncInteractorProvider,
        chatListUpdatesInteractorProvider,
        messageSendTextInteractorProvider,
        messageSendImageInteractorProvider,
        messageSendAudioInteractorProvider,
        messageSenderInteractorProvider,
        messageTemplateSenderInteractorProvider);
  }

  /**
   * Builds a presenter with only the constructor argument and no field injection. Push services
   * still start, but every injected field stays null until the caller injects it, which must
   * happen before bindGlobal or bindIntents.
   */
  public static MainContactsPresenter newMainContactsPresenter(
      PushServiceManager pushServiceManager) {
    return new MainContactsPresenter(pushServiceManager);
  }
}
