/*
 * Contract between the recording screen and its presenter: three intent streams that the presenter
 * subscribes to, render for the folded state, and postResult for finished recordings.
 */
package com.telnono.messenger.ui.part;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.rx.Unit;
import com.telnono.messenger.ui.part.model.MediaRecordingViewState;
import com.telnono.model.inner.MediaFileModel;

import io.reactivex.Observable;

public interface MediaRecordingView extends MvpView {
    void postResult(MediaFileModel mediaFileModel);
    Observable<Unit> startAudioRecording();
    Observable<Unit> stopRecording();
    Observable<Unit> cancelRecording();
    void render(MediaRecordingViewState messageRecordingViewState);
}
