/*
 * Creates CreateGroupPresenter instances for Dagger. Each get() builds the presenter with its
 * no-argument constructor. It then assigns four dependencies through the static setters of
 * CreateGroupPresenter_MembersInjector, asking each Provider for a value on every call.
 */
package com.telnono.messenger.ui.group;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGroupPresenter_Factory implements Factory<CreateGroupPresenter> {
  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  public CreateGroupPresenter_Factory(
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    this.chatDaoProvider = chatDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
  }

  @Override
  public CreateGroupPresenter get() {
    // The dependencies are set only after the constructor returns, so the constructor cannot rely
    // on chatDao, userDao, preferencesHolder or imagePostprocessor being present.
    CreateGroupPresenter instance = new CreateGroupPresenter();
    // Whether repeated get() calls share one ChatDao or receive new ones depends on how the
    // Provider is scoped, not on this factory.
    CreateGroupPresenter_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    CreateGroupPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    CreateGroupPresenter_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    CreateGroupPresenter_MembersInjector.injectImagePostprocessor(instance, imagePostprocessorProvider.get());
    return instance;
  }

  /**
   * Only wraps the four providers; none of them is queried until get() runs.
   */
  public static CreateGroupPresenter_Factory create(
      Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    return new CreateGroupPresenter_Factory(chatDaoProvider, userDaoProvider, preferencesHolderProvider, imagePostprocessorProvider);
  }

  /**
   * Returns a bare presenter with none of the four fields assigned; a caller must inject them
   * before using the presenter.
   */
  public static CreateGroupPresenter newCreateGroupPresenter() {
    return new CreateGroupPresenter();
  }
}
