/*
 * Creates SearchChatPresenter instances for dependency injection. get calls the no-argument
 * constructor, then sets the database, the local profile provider and the chat-list interactor
 * through the members injector's static setters, reading each provider once per call.
 */
package com.telnono.messenger.ui.part;

import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchChatPresenter_Factory implements Factory<SearchChatPresenter> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider;

  public SearchChatPresenter_Factory(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.localUserProfileProvider = localUserProfileProvider;
    this.chatListUpdatesInteractorProvider = chatListUpdatesInteractorProvider;
  }

  @Override
  public SearchChatPresenter get() {
    // Fields are assigned only after construction, so the constructor cannot rely on them.
    SearchChatPresenter instance = new SearchChatPresenter();
    SearchChatPresenter_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    SearchChatPresenter_MembersInjector.injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    SearchChatPresenter_MembersInjector.injectChatListUpdatesInteractor(instance, chatListUpdatesInteractorProvider.get());
    return instance;
  }

  /**
   * Holds the three providers, so get can be called any number of times afterwards.
   */
  public static SearchChatPresenter_Factory create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider) {
    return new SearchChatPresenter_Factory(
        mainDatabaseProvider, localUserProfileProvider, chatListUpdatesInteractorProvider);
  }

  /**
   * Returns a presenter with none of its three fields set; they must be injected before
   * bindIntents, which uses the interactor and the database.
   */
  public static SearchChatPresenter newSearchChatPresenter() {
    return new SearchChatPresenter();
  }
}
