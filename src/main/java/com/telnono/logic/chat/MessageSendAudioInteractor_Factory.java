/*
 * A Dagger Factory that produces MessageSendAudioInteractor objects. It uses the no-argument
 * constructor, then fills the five injected fields through the static setters of the members
 * injector. Each call to get builds a new instance and pulls a fresh value from every provider.
 * This class keeps no instance of its own.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSendAudioInteractor_Factory implements Factory<MessageSendAudioInteractor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  public MessageSendAudioInteractor_Factory(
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

  @Override
  public MessageSendAudioInteractor get() {
    // The constructor sets nothing, so the instance is unusable until all five fields below are
    // assigned.
    MessageSendAudioInteractor instance = newMessageSendAudioInteractor();
    MessageSendAudioInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageSendAudioInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    MessageSendAudioInteractor_MembersInjector.injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    MessageSendAudioInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    // Assignment order follows the providers as declared; each provider's get runs once per call
    // here.
    MessageSendAudioInteractor_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  public static MessageSendAudioInteractor_Factory create(
      Provider<MessageDao> messageDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider) {
    // Static entry point equivalent to the constructor; it keeps the providers without calling
    // them.
    return new MessageSendAudioInteractor_Factory(messageDaoProvider, mainDatabaseProvider, messageSenderInteractorProvider, preferencesHolderProvider, fileManagerProvider);
  }

  public static MessageSendAudioInteractor newMessageSendAudioInteractor() {
    return new MessageSendAudioInteractor();
  }
}
