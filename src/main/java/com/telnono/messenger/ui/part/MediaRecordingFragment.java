/*
 * Hosts the chat input area: a sliding record control, a text and emoji input, and a reply
 * preview. It turns their user events into relay streams that the presenter and the host screen
 * subscribe to. Slider gestures pass an audio permission check and then push start, stop or cancel
 * signals; the presenter answers through postResult, which pairs the recorded file with the target
 * id captured at stop. Picked or shared images and videos are persisted first, then opened in an
 * editing or preview screen, and the edited file comes back through onActivityResult into the
 * media relay. Typed or shared text leaves through the text stream, which also closes the input,
 * while showInputLayout switches between the text input and the sliding controls.
 */
package com.telnono.messenger.ui.part;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.part.model.MediaRecordingViewState;
import com.telnono.messenger.ui.video.VideoPreviewActivity;
import com.telnono.messenger.ui.video.VideosActivity;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.ui.base.BackPressListener;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.widget.chat.MessageReplyView;
import com.telnono.ui.widget.chat.MessageStatusView;
import com.telnono.ui.widget.chat.SlidingControlsView;
import com.telnono.ui.widget.chat.TextMessageInputView;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;
import com.telnono.ui.widget.chat.state.AvatarViewState;
import com.telnono.ui.widget.chat.state.SlidingControlsViewState;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;

/**
 * As the MediaRecordingView it hands the injected presenter out through createPresenter and
 * exposes the start, stop and cancel relays; it also supplies the holding activity and rationale
 * dialogs to the permissions manager, and it consumes back presses while the text input is open.
 */
public class MediaRecordingFragment extends DisposableMviFragment<MediaRecordingView, MediaRecordingPresenter> implements MediaRecordingView, PermissionsManager.PermissionsPresentationProvider, BackPressListener {

    /**
     * The image, audio and video prefixes are matched with startsWith against the shared intent's
     * type, while the plain text type must match exactly.
     */
    public static final String MIME_AUDIO = "audio/";
    public static final String MIME_IMAGE = "image/";
    public static final String MIME_VIDEO = "video/";
    public static final String MIME_TEXT_PLAIN = "text/plain";
    /**
     * Passed in this order to the text input as its built-in emoji choices.
     */
    private static final String[] HARDCODED_EMOJIS = new String[]{"\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4C", "\uD83D\uDE4F", "\uD83D\uDC4F", "\uD83D\uDCAA", "\uD83D\uDE02", "\uD83E\uDD14", "\u2753", "\uD83D\uDE00", "\u2764", "\uD83D\uDE21", "\uD83D\uDE41", "\uD83D\uDE0D", "\uD83D\uDE31", "\uD83D\uDD25", "\uD83D\uDE44", "\uD83D\uDE2D", "\uD83D\uDE1C", "\uD83D\uDE18"};
    /**
     * Request codes that mark results coming back from the editing and preview screens;
     * onActivityResult hands every other code to imageAddingDelegate.
     */
    private static final int EDIT_IMAGE_MEDIA = 500;
    private static final int EDIT_VIDEO_MEDIA = 600;

    /**
     * Delay in milliseconds before shared or edited content is pushed into a relay.
     */
    public static final int SHARED_CONTENT_DELAY_MS = 100;
    public final static int VIBRATE_MILLISECONDS = 50;
    /**
     * Threshold in dp for showSecondRaw: a 1920 px tall screen at density 2.5 gives 768 dp, which
     * is above 700, so the row is shown; 1280 px at density 2 gives 640 dp, so it is hidden.
     */
    public final static int MAN_HEIGHT_FOR_SECOND_RAW_DP = 700;

    /**
     * Analytics event names, sent when external content is shared in and when a voice message
     * result is posted.
     */
    public final static String AF_EXTERNAL_MESSAGE_RECEIVED = "af_external_message_received";
    public final static String AF_VOICE_MESSAGE_RECORDED = "af_voiceMessage_recorded";

