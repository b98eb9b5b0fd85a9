/*
 * Fills the remoteUserProvider and userDao fields of an already built ContactUpdatedProcessor.
 * injectMembers takes one value from each provider and passes them to the two static inject
 * methods, which the factory also calls directly, so both ways of building a processor leave it
 * with the same two fields set.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteUserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactUpdatedProcessor_MembersInjector
    implements MembersInjector<ContactUpdatedProcessor> {
  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<UserDao> userDaoProvider;

  public ContactUpdatedProcessor_MembersInjector(
      Provider<RemoteUserProvider> remoteUserProvider, Provider<UserDao> userDaoProvider) {
    this.remoteUserProvider = remoteUserProvider;
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<ContactUpdatedProcessor> create(
      Provider<RemoteUserProvider> remoteUserProvider, Provider<UserDao> userDaoProvider) {
    return new ContactUpdatedProcessor_MembersInjector(remoteUserProvider, userDaoProvider);
  }

  @Override
  public void injectMembers(ContactUpdatedProcessor instance) {
    // Each provider is queried here on every injectMembers call, so injecting twice may fetch new
    // values if the providers are not scoped.
    injectRemoteUserProvider(instance, remoteUserProvider.get());
    injectUserDao(instance, userDaoProvider.get());
  }

  public static void injectRemoteUserProvider(
      ContactUpdatedProcessor instance, RemoteUserProvider remoteUserProvider) {
    // Writes the package-private field directly, which works because this class shares the
    // processor's package.
    instance.remoteUserProvider = remoteUserProvider;
  }

  public static void injectUserDao(ContactUpdatedProcessor instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
