/*
 * Dagger factory for the text interactor: get builds an instance through the no-argument
 * constructor, then sets its three fields from the providers using the static setters of the
 * members injector. This factory itself returns a new object on every get call.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSendTextInteractor_Factory implements Factory<MessageSendTextInteractor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public MessageSendTextInteractor_Factory(
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public MessageSendTextInteractor get() {
    // Construction comes first because the dependencies are not constructor parameters; until the
    // three inject calls finish, the instance's fields are null.
    MessageSendTextInteractor instance = newMessageSendTextInteractor();
    MessageSendTextInteractor_MembersInjector.injectMessageDao(instance, messageDaoProvider.get());
    MessageSendTextInteractor_MembersInjector.injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    MessageSendTextInteractor_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  public static MessageSendTextInteractor_Factory create(
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new MessageSendTextInteractor_Factory(messageDaoProvider, messageSenderInteractorProvider, preferencesHolderProvider);
  }

  /**
   * Public and static, so an instance can be built without supplying any providers; its fields
   * then stay unset.
   */
  public static MessageSendTextInteractor newMessageSendTextInteractor() {
    return new MessageSendTextInteractor();
  }
}
