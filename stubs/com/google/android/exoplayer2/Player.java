/*
 * Stand-in for ExoPlayer's Player, written for this project: the playback states and the listener
 * interface of SimpleExoPlayer. The stand-in calls onPlayerStateChanged, onPlayerError,
 * onSeekProcessed and onPlaybackParametersChanged; it has no timeline, tracks, loading,
 * repeat or shuffle events to report, so the other methods are never called.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** No media is prepared, or preparing failed. */
    int STATE_IDLE = 1;
    /** The media is being prepared or a seek is under way. */
    int STATE_BUFFERING = 2;
    /** The media can play at once: it plays while playWhenReady is set. */
    int STATE_READY = 3;
    /** The media has played to its end. */
    int STATE_ENDED = 4;

    interface EventListener {

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }
}
