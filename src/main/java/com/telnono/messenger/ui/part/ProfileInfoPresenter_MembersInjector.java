/*
 * Injects three dependencies into an existing ProfileInfoPresenter. injectMembers takes one value
 * from each provider and passes it to a static setter; the presenter factory reuses the same
 * setters. The setters write the package-private fields directly, so this class must stay in the
 * presenter's package.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInfoPresenter_MembersInjector implements MembersInjector<ProfileInfoPresenter> {
  private final Provider<UserDao> userDaoProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  public ProfileInfoPresenter_MembersInjector(
      Provider<UserDao> userDaoProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    this.userDaoProvider = userDaoProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
    this.remoteUserProvider = remoteUserProvider;
  }

  public static MembersInjector<ProfileInfoPresenter> create(
      Provider<UserDao> userDaoProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    return new ProfileInfoPresenter_MembersInjector(
        userDaoProvider, imagePostprocessorProvider, remoteUserProvider);
  }

  @Override
  public void injectMembers(ProfileInfoPresenter instance) {
    // Each call takes a new value from every provider; the assignments are independent, so their
    // order does not matter.
    injectUserDao(instance, userDaoProvider.get());
    injectImagePostprocessor(instance, imagePostprocessorProvider.get());
    injectRemoteUserProvider(instance, remoteUserProvider.get());
  }

  /**
   * Overwrites any earlier value; no null check is made, so a null from the provider is stored as
   * is.
   */
  public static void injectUserDao(ProfileInfoPresenter instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectImagePostprocessor(
      ProfileInfoPresenter instance, ImagePostprocessor imagePostprocessor) {
    instance.imagePostprocessor = imagePostprocessor;
  }

  public static void injectRemoteUserProvider(
      ProfileInfoPresenter instance, RemoteUserProvider remoteUserProvider) {
    instance.remoteUserProvider = remoteUserProvider;
  }
}
