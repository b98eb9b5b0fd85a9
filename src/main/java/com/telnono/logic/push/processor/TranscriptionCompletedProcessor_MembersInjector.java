/*
 * Fills the four injected fields of a TranscriptionCompletedProcessor that already exists. An
 * injector instance keeps the providers, and injectMembers asks each one for a value and passes it
 * to the matching static setter. Those static setters are also called directly by the factory
 * after it constructs the object itself. Each setter writes straight into a field, so the
 * processor's fields must be reachable from this package.
 */
package com.telnono.logic.push.processor;

import android.content.Context;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranscriptionCompletedProcessor_MembersInjector
    implements MembersInjector<TranscriptionCompletedProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public TranscriptionCompletedProcessor_MembersInjector(Provider<Context> contextProvider,
      Provider<MainDatabase> mainDatabaseProvider, Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.contextProvider = contextProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend on that contract rather than on
   * this class.
   */
  public static MembersInjector<TranscriptionCompletedProcessor> create(
      Provider<Context> contextProvider, Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new TranscriptionCompletedProcessor_MembersInjector(contextProvider, mainDatabaseProvider, messageDaoProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(TranscriptionCompletedProcessor instance) {
    // Fields are injected in the order context, database, message DAO, preferences. If a provider
    // throws, the fields before it are already written and those after it stay unset.
    injectContext(instance, contextProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Plain field write with no null check: a null argument is stored as it is. The other three
   * setters below behave the same way.
   */
  public static void injectContext(TranscriptionCompletedProcessor instance, Context context) {
    instance.context = context;
  }

  public static void injectMainDatabase(TranscriptionCompletedProcessor instance,
      MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectMessageDao(TranscriptionCompletedProcessor instance,
      MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectPreferencesHolder(TranscriptionCompletedProcessor instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
