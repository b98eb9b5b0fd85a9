/*
 * Supplies TranscriptionStartedProcessor instances. get constructs one with the no-argument
 * constructor, then fills its database field through the members injector's static setter, using a
 * value from the provider. create only wraps the provider, and no instance is kept, so every get
 * returns a new object.
 */
package com.telnono.logic.push.processor;

import com.telnono.persistence.db.MainDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranscriptionStartedProcessor_Factory
    implements Factory<TranscriptionStartedProcessor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public TranscriptionStartedProcessor_Factory(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public TranscriptionStartedProcessor get() {
    // The database field stays null until the injection on the next line runs.
    TranscriptionStartedProcessor instance = newTranscriptionStartedProcessor();
    TranscriptionStartedProcessor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  public static TranscriptionStartedProcessor_Factory create(
      Provider<MainDatabase> mainDatabaseProvider) {
    return new TranscriptionStartedProcessor_Factory(mainDatabaseProvider);
  }

  public static TranscriptionStartedProcessor newTranscriptionStartedProcessor() {
    return new TranscriptionStartedProcessor();
  }
}
