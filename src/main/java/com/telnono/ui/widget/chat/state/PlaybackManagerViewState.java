/*
 * Holds the audio player's state as an immutable value that changes only by building a new one.
 * The usual step is newBaseBuilder().clone(previous), then the changed setters, then build().
 * EMPTY is the starting state from the base builder's defaults. equals and hashCode cover all
 * eight fields and compare floats bitwise, so any change in progress or speed counts as a new
 * state.
 */
package com.telnono.ui.widget.chat.state;

import java.util.Objects;

/**
 * Immutable state of the audio player as shown by PlaybackManagerView: which file (by absolute
 * path), whether it plays, how far it got (0..1 of the duration) and at what speed.
 */
public final class PlaybackManagerViewState {

    /**
     * No file, not playing, nothing played, normal speed.
     */
    public static final PlaybackManagerViewState EMPTY = newBaseBuilder().build();

    /**
     * Null in EMPTY, because the base builder leaves it unset.
     */
    private final String fileId;
    private final boolean isPlaying;
    private final boolean completed;
    private final boolean startedPlaying;
    private final boolean canPlay;
    private final float currentProgress;
    private final long currentDurationMsec;
    /**
     * EMPTY gets 1 here, from the builder's default, while all the other numbers start at 0.
     */
    private final float currentSpeed;

    private PlaybackManagerViewState(Builder builder) {
        fileId = builder.fileId;
        isPlaying = builder.isPlaying;
        completed = builder.completed;
        startedPlaying = builder.startedPlaying;
        canPlay = builder.canPlay;
        currentProgress = builder.currentProgress;
        currentDurationMsec = builder.currentDurationMsec;
        currentSpeed = builder.currentSpeed;
    }

    /**
     * Returns a builder holding the EMPTY values: speed 1 and everything else false, 0 or null.
     */
    public static Builder newBaseBuilder() {
        return new Builder();
    }

    public String getFileId() {
        return fileId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isStartedPlaying() {
        return startedPlaying;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * Played part of the file, from 0 to 1.
     */
    public float getCurrentProgress() {
        return currentProgress;
    }

    public long getCurrentDurationMsec() {
        return currentDurationMsec;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlaybackManagerViewState that = (PlaybackManagerViewState) o;
        // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f apart, whereas ==
        // would do the opposite in both cases.
        return isPlaying == that.isPlaying &&
                completed == that.completed &&
                startedPlaying == that.startedPlaying &&
                canPlay == that.canPlay &&
                Float.compare(that.currentProgress, currentProgress) == 0 &&
                currentDurationMsec == that.currentDurationMsec &&
                Float.compare(that.currentSpeed, currentSpeed) == 0 &&
                Objects.equals(fileId, that.fileId);
    }

    @Override
    public int hashCode() {
        // The boxed Float hashes are built from the same bits that Float.compare compares, so this
        // stays consistent with equals even for NaN and -0.0f.
        return Objects.hash(fileId, isPlaying, completed, startedPlaying, canPlay, currentProgress, currentDurationMsec, currentSpeed);
    }

    @Override
    public String toString() {
        return "PlaybackManagerViewState{" +
                "fileId='" + fileId + '\'' +
                ", isPlaying=" + isPlaying +
                ", completed=" + completed +
                ", startedPlaying=" + startedPlaying +
                ", canPlay=" + canPlay +
                ", currentProgress=" + currentProgress +
                ", currentDurationMsec=" + currentDurationMsec +
                ", currentSpeed=" + currentSpeed +
                '}';
    }

    /**
     * Collects values until build and is the only way to create a state. Because every field has a
     * setter, clone followed by one setter changes exactly that field.
     */
    public static final class Builder {
        private String fileId;
        private boolean isPlaying;
        private boolean completed;
        private boolean startedPlaying;
        private boolean canPlay;
        private float currentProgress;
        private long currentDurationMsec;
        /**
         * Starts at normal speed, so a builder that never sets the speed yields 1 rather than 0.
         */
        private float currentSpeed = 1f;

        private Builder() {
        }

        /**
         * Copies every field, so the chain after it changes only what it names.
         */
        public Builder clone(PlaybackManagerViewState state) {
            // For example, clone(s).withIsPlaying(false).build() pauses playback and keeps the
            // same file, progress, duration and speed as s.
            fileId = state.fileId;
            isPlaying = state.isPlaying;
            completed = state.completed;
            startedPlaying = state.startedPlaying;
            canPlay = state.canPlay;
            currentProgress = state.currentProgress;
            currentDurationMsec = state.currentDurationMsec;
            currentSpeed = state.currentSpeed;
            return this;
        }

        public Builder withFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder withIsPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
            return this;
        }

        public Builder withCompleted(boolean completed) {
            this.completed = completed;
            return this;
        }

        public Builder withStartedPlaying(boolean startedPlaying) {
            this.startedPlaying = startedPlaying;
            return this;
        }

        public Builder withCanPlay(boolean canPlay) {
            this.canPlay = canPlay;
            return this;
        }

        /**
         * Stores the value as given, with no clamping, so keeping it within 0..1 is up to the
         * caller.
         */
        public Builder withCurrentProgress(float currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Builder withCurrentDurationMsec(long currentDurationMsec) {
            this.currentDurationMsec = currentDurationMsec;
            return this;
        }

        public Builder withCurrentSpeed(float currentSpeed) {
            this.currentSpeed = currentSpeed;
            return this;
        }

        /**
         * Each call makes a new state, so the builder can keep going after build.
         */
        public PlaybackManagerViewState build() {
            return new PlaybackManagerViewState(this);
        }
    }
}
