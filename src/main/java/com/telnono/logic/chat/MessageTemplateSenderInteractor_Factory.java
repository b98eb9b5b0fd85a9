/*
 * Dagger factory for MessageTemplateSenderInteractor. get creates the object with its no-argument
 * constructor, then fills its six injected fields through the static setters of
 * MessageTemplateSenderInteractor_MembersInjector, taking one value from each provider. The
 * providers are held from construction, so every get asks them again rather than reusing earlier
 * values.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageTemplateSenderInteractor_Factory implements Factory<MessageTemplateSenderInteractor> {
  /**
   * One provider per injected field, in the same order as the setters called in get.
   */
  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  /**
   * Stores the providers without calling them; no dependency is resolved until get.
   */
  public MessageTemplateSenderInteractor_Factory(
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
   * Builds a new instance on every call, and nothing here caches it. The constructor runs first
   * and the fields are set afterwards, so the fields are null until get returns.
   */
  @Override
  public MessageTemplateSenderInteractor get() {
    MessageTemplateSenderInteractor instance = newMessageTemplateSenderInteractor();
    MessageTemplateSenderInteractor_MembersInjector.injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    MessageTemplateSenderInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    MessageTemplateSenderInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageTemplateSenderInteractor_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    MessageTemplateSenderInteractor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    MessageTemplateSenderInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in field order.
   */
  public static MessageTemplateSenderInteractor_Factory create(
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    return new MessageTemplateSenderInteractor_Factory(messageSenderInteractorProvider, preferencesHolderProvider, messageDaoProvider, userDaoProvider, chatDaoProvider, mainDatabaseProvider);
  }

  /**
   * Bare construction with no fields set; get relies on this and then injects each field.
   */
  public static MessageTemplateSenderInteractor newMessageTemplateSenderInteractor() {
    return new MessageTemplateSenderInteractor();
  }
}
