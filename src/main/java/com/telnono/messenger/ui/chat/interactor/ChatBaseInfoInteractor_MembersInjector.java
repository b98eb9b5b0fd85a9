/*
 * Sets the three package-private injected fields of ChatBaseInfoInteractor. injectMembers asks
 * each provider for one value and assigns chatDao, mainDatabase and preferencesHolder in that
 * order. The static inject methods let ChatBaseInfoInteractor_Factory set the same fields without
 * holding an injector instance. They work only because this class sits in the same package as the
 * interactor's package-private fields.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.logic.dao.ChatDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatBaseInfoInteractor_MembersInjector
    implements MembersInjector<ChatBaseInfoInteractor> {
  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ChatBaseInfoInteractor_MembersInjector(
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.chatDaoProvider = chatDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<ChatBaseInfoInteractor> create(
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatBaseInfoInteractor_MembersInjector(
        chatDaoProvider, mainDatabaseProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(ChatBaseInfoInteractor instance) {
    injectChatDao(instance, chatDaoProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  public static void injectChatDao(ChatBaseInfoInteractor instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  public static void injectMainDatabase(
      ChatBaseInfoInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(
      ChatBaseInfoInteractor instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
