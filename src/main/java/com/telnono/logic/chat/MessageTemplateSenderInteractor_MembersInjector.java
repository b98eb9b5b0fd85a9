/*
 * Dagger members injector that writes the six package-visible injected fields of
 * MessageTemplateSenderInteractor. injectMembers pulls one value from each held provider and
 * assigns it. The static inject methods set a single field from an already resolved value, which
 * is how MessageTemplateSenderInteractor_Factory.get fills a fresh instance. It sits in the same
 * package as the interactor because those fields are not public.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers only; it keeps no reference to any instance it injects.
 */
public final class MessageTemplateSenderInteractor_MembersInjector implements MembersInjector<MessageTemplateSenderInteractor> {
  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public MessageTemplateSenderInteractor_MembersInjector(
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  /**
   * Static counterpart of the constructor, returned typed as the MembersInjector interface.
   */
  public static MembersInjector<MessageTemplateSenderInteractor> create(
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    return new MessageTemplateSenderInteractor_MembersInjector(messageSenderInteractorProvider, preferencesHolderProvider, messageDaoProvider, userDaoProvider, chatDaoProvider, mainDatabaseProvider);
  }

  /**
   * Overwrites every injected field, so calling it again on the same instance replaces earlier
   * values with fresh ones from the providers; the instance must be non-null.
   */
  @Override
  public void injectMembers(MessageTemplateSenderInteractor instance) {
    instance.messageSenderInteractor = messageSenderInteractorProvider.get();
    instance.preferencesHolder = preferencesHolderProvider.get();
    instance.messageDao = messageDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.chatDao = chatDaoProvider.get();
    instance.mainDatabase = mainDatabaseProvider.get();
  }

  /**
   * Each static setter assigns exactly one field with no checks, so a null argument leaves that
   * field null.
   */
  public static void injectMessageSenderInteractor(
      MessageTemplateSenderInteractor instance, MessageSenderInteractor messageSenderInteractor) {
    instance.messageSenderInteractor = messageSenderInteractor;
  }

  public static void injectPreferencesHolder(
      MessageTemplateSenderInteractor instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectMessageDao(
      MessageTemplateSenderInteractor instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectUserDao(
      MessageTemplateSenderInteractor instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectChatDao(
      MessageTemplateSenderInteractor instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  /**
   * Sets the database the interactor uses only for chat remote id lookups.
   */
  public static void injectMainDatabase(
      MessageTemplateSenderInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }
}
