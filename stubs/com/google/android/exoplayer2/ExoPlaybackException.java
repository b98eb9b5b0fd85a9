/*
 * Stand-in for ExoPlayer's ExoPlaybackException, written for this project: the error SimpleExoPlayer
 * reports to Player.EventListener.onPlayerError, wrapping what the MediaPlayer or the source threw.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
