/*
 * Sets the single database field of an existing TranscriptionResultProcessor. injectMembers draws
 * a fresh value from the stored provider on every call and passes it to the static setter, which
 * the factory also calls directly right after construction.
 */
package com.telnono.logic.push.processor;

import com.telnono.persistence.db.MainDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranscriptionResultProcessor_MembersInjector implements MembersInjector<TranscriptionResultProcessor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public TranscriptionResultProcessor_MembersInjector(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  public static MembersInjector<TranscriptionResultProcessor> create(Provider<MainDatabase> mainDatabaseProvider) {
    return new TranscriptionResultProcessor_MembersInjector(mainDatabaseProvider);
  }

  @Override
  public void injectMembers(TranscriptionResultProcessor instance) {
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  public static void injectMainDatabase(TranscriptionResultProcessor instance,
      MainDatabase mainDatabase) {
    // Writes the field directly, so the field needs package access, and a null argument is stored
    // without complaint.
    instance.mainDatabase = mainDatabase;
  }
}
