/*
 * Builds ContactUpdatedProcessor instances for Dagger. get constructs the object with its empty
 * constructor, then sets both of its injected fields through the members injector's static
 * methods, taking a fresh value from each provider on every call. Whether instances share a
 * RemoteUserProvider or UserDao depends on how those providers are scoped.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteUserProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUpdatedProcessor_Factory implements Factory<ContactUpdatedProcessor> {
  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<UserDao> userDaoProvider;

  public ContactUpdatedProcessor_Factory(
      Provider<RemoteUserProvider> remoteUserProvider, Provider<UserDao> userDaoProvider) {
    this.remoteUserProvider = remoteUserProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public ContactUpdatedProcessor get() {
    // Both fields stay null until the two inject calls below run, so the instance must not process
    // events before get returns.
    ContactUpdatedProcessor instance = newContactUpdatedProcessor();
    // The remote user provider is set first and the user DAO second; doProcessing needs both,
    // since it fetches and then saves.
    ContactUpdatedProcessor_MembersInjector.injectRemoteUserProvider(
        instance, remoteUserProvider.get());
    ContactUpdatedProcessor_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    return instance;
  }

  public static ContactUpdatedProcessor_Factory create(
      Provider<RemoteUserProvider> remoteUserProvider, Provider<UserDao> userDaoProvider) {
    return new ContactUpdatedProcessor_Factory(remoteUserProvider, userDaoProvider);
  }

  public static ContactUpdatedProcessor newContactUpdatedProcessor() {
    return new ContactUpdatedProcessor();
  }
}
