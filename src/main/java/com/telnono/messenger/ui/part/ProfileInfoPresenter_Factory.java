/*
 * Builds ProfileInfoPresenter instances for dependency injection. get creates a presenter with the
 * no-argument constructor, then fills its three injected fields from the stored providers through
 * the members injector's static setters. Each get call asks every provider again, so whether
 * dependencies are shared depends on the providers passed in.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileInfoPresenter_Factory implements Factory<ProfileInfoPresenter> {
  private final Provider<UserDao> userDaoProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  public ProfileInfoPresenter_Factory(
      Provider<UserDao> userDaoProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    this.userDaoProvider = userDaoProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
    this.remoteUserProvider = remoteUserProvider;
  }

  @Override
  public ProfileInfoPresenter get() {
    // Fields are set only after construction, so the constructor cannot use them.
    ProfileInfoPresenter instance = new ProfileInfoPresenter();
    ProfileInfoPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ProfileInfoPresenter_MembersInjector.injectImagePostprocessor(instance, imagePostprocessorProvider.get());
    ProfileInfoPresenter_MembersInjector.injectRemoteUserProvider(instance, remoteUserProvider.get());
    return instance;
  }

  public static ProfileInfoPresenter_Factory create(
      Provider<UserDao> userDaoProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    return new ProfileInfoPresenter_Factory(
        userDaoProvider, imagePostprocessorProvider, remoteUserProvider);
  }

  /**
   * Returns a presenter with no injected fields; they must be set before bindIntents, which uses
   * all three.
   */
  public static ProfileInfoPresenter newProfileInfoPresenter() {
    return new ProfileInfoPresenter();
  }
}
