/*
 * Builds ChatUpdatedProcessor instances for Dagger. get constructs the object with its empty
 * constructor and then sets chatDao through the members injector's static method, asking the
 * ChatDao provider for a value on every call, so sharing depends on that provider's scope.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatUpdatedProcessor_Factory implements Factory<ChatUpdatedProcessor> {
  private final Provider<ChatDao> chatDaoProvider;

  public ChatUpdatedProcessor_Factory(Provider<ChatDao> chatDaoProvider) {
    this.chatDaoProvider = chatDaoProvider;
  }

  @Override
  public ChatUpdatedProcessor get() {
    // chatDao stays null until the next line, so the instance must not process events before get
    // returns.
    ChatUpdatedProcessor instance = newChatUpdatedProcessor();
    ChatUpdatedProcessor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    return instance;
  }

  public static ChatUpdatedProcessor_Factory create(Provider<ChatDao> chatDaoProvider) {
    return new ChatUpdatedProcessor_Factory(chatDaoProvider);
  }

  public static ChatUpdatedProcessor newChatUpdatedProcessor() {
    return new ChatUpdatedProcessor();
  }
}
