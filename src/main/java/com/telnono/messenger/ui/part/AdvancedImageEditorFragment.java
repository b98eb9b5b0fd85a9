/*
 * Fragment for editing an image or video before sending, letting the user attach text, emoji or a
 * voice recording through an embedded MediaRecordingFragment and preview the attached audio with
 * an ExoPlayer. Launch arguments written by FragmentConfiguration are read in createPresenter to
 * configure the presenter with either a file id or a message preview. User actions leave as
 * observables; render receives each ImageEditViewState and postResult receives the final result,
 * finishing the host activity. The player is created in onCreateView after views are bound and
 * released in onDestroyView. currentFile records what is prepared, and activeAudioFile what the
 * latest state wants played.
 */
package com.telnono.messenger.ui.part;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.part.model.ImageEditViewState;
import com.telnono.messenger.ui.video.VideosActivity;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MediaType;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.widget.AnimatedCircledAudioVisualizer;
import com.squareup.picasso.Picasso;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class AdvancedImageEditorFragment
        extends DisposableMviFragment<AdvancedImageEditingView, AdvancedImageEditorPresenter>
        implements AdvancedImageEditingView {

    /**
     * Argument key for the long file id on input; postResult reuses the same key for the
     * MediaDataResult extra it returns.
     */
    public static final String KEY_FILE_DATA = "content.file.data";
    public static final String KEY_IMAGE_PREVIEW_FILE_DATA = "content.preview.file.data";
    /**
     * Stores the MediaType ordinal, so reordering the enum changes how saved arguments are read
     * back.
     */
    public static final String KEY_MEDIA_TYPE = "content.type.data";
    public static final String KEY_MPP_DATA = "content.mpp.data";
    /**
     * Base scale for the last argument of each circle below: 0.5 * 0.3 = 0.15 for the first two
     * circles and 0.5 * 0.5 = 0.25 for the last two.
     */
    public static final float DEFAULT_AV_MULT = 0.5f;
    private static final int MARSHMALLOW_API_NUMBER = 23;

    /**
     * Passed as both the before and after tolerance of SeekParameters, which ExoPlayer reads in
     * microseconds.
     */
    private static final int SEEK_PARAMETERS_TOLERANCE = 10;
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Replaces the recorder visualizer's default circles in onCreateView; all four share one
     * colour.
     */
    private static final AnimatedCircledAudioVisualizer.Circle[] AUDIO_CIRCLES = new AnimatedCircledAudioVisualizer.Circle[]{
        new AnimatedCircledAudioVisualizer.Circle(Color.parseColor("#252937"),
                170,
                0.4f,
                800,
                DEFAULT_AV_MULT * 0.3f,
                INTERPOLATOR),
        new AnimatedCircledAudioVisualizer.Circle(Color.parseColor("#252937"),
                140,
                0.65f,
                700,
                DEFAULT_AV_MULT * 0.3f,
                INTERPOLATOR),
        new AnimatedCircledAudioVisualizer.Circle(Color.parseColor("#252937"),
                120,
                0.9f,
                1050,
                DEFAULT_AV_MULT * 0.5f,
                INTERPOLATOR),
        new AnimatedCircledAudioVisualizer.Circle(Color.parseColor("#252937"),
                100,
                1.3f,
                1150,
                DEFAULT_AV_MULT * 0.5f,
                INTERPOLATOR),
    };

    @Inject
    AdvancedImageEditorPresenter advancedImageEditorPresenter;
    @Inject
    FileManager fileManager;
    @Inject
    Context context;

    @BindView(R.id.player_controls)
    PlayerControlView playerControlView;
    /**
     * Non-null from the end of onCreateView until releasePlayer runs in onDestroyView.
     */
    @Nullable
    private SimpleExoPlayer player;
    /**
     * Single stream behind onApply, fed both by the audio send button and by submit, which the
     * recorder's right button calls.
     */
    private final PublishRelay<Unit> submitRelay = PublishRelay.create();

    @BindView(R.id.fullscreen_image)
    ImageView image;
    @BindView(R.id.video_play)
    ImageView play;
    @BindView(R.id.exit_button)
    ImageView removeAudioRecording;
    @BindView(R.id.send_button)
    ImageView audioSendButton;
    @BindView(R.id.exo_play)
    View playButton;
    @BindView(R.id.exo_position)
    TextView playingPosition;
    @BindView(R.id.exo_duration)
    TextView playingDuration;
    @BindView(R.id.exo_duration_audio)
    TextView playingDurationAudio;

    /**
     * Audio file from the most recent render, kept so the player listener can prepare it again
     * after the player has dropped back to idle.
     */
    private File activeAudioFile;
    /**
     * File currently prepared in the player; play skips a file whose path matches it. It is
     * cleared on player error and on release so the same file can be prepared again.
     */
    private File currentFile;
    private MediaRecordingFragment mediaRecordingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base onCreate so the injected presenter, file manager and
        // context are set before any base-class lifecycle work.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public AdvancedImageEditorPresenter createPresenter() {
        // The media type argument must be present: with the -1 default the array lookup throws
        // ArrayIndexOutOfBoundsException.
        MediaType mediaType = MediaType.values()[getArguments().getInt(KEY_MEDIA_TYPE, -1)];
        advancedImageEditorPresenter.setMediaType(mediaType);

        // 0 means no file id was given; FragmentConfiguration.build then guarantees a message
        // preview instead.
        long path = getArguments().getLong(KEY_FILE_DATA, 0L);

        if (path != 0) {
            advancedImageEditorPresenter.setFileId(path);
            if (mediaType.equals(MediaType.VIDEO)) {
                // Only video needs a preview file id; a missing one is read as 0.
                advancedImageEditorPresenter.setVideoPreviewFileId(getArguments().getLong(KEY_IMAGE_PREVIEW_FILE_DATA, 0L));
            }
        } else {
            // Message-preview path: the preview supplies the image file id, the audio file id and
            // the text in one object.
            MessagePreviewParcelable messagePreviewParcelable = getArguments().getParcelable(KEY_MPP_DATA);
            if (messagePreviewParcelable == null) {
                throw new NullPointerException("MPP must be defined");
            }
            advancedImageEditorPresenter.setFileId(messagePreviewParcelable.getPreviewImageFileId());
            advancedImageEditorPresenter.setAudioId(messagePreviewParcelable.getPreviewMediaFileId());
            advancedImageEditorPresenter.setText(messagePreviewParcelable.getPreviewText());
        }
        return advancedImageEditorPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image_edit_screen, container, false);
        ButterKnife.bind(this, view);

        // The recorder is a child fragment declared in the inflated layout, so it is looked up
        // only after inflation.
        mediaRecordingFragment = (MediaRecordingFragment) getChildFragmentManager().findFragmentById(R.id.media_recorder);

        mediaRecordingFragment.getSlidingControlsView().setLeftButtonIcon(R.drawable.ic_keyboard_white);
        mediaRecordingFragment.getSlidingControlsView().setLeftButtonBackground(R.drawable.ic_round_dark);
        mediaRecordingFragment.getSlidingControlsView().setLeftSecondaryButtonBackground(R.drawable.ic_round_dark);
        mediaRecordingFragment.getSlidingControlsView().setLeftSecondaryButtonIcon(R.drawable.ic_delete_big_white);
        mediaRecordingFragment.getSlidingControlsView().setRightSecondaryButtonBackground(R.drawable.ic_round_dark);
        mediaRecordingFragment.getSlidingControlsView().setRightSecondaryButtonIcon(R.drawable.ic_lock_big_white);
        mediaRecordingFragment.getSlidingControlsView().showSideButtonsShadow(false);
        mediaRecordingFragment.getSlidingControlsView().showBottomShadow(false);
        mediaRecordingFragment.getSlidingControlsView().showRecordingAvatarInfo(false);
        mediaRecordingFragment.getSlidingControlsView().setRecordingTextColor(Color.WHITE);
        mediaRecordingFragment.getSlidingControlsView().setDraggingStateTip(R.string.label_release_to_stop);
        mediaRecordingFragment.getSlidingControlsView().setHoldingStateTip(R.string.lable_tap_to_stop);
        mediaRecordingFragment.getSlidingControlsView().setRightButtonIcon(R.drawable.ic_send);
        mediaRecordingFragment.getSlidingControlsView().setRightButtonBackground(R.drawable.ic_round_blue);
        mediaRecordingFragment.getSlidingControlsView().setRecordButtonIcon(R.drawable.ic_mic_black);
        mediaRecordingFragment.getSlidingControlsView().setRecordButtonSecondIcon(R.drawable.ic_stop_white);
        mediaRecordingFragment.getSlidingControlsView().setRecordButtonBackground(R.drawable.background_oval_white);
        mediaRecordingFragment.getSlidingControlsView().setUseRecordRipple(true);
        mediaRecordingFragment.getMessageTextInput().setUsePlainMode(true);
        // The side buttons' actions are swapped relative to the recorder's defaults, matching the
        // icons set above.
        mediaRecordingFragment.revertSideButtonActions();

        // The right (send) button emits on the same relay as the audio send button.
        mediaRecordingFragment.setOnRightButtonClickAction(this::submit);

        mediaRecordingFragment.getSlidingControlsView().disableBackground();
        mediaRecordingFragment.getSlidingControlsView().getAnimatedCircledAudioVisualizer().removeAllCircles();
        mediaRecordingFragment.getSlidingControlsView().getAnimatedCircledAudioVisualizer().addCircles(AUDIO_CIRCLES);

        mediaRecordingFragment.showEmojiPreview(true);
        // A non-positive timeout keeps the playback controls visible instead of hiding them
        // automatically.
        playerControlView.setShowTimeoutMs(-1);
        // Button clicks become Unit values pushed straight into submitRelay.
        register(RxView.clicks(audioSendButton)
                .map(ignored -> Unit.DEFAULT)
                .subscribe(submitRelay));

                // Each emission from starting a recording logs an analytics event tagged with the
                // media picker screen.
                register(mediaRecordingFragment.startAudioRecording()
                .doOnNext(__ -> {
                    AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDING_STARTED,
                            new Pair<>("screen", AnalyticsManager.ApplicationScreen.MEDIA_PICKER));
                })
                .subscribe());

        // Must run after ButterKnife.bind because the player is attached to playerControlView.
        initializePlayer();
        return view;
    }

    @Override
    public Observable<MediaFileModel> onAttachAudio() {
        // Exposes only the media file of each recording result.
        return mediaRecordingFragment.observeResults()
                .map(MediaRecordingFragment.MediaRecordingResult::getMediaFileModel);
    }

    @Override
    public Observable<Unit> onRemoveAudio() {
        // Pauses playback as a side effect before the presenter receives the removal event.
        return com.jakewharton.rxbinding2.view.RxView.clicks(removeAudioRecording)
                .doOnNext(__ -> player.setPlayWhenReady(false))
                .map(__ -> Unit.DEFAULT);
    }

    @Override
    public Observable<String> onAttachText() {
        return mediaRecordingFragment.observeTextMessageOutput();
    }

    @Override
    public Observable<String> onAttachEmoji() {
        return mediaRecordingFragment.observeEmojiMessageOutput();
    }

    @Override
    public Observable<Unit> onApply() {
        // Returns the relay itself, so button clicks and submit calls arrive on one stream.
        return submitRelay;
    }

    public void submit() {
        submitRelay.accept(Unit.DEFAULT);
    }

    @Override
    public void render(ImageEditViewState viewState) {
        // Stored before playback so the player listener sees the current audio when it needs to
        // prepare again.
        activeAudioFile = viewState.getAudio();
        // Both duration labels are hidden first so each render starts from the same state before
        // the audio branch shows one.
        playingDuration.setVisibility(View.GONE);
        playingDurationAudio.setVisibility(View.GONE);
        if (activeAudioFile != null) {
            playerControlView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.media_recorder).setVisibility(View.GONE);
            // play ignores the call when this file is already prepared, so repeated renders with
            // the same audio do not restart it.
            play(viewState.getAudio());
            playingDuration.setVisibility(View.GONE);
            playingDurationAudio.setVisibility(View.VISIBLE);
            // The audio duration label is shown instead of the player's own duration view.
            playingDurationAudio.setText(Strings.getDurationTimeString(viewState.getAudioDuration()));
        } else {
            playerControlView.setVisibility(View.GONE);
            // Without audio the recorder returns in place of the player controls, and any playback
            // is paused.
            getView().findViewById(R.id.media_recorder).setVisibility(View.VISIBLE);
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }

        if (viewState.getImage() != null) {
            image.setVisibility(View.VISIBLE);
            // Receives the image path and two actions: one loads the file with Picasso and the
            // other only logs a skip.
            AdvancedBitmapUtils.executeIfOtherTag(image, viewState.getImage().getAbsolutePath(),
                    () -> {
                        Timber.d("Loading image %s", viewState.getImage());
                        Picasso.with(context).load(viewState.getImage()).into(image);
                    }, () -> Timber.d("Skipped for %s", viewState.getImage()));

        } else if (viewState.getVideo() != null) {
            image.setVisibility(View.VISIBLE);

            // For video the preview image is shown, fitted and centred inside, instead of the
            // video itself.
            Picasso.with(context).load(viewState.getPreview()).fit().centerInside().into(image);

            play.setVisibility(View.VISIBLE);
            // Tapping play opens VideosActivity with the video's string form.
            play.setOnClickListener(v -> {
                VideosActivity.playVideo(getActivity(), viewState.getVideo().toString());
            });
        } else {
            // Cancels any pending load first so a late result cannot fill the view after it is
            // hidden; INVISIBLE keeps its layout space.
            Picasso.with(context).cancelRequest(image);
            image.setVisibility(View.INVISIBLE);
        }

        // This runs last, so it decides the image's visibility. It replaces what was set
        // above with GONE while processing is under way.
        final boolean imageIsBeingProcessed = viewState.isImageIsBeingProcessed();
        if (imageIsBeingProcessed) {
            image.setVisibility(View.GONE);
        }
    }

    @Override
    public void postResult(MediaDataResult data) {
        Timber.d("Result has been set %s", data);
        // The result travels back under KEY_FILE_DATA, and the activity is finished right after.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_FILE_DATA, data));
        getActivity().finish();
    }

    private void initializePlayer() {
        // Returns early when a player already exists, so repeated calls create only one.
        if (player != null) {
            return;
        }
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        // Sets media usage and music content type; the true flag lets the player handle audio
        // focus itself.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build(), true);
        player.setSeekParameters(new SeekParameters(SEEK_PARAMETERS_TOLERANCE, SEEK_PARAMETERS_TOLERANCE));

        playerControlView.setPlayer(player);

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
                // Once playback is actually running, both duration labels give way to the position
                // text that play hid.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    playingDuration.setVisibility(View.GONE);
                    playingDurationAudio.setVisibility(View.GONE);
                    playingPosition.setVisibility(View.VISIBLE);
                }

                // Player idle while meant to play with nothing prepared, as after an error cleared
                // currentFile: the active audio is prepared again.
                if (playbackState == Player.STATE_IDLE && playWhenReady) {
                    if (currentFile == null && activeAudioFile != null) {
                        play(activeAudioFile);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Clearing currentFile lets play prepare the same file again after a failure.
                currentFile = null;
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
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            // Cleared along with the player so a new player would prepare the file again.
            currentFile = null;
        }
    }

    private void play(File path) {
        final File oldPath = currentFile;
        // Returns without preparing when the path is null, does not exist, or has the same string
        // form as the prepared file.
        if (path == null || !path.exists() || (oldPath != null && path.toString().equals(oldPath.toString()))) {
            return;
        }
        currentFile = path;
        // Position stays hidden until the listener sees the player ready and playing.
        playingPosition.setVisibility(View.GONE);
        // Resets the position but keeps the player state; playWhenReady is untouched, so playback
        // starts only if it is already set or the user presses play.
        player.prepare(new ExtractorMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.fromFile(path)), true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released after the base teardown and is then null for any later call.
        releasePlayer();
    }

    /**
     * Builder for this fragment's launch arguments; build enforces the combinations
     * createPresenter relies on.
     */
    public static class FragmentConfiguration {
        private final Activity activity;
        private MediaType mediaType;
        private long fileId;
        private MessagePreviewParcelable mpp;
        private long videoPreviewFileId;

        public FragmentConfiguration(Activity activity) {
            this.activity = activity;
        }

        /**
         * The Long is unboxed here, so a null path throws NullPointerException.
         */
        public FragmentConfiguration setPath(Long path) {
            this.fileId = path;
            return this;
        }

        public FragmentConfiguration setType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Set file id used as a preview for Video type file
         *
         * @param previewFileId id of the file used for video preview
         * @return self {@link AdvancedImageEditorFragment.FragmentConfiguration}
         */
        public FragmentConfiguration setPreviewPath(Long previewFileId) {
            this.videoPreviewFileId = previewFileId;
            return this;
        }

        /**
         * Sets message preview parcelable
         *
         * @param mpp may contain texts, file ids
         * @return self {@link AdvancedImageEditorFragment.FragmentConfiguration}
         */
        public FragmentConfiguration setMpp(MessagePreviewParcelable mpp) {
            this.mpp = mpp;
            return this;
        }

        private Bundle build() {
            Preconditions.checkArgument(activity != null, "No activity found");
            Preconditions.checkArgument(mediaType != null, "Must define an media type");
            Preconditions.checkArgument(mediaType == MediaType.IMAGE || mediaType == MediaType.VIDEO, "Only image and video types are supported.");
            // Either a file id or a message preview is required; a file id of 0 counts as absent.
            Preconditions.checkArgument(fileId != 0 || mpp != null  , "Must define an image");
            // Video also needs a preview file id, which createPresenter reads only for video.
            Preconditions.checkArgument(mediaType != MediaType.VIDEO || videoPreviewFileId != 0, "Video type must have preview image file id.");
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_MEDIA_TYPE, mediaType.ordinal());
            // The file id takes priority: with both set, the message preview is not stored.
            // Example: IMAGE with fileId 42 yields the type ordinal plus file id 42.
            if(fileId != 0) {
                bundle.putLong(KEY_FILE_DATA, fileId);
            } else if(mpp != null) {
                bundle.putParcelable(KEY_MPP_DATA, mpp);
            }
            // Written whenever non-zero, even for images, where createPresenter ignores it.
            if (videoPreviewFileId != 0) {
                bundle.putLong(KEY_IMAGE_PREVIEW_FILE_DATA, videoPreviewFileId);
            }
            return bundle;
        }

        public AdvancedImageEditorFragment toNewInstance() {
            // The built bundle becomes the fragment's arguments, read back in createPresenter.
            return (AdvancedImageEditorFragment) Fragment.
                    instantiate(activity, AdvancedImageEditorFragment.class.getName(), build());
        }
    }
}
