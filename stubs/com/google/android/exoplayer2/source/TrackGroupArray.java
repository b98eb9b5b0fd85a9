/*
 * Stand-in for ExoPlayer's TrackGroupArray, written for this project: only the parameter type of
 * Player.EventListener.onTracksChanged; the MediaPlayer-backed player reports no tracks.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
