/*
 * Stand-in for ExoPlayer's SeekParameters, written for this project: how far (in microseconds) a
 * seek may land from its target; SimpleExoPlayer seeks exactly when both are under a millisecond,
 * else to the closest key frame.
 */
package com.google.android.exoplayer2;

public final class SeekParameters {

    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }
}
