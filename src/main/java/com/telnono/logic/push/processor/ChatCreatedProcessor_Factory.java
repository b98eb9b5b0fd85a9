/*
 * Builds ChatCreatedProcessor instances for Dagger. get constructs the object with its empty
 * constructor, then sets its chatDao field through the members injector's static method, asking
 * the ChatDao provider for a value on each call, so sharing depends on that provider's scope.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatCreatedProcessor_Factory implements Factory<ChatCreatedProcessor> {
  private final Provider<ChatDao> chatDaoProvider;

  public ChatCreatedProcessor_Factory(Provider<ChatDao> chatDaoProvider) {
    this.chatDaoProvider = chatDaoProvider;
  }

  @Override
  public ChatCreatedProcessor get() {
    // The object exists with a null chatDao until the next line runs, so it must not be used
    // before get returns.
    ChatCreatedProcessor instance = newChatCreatedProcessor();
    ChatCreatedProcessor_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    return instance;
  }

  public static ChatCreatedProcessor_Factory create(Provider<ChatDao> chatDaoProvider) {
    return new ChatCreatedProcessor_Factory(chatDaoProvider);
  }

  public static ChatCreatedProcessor newChatCreatedProcessor() {
    return new ChatCreatedProcessor();
  }
}
