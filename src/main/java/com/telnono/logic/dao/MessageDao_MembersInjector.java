/*
 * Fills the package-private fields of an existing MessageDao. injectMembers resolves each of the
 * five providers once and passes the result to a static setter. MessageDao_Factory calls the same
 * setters, so both construction paths assign the fields the same way.
 */
package com.telnono.logic.dao;

import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDao_MembersInjector implements MembersInjector<MessageDao> {
  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<FileManager> fileManagerProvider;

  /**
   * Keeps the providers unresolved until injectMembers is called.
   */
  public MessageDao_MembersInjector(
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

  /**
   * Exposes the injector only through the MembersInjector interface.
   */
  public static MembersInjector<MessageDao> create(
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessageDao_MembersInjector(
        localMessageProvider, remoteMessagesProvider, preferencesHolderProvider, mainDatabaseProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(MessageDao instance) {
    injectLocalMessageProvider(instance, localMessageProvider.get());
    injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check. A null argument shows up later as a
   * NullPointerException inside the MessageDao method that uses it.
   */
  public static void injectLocalMessageProvider(MessageDao instance,
      LocalMessageProvider localMessageProvider) {
    instance.localMessageProvider = localMessageProvider;
  }

  /**
   * Sets the remote provider that syncAll, sending and deleting call; a MessageDao without it
   * fails on those calls.
   */
  public static void injectRemoteMessagesProvider(MessageDao instance,
      RemoteMessagesProvider remoteMessagesProvider) {
    instance.remoteMessagesProvider = remoteMessagesProvider;
  }

  public static void injectPreferencesHolder(MessageDao instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  /**
   * Writing fields directly ties this class to MessageDao's package and field names; renaming a
   * field there means changing the matching setter.
   */
  public static void injectMainDatabase(MessageDao instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectFileManager(MessageDao instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
