/*
 * Builds a fully wired ServerContactSyncInteractor on each get call, for use wherever a Dagger
 * Factory is expected. It keeps seven dependency providers. Each get creates the object with its
 * no-argument constructor, asks each provider once for a value, and hands that value to the
 * matching static setter in ServerContactSyncInteractor_MembersInjector. The static create and
 * newServerContactSyncInteractor methods give the same two steps separately: wrap providers, or
 * build a bare object.
 */
package com.telnono.logic.contact;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteContactsProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerContactSyncInteractor_Factory implements Factory<ServerContactSyncInteractor> {
  /**
   * The seven provider fields, the constructor parameters, create and the inject calls in get all
   * list dependencies in the same order, so adding one means touching all four places.
   */
  private final Provider<PhoneContactsProvider> phoneContactsProvider;

  private final Provider<RemoteContactsProvider> remoteContactsProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<RemoteChatProvider> remoteChatProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  public ServerContactSyncInteractor_Factory(
      Provider<PhoneContactsProvider> phoneContactsProvider,
      Provider<RemoteContactsProvider> remoteContactsProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider) {
    this.phoneContactsProvider = phoneContactsProvider;
    this.remoteContactsProvider = remoteContactsProvider;
    this.localUserProfileProvider = localUserProfileProvider;
    this.remoteChatProvider = remoteChatProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
  }

  @Override
  public ServerContactSyncInteractor get() {
    // The no-argument constructor leaves every dependency unset, so the object must not be used
    // until all seven assignments below have run.
    ServerContactSyncInteractor instance = new ServerContactSyncInteractor();
    // Providers are asked afresh on every get call, in this fixed order; if one throws, get
    // returns nothing and the providers after it are not asked.
    ServerContactSyncInteractor_MembersInjector.injectPhoneContactsProvider(instance, phoneContactsProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectRemoteContactsProvider(instance, remoteContactsProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectRemoteChatProvider(instance, remoteChatProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ServerContactSyncInteractor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; none of them is asked for a value until get is called.
   */
  public static ServerContactSyncInteractor_Factory create(
      Provider<PhoneContactsProvider> phoneContactsProvider,
      Provider<RemoteContactsProvider> remoteContactsProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider) {
    return new ServerContactSyncInteractor_Factory(phoneContactsProvider, remoteContactsProvider, localUserProfileProvider, remoteChatProvider, mainDatabaseProvider, userDaoProvider, chatDaoProvider);
  }

  /**
   * Returns an instance whose seven injected fields are still null; the caller must fill them, for
   * example with the static inject methods of ServerContactSyncInteractor_MembersInjector.
   */
  public static ServerContactSyncInteractor newServerContactSyncInteractor() {
    return new ServerContactSyncInteractor();
  }
}
