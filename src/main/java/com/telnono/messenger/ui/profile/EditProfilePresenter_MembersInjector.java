/*
 * Sets the two @Inject fields of an existing EditProfilePresenter. injectMembers takes the values
 * from the held providers, while the static helpers take them directly and are what
 * EditProfilePresenter_Factory calls.
 */
package com.telnono.messenger.ui.profile;

import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfilePresenter_MembersInjector
    implements MembersInjector<EditProfilePresenter> {
  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  public EditProfilePresenter_MembersInjector(
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    this.remoteUserProvider = remoteUserProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
  }

  public static MembersInjector<EditProfilePresenter> create(
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    return new EditProfilePresenter_MembersInjector(remoteUserProvider, imagePostprocessorProvider);
  }

  @Override
  public void injectMembers(EditProfilePresenter instance) {
    // The fields are filled by plain assignment after construction, so they are null until this or
    // the factory runs; the presenter's streams read both when items arrive.
    injectRemoteUserProvider(instance, remoteUserProvider.get());
    injectImagePostprocessor(instance, imagePostprocessorProvider.get());
  }

  /**
   * Static, so EditProfilePresenter_Factory can inject a presenter it built without creating an
   * injector; each helper writes a package-visible field directly.
   */
  public static void injectRemoteUserProvider(
      EditProfilePresenter instance, RemoteUserProvider remoteUserProvider) {
    instance.remoteUserProvider = remoteUserProvider;
  }

  public static void injectImagePostprocessor(
      EditProfilePresenter instance, ImagePostprocessor imagePostprocessor) {
    instance.imagePostprocessor = imagePostprocessor;
  }
}
