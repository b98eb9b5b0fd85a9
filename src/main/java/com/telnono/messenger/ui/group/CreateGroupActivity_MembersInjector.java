/*
 * Fills the activity's three @Inject fields from Dagger providers. injectMembers calls get() once
 * per provider, in the order delegate, file manager, presenter, and assigns each result through a
 * static per-field method. The fields are package-private, so direct assignment works from this
 * package.
 */
package com.telnono.messenger.ui.group;

import com.telnono.persistence.file.FileManager;
import com.telnono.ui.image.ImageAddingDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupActivity_MembersInjector implements MembersInjector<CreateGroupActivity> {
  /**
   * Providers are held rather than values, so every injectMembers call fetches its instances at
   * that moment.
   */
  private final Provider<ImageAddingDelegate> imageAddingDelegateProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<CreateGroupPresenter> createGroupPresenterProvider;

  public CreateGroupActivity_MembersInjector(
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<CreateGroupPresenter> createGroupPresenterProvider) {
    this.imageAddingDelegateProvider = imageAddingDelegateProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.createGroupPresenterProvider = createGroupPresenterProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<CreateGroupActivity> create(
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<CreateGroupPresenter> createGroupPresenterProvider) {
    return new CreateGroupActivity_MembersInjector(
        imageAddingDelegateProvider, fileManagerProvider, createGroupPresenterProvider);
  }

  @Override
  public void injectMembers(CreateGroupActivity instance) {
    // The delegate and file manager are injected before the presenter; each assignment is
    // independent of the others.
    injectImageAddingDelegate(instance, imageAddingDelegateProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectCreateGroupPresenter(instance, createGroupPresenterProvider.get());
  }

  public static void injectImageAddingDelegate(
      CreateGroupActivity instance, ImageAddingDelegate imageAddingDelegate) {
    instance.imageAddingDelegate = imageAddingDelegate;
  }

  public static void injectFileManager(CreateGroupActivity instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectCreateGroupPresenter(
      CreateGroupActivity instance, CreateGroupPresenter createGroupPresenter) {
    instance.createGroupPresenter = createGroupPresenter;
  }
}
