/*
 * Fills the chatDao field of an already built ChatCreatedProcessor. injectMembers takes a ChatDao
 * from the provider and delegates to the static injectChatDao, which the factory also calls
 * directly, so both paths set the field the same way.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatCreatedProcessor_MembersInjector
    implements MembersInjector<ChatCreatedProcessor> {
  private final Provider<ChatDao> chatDaoProvider;

  public ChatCreatedProcessor_MembersInjector(Provider<ChatDao> chatDaoProvider) {
    this.chatDaoProvider = chatDaoProvider;
  }

  public static MembersInjector<ChatCreatedProcessor> create(Provider<ChatDao> chatDaoProvider) {
    return new ChatCreatedProcessor_MembersInjector(chatDaoProvider);
  }

  @Override
  public void injectMembers(ChatCreatedProcessor instance) {
    injectChatDao(instance, chatDaoProvider.get());
  }

  public static void injectChatDao(ChatCreatedProcessor instance, ChatDao chatDao) {
    // Writes the package-private field directly, which works only because this class shares the
    // processor's package.
    instance.chatDao = chatDao;
  }
}
