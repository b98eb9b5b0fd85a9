/*
 * Fills the six dependency fields of a MessageSendImageInteractor for Dagger. The providers are
 * captured once, at construction. On every injectMembers call, each provider's get is invoked in
 * turn and its result is assigned by a matching static setter. Because those setters write
 * package-visible fields directly, other code in this package can also call them one field at a
 * time.
 */
package com.telnono.logic.chat;

import android.content.Context;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSendImageInteractor_MembersInjector
    implements MembersInjector<MessageSendImageInteractor> {
  /**
   * One provider per injected field; the order matches both the constructor arguments and the
   * assignments in injectMembers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public MessageSendImageInteractor_MembersInjector(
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

  /**
   * Static entry point that returns the injector behind the MembersInjector interface; it only
   * forwards the six providers to the constructor, so argument order must match the constructor's.
   */
  public static MembersInjector<MessageSendImageInteractor> create(
      Provider<Context> contextProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    return new MessageSendImageInteractor_MembersInjector(contextProvider, messageDaoProvider, messageSenderInteractorProvider, preferencesHolderProvider, fileManagerProvider, mainDatabaseProvider);
  }

  /**
   * Calls get on every provider each time, so each provider decides whether the instance receives
   * a fresh or a shared object; an exception from any get leaves the earlier fields already set
   * and the later ones untouched.
   */
  @Override
  public void injectMembers(MessageSendImageInteractor instance) {
    injectContext(instance, contextProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
  }

  /**
   * Plain field assignment with no null check; the target field must not be private for this class
   * to write it.
   */
  public static void injectContext(MessageSendImageInteractor instance, Context context) {
    instance.context = context;
  }

  public static void injectMessageDao(MessageSendImageInteractor instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectMessageSenderInteractor(MessageSendImageInteractor instance,
      MessageSenderInteractor messageSenderInteractor) {
    instance.messageSenderInteractor = messageSenderInteractor;
  }

  public static void injectPreferencesHolder(MessageSendImageInteractor instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectFileManager(MessageSendImageInteractor instance,
      FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectMainDatabase(MessageSendImageInteractor instance,
      MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }
}
