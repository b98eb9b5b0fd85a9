/*
 * Builds MessageCreatedProcessor instances for Dagger. get constructs the object with its empty
 * constructor and then sets messageDao and remoteMessagesProvider through the members injector's
 * static methods, taking a value from each provider on every call. Whether instances share those
 * dependencies depends on how the providers are scoped.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.networking.interactor.RemoteMessagesProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageCreatedProcessor_Factory implements Factory<MessageCreatedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<RemoteMessagesProvider> remoteMessagesProvider;

  public MessageCreatedProcessor_Factory(
      Provider<MessageDao> messageDaoProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.remoteMessagesProvider = remoteMessagesProvider;
  }

  @Override
  public MessageCreatedProcessor get() {
    // Both fields are null until the two inject calls below run, so the instance must not be used
    // before get returns.
    MessageCreatedProcessor instance = newMessageCreatedProcessor();
    MessageCreatedProcessor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageCreatedProcessor_MembersInjector.injectRemoteMessagesProvider(
        instance, remoteMessagesProvider.get());
    return instance;
  }

  public static MessageCreatedProcessor_Factory create(
      Provider<MessageDao> messageDaoProvider,
      Provider<RemoteMessagesProvider> remoteMessagesProvider) {
    return new MessageCreatedProcessor_Factory(messageDaoProvider, remoteMessagesProvider);
  }

  /**
   * Plain construction with no fields set; callers using this directly must inject both fields
   * themselves.
   */
  public static MessageCreatedProcessor newMessageCreatedProcessor() {
    return new MessageCreatedProcessor();
  }
}
