/*
 * Stand-in for ExoPlayer's ExoPlayerFactory, written for this project: makes the MediaPlayer-backed
 * SimpleExoPlayer stand-in.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
