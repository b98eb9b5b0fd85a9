/*
 * A Dagger Factory that produces MessageSendImageInteractor objects. It uses the no-argument
 * constructor, then assigns the six injected fields through the static setters of the members
 * injector. Each call to get builds a new instance and pulls one value from every provider. The
 * factory keeps no instance of its own.
 */
package com.telnono.logic.chat;

import android.content.Context;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSendImageInteractor_Factory implements Factory<MessageSendImageInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  /**
   * Providers arrive here in a different order from the interactor's field declarations; each is
   * kept as given and only called later in get.
   */
  public MessageSendImageInteractor_Factory(
      Provider<Context> contextProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public MessageSendImageInteractor get() {
    // The constructor sets nothing, so the interactor is unusable until every field below is
    // assigned.
    MessageSendImageInteractor instance = newMessageSendImageInteractor();
    // The context is assigned first and the database last, following this factory's provider
    // order; no assignment depends on another.
    MessageSendImageInteractor_MembersInjector.injectContext(instance, contextProvider.get());
    MessageSendImageInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageSendImageInteractor_MembersInjector.injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    MessageSendImageInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    MessageSendImageInteractor_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    MessageSendImageInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  public static MessageSendImageInteractor_Factory create(
      Provider<Context> contextProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    // Static entry point equivalent to the constructor; no provider is called here.
    return new MessageSendImageInteractor_Factory(contextProvider, messageDaoProvider, messageSenderInteractorProvider, preferencesHolderProvider, fileManagerProvider, mainDatabaseProvider);
  }

  public static MessageSendImageInteractor newMessageSendImageInteractor() {
    return new MessageSendImageInteractor();
  }
}