    @Inject
    MediaRecordingPresenter mediaRecordingPresenter;
    @Inject
    ImageAddingDelegate imageAddingDelegate;
    @Inject
    PermissionsManager permissionsManager;
    @Inject
    MediaPlayerManager mediaPlayerManager;
    @Inject
    FilePersistingInteractor filePersistingInteractor;
    @BindView(R.id.slider_controls)
    SlidingControlsView slidingControlsView;
    @BindView(R.id.holder_text_message)
    TextMessageInputView messageTextInput;
    @BindView(R.id.holder_text_message_catcher)
    View catcherView;
    @BindView(R.id.message_reply_view_holder)
    View messageReplyViewHolder;
    @BindView(R.id.message_reply_view)
    MessageReplyView messageReplyView;
    @BindView(R.id.message_status_view)
    MessageStatusView messageStatusView;
    @BindView(R.id.message_reply_cancel)
    View messageReplyCancel;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * PublishRelays keep no history, so any event accepted while nothing is subscribed is dropped
     * rather than delivered later.
     */
    private final PublishRelay<Unit> startAudioRelay = PublishRelay.create();
    private final PublishRelay<Unit> stopRelay = PublishRelay.create();
    private final PublishRelay<Unit> cancelRelay = PublishRelay.create();
    private final PublishRelay<Boolean> showReplyLayoutRelay = PublishRelay.create();
    private final PublishRelay<MediaRecordingResult> resultRelay = PublishRelay.create();
    private final PublishRelay<MediaDataResult> sendMediaMessageRelay = PublishRelay.create();
    private final PublishRelay<String> sendSharedTextMessageRelay = PublishRelay.create();

    /**
     * Holds only the close-view subscription; onDestroyView clears it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Written when a finish event arrives and read in postResult, so a result is paired with the
     * latest finish. It stays 0 until the first finish.
     */
    private long resultedTargetId;
    private Vibrator vibrator;

