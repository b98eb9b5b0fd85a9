/*
 * Fills the chatDao field of an already built ChatUpdatedProcessor. injectMembers takes a ChatDao
 * from the provider and delegates to the static injectChatDao, which the factory calls as well, so
 * both construction paths set the field identically.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatUpdatedProcessor_MembersInjector
    implements MembersInjector<ChatUpdatedProcessor> {
  private final Provider<ChatDao> chatDaoProvider;

  public ChatUpdatedProcessor_MembersInjector(Provider<ChatDao> chatDaoProvider) {
    this.chatDaoProvider = chatDaoProvider;
  }

  public static MembersInjector<ChatUpdatedProcessor> create(Provider<ChatDao> chatDaoProvider) {
    return new ChatUpdatedProcessor_MembersInjector(chatDaoProvider);
  }

  @Override
  public void injectMembers(ChatUpdatedProcessor instance) {
    injectChatDao(instance, chatDaoProvider.get());
  }

  public static void injectChatDao(ChatUpdatedProcessor instance, ChatDao chatDao) {
    // Direct field write; it relies on chatDao being package-private and this class sitting in the
    // same package.
    instance.chatDao = chatDao;
  }
}
