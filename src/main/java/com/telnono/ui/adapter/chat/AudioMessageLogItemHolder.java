/*
 * View holder for audio messages in the chat list. It inflates the audio layout and builds an
 * AudioMessageDelegate on the same view. Each lifecycle step and playback update first runs the
 * base-class work, then forwards to the delegate. The delegate gets displayAsInProgress as a
 * callback, so it can switch the base row's state icon to the upload spinner. The play and pause
 * streams merge the delegate's controls with the reply preview's controls from the base class, so
 * one subscriber sees presses from both. All other streams come only from the delegate.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.commons.rx.Unit;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.model.inner.AudioInnerState;
import com.telnono.model.inner.InnerState;
import com.telnono.ui.R;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;

import java.io.File;

public class AudioMessageLogItemHolder extends BaseChatItemViewHolder implements PlayableViewHolder {

    private final AudioMessageDelegate audioMessageDelegate;

    /**
     * Inflating with the parent but attachToRoot false applies the parent's layout params without
     * adding the view to it.
     */
    public static AudioMessageLogItemHolder create(Activity activity, ViewGroup parent,
                                                   AppLocalesProvider appLocalesProvider) {
        View holder = activity.getLayoutInflater().inflate(R.layout.list_item_message_audio, parent, false);
        return new AudioMessageLogItemHolder(holder, appLocalesProvider);
    }

    public AudioMessageLogItemHolder(View v, AppLocalesProvider appLocalesProvider) {
        super(v);
        // The delegate is built after super(v), so the base class has already looked up its views
        // and set up swipes. The method reference lets the delegate trigger the base spinner
        // display.
        audioMessageDelegate = new AudioMessageDelegate(v, this::displayAsInProgress, appLocalesProvider);
    }

    @Override
    protected void resetView(Context context, FullMessageViewState message) {
        super.resetView(context, message);
        audioMessageDelegate.reset();
    }

    @Override
    public void populate(Context context, FullMessageViewState message) {
        super.populate(context, message);
        audioMessageDelegate.populateContent(context, message, false);
        // The player always starts from PlaybackManagerViewState.EMPTY. The real playback state is
        // applied only later, when updateActivePlaybackState runs onPlaybackStateUpdated.
        audioMessageDelegate.showPlayer(PlaybackManagerViewState.EMPTY);
    }

    @Override
    protected void onPlaybackStateUpdated() {
        super.onPlaybackStateUpdated();
        // The base call first updates the reply preview. The delegate then receives the same
        // stored state, which may be null, and applies it only when it concerns its own file.
        audioMessageDelegate.updatePlayerStateIfEqualActiveFile(getActivePlaybackState());
    }

    @Override
    protected void onPlaybackSpeedUpdated(float speed) {
        super.onPlaybackSpeedUpdated(speed);
        audioMessageDelegate.updatePlayerSpeed(speed);
    }

    @Override
    public void forceInnerState(InnerState state) {
        super.forceInnerState(state);
        // The base class keeps the state because its populate writes the unread flag into it. So
        // this must run before populate. The delegate then applies the audio-specific parts.
        audioMessageDelegate.applyInnerState(state);
    }

    @Override
    public Observable<AudioInnerState> getInnerStateChangedRelay() {
        return audioMessageDelegate.getInnerStateChangedRelay();
    }

    @Override
    public Observable<String> getOnTextToSpeechClicked() {
        return audioMessageDelegate.getOnTextToSpeechClicked();
    }

    @Override
    public Observable<Pair<String, Runnable>> getOnChooseLanguageClicked() {
        return audioMessageDelegate.getOnChooseLanguageButtonClicked();
    }

    @Override
    public Observable<Unit> getOnTranscribedButtonClicked() {
        return audioMessageDelegate.getOnTranscribedButtonClicked();
    }

    @Override
    public Observable<MediaPlayerManager.PlayRequest> getPlayPressedRelay() {
        // Merging lets a single subscriber receive play requests from both the main audio player
        // and the reply preview.
        return Observable.merge(audioMessageDelegate.getPlayPressedRelay(), super.getPlayPressedRelay());
    }

    @Override
    public Observable<File> getPausePressedRelay() {
        return Observable.merge(audioMessageDelegate.getPausePressedRelay(), super.getPausePressedRelay());
    }

    @Override
    public Observable<File> getRewindPressedRelay() {
        return audioMessageDelegate.getRewindPressedRelay();
    }

    @Override
    public Observable<File> getTimePressedRelay() {
        return audioMessageDelegate.getTimePressedRelay();
    }

    @Override
    public Observable<Long> getMessageStartedPlaying() {
        return audioMessageDelegate.getMessageStartedPlaying();
    }

    @Override
    public Observable<Long> getMessageCompletedPlaying() {
        return audioMessageDelegate.getMessageCompletedPlaying();
    }

    @Override
    public Observable<String> getMessageCountryListClicked() {
        return audioMessageDelegate.getTranscriptionCountryListClicked();
    }
}
