/*
 * Dagger factory that builds a ChatDao with its no-argument constructor and then sets its six
 * injected fields through the static setters of ChatDao_MembersInjector. Each get() asks every
 * Provider again and returns a new ChatDao. Any reuse of dependency instances is left to the
 * providers themselves.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatDao_Factory implements Factory<ChatDao> {
  private final Provider<LocalChatProvider> localChatProvider;

  private final Provider<RemoteChatProvider> remoteChatProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ChatDao_Factory(
      Provider<LocalChatProvider> localChatProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.localChatProvider = localChatProvider;
    this.remoteChatProvider = remoteChatProvider;
    this.remoteUserProvider = remoteUserProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public ChatDao get() {
    // The constructor runs first and the fields are set afterwards, so ChatDao cannot use its
    // dependencies inside its constructor.
    ChatDao instance = new ChatDao();
    // Providers are resolved in this fixed order; if one throws, the partly injected instance is
    // not returned and the exception propagates.
    ChatDao_MembersInjector.injectLocalChatProvider(instance, localChatProvider.get());
    ChatDao_MembersInjector.injectRemoteChatProvider(instance, remoteChatProvider.get());
    ChatDao_MembersInjector.injectRemoteUserProvider(instance, remoteUserProvider.get());
    ChatDao_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    ChatDao_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ChatDao_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  /**
   * Static entry point that only wraps the providers; none of them is resolved until get() is
   * called.
   */
  public static ChatDao_Factory create(
      Provider<LocalChatProvider> localChatProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatDao_Factory(
        localChatProvider, remoteChatProvider, remoteUserProvider, mainDatabaseProvider, userDaoProvider, preferencesHolderProvider);
  }

  /**
   * Returns a ChatDao with every injected field still null; it must go through injectMembers
   * before use.
   */
  public static ChatDao newChatDao() {
    return new ChatDao();
  }
}
