/*
 * Fills the messageDao and localMessageProvider fields of an already built
 * MessageUpdatedProcessor. injectMembers takes one value from each provider and hands them to the
 * two static inject methods, which the factory calls directly too, so both paths set the same
 * fields the same way.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.interactor.LocalMessageProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageUpdatedProcessor_MembersInjector
    implements MembersInjector<MessageUpdatedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  public MessageUpdatedProcessor_MembersInjector(
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.localMessageProvider = localMessageProvider;
  }

  public static MembersInjector<MessageUpdatedProcessor> create(
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider) {
    return new MessageUpdatedProcessor_MembersInjector(messageDaoProvider, localMessageProvider);
  }

  @Override
  public void injectMembers(MessageUpdatedProcessor instance) {
    // Both fields must be set: the delete branch uses localMessageProvider and the update branch
    // uses messageDao, so a missing one fails only for that kind of event.
    injectMessageDao(instance, messageDaoProvider.get());
    injectLocalMessageProvider(instance, localMessageProvider.get());
  }

  public static void injectMessageDao(MessageUpdatedProcessor instance, MessageDao messageDao) {
    // Writes the package-private field directly, which works because this class shares the
    // processor's package.
    instance.messageDao = messageDao;
  }

  public static void injectLocalMessageProvider(
      MessageUpdatedProcessor instance, LocalMessageProvider localMessageProvider) {
    // Independent of injectMessageDao, so the two may run in either order.
    instance.localMessageProvider = localMessageProvider;
  }
}
