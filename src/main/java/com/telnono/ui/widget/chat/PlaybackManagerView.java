/*
 * Audio player bar that turns taps into relay events and draws a PlaybackManagerViewState. render
 * takes a whole state and redraws play or pause, the play button's enabled look, the speed label
 * and the time. changePlayingProgress and changePlayerSpeed each copy activeState with one field
 * changed, so getActiveState and later time updates see the change. setProgress swaps the buttons
 * for the spinner, which stays until the next render. The text and button tint comes from two
 * flags, and grey wins over unread.
 */
package com.telnono.ui.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;

import java.util.Locale;

/**
 * Audio player bar: play/pause and the played or total time; with the toolbar controls
 * (attribute showToolbarControls) also rewind, speed and close. While the file is still being
 * fetched it shows the fetch progress instead of the play button.
 */
public class PlaybackManagerView extends LinearLayout {

    /**
     * Turns a 0..1 fraction into a percent for the spinner, e.g. 0.4 becomes 40.
     */
    private static final float MAX_PERCENT = 100f;
    /**
     * Must stay in ascending order, because speedIndex scans from the top down; each index matches
     * the same index in both drawable arrays.
     */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};
    /**
     * Same length and order as SPEEDS, or speedIndex picks the wrong icon or runs past the end.
     */
    private static final int[] SPEED_DRAWABLES = {R.drawable.ic_speed_text_1x, R.drawable.ic_speed_text_1_25x,
            R.drawable.ic_speed_text_1_5x, R.drawable.ic_speed_text_2x};
    private static final int[] PRESSED_SPEED_DRAWABLES = {R.drawable.ic_speed_text_1x_pressed,
            R.drawable.ic_speed_text_1_25x_pressed, R.drawable.ic_speed_text_1_5x_pressed, R.drawable.ic_speed_text_2x_pressed};

    private final PublishRelay<Unit> playRelay = PublishRelay.create();
    private final PublishRelay<Unit> pauseRelay = PublishRelay.create();
    private final PublishRelay<Unit> rewindRelay = PublishRelay.create();
    /**
     * Fed by both the speed label and the time text.
     */
    private final PublishRelay<Unit> timeRelay = PublishRelay.create();
    private final PublishRelay<Unit> closeRelay = PublishRelay.create();

    private final ImageView playButton;
    private final ImageView pauseButton;
    private final CircularProgressView loadingProgress;
    private final TextView timeText;
    private final TextView speedText;
    private final ImageView rewindButton;
    private final ImageView closeButton;

    /**
     * Starts as EMPTY and the constructor renders it, so the views match a state before any caller
     * renders one.
     */
    private PlaybackManagerViewState activeState = PlaybackManagerViewState.EMPTY;
    private boolean unread;
    private boolean greyTheme;

    public PlaybackManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_playback_manager, this, true);
        playButton = findViewById(R.id.playback_play);
        pauseButton = findViewById(R.id.playback_pause);
        loadingProgress = findViewById(R.id.playback_loading);
        timeText = findViewById(R.id.playback_time);
        speedText = findViewById(R.id.playback_speed);
        rewindButton = findViewById(R.id.playback_rewind);
        closeButton = findViewById(R.id.playback_close);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaybackManagerView, 0, 0);
        try {
            // Without the attribute the rewind, speed and close controls are GONE and take no
            // space.
            int toolbarControls = typedArray.getBoolean(R.styleable.PlaybackManagerView_showToolbarControls, false) ? VISIBLE : GONE;
            speedText.setVisibility(toolbarControls);
            rewindButton.setVisibility(toolbarControls);
            closeButton.setVisibility(toolbarControls);
        } finally {
            // Recycled in finally, so the TypedArray goes back even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        playButton.setOnClickListener(v -> playRelay.accept(Unit.DEFAULT));
        pauseButton.setOnClickListener(v -> pauseRelay.accept(Unit.DEFAULT));
        rewindButton.setOnClickListener(v -> rewindRelay.accept(Unit.DEFAULT));
        speedText.setOnClickListener(v -> timeRelay.accept(Unit.DEFAULT));
        timeText.setOnClickListener(v -> timeRelay.accept(Unit.DEFAULT));
        closeButton.setOnClickListener(v -> closeRelay.accept(Unit.DEFAULT));
        // Needs every view lookup above to be done first, since render touches most of them.
        render(activeState);
    }

    public void render(PlaybackManagerViewState state) {
        activeState = state;
        // Hiding the spinner here means any render ends the fetch display that setProgress
        // started.
        loadingProgress.setVisibility(GONE);
        // setPlaying does not touch the spinner, so the spinner must be hidden before it runs.
        setPlaying(state.isPlaying());
        playButton.setEnabled(state.isCanPlay());
        // A disabled play button is drawn at half opacity.
        playButton.setAlpha(state.isCanPlay() ? 1f : 0.5f);
        // Goes through changePlayerSpeed so the speed label is drawn; the copied state keeps the
        // same speed.
        changePlayerSpeed(state.getCurrentSpeed());
        // showTime reads the duration from activeState, so this must follow its assignment above.
        showTime(state.getCurrentProgress());
    }

    public void setPlaying(boolean playing) {
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }

    /**
     * Shows how much of the file has been fetched (0..1) in place of the play button.
     */
    public void setProgress(float progress) {
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
        loadingProgress.setVisibility(VISIBLE);
        // The 0..1 fraction becomes a percent here, e.g. 0.75 becomes 75.
        loadingProgress.setProgress(progress * MAX_PERCENT);
    }

    /**
     * Moves the shown position to the given part (0..1) of the file, also while the user drags
     * the wave, and keeps it as the place to play from.
     */
    public void changePlayingProgress(float progress, boolean isOnDragging) {
        // The new progress sticks for getActiveState until the next render replaces the whole
        // state.
        activeState = PlaybackManagerViewState.newBaseBuilder()
                .clone(activeState)
                .withCurrentProgress(progress)
                .build();
        showTime(progress);
    }

    private void showTime(float progress) {
        long duration = activeState.getCurrentDurationMsec();
        // Any progress above 0 shows elapsed time, e.g. 0.25 of a 60000 ms file shows 15000 ms; 0
        // or below shows the full duration.
        timeText.setText(Strings.getDurationTimeString(progress > 0 ? (long) (progress * duration) : duration));
    }

    public void changePlayerSpeed(Float speed) {
        activeState = PlaybackManagerViewState.newBaseBuilder()
                .clone(activeState)
                .withCurrentSpeed(speed)
                .build();
        // Locale.US keeps the decimal point; the Float prints through its own toString, so 1 shows
        // as "1.0x" and 1.25 as "1.25x".
        speedText.setText(String.format(Locale.US, "%sx", speed));
    }

    public PlaybackManagerViewState getActiveState() {
        return activeState;
    }

    @DrawableRes
    public int getSpeedDrawableId(float speed) {
        return SPEED_DRAWABLES[speedIndex(speed)];
    }

    @DrawableRes
    public int getPressedSpeedDrawableId(float speed) {
        return PRESSED_SPEED_DRAWABLES[speedIndex(speed)];
    }

    private static int speedIndex(float speed) {
        // Returns the highest index whose speed is not above the given one, e.g. 1.4 gives 1
        // (1.25) and 3 gives 3; index 0 is never tested, so anything below 1.25 falls through to
        // 0.
        for (int i = SPEEDS.length - 1; i > 0; i--) {
            if (speed >= SPEEDS[i]) {
                return i;
            }
        }
        return 0;
    }

    public void setButtonsBackground(@DrawableRes int res) {
        // The speed and time texts keep their backgrounds.
        playButton.setBackgroundResource(res);
        pauseButton.setBackgroundResource(res);
        rewindButton.setBackgroundResource(res);
        closeButton.setBackgroundResource(res);
    }

    /**
     * Unread messages get accent-coloured controls.
     */
    public void setMessageUnread(boolean unread) {
        this.unread = unread;
        applyTint();
    }

    /**
     * Grey controls, for a message whose transcription is open.
     */
    public void setMinimizedGreyTheme(boolean greyTheme) {
        this.greyTheme = greyTheme;
        applyTint();
    }

    private void applyTint() {
        // Grey wins over unread, and neither flag gives black.
        int color = greyTheme ? R.color.basic_gray : unread ? R.color.accent : R.color.basic_black;
        int tint = ContextCompat.getColor(getContext(), color);
        // Only play, pause and the time are tinted; the toolbar controls keep their own colours.
        playButton.setColorFilter(tint);
        pauseButton.setColorFilter(tint);
        timeText.setTextColor(tint);
    }

    public Observable<Unit> observePlayPressed() {
        // The relay is a PublishRelay, so a subscriber only sees taps made after it subscribes.
        return playRelay;
    }

    public Observable<Unit> observePausePressed() {
        return pauseRelay;
    }

    public Observable<Unit> observeRewindPressed() {
        return rewindRelay;
    }

    /**
     * Emits when the time or the speed is tapped, to switch to the next speed.
     */
    public Observable<Unit> observeTimePressed() {
        return timeRelay;
    }

    public Observable<Unit> observeClosePressed() {
        return closeRelay;
    }
}
