/*
 * Streams that a chat row with an audio player exposes, such as playback, text-to-speech, language
 * choice and transcription events, so a screen can subscribe to them without knowing the row type.
 */
package com.telnono.ui.adapter.chat;

import android.support.v4.util.Pair;

import com.telnono.commons.rx.Unit;
import com.telnono.model.inner.AudioInnerState;

import io.reactivex.Observable;

import java.io.File;

public interface PlayableViewHolder {
    Observable<AudioInnerState> getInnerStateChangedRelay();

    Observable<String> getOnTextToSpeechClicked();

    Observable<Pair<String, Runnable>> getOnChooseLanguageClicked();

    Observable<Unit> getOnTranscribedButtonClicked();

    Observable<File> getRewindPressedRelay();

    Observable<File> getTimePressedRelay();

    Observable<Long> getMessageStartedPlaying();

    Observable<Long> getMessageCompletedPlaying();

    Observable<String> getMessageCountryListClicked();
}
