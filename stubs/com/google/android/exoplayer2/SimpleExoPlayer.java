/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, written for this project: plays one media source on
 * android.media.MediaPlayer (files, assets, looping, speed, seeks, audio focus, a video surface)
 * and reports ExoPlayer's states (IDLE, BUFFERING, READY, ENDED) to its listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final AudioManager audioManager;
    /** Any loss of audio focus pauses, as a call or another player would expect. */
    private final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
        if (change < 0) setPlayWhenReady(false);
    };

    private MediaPlayer mediaPlayer;
    /** True once the current MediaPlayer is prepared: position and duration are known. */
    private boolean prepared;
    private int pendingSeeks;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private AudioAttributes audioAttributes;
    private boolean handleAudioFocus;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
    private SeekParameters seekParameters = new SeekParameters(0, 0);
    private Surface surface;

    SimpleExoPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Plays while the state is READY if set, else pauses; listeners hear of each change.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        updatePlayback();
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * True while the media is being prepared.
     */
    public boolean isLoading() {
        return mediaPlayer != null && !prepared;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The media's duration in milliseconds, or 0 before it is prepared.
     */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Drops the current media and prepares this one from its start (every caller resets the
     * position); listeners, play-when-ready, speed and audio attributes are kept.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setState(STATE_READY);
        });
        player.setOnSeekCompleteListener(mp -> onSeekComplete());
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> {
            fail(mp, new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        if (audioAttributes != null) player.setAudioAttributes(audioAttributes.getAudioAttributesV21());
        if (surface != null) player.setSurface(surface);
        setState(STATE_BUFFERING);
        try {
            mediaSource.applyTo(player);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Reported later, as a MediaPlayer error would be, not from inside prepare.
            handler.post(() -> fail(player, e));
        }
    }

    /**
     * Seeks within the prepared media: BUFFERING until the seek completes, then onSeekProcessed and
     * READY (playing on if play-when-ready is set, also after the end). A seek before the media is
     * prepared is dropped, as the media starts at 0 anyway, and a seek to the current position
     * only reports onSeekProcessed.
     */
    public void seekTo(long positionMs) {
        if (!prepared) return;
        if (pendingSeeks == 0 && playbackState == STATE_READY && positionMs == mediaPlayer.getCurrentPosition()) {
            handler.post(() -> {
                for (EventListener listener : listeners) listener.onSeekProcessed();
            });
            return;
        }
        pendingSeeks++;
        setState(STATE_BUFFERING);
        if (Build.VERSION.SDK_INT >= 26) {
            boolean exact = seekParameters.toleranceBeforeUs < 1000 && seekParameters.toleranceAfterUs < 1000;
            mediaPlayer.seekTo(positionMs, exact ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_CLOSEST_SYNC);
        } else {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applySpeed();
        for (EventListener listener : listeners) listener.onPlaybackParametersChanged(playbackParameters);
    }

    /**
     * Sets the attributes of this and later media; with handleAudioFocus the player takes audio
     * focus while it plays and pauses when it loses focus.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
        if (mediaPlayer != null) mediaPlayer.setAudioAttributes(audioAttributes.getAudioAttributesV21());
        if (!handleAudioFocus) audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * The surface video is drawn on (set by PlayerView), or null for none.
     */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    /**
     * Frees the MediaPlayer; the player and its listeners are not used again.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }

    private void onSeekComplete() {
        if (pendingSeeks == 0 || --pendingSeeks > 0) return;
        for (EventListener listener : listeners) listener.onSeekProcessed();
        setState(STATE_READY);
    }

    private void fail(MediaPlayer player, Exception cause) {
        // A MediaPlayer already replaced or released reports nothing.
        if (player != mediaPlayer) return;
        releaseMediaPlayer();
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener listener : listeners) listener.onPlayerError(error);
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        updatePlayback();
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    /**
     * Starts or pauses the MediaPlayer to match play-when-ready in the READY state.
     */
    private void updatePlayback() {
        if (!prepared) return;
        boolean play = playWhenReady && playbackState == STATE_READY;
        if (play && !mediaPlayer.isPlaying()) {
            if (handleAudioFocus && audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return;
            mediaPlayer.start();
            applySpeed();
        } else if (!play) {
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * MediaPlayer starts playing when given a speed, so the speed is set only while it plays.
     */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed));
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        pendingSeeks = 0;
        audioManager.abandonAudioFocus(focusListener);
    }
}
