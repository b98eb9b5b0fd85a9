/*
 * Builds LocalUserProfileProvider instances for the dependency graph by pairing the no-argument
 * constructor with field injection of the database.
 */
package com.telnono.persistence.interactor;

import com.telnono.persistence.db.MainDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalUserProfileProvider_Factory implements Factory<LocalUserProfileProvider> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public LocalUserProfileProvider_Factory(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public LocalUserProfileProvider get() {
    // Each call creates a new instance and fills mainDatabase from the provider before returning
    // it, so callers never see the field unset.
    LocalUserProfileProvider instance = newLocalUserProfileProvider();
    LocalUserProfileProvider_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  public static LocalUserProfileProvider_Factory create(
      Provider<MainDatabase> mainDatabaseProvider) {
    return new LocalUserProfileProvider_Factory(mainDatabaseProvider);
  }

  public static LocalUserProfileProvider newLocalUserProfileProvider() {
    return new LocalUserProfileProvider();
  }
}
