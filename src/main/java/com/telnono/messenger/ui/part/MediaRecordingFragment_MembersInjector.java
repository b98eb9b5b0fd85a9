/*
 * Fills the injectable fields of a MediaRecordingFragment from five providers. The constructor or
 * create stores the providers. Each injectMembers call asks every provider for a value and hands
 * it to a static setter that writes the matching field directly, so those fields cannot be private
 * to the fragment. The static setters can also be called alone to set a single field without
 * holding any providers.
 */
package com.telnono.messenger.ui.part;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.media.MediaPlayerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaRecordingFragment_MembersInjector
    implements MembersInjector<MediaRecordingFragment> {
  /**
   * Providers are stored instead of values, so every injectMembers call fetches again, and whether
   * two fragments share an instance depends on how each provider is scoped.
   */
  private final Provider<MediaRecordingPresenter> mediaRecordingPresenterProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<ImageAddingDelegate> imageAddingDelegateProvider;

  private final Provider<FilePersistingInteractor> filePersistingInteractorProvider;

  private final Provider<MediaPlayerManager> mediaPlayerManagerProvider;

  public MediaRecordingFragment_MembersInjector(
      Provider<MediaRecordingPresenter> mediaRecordingPresenterProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FilePersistingInteractor> filePersistingInteractorProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider) {
    this.mediaRecordingPresenterProvider = mediaRecordingPresenterProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.imageAddingDelegateProvider = imageAddingDelegateProvider;
    this.filePersistingInteractorProvider = filePersistingInteractorProvider;
    this.mediaPlayerManagerProvider = mediaPlayerManagerProvider;
  }

  /**
   * Equivalent to calling the constructor. The providers are not checked here, so a null provider
   * only fails when injectMembers calls get on it.
   */
  public static MembersInjector<MediaRecordingFragment> create(
      Provider<MediaRecordingPresenter> mediaRecordingPresenterProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FilePersistingInteractor> filePersistingInteractorProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider) {
    return new MediaRecordingFragment_MembersInjector(
        mediaRecordingPresenterProvider,
        permissionsManagerProvider,
        imageAddingDelegateProvider,
        filePersistingInteractorProvider,
        mediaPlayerManagerProvider);
  }

  @Override
  public void injectMembers(MediaRecordingFragment instance) {
    // Fields are set in a fixed order: presenter, permissions, image delegate, file persister,
    // player. If one provider's get throws, the fields after it stay unset on the instance.
    injectMediaRecordingPresenter(instance, mediaRecordingPresenterProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectImageAddingDelegate(instance, imageAddingDelegateProvider.get());
    injectFilePersistingInteractor(instance, filePersistingInteractorProvider.get());
    injectMediaPlayerManager(instance, mediaPlayerManagerProvider.get());
  }

  /**
   * Plain field write with no checks, so passing null stores null and the fragment finds out only
   * when it uses the field.
   */
  public static void injectMediaRecordingPresenter(
      MediaRecordingFragment instance, MediaRecordingPresenter mediaRecordingPresenter) {
    instance.mediaRecordingPresenter = mediaRecordingPresenter;
  }

  public static void injectPermissionsManager(
      MediaRecordingFragment instance, PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectImageAddingDelegate(
      MediaRecordingFragment instance, ImageAddingDelegate imageAddingDelegate) {
    instance.imageAddingDelegate = imageAddingDelegate;
  }

  public static void injectFilePersistingInteractor(
      MediaRecordingFragment instance, FilePersistingInteractor filePersistingInteractor) {
    instance.filePersistingInteractor = filePersistingInteractor;
  }

  public static void injectMediaPlayerManager(
      MediaRecordingFragment instance, MediaPlayerManager mediaPlayerManager) {
    instance.mediaPlayerManager = mediaPlayerManager;
  }
}
