/*
 * Creates MediaRecordingPresenter instances. get builds a presenter with its no-argument
 * constructor, then fills the interactor field through the members injector's static setter. The
 * provider is asked for a new value on every get call.
 */
package com.telnono.messenger.ui.part;

import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaRecordingPresenter_Factory implements Factory<MediaRecordingPresenter> {
  private final Provider<MessageRecordingInteractor> messageRecordingInteractorProvider;

  public MediaRecordingPresenter_Factory(
      Provider<MessageRecordingInteractor> messageRecordingInteractorProvider) {
    this.messageRecordingInteractorProvider = messageRecordingInteractorProvider;
  }

  @Override
  public MediaRecordingPresenter get() {
    // The field is set only after construction, so the presenter's constructor cannot rely on
    // messageRecordingInteractor.
    MediaRecordingPresenter instance = newMediaRecordingPresenter();
    MediaRecordingPresenter_MembersInjector.injectMessageRecordingInteractor(
        instance, messageRecordingInteractorProvider.get());
    return instance;
  }

  public static MediaRecordingPresenter_Factory create(
      Provider<MessageRecordingInteractor> messageRecordingInteractorProvider) {
    return new MediaRecordingPresenter_Factory(messageRecordingInteractorProvider);
  }

  public static MediaRecordingPresenter newMediaRecordingPresenter() {
    return new MediaRecordingPresenter();
  }
}
