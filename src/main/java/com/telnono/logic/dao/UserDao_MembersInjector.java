/*
 * Fills the four injected fields of an existing UserDao. injectMembers takes one value from each
 * held Provider and passes it to a matching static setter. UserDao_Factory calls the same static
 * setters directly, so changing a UserDao field name or type means changing both classes. The
 * setters write straight into package-visible fields, so this class must stay in UserDao's
 * package.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDao_MembersInjector implements MembersInjector<UserDao> {
  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public UserDao_MembersInjector(
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.localUserProfileProvider = localUserProfileProvider;
    this.remoteUserProvider = remoteUserProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<UserDao> create(
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new UserDao_MembersInjector(localUserProfileProvider, remoteUserProvider, mainDatabaseProvider, preferencesHolderProvider);
  }

  /**
   * Assignment order has no effect on the result: each call writes a separate field and none reads
   * another.
   */
  @Override
  public void injectMembers(UserDao instance) {
    injectLocalUserProfileProvider(instance, localUserProfileProvider.get());
    injectRemoteUserProvider(instance, remoteUserProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Static, so a single field can be set without a Provider or an injector instance; it overwrites
   * any value already present.
   */
  public static void injectLocalUserProfileProvider(UserDao instance,
      LocalUserProfileProvider localUserProfileProvider) {
    instance.localUserProfileProvider = localUserProfileProvider;
  }

  public static void injectRemoteUserProvider(UserDao instance,
      RemoteUserProvider remoteUserProvider) {
    instance.remoteUserProvider = remoteUserProvider;
  }

  public static void injectMainDatabase(UserDao instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(UserDao instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
