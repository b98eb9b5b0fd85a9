/*
 * Assigns CreateGroupPresenter's four dependency fields, either on an existing instance through
 * injectMembers or one field at a time through the static setters. CreateGroupPresenter_Factory
 * reuses these setters right after construction. The setters write the fields directly, so those
 * fields must stay visible within this package. Providers are only stored in the constructor and
 * are read when injection runs.
 */
package com.telnono.messenger.ui.group;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupPresenter_MembersInjector implements MembersInjector<CreateGroupPresenter> {
  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  public CreateGroupPresenter_MembersInjector(
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    this.chatDaoProvider = chatDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
  }

  public static MembersInjector<CreateGroupPresenter> create(
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    return new CreateGroupPresenter_MembersInjector(chatDaoProvider, userDaoProvider, preferencesHolderProvider, imagePostprocessorProvider);
  }

  @Override
  public void injectMembers(CreateGroupPresenter instance) {
    // Each call asks every Provider again, so injecting the same presenter twice may replace its
    // fields with different objects when the providers are unscoped.
    injectChatDao(instance, chatDaoProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectImagePostprocessor(instance, imagePostprocessorProvider.get());
  }

  /**
   * A plain field write: a null argument is stored as is and leaves the presenter without a
   * ChatDao.
   */
  public static void injectChatDao(CreateGroupPresenter instance, ChatDao chatDao) {
    instance.chatDao = chatDao;
  }

  public static void injectUserDao(CreateGroupPresenter instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  /**
   * Replaces any PreferencesHolder the presenter already had; the order of the four setters does
   * not matter because none reads another field.
   */
  public static void injectPreferencesHolder(CreateGroupPresenter instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectImagePostprocessor(CreateGroupPresenter instance, ImagePostprocessor imagePostprocessor) {
    instance.imagePostprocessor = imagePostprocessor;
  }
}
