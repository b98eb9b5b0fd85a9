/*
 * Fills the dependency fields of a MainContactsPresenter after the presenter has been built. The
 * constructor, or the static create factory, captures sixteen javax.inject Providers.
 * injectMembers then takes one value from each provider and hands it to the matching static inject
 * method. That method casts the target to MainContactsPresenter and assigns the field directly.
 * The static setters can also be called on their own, with a value obtained elsewhere, to set a
 * single field without touching the rest.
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
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one injector can serve any number of presenter
 * instances. Each injectMembers call asks every provider again rather than reusing values from an
 * earlier call.
 */
public final class MainContactsPresenter_MembersInjector implements MembersInjector<MainContactsPresenter> {
  /**
   * Providers are kept rather than the values they produce, so resolution waits until
   * injectMembers runs and repeats on every call.
   */
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  /**
   * Named without the Provider suffix, unlike the fields above, but it still holds a Provider that
   * wraps a LocalChatProvider. The next two fields follow the same naming.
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
   * Stores the sixteen providers unchanged and resolves nothing here. A provider that cannot build
   * its value only fails later, inside injectMembers, and a null provider is also stored as is and
   * fails there with NullPointerException.
   */
  public MainContactsPresenter_MembersInjector(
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
   * Static factory equivalent to the constructor, returning the injector typed as the
   * MembersInjector interface. Every parameter has a distinct Provider type, so passing two of
   * them in swapped order fails to compile rather than wiring the wrong field.
   */
  public static MembersInjector<MainContactsPresenter> create(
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
    return new MainContactsPresenter_MembersInjector(mainDatabaseProvider, preferencesHolderProvider, userDaoProvider, chatDaoProvider, messageDaoProvider, localChatProvider, localMessageProvider, localUserProfileProvider, syncInteractorProvider, serverContactSyncInteractorProvider, chatListUpdatesInteractorProvider, messageSendTextInteractorProvider, messageSendImageInteractorProvider, messageSendAudioInteractorProvider, messageSenderInteractorProvider, messageTemplateSenderInteractorProvider);
  }

  /**
   * Assignments run top to bottom in a fixed order. If any provider's get throws, the exception
   * propagates and every later field keeps its previous value, which is null on a fresh presenter,
   * so the presenter is left partly injected. A null instance fails with NullPointerException at
   * the first assignment, after mainDatabaseProvider has already been asked for its value.
   */
  @Override
  public void injectMembers(MainContactsPresenter instance) {
    // Each get is evaluated just before its inject call, so lookups and assignments alternate one
    // field at a time instead of resolving all sixteen values up front.
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectChatDao(instance, chatDaoProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectLocalChatProvider(instance, localChatProvider.get());
    injectLocalMessageProvider(instance, localMessageProvider.get());
    injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    injectSyncInteractor(instance, syncInteractorProvider.get());
    injectServerContactSyncInteractor(instance, serverContactSyncInteractorProvider.get());
    injectChatListUpdatesInteractor(instance, chatListUpdatesInteractorProvider.get());
    injectMessageSendTextInteractor(instance, messageSendTextInteractorProvider.get());
    injectMessageSendImageInteractor(instance, messageSendImageInteractorProvider.get());
    injectMessageSendAudioInteractor(instance, messageSendAudioInteractorProvider.get());
    injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    injectMessageTemplateSenderInteractor(instance, messageTemplateSenderInteractorProvider.get());
  }

  /**
   * Takes Object rather than MainContactsPresenter and casts inside, so passing any other type
   * compiles but throws ClassCastException at run time. The target field must be visible from this
   * package for the direct assignment to compile. Every inject method below follows the same
   * pattern.
   */
  public static void injectMainDatabase(Object instance, MainDatabase mainDatabase) {
    ((MainContactsPresenter) instance).mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(Object instance, PreferencesHolder preferencesHolder) {
    ((MainContactsPresenter) instance).preferencesHolder = preferencesHolder;
  }

  public static void injectUserDao(Object instance, UserDao userDao) {
    ((MainContactsPresenter) instance).userDao = userDao;
  }

  public static void injectChatDao(Object instance, ChatDao chatDao) {
    ((MainContactsPresenter) instance).chatDao = chatDao;
  }

  public static void injectMessageDao(Object instance, MessageDao messageDao) {
    ((MainContactsPresenter) instance).messageDao = messageDao;
  }

  public static void injectLocalChatProvider(Object instance, LocalChatProvider localChatProvider) {
    ((MainContactsPresenter) instance).localChatProvider = localChatProvider;
  }

  public static void injectLocalMessageProvider(Object instance, LocalMessageProvider localMessageProvider) {
    ((MainContactsPresenter) instance).localMessageProvider = localMessageProvider;
  }

  public static void injectLocalUserProfileProvider(Object instance, LocalUserProfileProvider localUserProfileProvider) {
    ((MainContactsPresenter) instance).localUserProfileProvider = localUserProfileProvider;
  }

  public static void injectSyncInteractor(Object instance, SyncInteractor syncInteractor) {
    ((MainContactsPresenter) instance).syncInteractor = syncInteractor;
  }

  /**
   * Split across two lines only for length; it behaves exactly like the shorter setters above.
   */
  public static void injectServerContactSyncInteractor(Object instance,
      ServerContactSyncInteractor serverContactSyncInteractor) {
    ((MainContactsPresenter) instance).serverContactSyncInteractor = serverContactSyncInteractor;
  }

  public static void injectChatListUpdatesInteractor(Object instance,
      ChatListUpdatesInteractor chatListUpdatesInteractor) {
    ((MainContactsPresenter) instance).chatListUpdatesInteractor = chatListUpdatesInteractor;
  }

  public static void injectMessageSendTextInteractor(Object instance,
      MessageSendTextInteractor messageSendTextInteractor) {
    ((MainContactsPresenter) instance).messageSendTextInteractor = messageSendTextInteractor;
  }

  public static void injectMessageSendImageInteractor(Object instance,
      MessageSendImageInteractor messageSendImageInteractor) {
    ((MainContactsPresenter) instance).messageSendImageInteractor = messageSendImageInteractor;
  }

  public static void injectMessageSendAudioInteractor(Object instance,
      MessageSendAudioInteractor messageSendAudioInteractor) {
    ((MainContactsPresenter) instance).messageSendAudioInteractor = messageSendAudioInteractor;
  }

  public static void injectMessageSenderInteractor(Object instance,
      MessageSenderInteractor messageSenderInteractor) {
    ((MainContactsPresenter) instance).messageSenderInteractor = messageSenderInteractor;
  }

  /**
   * Last in the injectMembers sequence, so this field is set only if every earlier provider
   * returned without throwing.
   */
  public static void injectMessageTemplateSenderInteractor(Object instance,
      MessageTemplateSenderInteractor messageTemplateSenderInteractor) {
    ((MainContactsPresenter) instance).messageTemplateSenderInteractor = messageTemplateSenderInteractor;
  }
}
