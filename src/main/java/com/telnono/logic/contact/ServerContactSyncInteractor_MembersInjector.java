/*
 * Supplies the seven field dependencies of an already built ServerContactSyncInteractor, as a
 * Dagger MembersInjector. It can run in two ways. Through injectMembers, it reads each dependency
 * from a stored provider in a fixed order. Through its static inject methods, it writes a given
 * value straight into one field. The factory for the same class uses only the static methods, so
 * both construction paths assign the fields the same way.
 */
package com.telnono.logic.contact;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteContactsProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerContactSyncInteractor_MembersInjector implements MembersInjector<ServerContactSyncInteractor> {
  private final Provider<PhoneContactsProvider> phoneContactsProvider;

  private final Provider<RemoteContactsProvider> remoteContactsProvider;

  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<RemoteChatProvider> remoteChatProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  /**
   * Stores the providers without calling them; no dependency is fetched until injectMembers runs,
   * and each run fetches again.
   */
  public ServerContactSyncInteractor_MembersInjector(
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

  public static MembersInjector<ServerContactSyncInteractor> create(
      Provider<PhoneContactsProvider> phoneContactsProvider,
      Provider<RemoteContactsProvider> remoteContactsProvider,
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteChatProvider> remoteChatProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider) {
    return new ServerContactSyncInteractor_MembersInjector(phoneContactsProvider, remoteContactsProvider, localUserProfileProvider, remoteChatProvider, mainDatabaseProvider, userDaoProvider, chatDaoProvider);
  }

  /**
   * Fills the fields in declaration order. If a provider throws partway, the fields before it are
   * already set and the ones after it stay as they were, so a failed call can leave the instance
   * partly injected.
   */
  @Override
  public void injectMembers(ServerContactSyncInteractor instance) {
    // Each assignment goes through the public static method of the same name rather than a direct
    // field write, keeping this path identical to the one the factory uses.
    injectPhoneContactsProvider(instance, phoneContactsProvider.get());
    injectRemoteContactsProvider(instance, remoteContactsProvider.get());
    injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    injectRemoteChatProvider(instance, remoteChatProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectChatDao(instance, chatDaoProvider.get());
  }

  /**
   * Each static inject method assigns a field of the target directly, which compiles only because
   * those fields are not private and this class shares their package. Making a field private would
   * break this and the factory.
   */
  public static void injectPhoneContactsProvider(
      ServerContactSyncInteractor instance, PhoneContactsProvider phoneContactsProvider) {
    instance.phoneContactsProvider = phoneContactsProvider;
  }

  public static void injectRemoteContactsProvider(
      ServerContactSyncInteractor instance, RemoteContactsProvider remoteContactsProvider) {
    // There is no null check, so a null argument is stored as is and only fails later, when the
    // interactor uses the field.
    instance.remoteContactsProvider = remoteContactsProvider;
  }

  public static void injectLocalUserProfileProvider(
      ServerContactSyncInteractor instance, LocalUserProfileProvider localUserProfileProvider) {
    instance.localUserProfileProvider = localUserProfileProvider;
  }

  public static void injectRemoteChatProvider(
      ServerContactSyncInteractor instance, RemoteChatProvider remoteChatProvider) {
    instance.remoteChatProvider = remoteChatProvider;
  }

  public static void injectMainDatabase(
      ServerContactSyncInteractor instance, MainDatabase mainDatabase) {
    // The database and the two DAOs are set independently, so nothing here makes them refer to the
    // same underlying store.
    instance.mainDatabase = mainDatabase;
  }

  public static void injectUserDao(ServerContactSyncInteractor instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectChatDao(ServerContactSyncInteractor instance, ChatDao chatDao) {
    // This is the last field in the fixed order; after it returns, all seven dependencies are
    // present.
    instance.chatDao = chatDao;
  }
}
