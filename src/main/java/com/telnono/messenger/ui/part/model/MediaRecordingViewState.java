/*
 * Immutable state of an audio message recording: whether recording is on, elapsed time in
 * milliseconds, and a float array eq. newBuilder's merger returns the previous state and drops the
 * new one. newMessageRecordingBuilder's merger copies all three fields from the new state. Its
 * result is built by newBuilder, so the result carries the drop-the-new merger.
 */
package com.telnono.messenger.ui.part.model;

import com.telnono.commons.rx.Func2;

import java.util.Arrays;
import java.util.Objects;

public final class MediaRecordingViewState {

    /**
     * Multiplier that combines the field hash with the array's content hash in hashCode.
     */
    public static final int HASH_OFFSET = 31;

    private final boolean recordingAudioMessage;
    private final long recordingTimeMs;
    /**
     * Held by reference: the builder, getter and clone pass the same array around, so changing it
     * changes every state that holds it.
     */
    private final float[] eq;
    private final Func2<MediaRecordingViewState, MediaRecordingViewState, MediaRecordingViewState> merger;


    private MediaRecordingViewState(Builder builder) {
        recordingAudioMessage = builder.recordingAudioMessage;
        recordingTimeMs = builder.recordingTimeMs;
        eq = builder.eq;
        merger = builder.merger;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final MediaRecordingViewState that = (MediaRecordingViewState) o;
        // The array is compared by content with Arrays.equals and the other fields by value; the
        // merger is compared too.
        return recordingAudioMessage != that.recordingAudioMessage ||
                recordingTimeMs != that.recordingTimeMs ||
                !Arrays.equals(eq, that.eq) ||
                !Objects.equals(merger, that.merger)
                ? false : true;
    }

    @Override
    public int hashCode() {
        // Example: field hash h and array hash a give 31 * h + a; Arrays.hashCode of a null array
        // is 0.
        return HASH_OFFSET * Objects.hash(recordingAudioMessage, recordingTimeMs, merger) + Arrays.hashCode(eq);
    }

    public static Builder newBuilder() {
        // Merging a state from this builder returns the previous state unchanged, so such a state
        // never replaces an earlier one; with a null previous it returns null.
        return new Builder((current, previous) -> previous);
    }

    public static Builder newMessageRecordingBuilder() {
        return new Builder((current, previous) -> newBuilder().clone(previous)
                .withRecordingAudioMessage(current.isRecordingAudioMessage())
                .withRecordingTimeMs(current.getRecordingTimeMs())
                .withEq(current.getEq())
                .build());
    }

    public boolean isRecordingAudioMessage() {
        return recordingAudioMessage;
    }

    public long getRecordingTimeMs() {
        return recordingTimeMs;
    }

    public float[] getEq() {
        return eq;
    }
    public MediaRecordingViewState mergeWithPrevious(final MediaRecordingViewState prev) {
        return merger.invoke(this, prev);
    }

    public static final class Builder {

        private boolean recordingAudioMessage;
        private long recordingTimeMs;
        private float[] eq;
        private final Func2<MediaRecordingViewState, MediaRecordingViewState, MediaRecordingViewState> merger;

        private Builder(final Func2<MediaRecordingViewState, MediaRecordingViewState, MediaRecordingViewState> merger) {
            this.merger = merger;
        }

        /**
         * Copies the data fields but keeps this builder's merger.
         */
        public Builder clone(final MediaRecordingViewState previous) {
            recordingAudioMessage = previous.recordingAudioMessage;
            recordingTimeMs = previous.recordingTimeMs;
            eq = previous.eq;
            return this;
        }

        public Builder withRecordingAudioMessage(final boolean recordingAudioMessage) {
            this.recordingAudioMessage = recordingAudioMessage;
            return this;
        }

        public Builder withRecordingTimeMs(final long recordingTimeMs) {
            this.recordingTimeMs = recordingTimeMs;
            return this;
        }

        public Builder withEq(final float[] eq){
            this.eq = eq;
            return this;
        }

        public MediaRecordingViewState build() {
            return new MediaRecordingViewState(this);
        }
    }
}
