/*
 * Assigns the five package-private dependency fields of an existing MessageSendAudioInteractor
 * from providers. injectMembers pulls one value from each provider and stores it through a static
 * setter. The same setters are public so the factory can fill an instance it has just created. The
 * injector can reach the fields directly because it lives in the same package.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSendAudioInteractor_MembersInjector implements MembersInjector<MessageSendAudioInteractor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  /**
   * Providers are only stored here; none is called until injectMembers runs.
   */
  public MessageSendAudioInteractor_MembersInjector(
      Provider<MessageDao> messageDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, which is all a caller needs to fill an
   * instance.
   */
  public static MembersInjector<MessageSendAudioInteractor> create(
      Provider<MessageDao> messageDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    return new MessageSendAudioInteractor_MembersInjector(messageDaoProvider, mainDatabaseProvider, messageSenderInteractorProvider, preferencesHolderProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(MessageSendAudioInteractor instance) {
    // Each call pulls a new value from every provider and overwrites whatever the fields held
    // before.
    injectMessageDao(instance, messageDaoProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * Writes straight to the field with no null check, so a null argument leaves the field null.
   */
  public static void injectMessageDao(MessageSendAudioInteractor instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectMainDatabase(MessageSendAudioInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectMessageSenderInteractor(MessageSendAudioInteractor instance, MessageSenderInteractor messageSenderInteractor) {
    instance.messageSenderInteractor = messageSenderInteractor;
  }

  public static void injectPreferencesHolder(MessageSendAudioInteractor instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectFileManager(MessageSendAudioInteractor instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
