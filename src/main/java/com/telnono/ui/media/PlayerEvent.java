/*
 * Immutable snapshot of media player state handed to listeners: a state code, the file being
 * played, position, duration and speed. Instances come only from the package-private static
 * factories. Each factory fixes the state code and zeroes the fields that do not apply to it, such
 * as speed for a pause or every field for an error. Consumers read the getters and derive progress
 * and a playing flag. equals and hashCode cover all five fields, so two events with equal values
 * compare equal.
 */
package com.telnono.ui.media;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public final class PlayerEvent {
    private final int state;
    private final File currentFile;
    private final long playedMSec;
    private final long durationMSec;
    private final float speed;

    /**
     * The factories are package-private, so only code in this package can create events; each one
     * pairs a single state constant with the fields it carries.
     */
    static PlayerEvent startPlaying(File file, long playedMSec, long durationMSec, float speed) {
        return new PlayerEvent(STATE_START_PLAYING, file, playedMSec, durationMSec, speed);
    }

    static PlayerEvent playingProgressChanged(File file, long playedMSec, long durationMSec, float speed) {
        return new PlayerEvent(STATE_PLAYING, file, playedMSec, durationMSec, speed);
    }

    static PlayerEvent paused(File file, long playedMSec, long durationMSec) {
        return new PlayerEvent(STATE_PAUSED, file, playedMSec, durationMSec, 0);
    }

    /**
     * A completed event reports position 0 and speed 0, keeping only the file and its duration.
     */
    static PlayerEvent completed(File file, long durationMSec) {
        return new PlayerEvent(STATE_COMPLETED, file, 0, durationMSec, 0);
    }

    /**
     * Error events carry no file, so getCurrentFile and getCurrentFileId return null for them.
     */
    static PlayerEvent error() {
        return new PlayerEvent(STATE_ERROR, null, 0, 0, 0);
    }

    /**
     * STATE_IDLE and STATE_PREPARING are never produced by any factory in this class, since the
     * constructor is private.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_PREPARING = 0;
    public static final int STATE_START_PLAYING = 5;
    public static final int STATE_PLAYING = 10;
    public static final int STATE_PAUSED = 20;
    public static final int STATE_COMPLETED = 30;
    public static final int STATE_ERROR = 40;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }

    private PlayerEvent(int state, File file, long playedMSec, long durationMSec, float speed) {
        this.state = state;
        this.currentFile = file;
        this.playedMSec = playedMSec;
        this.durationMSec = durationMSec;
        this.speed = speed;
    }

    @PlayerState
    public int getState() {
        return state;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * Uses the absolute path as the id, or null when there is no file, as in error events.
     */
    public String getCurrentFileId() {
        return currentFile == null ? null : currentFile.getAbsolutePath();
    }

    public long getPlayedMSec() {
        return playedMSec;
    }

    public long getDurationMSec() {
        return durationMSec;
    }

    /**
     * Returns a fraction, not a percentage: 30000 ms played of 120000 ms gives 0.25. A zero
     * duration, as in error events, yields 0 instead of NaN or infinity from the float division.
     */
    public float getPlayedPercent() {
        return getDurationMSec() == 0 ? 0 : getPlayedMSec() / (float) getDurationMSec();
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Start and progress events both count as playing; paused, completed and error events do not.
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING || state == STATE_START_PLAYING;
    }

    @Override
    public String toString() {
        return "PlayerEvent{" +
                "state=" + state +
                ", currentFile=" + currentFile +
                ", speed=" + speed +
                ", playedMSec=" + playedMSec +
                ", durationMSec=" + durationMSec +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerEvent that = (PlayerEvent) o;
        return state == that.state &&
                Float.compare(that.speed, speed) == 0 &&
                playedMSec == that.playedMSec &&
                durationMSec == that.durationMSec &&
                Objects.equals(currentFile, that.currentFile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, currentFile, speed, playedMSec, durationMSec);
    }
}
