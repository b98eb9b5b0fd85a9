/*
 * Sets the one database field of an existing TranscriptionStartedProcessor. injectMembers asks the
 * stored provider for a value on each call and hands it to the static setter, which the factory
 * also calls directly after it constructs an instance.
 */
package com.telnono.logic.push.processor;

import com.telnono.persistence.db.MainDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranscriptionStartedProcessor_MembersInjector implements MembersInjector<TranscriptionStartedProcessor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public TranscriptionStartedProcessor_MembersInjector(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  public static MembersInjector<TranscriptionStartedProcessor> create(Provider<MainDatabase> mainDatabaseProvider) {
    return new TranscriptionStartedProcessor_MembersInjector(mainDatabaseProvider);
  }

  @Override
  public void injectMembers(TranscriptionStartedProcessor instance) {
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  public static void injectMainDatabase(TranscriptionStartedProcessor instance,
      MainDatabase mainDatabase) {
    // Writes the field directly, so the field needs package access, and a null argument is stored
    // unchanged.
    instance.mainDatabase = mainDatabase;
  }
}
