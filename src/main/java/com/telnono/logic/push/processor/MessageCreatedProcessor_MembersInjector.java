/*
 * Fills the messageDao and remoteMessagesProvider fields of an already built
 * MessageCreatedProcessor. injectMembers takes one value from each provider and passes them to the
 * two static inject methods. The factory calls those same static methods directly, so a processor
 * built either way ends with the same two fields set.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.networking.interactor.RemoteMessagesProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCreatedProcessor_MembersInjector
    implements MembersInjector<MessageCreatedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  public MessageCreatedProcessor_MembersInjector(
      Provider<MessageDao> messageDaoProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.remoteMessagesProvider = remoteMessagesProvider;
  }

  public static MembersInjector<MessageCreatedProcessor> create(
      Provider<MessageDao> messageDaoProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider) {
    return new MessageCreatedProcessor_MembersInjector(messageDaoProvider, remoteMessagesProvider);
  }

  @Override
  public void injectMembers(MessageCreatedProcessor instance) {
    // Each provider is asked for a value on every injectMembers call, so repeated injection may
    // produce different instances if the providers are unscoped.
    injectMessageDao(instance, messageDaoProvider.get());
    injectRemoteMessagesProvider(instance, remoteMessagesProvider.get());
  }

  public static void injectMessageDao(MessageCreatedProcessor instance, MessageDao messageDao) {
    // Writes the package-private field directly, which is possible only because this class shares
    // the processor's package.
    instance.messageDao = messageDao;
  }

  public static void injectRemoteMessagesProvider(
      MessageCreatedProcessor instance, RemoteMessagesProvider remoteMessagesProvider) {
    // Same direct field write as above; the two inject methods are independent and can run in any
    // order.
    instance.remoteMessagesProvider = remoteMessagesProvider;
  }
}
