/*
 * Builds TranscriptionCompletedProcessor instances through Dagger's Factory interface. get first
 * creates the object with its no-argument constructor. It then takes one value from each of the
 * four providers and passes each to the matching static setter on the members injector, which
 * writes it into the instance's field. create only wraps the providers in a new factory, and
 * newTranscriptionCompletedProcessor is the bare construction step that get uses before any field
 * is set.
 */
package com.telnono.logic.push.processor;

import android.content.Context;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranscriptionCompletedProcessor_Factory
    implements Factory<TranscriptionCompletedProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public TranscriptionCompletedProcessor_Factory(Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider, Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.contextProvider = contextProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public TranscriptionCompletedProcessor get() {
    // Construction comes before injection, so any code in the constructor sees context, database,
    // DAO and preferences fields still unset.
    TranscriptionCompletedProcessor instance = newTranscriptionCompletedProcessor();
    // The factory caches nothing, so every get call asks all four providers again and returns a
    // new processor. Whether a provider hands back a shared object depends on how it was bound.
    TranscriptionCompletedProcessor_MembersInjector.injectContext(instance, contextProvider.get());
    TranscriptionCompletedProcessor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    TranscriptionCompletedProcessor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    TranscriptionCompletedProcessor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  public static TranscriptionCompletedProcessor_Factory create(
      Provider<Context> contextProvider, Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new TranscriptionCompletedProcessor_Factory(contextProvider, mainDatabaseProvider,
        messageDaoProvider, preferencesHolderProvider);
  }

  public static TranscriptionCompletedProcessor newTranscriptionCompletedProcessor() {
    return new TranscriptionCompletedProcessor();
  }
}
