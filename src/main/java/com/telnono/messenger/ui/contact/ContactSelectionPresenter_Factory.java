/*
 * Builds `ContactSelectionPresenter` instances for Dagger through its `Factory` interface. The
 * factory holds eleven providers, one for each dependency the presenter needs. Each `get()` call
 * creates a fresh presenter with its no-argument constructor. It then writes every dependency into
 * the presenter's fields through the static setters of
 * `ContactSelectionPresenter_MembersInjector`. Because dependencies arrive by field injection and
 * not through the constructor, the presenter exists with all eleven fields null until `get()`
 * finishes. Nothing is cached, so two calls return two distinct presenters.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSelectionPresenter_Factory implements Factory<ContactSelectionPresenter> {
  /**
   * One provider per injected presenter field; each is asked for a value exactly once per `get()`
   * call, at the moment the presenter is built, never later.
   */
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
   * Stores the providers without checking them; a null provider is only noticed when `get()` calls
   * it and throws `NullPointerException`, leaving that presenter half filled.
   */
  public ContactSelectionPresenter_Factory(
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

  @Override
  public ContactSelectionPresenter get() {
    // The presenter is constructed before any dependency is set, so anything its constructor does
    // cannot use the injected fields; they are still null at this point.
    ContactSelectionPresenter instance = newContactSelectionPresenter();
    // Fields are filled in the same sequence as `injectMembers` uses in the injector, so both
    // paths behave alike. If a provider throws partway, the fields set before it stay set and the
    // rest stay null, and no presenter is returned.
    ContactSelectionPresenter_MembersInjector.injectChatListUpdatesInteractor(
        instance, chatListUpdatesInteractorProvider.get());
    ContactSelectionPresenter_MembersInjector.injectMainDatabase(
        instance, mainDatabaseProvider.get());
    ContactSelectionPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ContactSelectionPresenter_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    ContactSelectionPresenter_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    ContactSelectionPresenter_MembersInjector.injectMessageSenderInteractor(
        instance, messageSenderInteractorProvider.get());
    ContactSelectionPresenter_MembersInjector.injectMessageSendTextInteractor(
        instance, messageSendTextInteractorProvider.get());
    ContactSelectionPresenter_MembersInjector.injectMessageSendImageInteractor(
        instance, messageSendImageInteractorProvider.get());
    ContactSelectionPresenter_MembersInjector.injectMessageSendAudioInteractor(
        instance, messageSendAudioInteractorProvider.get());
    ContactSelectionPresenter_MembersInjector.injectLocalUserProfileProvider(
        instance, localUserProfileProvider.get());
    ContactSelectionPresenter_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    // By here all eleven fields hold the values the providers gave during this call.
    return instance;
  }

  /**
   * Only wraps the providers; no provider is called until `get()`. Each parameter has a distinct
   * generic type, so passing them in the wrong order fails to compile.
   */
  public static ContactSelectionPresenter_Factory create(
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
    return new ContactSelectionPresenter_Factory(chatListUpdatesInteractorProvider, mainDatabaseProvider, userDaoProvider, chatDaoProvider, fileManagerProvider, messageSenderInteractorProvider, messageSendTextInteractorProvider, messageSendImageInteractorProvider, messageSendAudioInteractorProvider, localUserProfileProvider, preferencesHolderProvider);
  }

  /**
   * Gives a bare presenter with every dependency field unset; callers must inject it before use,
   * as `get()` does right after calling this.
   */
  public static ContactSelectionPresenter newContactSelectionPresenter() {
    return new ContactSelectionPresenter();
  }
}
