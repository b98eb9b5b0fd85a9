/*
 * Dagger Factory that builds a fully injected ChatBaseInfoInteractor. get() calls the no-argument
 * constructor and then sets chatDao, mainDatabase and preferencesHolder in that order through the
 * static setters of ChatBaseInfoInteractor_MembersInjector. Each call of get() asks every provider
 * for a value. create only wraps the three providers, and newChatBaseInfoInteractor returns an
 * instance whose fields are still null.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.logic.dao.ChatDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatBaseInfoInteractor_Factory implements Factory<ChatBaseInfoInteractor> {
  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ChatBaseInfoInteractor_Factory(
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.chatDaoProvider = chatDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public ChatBaseInfoInteractor get() {
    ChatBaseInfoInteractor instance = new ChatBaseInfoInteractor();
    ChatBaseInfoInteractor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    ChatBaseInfoInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    ChatBaseInfoInteractor_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    return instance;
  }

  public static ChatBaseInfoInteractor_Factory create(
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatBaseInfoInteractor_Factory(
        chatDaoProvider, mainDatabaseProvider, preferencesHolderProvider);
  }

  /**
   * The returned instance has no fields set; it must be injected before observeInfo is used.
   */
  public static ChatBaseInfoInteractor newChatBaseInfoInteractor() {
    return new ChatBaseInfoInteractor();
  }
}
