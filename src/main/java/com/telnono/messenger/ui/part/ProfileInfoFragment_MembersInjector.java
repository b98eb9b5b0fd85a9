/*
 * Fills ProfileInfoFragment's four @Inject fields (presenter, image delegate, locale provider and
 * file manager) from Providers held since construction. injectMembers calls get on each provider
 * once per call, in that order, and assigns the package-private fields directly. The static inject
 * methods set a single field without building an injector, and create is a static alternative to
 * the constructor.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.image.ImageAddingDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInfoFragment_MembersInjector
    implements MembersInjector<ProfileInfoFragment> {
  private final Provider<ProfileInfoPresenter> profileInfoPresenterProvider;

  private final Provider<ImageAddingDelegate> imageAddingDelegateProvider;

  private final Provider<AppLocalesProvider> appLocalesProvider;

  private final Provider<FileManager> fileManagerProvider;

  public ProfileInfoFragment_MembersInjector(
      Provider<ProfileInfoPresenter> profileInfoPresenterProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<FileManager> fileManagerProvider) {
    this.profileInfoPresenterProvider = profileInfoPresenterProvider;
    this.imageAddingDelegateProvider = imageAddingDelegateProvider;
    this.appLocalesProvider = appLocalesProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<ProfileInfoFragment> create(
      Provider<ProfileInfoPresenter> profileInfoPresenterProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<FileManager> fileManagerProvider) {
    return new ProfileInfoFragment_MembersInjector(
        profileInfoPresenterProvider,
        imageAddingDelegateProvider,
        appLocalesProvider,
        fileManagerProvider);
  }

  @Override
  public void injectMembers(ProfileInfoFragment instance) {
    // A new get call is made for each injected fragment; whether it yields a fresh object or a
    // shared one depends on each provider.
    injectProfileInfoPresenter(instance, profileInfoPresenterProvider.get());
    injectImageAddingDelegate(instance, imageAddingDelegateProvider.get());
    injectAppLocalesProvider(instance, appLocalesProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  public static void injectProfileInfoPresenter(
      ProfileInfoFragment instance, ProfileInfoPresenter profileInfoPresenter) {
    // The fields are package-private, so this same-package class can assign them without
    // reflection.
    instance.profileInfoPresenter = profileInfoPresenter;
  }

  public static void injectImageAddingDelegate(
      ProfileInfoFragment instance, ImageAddingDelegate imageAddingDelegate) {
    instance.imageAddingDelegate = imageAddingDelegate;
  }

  public static void injectAppLocalesProvider(
      ProfileInfoFragment instance, AppLocalesProvider appLocalesProvider) {
    instance.appLocalesProvider = appLocalesProvider;
  }

  public static void injectFileManager(ProfileInfoFragment instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
