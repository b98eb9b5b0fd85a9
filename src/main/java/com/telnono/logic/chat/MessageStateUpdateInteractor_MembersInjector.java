/*
 * Assigns the four dependencies of a MessageStateUpdateInteractor that already exists.
 * injectMembers pulls one value from each held provider, while the static setters take values
 * directly. The setters write the interactor's fields by name, so those fields must stay
 * non-private and in this package; renaming one or making it private stops this class from
 * compiling. The factory calls the same setters in the same order right after constructing its
 * instance.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four fields of an existing MessageStateUpdateInteractor; the factory reuses its static
 * setters.
 */
public final class MessageStateUpdateInteractor_MembersInjector
    implements MembersInjector<MessageStateUpdateInteractor> {
  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public MessageStateUpdateInteractor_MembersInjector(
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.remoteMessagesProvider = remoteMessagesProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<MessageStateUpdateInteractor> create(
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new MessageStateUpdateInteractor_MembersInjector(remoteMessagesProvider, mainDatabaseProvider, messageDaoProvider, preferencesHolderProvider);
  }

  /**
   * Calls get on each provider once per call, in the order remote provider, database, DAO,
   * preferences. If one provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(MessageStateUpdateInteractor instance) {
    injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Each static setter overwrites one field and checks nothing, so a null passed in is stored as
   * it is.
   */
  public static void injectRemoteMessagesProvider(MessageStateUpdateInteractor instance,
      RemoteMessagesProvider remoteMessagesProvider) {
    instance.remoteMessagesProvider = remoteMessagesProvider;
  }

  public static void injectMainDatabase(MessageStateUpdateInteractor instance,
      MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectMessageDao(MessageStateUpdateInteractor instance,
      MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectPreferencesHolder(MessageStateUpdateInteractor instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
