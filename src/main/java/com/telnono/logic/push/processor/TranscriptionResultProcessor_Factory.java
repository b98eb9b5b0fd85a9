/*
 * Supplies TranscriptionResultProcessor instances. get constructs one with the no-argument
 * constructor, then sets its database field through the members injector's static setter, using a
 * value from the provider. create only wraps the provider, and nothing is cached, so each get
 * builds a new object.
 */
package com.telnono.logic.push.processor;

import com.telnono.persistence.db.MainDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranscriptionResultProcessor_Factory
    implements Factory<TranscriptionResultProcessor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  public TranscriptionResultProcessor_Factory(Provider<MainDatabase> mainDatabaseProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public TranscriptionResultProcessor get() {
    // The database field stays null until the injection on the next line runs.
    TranscriptionResultProcessor instance = newTranscriptionResultProcessor();
    TranscriptionResultProcessor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  public static TranscriptionResultProcessor_Factory create(
      Provider<MainDatabase> mainDatabaseProvider) {
    return new TranscriptionResultProcessor_Factory(mainDatabaseProvider);
  }

  public static TranscriptionResultProcessor newTranscriptionResultProcessor() {
    return new TranscriptionResultProcessor();
  }
}
