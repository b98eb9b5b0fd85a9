/*
 * Stand-in for ExoPlayer's Timeline, written for this project: only the parameter type of
 * Player.EventListener.onTimelineChanged; the MediaPlayer-backed player has no timeline to report.
 */
package com.google.android.exoplayer2;

public final class Timeline {

    private Timeline() {
    }
}
