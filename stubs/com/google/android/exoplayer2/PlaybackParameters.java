/*
 * Stand-in for ExoPlayer's PlaybackParameters, written for this project: the playback speed
 * SimpleExoPlayer applies through MediaPlayer's PlaybackParams.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
