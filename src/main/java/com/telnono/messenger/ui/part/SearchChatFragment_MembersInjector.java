/*
 * Sets SearchChatFragment's injected presenter field. injectMembers takes one presenter from the
 * provider per call and passes it to the static setter, which writes the package-private field
 * directly.
 */
package com.telnono.messenger.ui.part;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchChatFragment_MembersInjector implements MembersInjector<SearchChatFragment> {
  private final Provider<SearchChatPresenter> searchChatPresenterProvider;

  public SearchChatFragment_MembersInjector(Provider<SearchChatPresenter> searchChatPresenterProvider) {
    this.searchChatPresenterProvider = searchChatPresenterProvider;
  }

  public static MembersInjector<SearchChatFragment> create(
      Provider<SearchChatPresenter> searchChatPresenterProvider) {
    return new SearchChatFragment_MembersInjector(searchChatPresenterProvider);
  }

  @Override
  public void injectMembers(SearchChatFragment instance) {
    // Each injection calls get again, so the fragment receives whatever instance the provider
    // returns at that moment.
    injectSearchChatPresenter(instance, searchChatPresenterProvider.get());
  }

  public static void injectSearchChatPresenter(
      SearchChatFragment instance, SearchChatPresenter searchChatPresenter) {
    instance.searchChatPresenter = searchChatPresenter;
  }
}
