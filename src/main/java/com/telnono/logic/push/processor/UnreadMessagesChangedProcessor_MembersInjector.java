/*
 * Sets the single message DAO field of an existing UnreadMessagesChangedProcessor. injectMembers
 * gets a value from the stored provider on every call and passes it to the static setter, which
 * the factory also calls directly after construction.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnreadMessagesChangedProcessor_MembersInjector implements MembersInjector<UnreadMessagesChangedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  public UnreadMessagesChangedProcessor_MembersInjector(Provider<MessageDao> messageDaoProvider) {
    this.messageDaoProvider = messageDaoProvider;
  }

  public static MembersInjector<UnreadMessagesChangedProcessor> create(
      Provider<MessageDao> messageDaoProvider) {
    return new UnreadMessagesChangedProcessor_MembersInjector(messageDaoProvider);
  }

  @Override
  public void injectMembers(UnreadMessagesChangedProcessor instance) {
    injectMessageDao(instance, messageDaoProvider.get());
  }

  public static void injectMessageDao(UnreadMessagesChangedProcessor instance,
      MessageDao messageDao) {
    // Writes the field directly, so the field needs package access, and a null argument is stored
    // as it is.
    instance.messageDao = messageDao;
  }
}
