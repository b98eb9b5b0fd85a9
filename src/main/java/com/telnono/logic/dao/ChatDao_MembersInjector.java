/*
 * Injects dependencies into an already constructed ChatDao by writing its package-private fields.
 * injectMembers resolves each of the six providers once and hands the result to a static setter.
 * ChatDao_Factory calls the same static setters directly, so both paths assign the same fields.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDao_MembersInjector implements MembersInjector<ChatDao> {
  private final Provider<LocalChatProvider> localChatProvider;

  private final Provider<RemoteChatProvider> remoteChatProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injectMembers runs.
   */
  public ChatDao_MembersInjector(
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

  /**
   * Returns the injector typed only as MembersInjector, so callers see just injectMembers.
   */
  public static MembersInjector<ChatDao> create(
      Provider<LocalChatProvider> localChatProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ChatDao_MembersInjector(
        localChatProvider, remoteChatProvider, remoteUserProvider, mainDatabaseProvider, userDaoProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(ChatDao instance) {
    injectLocalChatProvider(instance, localChatProvider.get());
    injectRemoteChatProvider(instance, remoteChatProvider.get());
    injectRemoteUserProvider(instance, remoteUserProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Each static setter assigns one field directly with no null check. A null argument leaves
   * ChatDao with a null dependency that fails only when a method uses it.
   */
  public static void injectLocalChatProvider(ChatDao instance,
      LocalChatProvider localChatProvider) {
    instance.localChatProvider = localChatProvider;
  }

  public static void injectRemoteChatProvider(ChatDao instance,
      RemoteChatProvider remoteChatProvider) {
    instance.remoteChatProvider = remoteChatProvider;
  }

  public static void injectRemoteUserProvider(ChatDao instance,
      RemoteUserProvider remoteUserProvider) {
    instance.remoteUserProvider = remoteUserProvider;
  }

  /**
   * Direct field access ties this class to ChatDao's package and field names; renaming or moving a
   * field there means changing the matching setter.
   */
  public static void injectMainDatabase(ChatDao instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectUserDao(ChatDao instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectPreferencesHolder(ChatDao instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
