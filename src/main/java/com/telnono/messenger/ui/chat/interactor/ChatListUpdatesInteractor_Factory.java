/*
 * Dagger Factory that builds a fully injected ChatListUpdatesInteractor. get() calls the
 * no-argument constructor and then sets the six fields through the static setters of
 * ChatListUpdatesInteractor_MembersInjector. The order is context, chatDao, userDao,
 * localMessageProvider, mainDatabase, preferencesHolder. Each call of get() asks every provider
 * for a new value, so each call returns a separate instance with its own filter and trigger.
 * create only wraps the providers, and newChatListUpdatesInteractor returns an instance with every
 * field still null.
 */
package com.telnono.messenger.ui.chat.interactor;

import android.content.Context;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider for each injected field of the interactor and passes it to the matching
 * setter in get().
 */
public final class ChatListUpdatesInteractor_Factory implements Factory<ChatListUpdatesInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ChatListUpdatesInteractor_Factory(
      Provider<Context> contextProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.contextProvider = contextProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.localMessageProvider = localMessageProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public ChatListUpdatesInteractor get() {
    ChatListUpdatesInteractor instance = new ChatListUpdatesInteractor();
    ChatListUpdatesInteractor_MembersInjector.injectContext(instance, contextProvider.get());
    ChatListUpdatesInteractor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    ChatListUpdatesInteractor_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ChatListUpdatesInteractor_MembersInjector.injectLocalMessageProvider(
        instance, localMessageProvider.get());
    ChatListUpdatesInteractor_MembersInjector.injectMainDatabase(
        instance, mainDatabaseProvider.get());
    ChatListUpdatesInteractor_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    return instance;
  }

  public static ChatListUpdatesInteractor_Factory create(
      Provider<Context> contextProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatListUpdatesInteractor_Factory(
        contextProvider,
        chatDaoProvider,
        userDaoProvider,
        localMessageProvider,
        mainDatabaseProvider,
        preferencesHolderProvider);
  }

  /**
   * The returned instance has null fields, and observeChats reads preferencesHolder at once, so it
   * must be injected before use.
   */
  public static ChatListUpdatesInteractor newChatListUpdatesInteractor() {
    return new ChatListUpdatesInteractor();
  }
}
