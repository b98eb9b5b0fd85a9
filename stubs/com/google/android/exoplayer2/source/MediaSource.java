/*
 * Stand-in for ExoPlayer's MediaSource, written for this project: something SimpleExoPlayer can
 * play, which sets itself as the data source of the player's android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {

    /**
     * Sets this media (and its looping) on a MediaPlayer in its idle state.
     */
    void applyTo(MediaPlayer mediaPlayer) throws IOException;
}
