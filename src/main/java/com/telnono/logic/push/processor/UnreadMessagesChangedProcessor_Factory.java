/*
 * Supplies UnreadMessagesChangedProcessor instances. get constructs one with the no-argument
 * constructor, then sets its message DAO field through the members injector's static setter, using
 * a value from the provider. create only wraps the provider, and nothing is cached, so each get
 * builds a new processor.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnreadMessagesChangedProcessor_Factory
    implements Factory<UnreadMessagesChangedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  public UnreadMessagesChangedProcessor_Factory(Provider<MessageDao> messageDaoProvider) {
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public UnreadMessagesChangedProcessor get() {
    // The messageDao field stays null until the injection on the next line runs.
    UnreadMessagesChangedProcessor instance = newUnreadMessagesChangedProcessor();
    UnreadMessagesChangedProcessor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    return instance;
  }

  public static UnreadMessagesChangedProcessor_Factory create(
      Provider<MessageDao> messageDaoProvider) {
    return new UnreadMessagesChangedProcessor_Factory(messageDaoProvider);
  }

  public static UnreadMessagesChangedProcessor newUnreadMessagesChangedProcessor() {
    return new UnreadMessagesChangedProcessor();
  }
}
