/*
 * Creates a MessageStateUpdateInteractor through its no-argument constructor and then assigns its
 * four dependencies as fields, reusing the members injector's static setters so both routes write
 * the same fields. The four providers are held from construction, and get asks each of them for a
 * value on every call. Whether two interactors share a database or DAO therefore depends on how
 * those bindings are scoped, not on this class.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds MessageStateUpdateInteractor instances and fills their four fields from the providers.
 */
public final class MessageStateUpdateInteractor_Factory implements Factory<MessageStateUpdateInteractor> {
  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public MessageStateUpdateInteractor_Factory(
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.remoteMessagesProvider = remoteMessagesProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public MessageStateUpdateInteractor get() {
    // The instance starts bare, with all four fields null until the setters below have run, and it
    // is returned only after every one of them has run.
    MessageStateUpdateInteractor instance = newMessageStateUpdateInteractor();
    MessageStateUpdateInteractor_MembersInjector.injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    MessageStateUpdateInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    MessageStateUpdateInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageStateUpdateInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  public static MessageStateUpdateInteractor_Factory create(
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new MessageStateUpdateInteractor_Factory(remoteMessagesProvider, mainDatabaseProvider, messageDaoProvider, preferencesHolderProvider);
  }

  /**
   * Static, so callers can obtain an instance that none of the four setters has touched.
   */
  public static MessageStateUpdateInteractor newMessageStateUpdateInteractor() {
    return new MessageStateUpdateInteractor();
  }
}
