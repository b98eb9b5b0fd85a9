/*
 * Shows one tutorial slide: a title, an optional description, a preview image and a looping video
 * read from the app's assets. The ExoPlayer is built lazily by startPlaying and released by
 * stopPlaying or by onPause or onStop depending on API level; release sets player to null so the
 * next start builds a new one. Each time a player is built the video view is made visible at zero
 * alpha and fades in after a delay, and on release it is faded out and hidden.
 */
package com.telnono.messenger.ui.tutorial;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;
import com.telnono.messenger.R;

public class TutorialSlideFragment extends Fragment {


    /**
     * API level 23 is Marshmallow; onPause and onStop compare against it to choose where the
     * player is released.
     */
    private static final int MARSHMALLOW_API_NUMBER = 23;
    /**
     * SeekParameters takes tolerances in microseconds, so a seek may land at most 10 µs before or
     * after its target.
     */
    private static final int SEEK_PARAMETERS_TOLERANCE = 10;
    private static final String TITLE_TEXT_RES = "TITLE_TEXT_RES";
    private static final String DESCRIPTION_TEXT_RES = "DESCRIPTION_TEXT_RES";
    private static final String VIDEO_PREVIEW_RES = "VIDEO_PREVIEW_RES";
    private static final String VIDEO_RES = "VIDEO_RES";
    /**
     * Milliseconds the video view waits before fading in.
     */
    public static final int START_DELAY = 500;
    /**
     * Milliseconds for the video view's fade in or out.
     */
    public static final int DURATION = 10;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.video_preview)
    ImageView playerPreview;

    private SimpleExoPlayer player;
    private Unbinder unbinder;

    /**
     * Values go into the arguments Bundle so a fragment recreated by the fragment manager gets
     * them back.
     */
    public static TutorialSlideFragment newInstance(@StringRes int titleRes, @StringRes int descriptionRes, String videoName, @DrawableRes int previewRes) {
        TutorialSlideFragment fragment = new TutorialSlideFragment();
        Bundle args = new Bundle();
        args.putInt(TITLE_TEXT_RES, titleRes);
        args.putInt(DESCRIPTION_TEXT_RES, descriptionRes);
        args.putInt(VIDEO_PREVIEW_RES, previewRes);
        args.putString(VIDEO_RES, videoName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_slide, container, false);
        unbinder = ButterKnife.bind(this, view);
        playerView.setUseController(false);
        title.setText(getArguments().getInt(TITLE_TEXT_RES));
        // A description id of 0, which is also what getInt returns when the key is absent, hides
        // the description.
        if (getArguments().getInt(DESCRIPTION_TEXT_RES) != 0) {
            description.setText(getArguments().getInt(DESCRIPTION_TEXT_RES));
        } else {
            description.setVisibility(View.GONE);
        }
        playerPreview.setImageResource(getArguments().getInt(VIDEO_PREVIEW_RES));
        return view;
    }

    public void startPlaying() {
        // initializePlayer leaves player null when the fragment has no context, hence the second
        // check.
        if (player == null) {
            initializePlayer();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Releasing drops the player, so a later startPlaying builds a fresh one from the start of the
     * clip.
     */
    public void stopPlaying() {
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released on pause; from API 24 a paused activity can still be
        // visible in multi-window mode, so release waits for onStop.
        if (Util.SDK_INT <= MARSHMALLOW_API_NUMBER) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > MARSHMALLOW_API_NUMBER) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        // playerView is null after onDestroyView unbinds the views, and the fade is skipped then.
        if (playerView != null) {
            // The view is made INVISIBLE immediately, then its alpha goes from 1 to 0 over
            // DURATION and it is hidden again when that ends.
            playerView.setVisibility(View.INVISIBLE);
            playerView.setAlpha(1.0f);

            playerView.animate()
                    .setDuration(DURATION)
                    .withEndAction(() -> {
                        // Checked again because the views may be unbound before the animation
                        // ends.
                        if (playerView != null) {
                            playerView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .alpha(0.0f)
                    .start();
        }
        if (player != null) {
            player.release();
            // Nulled so startPlaying knows to build a new player.
            player = null;
        }
    }

    private void initializePlayer() {
        // Both guards make this a no-op when a player already exists or the fragment is detached.
        if (player != null) return;

        if (getContext() == null) return;

        player = ExoPlayerFactory.newSimpleInstance(getContext());
        // The true flag lets the player manage audio focus for these attributes.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build(), true);
        player.setSeekParameters(new SeekParameters(SEEK_PARAMETERS_TOLERANCE, SEEK_PARAMETERS_TOLERANCE));

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Whenever play is not requested the position goes back to 0, so a paused slide
                // restarts from the beginning.
                if (!playWhenReady) player.seekTo(0);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        playerView.setPlayer(player);
        // Prepared paused; startPlaying turns play on right after this returns.
        player.setPlayWhenReady(false);
        // With no count the looping source repeats the clip without end, and resetPosition true
        // starts it at 0.
        player.prepare(new LoopingMediaSource(prepareMediaSource(getArguments().getString(VIDEO_RES))), true, false);
        playerView.setVisibility(View.VISIBLE);
        // Made visible at zero alpha, then faded to full alpha after START_DELAY (500 ms) over
        // DURATION (10 ms).
        playerView.setAlpha(0.0f);

        playerView.animate()
                .setStartDelay(START_DELAY)
                .setDuration(DURATION)
                .alpha(1.0f)
                .start();
    }

    private MediaSource prepareMediaSource(String name) {
        DataSpec dataSpec = new DataSpec(Uri.parse("asset:///" + name));
        final AssetDataSource assetDataSource = new AssetDataSource(getContext());

        try {
            // Opened only to resolve the asset's URI and closed right after; an open or close
            // failure is printed and not rethrown.
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        Uri uri = assetDataSource.getUri();
        try {
            assetDataSource.close();
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        // The factory hands this one AssetDataSource to every request for the source.
        ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(() -> assetDataSource);
        return factory.createMediaSource(uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why releasePlayer and its end action check playerView
        // for null.
        unbinder.unbind();
    }
}
