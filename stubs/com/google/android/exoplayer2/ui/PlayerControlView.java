/*
 * Stand-in for ExoPlayer's PlayerControlView, written for this project: a FrameLayout whose own
 * children (from the layout) with the ids exo_play (toggles play/pause, selected while playing),
 * exo_position and exo_duration (m:ss text) and exo_progress (a DefaultTimeBar) follow the player.
 * With a positive show timeout it hides itself that long after the last play/pause.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

public class PlayerControlView extends FrameLayout {

    private static final int UPDATE_PERIOD_MS = 200;

    private final Runnable updateAction = this::update;
    private final Runnable hideAction = () -> setVisibility(GONE);
    private SimpleExoPlayer player;
    private int showTimeoutMs = 5_000;
    private View playButton;
    private TextView positionView;
    private TextView durationView;
    private DefaultTimeBar timeBar;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        playButton = findChild("exo_play");
        positionView = (TextView) findChild("exo_position");
        durationView = (TextView) findChild("exo_duration");
        timeBar = (DefaultTimeBar) findChild("exo_progress");
        if (playButton != null) playButton.setOnClickListener(v -> togglePlay());
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                update();
            }

            @Override
            public void onSeekProcessed() {
                update();
            }
        });
        update();
    }

    /**
     * A positive timeout hides the controls that long after the last play/pause; zero or less
     * keeps them shown.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        removeCallbacks(hideAction);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateAction);
        removeCallbacks(hideAction);
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    private void togglePlay() {
        boolean playing = isPlaying();
        // Play after the end starts over.
        if (!playing && player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
        player.setPlayWhenReady(!playing);
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) postDelayed(hideAction, showTimeoutMs);
    }

    /**
     * Shows the position, duration and play state, again every 200 ms while playing.
     */
    private void update() {
        removeCallbacks(updateAction);
        if (player == null) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (positionView != null) positionView.setText(formatTime(position));
        if (durationView != null) durationView.setText(formatTime(duration));
        if (timeBar != null) {
            timeBar.setDuration(duration);
            timeBar.setPosition(position);
        }
        boolean playing = isPlaying();
        if (playButton != null) playButton.setSelected(playing);
        if (playing && isAttachedToWindow()) postDelayed(updateAction, UPDATE_PERIOD_MS);
    }

    private static String formatTime(long timeMs) {
        long seconds = timeMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
