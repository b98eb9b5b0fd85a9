/*
 * Sets the six package-private injected fields of ChatListUpdatesInteractor. injectMembers asks
 * each provider for one value and assigns context, chatDao, userDao, localMessageProvider,
 * mainDatabase and preferencesHolder in that fixed order. The static inject methods are the same
 * setters ChatListUpdatesInteractor_Factory uses after constructing an instance. Injection must
 * finish before observeChats or setFilter is called, since both rely on preferencesHolder,
 * mainDatabase or context. The class only works from this package because the target fields have
 * package-private access.
 */
package com.telnono.messenger.ui.chat.interactor;

import android.content.Context;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListUpdatesInteractor_MembersInjector
    implements MembersInjector<ChatListUpdatesInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ChatListUpdatesInteractor_MembersInjector(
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

  public static MembersInjector<ChatListUpdatesInteractor> create(
      Provider<Context> contextProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatListUpdatesInteractor_MembersInjector(
        contextProvider,
        chatDaoProvider,
        userDaoProvider,
        localMessageProvider,
        mainDatabaseProvider,
        preferencesHolderProvider);
  }

  @Override
  public void injectMembers(ChatListUpdatesInteractor instance) {
    injectContext(instance, contextProvider.get());
    injectChatDao(instance, chatDaoProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectLocalMessageProvider(instance, localMessageProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * The context is used by populateLatestMessage to load the label strings for voice, video and
   * image previews.
   */
  public static void injectContext(ChatListUpdatesInteractor instance, Context context) {
    instance.context = context;
  }

  public static void injectChatDao(ChatListUpdatesInteractor instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  public static void injectUserDao(ChatListUpdatesInteractor instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectLocalMessageProvider(
      ChatListUpdatesInteractor instance, LocalMessageProvider localMessageProvider) {
    instance.localMessageProvider = localMessageProvider;
  }

  public static void injectMainDatabase(
      ChatListUpdatesInteractor instance, MainDatabase mainDatabase) {
    // The database supplies every stream combined in observeInner and the personal chat id lookup.
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(
      ChatListUpdatesInteractor instance, PreferencesHolder preferencesHolder) {
    // preferencesHolder supplies the current user id, which is read at subscription time and when
    // checking whether a message is from the user.
    instance.preferencesHolder = preferencesHolder;
  }
}
