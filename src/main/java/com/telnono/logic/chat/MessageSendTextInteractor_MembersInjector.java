/*
 * Assigns the three dependency fields of an already-built MessageSendTextInteractor. injectMembers
 * pulls one object from each stored provider in the order DAO, sender interactor, preferences
 * holder. The factory in this package reuses the static setters here to do the same work after
 * constructing a new instance.
 */
package com.telnono.logic.chat;

import com.telnono.logic.dao.MessageDao;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSendTextInteractor_MembersInjector
    implements MembersInjector<MessageSendTextInteractor> {
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageSenderInteractor> messageSenderInteractorProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public MessageSendTextInteractor_MembersInjector(
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.messageDaoProvider = messageDaoProvider;
    this.messageSenderInteractorProvider = messageSenderInteractorProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<MessageSendTextInteractor> create(
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageSenderInteractor> messageSenderInteractorProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new MessageSendTextInteractor_MembersInjector(messageDaoProvider, messageSenderInteractorProvider, preferencesHolderProvider);
  }

  /**
   * Every call fetches from the providers again and overwrites any values the fields already hold.
   */
  @Override
  public void injectMembers(MessageSendTextInteractor instance) {
    injectMessageDao(instance, messageDaoProvider.get());
    injectMessageSenderInteractor(instance, messageSenderInteractorProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * Direct assignment with no null check; the field must be at least package-visible for this
   * class to write it.
   */
  public static void injectMessageDao(MessageSendTextInteractor instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectMessageSenderInteractor(MessageSendTextInteractor instance,
      MessageSenderInteractor messageSenderInteractor) {
    instance.messageSenderInteractor = messageSenderInteractor;
  }

  /**
   * Only a field write; the preferences holder is first read when a message is populated, not
   * here.
   */
  public static void injectPreferencesHolder(MessageSendTextInteractor instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
