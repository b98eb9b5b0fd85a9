/*
 * Sets the three dependencies of a SearchChatPresenter from providers. The constructor or create
 * stores one provider per dependency. injectMembers then asks each provider for a value and passes
 * it to the matching static setter, which assigns the presenter's field directly. The setters are
 * static, so a single field can also be set without a provider.
 */
package com.telnono.messenger.ui.part;

import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchChatPresenter_MembersInjector implements MembersInjector<SearchChatPresenter> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider;

  public SearchChatPresenter_MembersInjector(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.localUserProfileProvider = localUserProfileProvider;
    this.chatListUpdatesInteractorProvider = chatListUpdatesInteractorProvider;
  }

  public static MembersInjector<SearchChatPresenter> create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<ChatListUpdatesInteractor> chatListUpdatesInteractorProvider) {
    return new SearchChatPresenter_MembersInjector(mainDatabaseProvider, localUserProfileProvider, chatListUpdatesInteractorProvider);
  }

  @Override
  public void injectMembers(SearchChatPresenter instance) {
    // get() runs once per dependency on every injectMembers call, so each provider decides whether
    // the presenter shares an instance or gets a new one. Writes happen in this order: database,
    // profile provider, interactor.
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    injectChatListUpdatesInteractor(instance, chatListUpdatesInteractorProvider.get());
  }

  public static void injectMainDatabase(SearchChatPresenter instance, MainDatabase mainDatabase) {
    // Direct field assignment needs the target field to be non-private and visible from this
    // package.
    instance.mainDatabase = mainDatabase;
  }

  public static void injectLocalUserProfileProvider(SearchChatPresenter instance,
      LocalUserProfileProvider localUserProfileProvider) {
    instance.localUserProfileProvider = localUserProfileProvider;
  }

  public static void injectChatListUpdatesInteractor(SearchChatPresenter instance,
      ChatListUpdatesInteractor chatListUpdatesInteractor) {
    instance.chatListUpdatesInteractor = chatListUpdatesInteractor;
  }
}
