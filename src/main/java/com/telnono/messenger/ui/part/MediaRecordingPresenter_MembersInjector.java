/*
 * Sets messageRecordingInteractor on an existing MediaRecordingPresenter. injectMembers reads the
 * stored provider on every call, and the presenter factory uses the static setter directly.
 */
package com.telnono.messenger.ui.part;

import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaRecordingPresenter_MembersInjector implements MembersInjector<MediaRecordingPresenter> {
  private final Provider<MessageRecordingInteractor> messageRecordingInteractorProvider;

  public MediaRecordingPresenter_MembersInjector(Provider<MessageRecordingInteractor> messageRecordingInteractorProvider) {
    this.messageRecordingInteractorProvider = messageRecordingInteractorProvider;
  }

  public static MembersInjector<MediaRecordingPresenter> create(Provider<MessageRecordingInteractor> messageRecordingInteractorProvider) {
    return new MediaRecordingPresenter_MembersInjector(messageRecordingInteractorProvider);
  }

  @Override
  public void injectMembers(MediaRecordingPresenter instance) {
    injectMessageRecordingInteractor(instance, messageRecordingInteractorProvider.get());
  }

  public static void injectMessageRecordingInteractor(MediaRecordingPresenter instance,
      MessageRecordingInteractor messageRecordingInteractor) {
    // A direct field write, so the field must be visible in this package. bindIntents and
    // bindGlobal use it, so it has to be set before either runs.
    instance.messageRecordingInteractor = messageRecordingInteractor;
  }
}
