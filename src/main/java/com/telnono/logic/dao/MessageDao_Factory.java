/*
 * Dagger factory that builds a MessageDao with its no-argument constructor and then sets its five
 * injected fields through the static setters of MessageDao_MembersInjector. Providers are stored
 * as given and resolved only inside get(), once per call, so each call returns a new MessageDao.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDao_Factory implements Factory<MessageDao> {
  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  /**
   * Argument order is local provider, remote provider, preferences, database, then file manager,
   * the same order create() uses.
   */
  public MessageDao_Factory(
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    this.localMessageProvider = localMessageProvider;
    this.remoteMessagesProvider = remoteMessagesProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public MessageDao get() {
    // Fields are set after construction, so the constructor cannot rely on any dependency.
    MessageDao instance = new MessageDao();
    // Resolved in this fixed order; if one provider throws, the half-injected instance is dropped
    // and the exception propagates.
    MessageDao_MembersInjector.injectLocalMessageProvider(instance, localMessageProvider.get());
    MessageDao_MembersInjector.injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    MessageDao_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    MessageDao_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    MessageDao_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  /**
   * Wraps the five providers without resolving any of them; get() resolves them later.
   */
  public static MessageDao_Factory create(
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessageDao_Factory(
        localMessageProvider, remoteMessagesProvider, preferencesHolderProvider, mainDatabaseProvider, fileManagerProvider);
  }

  /**
   * Returns an instance whose injected fields are all null, so syncAll and the other methods fail
   * until injectMembers has run.
   */
  public static MessageDao newMessageDao() {
    return new MessageDao();
  }
}
