/*
 * Dagger factory that builds an EditProfilePresenter with its no-argument constructor, then fills
 * its two injected fields from the held providers.
 */
package com.telnono.messenger.ui.profile;

import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  private final Provider<RemoteUserProvider> remoteUserProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  public EditProfilePresenter_Factory(
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    this.remoteUserProvider = remoteUserProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
  }

  @Override
  public EditProfilePresenter get() {
    // Each get call makes a new presenter and asks both providers again, so whether the
    // dependencies are shared depends on those providers.
    EditProfilePresenter instance = newEditProfilePresenter();
    EditProfilePresenter_MembersInjector.injectRemoteUserProvider(
        instance, remoteUserProvider.get());
    EditProfilePresenter_MembersInjector.injectImagePostprocessor(
        instance, imagePostprocessorProvider.get());
    return instance;
  }

  public static EditProfilePresenter_Factory create(
      Provider<RemoteUserProvider> remoteUserProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider) {
    return new EditProfilePresenter_Factory(remoteUserProvider, imagePostprocessorProvider);
  }

  /**
   * Builds a presenter without injecting anything, so both fields stay null until they are
   * injected.
   */
  public static EditProfilePresenter newEditProfilePresenter() {
    return new EditProfilePresenter();
  }
}
