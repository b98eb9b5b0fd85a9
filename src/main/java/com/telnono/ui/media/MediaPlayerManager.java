/*
 * Plays local audio files for chat messages through one ExoPlayer and publishes playback as a
 * stream of PlayerEvent values. Play requests pass through a relay to startPlaying on the main
 * thread, which either seeks within the file already prepared or prepares a new one. The player's
 * state callbacks then publish start, pause, completion and error events and start a periodic
 * progress feed. While a file plays, proximity readings move output between earpiece and speaker,
 * and headset plug and Bluetooth broadcasts pause playback or restore speaker output. Speed is
 * kept as an index into AVAILABLE_SPEED and persisted through PreferencesHolder.
 */
package com.telnono.ui.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.LocalFileProvider;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.RxUtils;
import com.telnono.logic.media.audio.BluetoothHeadsetStateReceiver;
import com.telnono.logic.media.audio.WiredHeadsetStateReceiver;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.sensor.ProximitySensorProvider;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MediaPlayerManager {

    /**
     * Interval in milliseconds between progress events while playing, about 15 per second.
     */
    private static final int PLAYER_UPDATE_PERIOD = 64;
    /**
     * Delay in milliseconds after playback updates end before the default speaker state is
     * restored, unless updates have started again by then.
     */
    private static final int DISABLE_PROXIMITY_DELAY = 4_000;
    /**
     * Seek fractions at or below this count as starting from the beginning, so no resume seek is
     * made.
     */
    public static final float EPSILON = 0.001f;
    /**
     * Speeds cycled by nextSpeed; activeSpeedIndex indexes this array and is the value persisted
     * in preferences.
     */
    public static final float[] AVAILABLE_SPEED = {1f, 1.25f, 1.5f, 2f};

    private final AudioManager audioManager;

    @Inject ProximitySensorProvider proximitySensorProvider;
    @Inject LocalFileProvider fileManager;

    private final DataSource.Factory dataSourceFactory;
    private final PreferencesHolder preferencesHolder;
    private final SimpleExoPlayer player;
    /**
     * Holds the latest event, so a new observer gets the current playback state at once.
     */
    private final BehaviorRelay<PlayerEvent> playerEventBehaviorRelay = BehaviorRelay.create();
    /**
     * A request reaches only the subscription made in subscribePlaying and is not replayed to
     * later subscribers.
     */
    private final PublishRelay<PlayRequest> playingRelay = PublishRelay.create();
    /**
     * Gets values only from nextSpeed, so observers see nothing until the speed is first changed.
     */
    private final BehaviorRelay<Float> playerSpeedRelay = BehaviorRelay.create();

    private int activeSpeedIndex;
    /**
     * True from preparing a new file until its first READY that either plays or makes the resume
     * seek; lets that first READY apply the requested resume point.
     */
    private boolean firstInit;
    @Nullable private File playingFile;
    private long playingMessageId;
    /**
     * Resume point as a fraction of duration, taken from the latest request or set by
     * rewindPlaying.
     */
    @FloatRange(from = 0.0, to = 1.0) private float latestSeekToDecimalFraction;
    /**
     * Set by seekTo and consumed once in onSeekProcessed.
     */
    private boolean shouldPlayAfterSeeking;
    /**
     * Latest distinct proximity reading; while it is true setDefaultAudioState leaves speaker
     * output alone.
     */
    private boolean latestIsCloseToEar;

    /**
     * Progress ticks and proximity handling for the current play; null until the first play
     * starts, and disposed on pause, on completion and before resuming after a seek.
     */
    @Nullable private CompositeDisposable playingDisposables;

    private Disposable playingRelayDisp;
    private Disposable wiredHeadsetDisposable;
    private Disposable bluetoothHeadsetDisposable;
    /**
     * Posts and cancels the delayed restore of the default audio state.
     */
    private final Handler mainLoopHandler;

    /**
     * The player is created before initPlayer because speed and listeners are applied to it there;
     * the fields marked Inject are assigned only after this constructor returns.
     */
    @Inject
    public MediaPlayerManager(Context context, PreferencesHolder preferencesHolder) {
        this.preferencesHolder = preferencesHolder;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mainLoopHandler = new Handler(context.getMainLooper());
        dataSourceFactory =
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        player = ExoPlayerFactory.newSimpleInstance(context);
        initPlayer(context);
    }

    /**
     * The request is handled later, on the main thread, by startPlaying.
     */
    public void play(PlayRequest playRequest) {
        Timber.d("Player accepted play request %s", playRequest);
        playingRelay.accept(playRequest);
    }

    /**
     * Disposing the updates also schedules the delayed default audio state through the proximity
     * chain's doFinally. The player is told to stop only when it is actually playing.
     */
    public void pause() {
        Timber.d("Player pausing and disposing playingDisposables");
        RxUtils.dispose(playingDisposables);
        if (isPlaying()) {
            Timber.d("Player pausing - set play when ready to false");
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Clearing the file makes the next request for the same file prepare it anew instead of
     * seeking; 0 stands for no message.
     */
    public void stop() {
        pause();
        Timber.d("Player stopping");
        playingFile = null;
        playingMessageId = 0L;
    }

    /**
     * True only when playback is requested and the player is ready; buffering or paused counts as
     * not playing.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == SimpleExoPlayer.STATE_READY;
    }

    @Nullable
    public File getPlayingFile() {
        return playingFile;
    }

    public long getPlayingMessageId() {
        return playingMessageId;
    }

    /**
     * The post-increment compares the old index: from 3, the last of four, the index wraps to 0,
     * and from 1 it becomes 2. The new index is persisted, published and applied to the player at
     * once.
     */
    public void nextSpeed() {
        activeSpeedIndex = activeSpeedIndex++ >= AVAILABLE_SPEED.length - 1 ? 0 : activeSpeedIndex;
        preferencesHolder.setPlayerSpeed(activeSpeedIndex);
        playerSpeedRelay.accept(AVAILABLE_SPEED[activeSpeedIndex]);
        applySpeed();
        AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_SPEED_BUTTON_TOUCHED,
                new Pair<String, Object>("speed", AVAILABLE_SPEED[activeSpeedIndex]));
    }

    @CheckResult
    public Observable<PlayerEvent> observePlayer() {
        return playerEventBehaviorRelay.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The speed is read from activeSpeedIndex when each event is mapped, not taken from the event,
     * so it shows the current setting.
     */
    @CheckResult
    public Observable<PlaybackManagerViewState> observePlayerAsViewState() {
        return observePlayer().map(event -> PlaybackManagerViewState.newBaseBuilder()
                                                                    .withFileId(event.getCurrentFileId())
                                                                    .withCompleted(event.getState() == PlayerEvent.STATE_COMPLETED)
                                                                    .withStartedPlaying(event.getState() == PlayerEvent.STATE_START_PLAYING)
                                                                    .withIsPlaying(event.isPlaying())
                                                                    .withCanPlay(event.getCurrentFile() != null)
                                                                    .withCurrentProgress(event.getPlayedPercent())
                                                                    .withCurrentDurationMsec(event.getDurationMSec())
                                                                    .withCurrentSpeed(AVAILABLE_SPEED[activeSpeedIndex])
                                                                    .build());
    }

    /**
     * A negative duration rewinds, and the target is clamped only at zero. For example, position
     * 5000 ms minus 3000 in a 20000 ms file seeks to 2000 and records a fraction of 0.1. Does
     * nothing unless the player is ready, and keeps playing only if it was playing.
     */
    public void rewindPlaying(long durationMsec) {
        if (player.getPlaybackState() == Player.STATE_READY) {
            long seekToPosition = Math.max(0L, player.getCurrentPosition() + durationMsec);
            latestSeekToDecimalFraction = (float) seekToPosition / (float) player.getDuration();
            seekTo(seekToPosition, isPlaying());
        }
    }

    @CheckResult
    public Observable<Float> observePlayerSpeed() {
        return playerSpeedRelay.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Headset listeners and the request subscription are set up before the saved speed is applied
     * and player events are observed.
     */
    private void initPlayer(Context context) {
        listenWiredHeadsetConnectivity(context);
        listenBluetoothHeadsetConnectivity(context);
        subscribePlaying();
        activeSpeedIndex = preferencesHolder.getPlayerSpeed();
        applySpeed();
        listenMediaPlayerEvents();
    }

    private void listenWiredHeadsetConnectivity(Context context) {
        WiredHeadsetStateReceiver wiredHeadsetReceiver = new WiredHeadsetStateReceiver();
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        wiredHeadsetDisposable = wiredHeadsetReceiver.observeHeadsetConnectedStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(isConnected -> {
            // Unplugging while playing pauses; plugging in restores speaker routing, normal audio
            // mode and the screen.
            if (!isConnected && isPlaying()) pause();
            if (isConnected) setDefaultAudioState();
        });
    }

    private void listenBluetoothHeadsetConnectivity(Context context) {
        // Devices without a Bluetooth adapter get no Bluetooth listener.
        if (BluetoothAdapter.getDefaultAdapter() == null) return;

        BluetoothHeadsetStateReceiver bluetoothHeadsetReceiver = new BluetoothHeadsetStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(bluetoothHeadsetReceiver, intentFilter);
        // checkHeadsetEnabled runs once when the subscription is made, before any broadcast
        // arrives; results are handled the same way as for the wired headset.
        bluetoothHeadsetDisposable = bluetoothHeadsetReceiver.observeHeadsetConnectedStatus()
                                                             .observeOn(AndroidSchedulers.mainThread())
                                                             .doOnSubscribe(disposable -> bluetoothHeadsetReceiver.checkHeadsetEnabled(context))
                                                             .subscribe(isConnected -> {
                                                                 if (!isConnected && isPlaying()) pause();
                                                                 if (isConnected) setDefaultAudioState();
                                                             });
    }

    private void listenMediaPlayerEvents() {
        // Only errors, seek completion and state changes are handled; the other callbacks are
        // empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Timber.e(error, "Player has encountered an error");
                playerEventBehaviorRelay.accept(PlayerEvent.error());
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onSeekProcessed() {
                // Set when a seek was asked to resume playback. The old updates are disposed so
                // that the following READY with play requested starts a single fresh set in
                // startPlayingUpdates.
                if (shouldPlayAfterSeeking) {
                    RxUtils.dispose(playingDisposables);
                    player.setPlayWhenReady(true);
                    shouldPlayAfterSeeking = false;
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        Timber.d("Player state changed: BUFFERING (%b)", playWhenReady);
                        break;
                    case Player.STATE_READY:
                        Timber.d("Player state changed: READY (%b)", playWhenReady);
                        // On the first READY of a new file with a resume point, the player seeks
                        // there and plays after the seek instead of publishing a start. For
                        // example, a fraction of 0.5 of a 60000 ms file seeks to 30000. Clearing
                        // firstInit sends the next READY to the branches below.
                        if (firstInit && latestSeekToDecimalFraction > EPSILON) {
                            Timber.d("Player prepared %f", latestSeekToDecimalFraction);
                            long positionToSeek = (long) (player.getDuration() * latestSeekToDecimalFraction);
                            applySpeed();
                            seekTo(positionToSeek, true);
                            firstInit = false;
                        } else if (playWhenReady) {
                            // Ready with play requested: publish the start and begin progress and
                            // proximity updates for this file.
                            firstInit = false;
                            Timber.d("Player has started playing file");
                            playerEventBehaviorRelay.accept(PlayerEvent.startPlaying(playingFile, player.getCurrentPosition(), player.getDuration(),
                                    AVAILABLE_SPEED[activeSpeedIndex]));
                            startPlayingUpdates(playingFile);
                        } else {
                            // Ready but not asked to play, which includes the state after pause.
                            Timber.d("Player has stopped to play file");
                            playerEventBehaviorRelay.accept(PlayerEvent.paused(playingFile, player.getCurrentPosition(), player.getDuration()));
                        }
                        break;
                    case Player.STATE_ENDED:
                        Timber.d("Player state changed: ENDED (%b)", playWhenReady);
                        Timber.d("Player completed");
                        // Ending the updates here also schedules the default audio state.
                        RxUtils.dispose(playingDisposables);
                        playerEventBehaviorRelay.accept(PlayerEvent.completed(playingFile, player.getDuration()));
                        break;
                    default:
                        Timber.d("Player state changed: %d (%b)", playbackState, playWhenReady);
                        break;
                }
            }
        });
    }

    private void subscribePlaying() {
        // Any earlier request subscription and updates are disposed first, so repeated calls leave
        // a single subscriber.
        RxUtils.dispose(playingRelayDisp, playingDisposables);
        // An exception thrown while handling a request ends the subscription, so the error handler
        // publishes an error event and subscribes again to keep accepting requests.
        playingRelayDisp = playingRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(this::startPlaying, error -> {
            Timber.e(error, "Failed creation DS");
            playerEventBehaviorRelay.accept(PlayerEvent.error());
            subscribePlaying();
        });
    }

    private void startPlaying(PlayRequest playRequest) {
        Timber.d("Player received start request: %s", playRequest);
        AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_STARTED,
                new Pair<String, Object>("speed", AVAILABLE_SPEED[activeSpeedIndex]));
        latestSeekToDecimalFraction = playRequest.getSeekToDecimalFraction();
        // Files are compared by absolute path.
        boolean isSameFile = playingFile != null && playingFile.getAbsolutePath().equals(playRequest.getFile().getAbsolutePath());
        // A player that holds the same file, is not loading and is not idle only needs a seek, and
        // it plays after seeking.
        if (isSameFile && !player.isLoading() && player.getPlaybackState() != Player.STATE_IDLE) {
            Timber.d("Requested file has already prepared, just seek to %f", latestSeekToDecimalFraction);
            seekTo((long) (player.getDuration() * latestSeekToDecimalFraction), true);
        } else {
            Timber.d("Requested file isn't prepared, start preparing");
            // Clears the previous file and ends its updates before the new one is prepared.
            stop();
            Uri uri = Uri.fromFile(playRequest.getFile());
            // Rejects a missing file before playingFile or the player are touched.
            Preconditions.checkArgument(playRequest.getFile().exists(), String.format("No file found in URI %s", uri));
            playingFile = playRequest.getFile();
            playingMessageId = playRequest.getMessageId();
            firstInit = true;

            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            player.prepare(mediaSource);
            // Without a resume point the first READY plays at once; with one, play starts after its seek.
            player.setPlayWhenReady(latestSeekToDecimalFraction <= EPSILON);
        }
    }

    private void startPlayingUpdates(File file) {
        Timber.d("Started playing updates for %s", file);
        playingDisposables = new CompositeDisposable();
        // Ticks are filtered by isPlaying, so buffering or pausing produces no progress events.
        playingDisposables.add(Observable.interval(PLAYER_UPDATE_PERIOD, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(tick -> isPlaying())
                                         .subscribe(tick -> playerEventBehaviorRelay.accept(PlayerEvent.playingProgressChanged(file, player.getCurrentPosition(), player.getDuration(),
                                                 AVAILABLE_SPEED[activeSpeedIndex]))));
        // Without an AudioManager only progress events are produced and proximity is not used.
        if (audioManager == null) return;
        // While headphones are in use, close-to-ear readings are dropped, so output is never moved
        // to the earpiece. The screen decision runs on every reading: the screen goes off only
        // when close to the ear and the last event says playing. Routing changes only when the
        // reading changes: close gives earpiece, away gives speaker. On disposal, pending posts
        // are cancelled and one restore is scheduled after DISABLE_PROXIMITY_DELAY.
        playingDisposables.add(proximitySensorProvider.provideProximityData()
                                                      .filter(closeToEar -> !isUserInHeadphones() || !closeToEar)
                                                      .doOnNext(closeToEar -> {
                                                          PlayerEvent lastEvent = playerEventBehaviorRelay.getValue();
                                                          proximitySensorProvider.disableScreen(lastEvent != null && lastEvent.isPlaying() && closeToEar);
                                                      })
                                                      .distinctUntilChanged()
                                                      .doOnNext(closeToEar -> {
                                                          latestIsCloseToEar = closeToEar;
                                                          setSpeakerAudioAttribute(!closeToEar);
                                                          audioManager.setSpeakerphoneOn(!closeToEar);
                                                      })
                                                      .observeOn(AndroidSchedulers.mainThread())
                                                      .doFinally(() -> {
                                                          mainLoopHandler.removeCallbacksAndMessages(null);
                                                          mainLoopHandler.postDelayed(this::disableAndSetDefaultAudioState, DISABLE_PROXIMITY_DELAY);
                                                      })
                                                      .subscribe());
    }

    private void applySpeed() {
        // A stored index beyond the array, such as 4, falls back to 0, normal speed.
        activeSpeedIndex = activeSpeedIndex >= AVAILABLE_SPEED.length ? 0 : activeSpeedIndex;
        player.setPlaybackParameters(new PlaybackParameters(AVAILABLE_SPEED[activeSpeedIndex]));
    }

    /**
     * Either Bluetooth A2DP or a wired headset counts.
     */
    private boolean isUserInHeadphones() {
        return audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn();
    }

    private void setSpeakerAudioAttribute(boolean isSpeakerOn) {
        // Speaker mode uses media and music attributes, earpiece mode voice communication and
        // speech; the second argument lets the player handle audio focus only in speaker mode.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(
                isSpeakerOn ? C.USAGE_MEDIA : C.USAGE_VOICE_COMMUNICATION)
                                                               .setContentType(
                                                                       isSpeakerOn ? C.CONTENT_TYPE_MUSIC : C.CONTENT_TYPE_SPEECH)
                                                               .build(), isSpeakerOn);
    }

    private void disableAndSetDefaultAudioState() {
        // If updates started again within the delay, playback is active and the current routing is
        // kept.
        if (playingDisposables != null && !playingDisposables.isDisposed()) {
            return;
        }
        setDefaultAudioState();
    }

    private void setDefaultAudioState() {
        // When the last reading was close to the ear the speaker is left as it is, but mode and
        // screen are still reset.
        if (!latestIsCloseToEar) {
            setSpeakerAudioAttribute(true);
            audioManager.setSpeakerphoneOn(true);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        proximitySensorProvider.disableScreen(false);
    }

    /**
     * The flag must be set before seeking because onSeekProcessed reads it.
     */
    private void seekTo(long position, boolean playAfterSeeking) {
        this.shouldPlayAfterSeeking = playAfterSeeking;
        player.seekTo(position);
    }


    /**
     * Immutable request to play a file for a message, optionally starting from a fraction of its
     * duration.
     */
    public static class PlayRequest {
        private final File file;
        private final long messageId;
        @FloatRange(from = 0.0, to = 1.0)
        private final float seekToDecimalFraction;

        public PlayRequest(File file, long messageId) {
            this.file = file;
            this.messageId = messageId;
            // The two-argument form always starts from the beginning.
            this.seekToDecimalFraction = 0f;
        }

        public PlayRequest(File file, long messageId, @FloatRange(from = 0.0, to = 1.0) float seekToDecimalFraction) {
            this.file = file;
            this.messageId = messageId;
            // Out-of-range values are clamped: 1.3 becomes 1 and -0.2 becomes 0.
            this.seekToDecimalFraction = MathUtils.clamp(seekToDecimalFraction, 0f, 1f);
            Timber.d("Created play request: %s -> %f", file, seekToDecimalFraction);
        }

        public File getFile() {
            return file;
        }

        public long getMessageId() {
            return messageId;
        }

        @FloatRange(from = 0.0, to = 1.0)
        public float getSeekToDecimalFraction() {
            return seekToDecimalFraction;
        }

        @Override
        public String toString() {
            return "PlayRequest{" + "file=" + file + ", messageId=" + messageId + ", seekToDecimalFraction=" + seekToDecimalFraction + '}';
        }
    }
}
