/*
 * Stand-in for ExoPlayer's LoopingMediaSource, written for this project: plays the wrapped source
 * over and over (MediaPlayer looping).
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void applyTo(MediaPlayer mediaPlayer) throws IOException {
        childSource.applyTo(mediaPlayer);
        mediaPlayer.setLooping(true);
    }
}
