/*
 * Assigns the MainDatabase dependency into an existing LocalUserProfileProvider, either through an
 * instance holding a Provider or through the static injectMainDatabase that the factory calls.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalUserProfileProvider_MembersInjector
    implements MembersInjector<LocalUserProfileProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public LocalUserProfileProvider_MembersInjector(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  public static MembersInjector<LocalUserProfileProvider> create(
      Provider<MainDatabase> mainDatabaseProvider) {
    return new LocalUserProfileProvider_MembersInjector(mainDatabaseProvider);
  }

  @Override
  public void injectMembers(LocalUserProfileProvider instance) {
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  public static void injectMainDatabase(LocalUserProfileProvider instance,
      MainDatabase mainDatabase) {
    // Direct assignment works because the field is package-private and this class shares its
    // package.
    instance.mainDatabase = mainDatabase;
  }
}
