/*
 * Builds UserDao instances for the dagger Factory interface. get creates the object with its empty
 * constructor, then sets its four fields through the static setters of UserDao_MembersInjector,
 * taking a value from each held Provider on every call.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDao_Factory implements Factory<UserDao> {
  private final Provider<LocalUserProfileProvider> localUserProfileProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public UserDao_Factory(
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.localUserProfileProvider = localUserProfileProvider;
    this.remoteUserProvider = remoteUserProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  /**
   * The instance must exist before injection, because the setters write its fields; whether
   * repeated calls share dependencies depends only on what each Provider returns.
   */
  @Override
  public UserDao get() {
    UserDao instance = newUserDao();
    UserDao_MembersInjector.injectLocalUserProfileProvider(instance,
        localUserProfileProvider.get());
    UserDao_MembersInjector.injectRemoteUserProvider(instance, remoteUserProvider.get());
    UserDao_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    UserDao_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  public static UserDao_Factory create(
      Provider<LocalUserProfileProvider> localUserProfileProvider,
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new UserDao_Factory(localUserProfileProvider, remoteUserProvider, mainDatabaseProvider, preferencesHolderProvider);
  }

  /**
   * An object from newUserDao has all four fields null until something injects them, so using it
   * directly fails on the first field access.
   */
  public static UserDao newUserDao() {
    return new UserDao();
  }
}
