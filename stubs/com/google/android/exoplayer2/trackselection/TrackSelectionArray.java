/*
 * Stand-in for ExoPlayer's TrackSelectionArray, written for this project: only the parameter type of
 * Player.EventListener.onTracksChanged; the MediaPlayer-backed player reports no track selections.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
