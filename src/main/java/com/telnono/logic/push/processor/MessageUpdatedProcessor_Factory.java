/*
 * Builds MessageUpdatedProcessor instances for Dagger. get constructs the object with its empty
 * constructor, then sets messageDao and localMessageProvider through the members injector's static
 * methods, asking each provider for a value on every call, so sharing depends on how those
 * providers are scoped.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.interactor.LocalMessageProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageUpdatedProcessor_Factory implements Factory<MessageUpdatedProcessor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  public MessageUpdatedProcessor_Factory(
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.localMessageProvider = localMessageProvider;
  }

  @Override
  public MessageUpdatedProcessor get() {
    // Both fields are null until the two inject calls below finish; doProcessing uses one or the
    // other depending on the status.
    MessageUpdatedProcessor instance = newMessageUpdatedProcessor();
    MessageUpdatedProcessor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageUpdatedProcessor_MembersInjector.injectLocalMessageProvider(
        instance, localMessageProvider.get());
    return instance;
  }

  public static MessageUpdatedProcessor_Factory create(
      Provider<MessageDao> messageDaoProvider,
      Provider<LocalMessageProvider> localMessageProvider) {
    return new MessageUpdatedProcessor_Factory(messageDaoProvider, localMessageProvider);
  }

  /**
   * Plain construction with no fields set; a caller using this directly must inject both fields.
   */
  public static MessageUpdatedProcessor newMessageUpdatedProcessor() {
    return new MessageUpdatedProcessor();
  }
}
