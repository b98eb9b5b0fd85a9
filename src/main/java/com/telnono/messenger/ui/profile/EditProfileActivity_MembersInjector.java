/*
 * Fills the four @Inject fields of EditProfileActivity from providers. injectMembers takes one
 * value from each provider and assigns them in declaration order. Each static inject method sets
 * one field directly, which works because those fields are package-private and this class is in
 * the same package. create is a static factory with the same arguments as the constructor.
 */
package com.telnono.messenger.ui.profile;

import android.app.Activity;

import com.telnono.persistence.file.FileManager;
import com.telnono.ui.image.ImageAddingDelegate;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  /**
   * Each provider's get runs once per injectMembers call; whether it hands out a new or shared
   * object depends on how the binding is scoped.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;
  private final Provider<ImageAddingDelegate> imageAddingDelegateProvider;
  private final Provider<EditProfilePresenter> editProfilePresenterProvider;
  private final Provider<FileManager> fileManagerProvider;

  public EditProfileActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<EditProfilePresenter> editProfilePresenterProvider,
      Provider<FileManager> fileManagerProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.imageAddingDelegateProvider = imageAddingDelegateProvider;
    this.editProfilePresenterProvider = editProfilePresenterProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<EditProfilePresenter> editProfilePresenterProvider,
      Provider<FileManager> fileManagerProvider) {
    return new EditProfileActivity_MembersInjector(
        dispatchingActivityInjectorProvider,
        imageAddingDelegateProvider,
        editProfilePresenterProvider,
        fileManagerProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectImageAddingDelegate(instance, imageAddingDelegateProvider.get());
    injectEditProfilePresenter(instance, editProfilePresenterProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  public static void injectDispatchingActivityInjector(EditProfileActivity instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    // A plain field write with no other effect, so it can also be used on its own to set this one
    // dependency.
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectImageAddingDelegate(EditProfileActivity instance,
      ImageAddingDelegate imageAddingDelegate) {
    instance.imageAddingDelegate = imageAddingDelegate;
  }

  public static void injectEditProfilePresenter(EditProfileActivity instance,
      EditProfilePresenter editProfilePresenter) {
    instance.editProfilePresenter = editProfilePresenter;
  }

  public static void injectFileManager(EditProfileActivity instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
