/*
 * Contract between the image editing screen and its presenter: the view exposes user intents
 * (apply, text, emoji, recorded audio, audio removal) as observables and receives a state to
 * render and the finished media result to deliver.
 */
package com.telnono.messenger.ui.part;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.ui.part.model.ImageEditViewState;
import com.telnono.model.inner.MediaFileModel;

import io.reactivex.Observable;

public interface AdvancedImageEditingView extends MvpView {

    Observable<Unit> onApply();

    Observable<String> onAttachText();

    Observable<String> onAttachEmoji();

    Observable<MediaFileModel> onAttachAudio();

    Observable<Unit> onRemoveAudio();

    void render(ImageEditViewState viewState);

    void postResult(MediaDataResult result);
}
