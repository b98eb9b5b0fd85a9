/*
 * Fills the eleven dependency fields of a `ContactSelectionPresenter` that already exists, through
 * Dagger's `MembersInjector` contract. An injector instance holds providers, and `injectMembers`
 * takes one value from each and writes it into the presenter. The static `inject…` methods each
 * write a single value supplied by the caller. The factory in this package uses those static
 * methods right after constructing a presenter. All setters assign straight to the presenter's
 * fields, so those fields must stay non-private and the presenter must stay in this package.
 * Renaming a field therefore breaks both this class and the factory.
 */
package com.telnono.messenger.ui.contact;

import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps the same provider set as the factory, so a dependency added to the presenter needs a
 * field, constructor parameter, `create` parameter, `injectMembers` line and static setter here.
 */
public final class ContactSelectionPresenter_MembersInjector implements MembersInjector<ContactSelectionPresenter> {
  private final Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<MessageSendTextInteractor> messageSendTextInteractorProvider;

  private final Provider<MessageSendImageInteractor> messageSendImageInteractorProvider;

  private final Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * Stores the providers unchecked; a null one fails only when `injectMembers` reaches it.
   */
  public ContactSelectionPresenter_MembersInjector(
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.chatListUpdatesInteractorProvider = chatListUpdatesInteractorProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.messageSendTextInteractorProvider = messageSendTextInteractorProvider;
    this.messageSendImageInteractorProvider = messageSendImageInteractorProvider;
    this.messageSendAudioInteractorProvider = messageSendAudioInteractorProvider;
    this.localUserProfileProvider = localUserProfileProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  /**
   * Returns the interface type, so callers depend only on `injectMembers`, not on this class's
   * static setters.
   */
  public static MembersInjector<ContactSelectionPresenter> create(
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<MessageSendTextInteractor> messageSendTextInteractorProvider,
      Provider<MessageSendImageInteractor> messageSendImageInteractorProvider,
      Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ContactSelectionPresenter_MembersInjector(chatListUpdatesInteractorProvider, mainDatabaseProvider, userDaoProvider, chatDaoProvider, fileManagerProvider, messageSenderInteractorProvider, messageSendTextInteractorProvider, messageSendImageInteractorProvider, messageSendAudioInteractorProvider, localUserProfileProvider, preferencesHolderProvider);
  }

  /**
   * Overwrites whatever the fields held before, so calling this twice replaces every dependency
   * with a new `get()` result. A null `instance` throws `NullPointerException` at the first
   * assignment, before any field is touched. If a provider throws midway, earlier fields already
   * hold new values while later ones keep their old ones.
   */
  @Override
  public void injectMembers(ContactSelectionPresenter instance) {
    // Same order as the factory's `get()`, so both injection paths leave the presenter in
    // identical states.
    injectChatListUpdatesInteractor(instance, chatListUpdatesInteractorProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectChatDao(instance, chatDaoProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    injectMessageSendTextInteractor(instance, messageSendTextInteractorProvider.get());
    injectMessageSendImageInteractor(instance, messageSendImageInteractorProvider.get());
    injectMessageSendAudioInteractor(instance, messageSendAudioInteractorProvider.get());
    injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Writes the given value as is, null included; there is no validation, so correctness rests on
   * the provider bindings.
   */
  public static void injectChatListUpdatesInteractor(
      ContactSelectionPresenter instance, ChatListUpdatesInteractor chatListUpdatesInteractor) {
    instance.chatListUpdatesInteractor = chatListUpdatesInteractor;
  }

  /**
   * Static so the factory can set a value it fetched itself without holding an injector instance.
   */
  public static void injectMainDatabase(
      ContactSelectionPresenter instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  /**
   * Like every setter here, a plain field write that bypasses any setter method the presenter
   * might define.
   */
  public static void injectUserDao(ContactSelectionPresenter instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectChatDao(ContactSelectionPresenter instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  /**
   * Reassigns on each call; the previous value is dropped without any cleanup.
   */
  public static void injectFileManager(ContactSelectionPresenter instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectMessageSenderInteractor(
      ContactSelectionPresenter instance, MessageSenderInteractor messageSenderInteractor) {
    instance.messageSenderInteractor = messageSenderInteractor;
  }

  public static void injectMessageSendTextInteractor(
      ContactSelectionPresenter instance, MessageSendTextInteractor messageSendTextInteractor) {
    instance.messageSendTextInteractor = messageSendTextInteractor;
  }

  public static void injectMessageSendImageInteractor(
      ContactSelectionPresenter instance, MessageSendImageInteractor messageSendImageInteractor) {
    instance.messageSendImageInteractor = messageSendImageInteractor;
  }

  public static void injectMessageSendAudioInteractor(
      ContactSelectionPresenter instance, MessageSendAudioInteractor messageSendAudioInteractor) {
    instance.messageSendAudioInteractor = messageSendAudioInteractor;
  }

  /**
   * The parameter name matches the field name of its provider, so inside `injectMembers` the
   * provider field and this setter's argument differ only in type.
   */
  public static void injectLocalUserProfileProvider(
      ContactSelectionPresenter instance, LocalUserProfileProvider localUserProfileProvider) {
    instance.localUserProfileProvider = localUserProfileProvider;
  }

  public static void injectPreferencesHolder(
      ContactSelectionPresenter instance, PreferencesHolder preferencesHolder) {
    // Last field set on both injection paths; once this returns, the presenter holds all eleven
    // dependencies.
    instance.preferencesHolder = preferencesHolder;
  }
}