    /**
     * May be null until setSuggestedUsersAvatars is called; render passes it on as is.
     */
    private List<AvatarViewState> suggestedUsers;
    /**
     * Default left action opens the image adding flow. revertSideButtonActions and the setters can
     * replace it.
     */
    private Runnable onLeftButtonClickAction = new Runnable() {
        @Override
        public void run() {
            imageAddingDelegate.show();
        }
    };
    /**
     * Default right action swaps the sliding controls for the text input and resets the input.
     */
    private Runnable onRightButtonClickAction = new Runnable() {
        @Override
        public void run() {
            showInputLayout(true);
            messageTextInput.reset(true);
        }
    };
    /**
     * One field shared by the picked-video flow and the shared audio and video flows; each new
     * item replaces the reference before it is dismissed.
     */
    private LoadingProgressModalDialog loadingAnimation;
    /**
     * Keeps shared-intent processing to once per fragment instance, even if its view is created
     * again.
     */
    private boolean sharingIntentsProcessed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that the injected fields exist while the base
        // class restores state.
        AndroidSupportInjection.inject(this);

        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The delegate is bound before restore, so restored state lands in a bound delegate.
        imageAddingDelegate.bind(this);
        if (savedInstanceState != null) {
            imageAddingDelegate.restore(savedInstanceState);
        }
    }

    /**
     * Does not re-render anything; the list is used by the next render that sees an audio
     * recording in progress.
     */
    public void setSuggestedUsersAvatars(List<AvatarViewState> avatars) {
        suggestedUsers = avatars;
    }

    /**
     * A null state hides the reply preview; a non-null one shows and renders it. The visibility,
     * the relay value and the slider's base background change together. The views must already be
     * bound, so it is only valid after onCreateView.
     */
    public void setMessageReplyState(ReplyMessageViewState state) {
        if (state != null) {
            messageReplyViewHolder.setVisibility(View.VISIBLE);
            showReplyLayoutRelay.accept(true);
            messageReplyView.render(state);
            slidingControlsView.enableBaseBackground(false);
        } else {
            messageReplyViewHolder.setVisibility(View.GONE);
            showReplyLayoutRelay.accept(false);
            slidingControlsView.enableBaseBackground(true);
        }
    }

    public void showSlidingControlView(boolean show) {
        slidingControlsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public TextMessageInputView getMessageTextInput() {
        return messageTextInput;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and ButterKnife fills every @BindView field
        // from it.
        View container_view = inflater.inflate(R.layout.fragment_media_recording_screen, container, false);
        unbinder = ButterKnife.bind(this, container_view);
        // The text input starts hidden, so the sliding controls are what the user sees first.
        messageTextInput.setVisibility(View.GONE);
        messageTextInput.applyListenersToCatcherView(catcherView);
        messageTextInput.initializeEmojis(Arrays.asList(HARDCODED_EMOJIS));
        // Audio in the reply preview is played and paused through the shared player, and the
        // player's state is rendered back into the same preview.
        messageReplyView.setFilePlayPressed(m -> mediaPlayerManager.play(m));
        messageReplyView.setFilePausePressed(m -> mediaPlayerManager.pause());
        register(mediaPlayerManager.observePlayerAsViewState()
                .subscribe(state -> messageReplyView.renderPlayback(state)));
        register(messageReplyView.observeClickVideoPlay()
                .subscribe(v -> VideosActivity.playVideo(getActivity(), v.getPath().toString()))
        );
        // Each picked image is persisted into a file model. A failure is logged and replaced by an
        // empty stream for that one image only, so the outer stream keeps serving later picks. The
        // model's uid opens the photo editor under EDIT_IMAGE_MEDIA.
        register(imageAddingDelegate.observeImageResults()
                .flatMap(path -> filePersistingInteractor.createFileFromImage(path).toObservable()
                        .doOnError(e -> Timber.e(e, "Failed adding image"))
                        .onErrorResumeNext(Observable.empty()))
                .map(MediaFileModel::getUid)
                .subscribe(
                        targetId -> ImageEditingActivity.startEditingPhoto(this, EDIT_IMAGE_MEDIA, targetId),
                        e -> Timber.e(e, "Failed adding image")
                )
        );

        // Each picked video shows a modal loader, then builds its sending files. On a failure the
        // loader is dismissed and that item is skipped. On success the preview screen gets entries
        // 0 and 1 of the returned list, under EDIT_VIDEO_MEDIA.
        register(imageAddingDelegate.observeVideoResults()
                .doOnNext(p -> {
                    loadingAnimation = new LoadingProgressModalDialog(getContext());
                    loadingAnimation.enable(true);
                })
                .flatMap(path -> filePersistingInteractor.createFilesForSendingVideo(path).toObservable()
                        .doOnError(e -> {
                            loadingAnimation.dismiss();
                            Timber.e(e, "Failed adding image");
                        })
                        .onErrorResumeNext(Observable.empty()))
                .doOnNext(m -> loadingAnimation.dismiss())
                .doOnError(e -> loadingAnimation.dismiss())
                .subscribe(
                        mediaDataResults -> VideoPreviewActivity.showVideoPreview(this, mediaDataResults.get(0), mediaDataResults.get(1), EDIT_VIDEO_MEDIA),
                        e -> Timber.e(e, "Failed adding image")
                )
        );
        // Both need the bound views, so they run only after ButterKnife.bind.
        registerPipelines();
        openControlButtonsOnCloseTextInput();

        // The window height in pixels divided by the density gives dp, which is compared with
        // MAN_HEIGHT_FOR_SECOND_RAW_DP.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        boolean showSecondRaw = displaymetrics.heightPixels / getResources().getDisplayMetrics().density > MAN_HEIGHT_FOR_SECOND_RAW_DP;
        slidingControlsView.showSecondRaw(showSecondRaw);


        return container_view;
    }


    public SlidingControlsView getSlidingControlsView() {
        return slidingControlsView;
    }

    /**
     * Swaps whatever the two actions currently are, so calling it twice restores the original
     * pair; with the defaults, the left button then opens the text input and the right one opens
     * the image flow.
     */
    public void revertSideButtonActions() {
        Runnable tempAction = onLeftButtonClickAction;
        onLeftButtonClickAction = onRightButtonClickAction;
        onRightButtonClickAction = tempAction;
    }

    /**
     * Replaces only the left action; a later revertSideButtonActions swaps this new value.
     */
    public void setOnLeftButtonClickAction(Runnable onLeftButtonClickAction) {
        this.onLeftButtonClickAction = onLeftButtonClickAction;
    }

    public void setOnRightButtonClickAction(Runnable onRightButtonClickAction) {
        this.onRightButtonClickAction = onRightButtonClickAction;
    }

    public void setBottomShadowBackgroundResource(@DrawableRes int res) {
        slidingControlsView.setBottomShadowBackgroundResource(res);
    }

    public void showEmojiPreview(boolean show) {
        messageTextInput.showEmojiPreview(show);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view is attached, because shared items render through the bound views and
        // relays, which the presenters listen to only from onStart.
        if (savedInstanceState == null && !sharingIntentsProcessed) {
            // The flag is set before posting, so a later onViewCreated on the same instance cannot
            // queue the shared content a second time.
            sharingIntentsProcessed = true;
            // Posting defers the work until the view's message queue runs, after the current
            // layout pass.
            view.post(this::processSharingIntents);
        }
    }

    /**
     * Each call makes a new click stream, and each click is mapped to Unit.DEFAULT.
     */
    public Observable<Unit> observeReplyCancel() {
        return RxView.clicks(messageReplyCancel).map(o -> Unit.DEFAULT);
    }

    public Observable<Long> observeMessageSent() {
        return messageStatusView.getMessageSent();
    }

    public Observable<Long> observeMessageResendClicked() {
        return messageStatusView.getResendClicked();
    }

    /**
     * If audio is already granted, recording starts at once. Otherwise it asks, and it starts only
     * when the returned list is empty, which the recording pipeline also treats as meaning nothing
     * was denied. The start call is moved to the main thread because it touches the view.
     */
    public void startRecordingInLockedMode() {
        if (permissionsManager.hasPermissions(RECORD_AUDIO)) {
            slidingControlsView.startRecordingInLockedMode();
        } else {
            register(permissionsManager.usePermissions(this, RECORD_AUDIO)
                    .filter(List::isEmpty)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(p -> slidingControlsView.startRecordingInLockedMode())
            );
        }
    }

    // Recording events: 0 - started, 10 - finished, anything else - cancelled
    private void registerPipelines() {
        // concatMap keeps the events in order, so a stop or cancel waits until the preceding start
        // has finished its permission check. A start without the permission first cancels the
        // slide in progress and then requests the permission. The start is re-emitted only if the
        // returned list is empty; otherwise it is dropped. The permission call is made even when
        // the permission is already granted.
        register(slidingControlsView.observeRecording()
                .concatMap(action -> {
                    if (action.getEvent() == 0) {
                        if (!permissionsManager.hasPermissions(RECORD_AUDIO)) {
                            slidingControlsView.cancelIfRecording();
                        }
                        return permissionsManager.usePermissions(this, RECORD_AUDIO)
                                .toObservable()
                                .concatMap(p -> {
                                            Timber.d("REC - Received state: %s", p);
                                            if (p.isEmpty()) {
                                                return Observable.just(action);
                                            }
                                            Timber.d("REC - Failed perm: %s", p);
                                            return Observable.empty();
                                        }
                                );
                    } else {
                        return Observable.just(action);
                    }
                })
                .subscribe(action -> {
                    if (action.getEvent() == 0) {
                        Timber.d("Sliding recording started");
                        startAudioRelay.accept(Unit.DEFAULT);
                        vibrator.vibrate(VIBRATE_MILLISECONDS);
                    } else if (action.getEvent() == 10) {
                        Timber.d("Sliding recording finish");
                        resultedTargetId = action.getTargetId();
                        stopRelay.accept(Unit.DEFAULT);
                        vibrator.vibrate(VIBRATE_MILLISECONDS);
                    } else {
                        Timber.d("Sliding recording cancel");
                        cancelRelay.accept(Unit.DEFAULT);
                        vibrator.vibrate(VIBRATE_MILLISECONDS);
                    }
                })
        );
        // Clicks call the action held at click time, so a later swap or setter takes effect
        // without subscribing again.
        register(RxView.clicks(slidingControlsView.getLeftActionButton())
                .subscribe(p -> onLeftButtonClickAction.run())
        );
        register(RxView.clicks(slidingControlsView.getRightActionButton())
                .subscribe(p -> onRightButtonClickAction.run())
        );
        // The screen is kept on only while the recording is locked.
        register(slidingControlsView.observeLockRecording()
                .subscribe(locked -> slidingControlsView.setKeepScreenOn(locked))
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any recording in progress is cancelled and its animation stopped. The cancel signal is
        // sent to the presenter even when nothing was recording.
        slidingControlsView.cancelIfRecording();
        slidingControlsView.getAnimatedCircledAudioVisualizer().stopAnimation();
        cancelRelay.accept(Unit.DEFAULT);
    }

    @NonNull
    @Override
    public MediaRecordingPresenter createPresenter() {
        return mediaRecordingPresenter;
    }

    @Override
    public Observable<Unit> startAudioRecording() {
        // The relay itself is returned with logging added; each subscriber logs each command
        // separately.
        return startAudioRelay.doOnNext(u -> Timber.d("Start command"));
    }

    @Override
    public Observable<Unit> stopRecording() {
        return stopRelay.doOnNext(u -> Timber.d("Stop command"));
    }

    @Override
    public Observable<Unit> cancelRecording() {
        return cancelRelay.doOnNext(u -> Timber.d("Cancel command"));
    }

    /**
     * Text typed by the user and text shared from an intent go out through one stream. Shared text
     * arrives from a delay, off the main thread, so emissions are moved to the main thread before
     * the input is reset and hidden. The doOnNext runs once per subscriber.
     */
    public Observable<String> observeTextMessageOutput() {
        return Observable.merge(messageTextInput.observeSubmits(), sendSharedTextMessageRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    messageTextInput.reset();
                    showInputLayout(false);
                });
    }

    /**
     * Like the text stream: each emoji sent resets the input and brings back the sliding controls,
     * on the main thread.
     */
    public Observable<String> observeEmojiMessageOutput() {
        return messageTextInput.observeEmojiSubmits()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    messageTextInput.reset();
                    showInputLayout(false);
                });
    }

    /**
     * No replay: a new subscriber sees only reply visibility changes made after it subscribes.
     */
    public Observable<Boolean> observeShowingReplyLayout() {
        return showReplyLayoutRelay;
    }

    public Observable<Boolean> observeEmojiVisibility() {
        return messageTextInput.observeEmojiVisibility();
    }

    private void openControlButtonsOnCloseTextInput() {
        // Held in compositeDisposable, which onDestroyView clears.
        compositeDisposable.add(messageTextInput.observeCloseView()
                .subscribe(v -> showInputLayout(false)));
    }

    /**
     * Visibility is the open state, so a show or hide made through showInputLayout is reflected
     * here at once.
     */
    public boolean isTextInputOpened() {
        return messageTextInput.getVisibility() == View.VISIBLE;
    }

    public Observable<MediaDataResult> observeMediaOutput() {
        return sendMediaMessageRelay;
    }

    /**
     * Called by the presenter once a recording is saved. The analytics event with the duration is
     * sent only while a context is attached, but the result is always emitted, paired with the
     * target id from the last finish event.
     */
    @Override
    public void postResult(MediaFileModel mediaFileModel) {
        if (getContext() != null) {
            // A one-entry map: "length" holds the recorded duration.
            final Map<String, Object> eventValue = new HashMap<String, Object>() {{
                put("length", mediaFileModel.getDuration());
            }};
            AppsFlyerLib.getInstance().trackEvent(getContext().getApplicationContext(), AF_VOICE_MESSAGE_RECORDED, eventValue);
        }

        resultRelay.accept(new MediaRecordingResult(mediaFileModel, resultedTargetId));
    }

    public Observable<MediaRecordingResult> observeResults() {
        return resultRelay;
    }

    /**
     * Only states with an audio recording in progress update the slider, with the elapsed time and
     * the suggested avatars; other states leave it unchanged.
     */
    @Override
    public void render(MediaRecordingViewState state) {
        if (state.isRecordingAudioMessage()) {
            slidingControlsView.setup(SlidingControlsViewState.newBuilder()
                    .withDuration(state.getRecordingTimeMs())
                    .withSuggestedAvatars(suggestedUsers)
                    .build());
        }
    }

    /**
     * While the text input is visible, back is consumed and resets the input; it is closed only if
     * the reset leaves it in base mode, so one back press may only leave a sub-mode and a second
     * one closes it. Otherwise it returns false and the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (messageTextInput.getVisibility() == View.VISIBLE) {
            messageTextInput.reset(true);
            if (messageTextInput.isInBaseMode()) {
                showInputLayout(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public final AppCompatActivity getHoldingActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public Fragment getHoldingFragment() {
        return this;
    }

    /**
     * Only contacts and audio have rationale text; any other permission throws
     * IllegalStateException.
     */
    @Override
    public final Single<Unit> showRequestPermissionRationale(String permission) {
        switch (permission) {
            case READ_CONTACTS:
                return permissionsManager.getRxPermissionAlertDialog(getHoldingActivity(), R.string.label_rationale_read_contacts_for_sync);
            case RECORD_AUDIO:
                return permissionsManager.getRxPermissionAlertDialog(getHoldingActivity(), R.string.label_rationale_chat_record);
            default:
                throw new IllegalStateException(String.format("Unknown permission requested: %s", permission));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose, so the same container can take the close-view subscription again
        // when the view is recreated. The views are unbound after it.
        compositeDisposable.clear();
        unbinder.unbind();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results that Strings.equalsList matches with RECORD_AUDIO or READ_CONTACTS go to the
        // permissions manager; all others go to the image delegate.
        if (Strings.equalsList(RECORD_AUDIO, permissions) ||
                Strings.equalsList(READ_CONTACTS, permissions)) {
            permissionsManager.permissionsResultCallback(requestCode, permissions, grantResults);
        } else {
            imageAddingDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that is not OK returns here, so it is not passed on to the image delegate
        // either.
        if (resultCode != Activity.RESULT_OK) return;

        // Both edit codes carry the final file under "content.file.data". It reaches the media
        // relay after the delay, which moves the emission onto the RxJava computation scheduler.
        if (requestCode == EDIT_IMAGE_MEDIA || requestCode == EDIT_VIDEO_MEDIA) {
            Observable.just(data.<MediaDataResult>getParcelableExtra("content.file.data"))
                    .delay(SHARED_CONTENT_DELAY_MS, TimeUnit.MILLISECONDS)
                    .subscribe(sendMediaMessageRelay, e -> Timber.e(e, "Failed sending image down the pipleine"));
        } else {
            imageAddingDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Only ACTION_SEND intents with a MIME type are handled, and each of those sends the analytics
     * event. Plain text goes to the text relay. Every other type needs an EXTRA_STREAM, or it is
     * logged and skipped. Images go to the editor, audio goes straight out as a shared result, and
     * video goes to the preview; any other type goes no further.
     */
    private void processSharingIntents() {
        Intent intent = getActivity().getIntent();
        if (intent == null || Strings.isNullOrEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (action.equals(Intent.ACTION_SEND)) {
            if (type != null) {
                AppsFlyerLib.getInstance().trackEvent(getContext(), AF_EXTERNAL_MESSAGE_RECEIVED, null);
                if (MIME_TEXT_PLAIN.equals(type)) {
                    Observable.just(intent.getStringExtra(Intent.EXTRA_TEXT))
                            .subscribeOn(Schedulers.io())
                            .delay(SHARED_CONTENT_DELAY_MS, TimeUnit.MILLISECONDS)
                            .subscribe(sendSharedTextMessageRelay, e -> Timber.e(e, "Failed getting text"));
                } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) == null) {
                    Timber.w("Shared content without stream extra");
                } else if (type.startsWith(MIME_IMAGE)) {
                    Observable.just(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString())
                            .subscribeOn(Schedulers.io())
                            .delay(SHARED_CONTENT_DELAY_MS, TimeUnit.MILLISECONDS)
                            .flatMap(path -> filePersistingInteractor.createFileFromImage(path).toObservable())
                            .map(MediaFileModel::getUid)
                            .subscribe(
                                    targetId -> ImageEditingActivity.startEditingPhoto(this, EDIT_IMAGE_MEDIA, targetId),
                                    e -> Timber.e(e, "Failed getting gallery file URI")
                            );
                } else if (type.startsWith(MIME_AUDIO)) {
                    Observable.just(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString())
                            .subscribeOn(Schedulers.io())
                            .delay(SHARED_CONTENT_DELAY_MS, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(p -> {
                                loadingAnimation = new LoadingProgressModalDialog(getContext());
                                loadingAnimation.enable(true);
                            })
                            .flatMap(path -> filePersistingInteractor.createFileFromAudio(path).toObservable())
                            .doOnNext(m -> loadingAnimation.dismiss())
                            .doOnError(e -> loadingAnimation.dismiss())
                            .subscribe(target -> {
                                // Shared audio skips editing: target id 0 and isShared true set it
                                // apart from a slider recording.
                                resultRelay.accept(new MediaRecordingResult(target, 0L, true));
                            }, e -> Timber.e(e, "Failed adding audio"));
                } else if (type.startsWith(MIME_VIDEO)) {
                    Observable.just(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString())
                            .subscribeOn(Schedulers.io())
                            .delay(SHARED_CONTENT_DELAY_MS, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(p -> {
                                loadingAnimation = new LoadingProgressModalDialog(getContext());
                                loadingAnimation.enable(true);
                            })
                            .flatMap(path -> filePersistingInteractor.createFilesForSendingVideo(path).toObservable())
                            .doOnNext(m -> loadingAnimation.dismiss())
                            .doOnError(e -> loadingAnimation.dismiss())
                            .subscribe(
                                    mediaDataResults -> VideoPreviewActivity.showVideoPreview(this, mediaDataResults.get(0), mediaDataResults.get(1), EDIT_VIDEO_MEDIA),
                                    e -> Timber.e(e, "Failed adding image")
                            );
                }
            }
        }
    }

    /**
     * The input is reset first, then it and the sliding controls swap visibility, one shown and
     * the other gone. Example: show true makes the input visible and hides the controls.
     */
    private void showInputLayout(boolean show) {
        messageTextInput.reset();
        messageTextInput.setVisibility(show ? View.VISIBLE : View.GONE);
        slidingControlsView.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * Immutable result sent on resultRelay: the saved file, the target id from the finish event,
     * and whether it came from a shared intent. The two-argument constructor sets isShared to
     * false.
     */
    public static class MediaRecordingResult {

        private final MediaFileModel mediaFileModel;
        private final long targetId;
        private final boolean isShared;

        public MediaRecordingResult(MediaFileModel mediaFileModel, long targetId) {
            this(mediaFileModel, targetId, false);
        }

        public MediaRecordingResult(MediaFileModel mediaFileModel, long targetId, boolean isShared) {
            this.mediaFileModel = mediaFileModel;
            this.targetId = targetId;
            this.isShared = isShared;
        }

        public MediaFileModel getMediaFileModel() {
            return mediaFileModel;
        }

        public long getTargetId() {
            return targetId;
        }

        public boolean isShared() {
            return isShared;
        }

        @Override
        public String toString() {
            return "MediaRecordingResult{" +
                    "mediaFileModel=" + mediaFileModel +
                    ", targetId=" + targetId +
                    ", isShared=" + isShared +
                    '}';
        }
    }

}
