/*
 * Runs the chat screen as the view side of an MVI pair: it renders each ChatScreenViewState from
 * the presenter into a paged message list, toolbar and recording panel, and exposes user intents
 * to the presenter as observables. Most intents come from relays that adapter callbacks, swipe
 * menus and activity results feed; others are passed straight through from the adapter or from
 * MediaRecordingFragment, which is found in the host activity's fragment manager. Shared state set
 * in render (activeState, activeUnsentItems, activeLatestMessage) is read later by scrolling,
 * menus and locale pipelines, so those treat a null activeState as not yet rendered.
 * MediaPlayerManager state flows both into the list rows and into the toolbar player, which takes
 * over controls while the playing row is off screen.
 */
package com.telnono.messenger.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.pager.ObservablePagerProvider;
import com.telnono.commons.pager.ObservedWindow;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.R;
import com.telnono.messenger.broadcast.SharingCatchReceiver;
import com.telnono.messenger.ui.chat.model.ChatScreenViewState;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.main.MainContactsView;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.messenger.ui.video.VideosActivity;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.base.BackPressListener;
import com.telnono.ui.dialog.BottomFavoriteLocaleSelectionDialog;
import com.telnono.ui.dialog.BottomMenuDialog;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.recycler.KeyboardHidingScrollListener;
import com.telnono.ui.rx.ObservedRecyclerListUtils;
import com.telnono.ui.sensor.ProximitySensorProvider;
import com.telnono.ui.widget.RotatableProgressView;
import com.telnono.ui.widget.UploadingProgressView;
import com.telnono.ui.widget.chat.PlaybackManagerView;
import com.telnono.ui.widget.chat.state.AvatarViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatFragment extends DisposableMviFragment<ChatView, ChatPresenter>
        implements
        ChatView,
        BackPressListener{
    /**
     * Fallback locale suggestions for the language dialog, and also the minimum length
     * buildRecommendedLocales pads its list up to.
     */
    private static final ArrayList<String> DEFAULT_LOCALES = new ArrayList<>(Arrays.asList("en_GB", "ru_RU", "he_IL"));
    /**
     * Argument key under which FragmentConfiguration stores the chat id that onCreate reads back.
     */
    public static final String KEY_CHAT_REMOTE_ID = "key.chat.id.remote";
    public static final String TAG_PROFILE_CHAT_RENDER = "CHAT_RENDER";
    /**
     * Request codes for ContactSelectionActivity; onActivityResult uses them to tell a forward
     * from a newly recorded message.
     */
    private static final int PICK_SENDING_TARGETS_FORWARD = 1000;
    private static final int PICK_SENDING_TARGETS_NEW = 2000;

    /**
     * Half-width of the pager window opened around the first new message in
     * observedWindowsChanged.
     */
    public final static int MESSAGE_PADDING = 5;
    /**
     * Item ids for the bottom menu; showMenuForState adds a subset and its listener switches on
     * the chosen id, throwing on any id not listed.
     */
    public final static int ACTION_ID_SHARE = 10;
    public final static int ACTION_ID_FORWARD = 20;
    public final static int ACTION_ID_DELETE = 30;
    public final static int ACTION_ID_CANCEL = 0;
    public final static int ACTION_ID_RESEND = 40;
    public final static int ACTION_ID_RESEND_ALL = 42;
    public final static int ACTION_ID_MARK_UNREAD = 50;
    public final static int ACTION_ID_MARK_READ = 60;
    public final static int ACTION_ID_REPLY = 70;
    public final static String AF_MESSAGE_SHARED = "af_message_shared";
    /**
     * Upward shifts, in dp, of the list and the scroll button while the emoji panel or reply bar
     * is open, and the animation length in milliseconds.
     */
    private static final int CHAT_OPENED_INPUT_PADDING_DP = 40;
    private static final int CHAT_OPENED_INPUT_SCROLL_PADDING_DP = 60;
    private static final int CHAT_OPENED_INPUT_ANIMATION_DURATION = 150;
    /**
     * The scroll-to-bottom button shows when the last visible row is at least this many rows above
     * the end of the adapter.
     */
    public static final int SCROLL_BUTTON_OFFSET = 3;

    /**
     * Used as the distance from the bottom within which a new message auto-scrolls, and as the
     * parameter passed to ObservedRecyclerListUtils.observeList.
     */
    public final static int TOP_MESSAGES_TO_SCROLL_DOWN = 5;
    /**
     * Throttle window in milliseconds for download progress updates to list rows.
     */
    public final static int INTERVAL_DURATION = 3;
    /**
     * Delay in milliseconds applied before the scroll pipelines act.
     */
    public final static int FIX_DELAY = 64;

    /**
     * Negative offset passed to rewindPlaying by both rewind buttons.
     */
    private static final long FIVE_SECONDS_IN_MILLISECONDS = -5000;
    /**
     * Download progress arrives as a fraction; values above MIN_PROGRESS_PERCENT are multiplied by
     * MAX_PROGRESS before drawing, so 0.42 draws as 42.
     */
    public static final int MAX_PROGRESS = 100;
    public static final float MIN_PROGRESS_PERCENT = 0.1f;
    public final static String MIME_TEXT_PLAIN = "text/plain";
    public final static String MIME_TEXT_IMAGE = "image/png";
    public final static String MIME_TEXT_AUDIO = "audio/mp4";
    public final static String MIME_TEXT_VIDEO = "video/mp4";

    /**
     * Intent relays: UI callbacks push message ids or events into these, and the ChatView getters
     * below hand them to the presenter.
     */
    private final PublishRelay<Long> shownMessageRelay = PublishRelay.create();
    private final PublishRelay<ChatView.NeedFileEvent> requestedFileRelay = PublishRelay.create();
    private final PublishRelay<Long> shareMessageLinkRelay = PublishRelay.create();
    private final PublishRelay<Long> resendMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> markUnreadMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> markReadMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> markForceReadMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> forwardMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> deleteMessageRelay = PublishRelay.create();
    private final PublishRelay<Unit> stopLoadingMessagesMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> replyMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> shareMessageRelay = PublishRelay.create();
    private final PublishRelay<Long> smoothScrollRelay = PublishRelay.create();
    private final PublishRelay<ChatPresenter.ChangeMessageLanguageRequest> transcriptMessageRelay = PublishRelay.create();
    /**
     * Behavior relays keep the last selection, so a result that arrives in onActivityResult before
     * the presenter subscribes is still delivered.
     */
    private final BehaviorRelay<List<ContactId>> sendForwardedMessage = BehaviorRelay.create();
    private final BehaviorRelay<MainContactsView.MessageSendingModel> sendRecordedMessage = BehaviorRelay.create();
    /**
     * Any emission stops playback if something is playing; fed by onPause and by the start of
     * audio recording.
     */
    protected final PublishRelay<Unit> pausePlayingRelay = PublishRelay.create();
    /**
     * Merged into the pager windows in observedWindowsChanged, where its initial EMPTY value adds
     * no window.
     */
    private final PublishRelay<ObservedWindow> activeMessageWindowRelay = PublishRelay.create();
    private final PublishRelay<Unit> scrollToBottomRelay = PublishRelay.create();

    @Inject
    ChatPresenter chatPresenter;

    @Inject
    MediaPlayerManager mediaPlayerManager;

    @Inject
    FileManager fileManager;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    ProgressNotifier progressNotifier;

    @Inject
    ProximitySensorProvider proximitySensorProvider;

    @Inject
    AppLocalesProvider appLocalesProvider;

    @BindView(R.id.message_log_list)
    RecyclerView logRecyclerView;

    @BindView(R.id.scroll_layout)
    View scrollLayout;

    @BindView(R.id.scroll_text)
    TextView scrollText;

    @BindView(R.id.scroll_image)
    View scrollImage;

    @BindView(R.id.holder_empty_log)
    View emptyLogNote;

    @BindView(R.id.empty_log_description)
    TextView emptyLogDescription;

    @BindView(R.id.empty_log_title)
    TextView emptyLogTitle;

    @BindView(R.id.empty_log_image)
    ImageView emptyLogImage;

    @BindDimen(R.dimen.padding_default_quad)
    float halfChatPaddingTop;

    @BindView(R.id.uploading_progress_view)
    UploadingProgressView uploadingProgressView;

    /**
     * Holds only the emoji/reply visibility subscription; cleared in onDestroyView.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private Unbinder unbinder;
    private LinearLayoutManager logLayoutManager;
    private MessageLogAdapter messageLogAdapter;
    /**
     * Last state passed to render; null until the first render, so the pipelines that read it
     * check for null first.
     */
    private ChatScreenViewState activeState;
    /**
     * Chat locale seen on the previous render, used to detect a locale change when no new message
     * list arrives.
     */
    private String activeLocale;
    /**
     * True between onStart and onStop; message bindings only count as shown while it is set.
     */
    private boolean isActive;
    /**
     * Latest message time from the last render; 0 means none recorded yet, so the first render
     * records a time without scrolling.
     */
    private long activeLatestMessage;
    /**
     * Ids of failed messages from the last render, used for the resend-all menu item and its
     * count.
     */
    private List<Long> activeUnsentItems = Collections.emptyList();

    private MediaRecordingFragment mediaRecordingFragment;
    /**
     * Set once the initial scroll has reached its target; ends the initial scroll pipeline.
     */
    private boolean initiallyScrolled;
    private String chatRemoteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, and the chat id is read there too, so the injected
        // presenter and chatRemoteId are both set before the base class can call createPresenter.
        AndroidSupportInjection.inject(this);
        // The arguments must carry KEY_CHAT_REMOTE_ID, as FragmentConfiguration.build enforces.
        chatRemoteId = getArguments().getString(KEY_CHAT_REMOTE_ID);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_screen, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The recording panel lives in the host activity's layout rather than in this fragment's
        // view, so it is looked up through the activity's fragment manager.
        mediaRecordingFragment = (MediaRecordingFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.media_recorder);
        mediaRecordingFragment.setBottomShadowBackgroundResource(R.drawable.background_chat_actions);

        // When either the emoji panel or the reply bar opens, the list and the scroll button slide
        // up so the panel does not cover the newest messages; both slide back to 0 when it closes.
        compositeDisposable.add(mediaRecordingFragment.observeEmojiVisibility().mergeWith(mediaRecordingFragment.observeShowingReplyLayout())
                .subscribe(enabled -> {
                    logRecyclerView.animate()
                            .translationY(enabled ? -AndroidUtils.pxFromDp(getContext(), CHAT_OPENED_INPUT_PADDING_DP) : 0f)
                            .setDuration(CHAT_OPENED_INPUT_ANIMATION_DURATION);
                    scrollLayout.animate()
                            .translationY(enabled ? -AndroidUtils.pxFromDp(getContext(), CHAT_OPENED_INPUT_SCROLL_PADDING_DP) : 0f)
                            .setDuration(CHAT_OPENED_INPUT_ANIMATION_DURATION);
                }));

        logLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // Fills the list from the bottom, so a short chat sits against the input area like a
        // message log.
        logLayoutManager.setStackFromEnd(true);

        logRecyclerView.setLayoutManager(logLayoutManager);

        messageLogAdapter = new MessageLogAdapter(getActivity(), appLocalesProvider);

        logRecyclerView.setAdapter(messageLogAdapter);
        // With no item animator, rows replaced by the pager or by progress updates change without
        // fade or move animations.
        logRecyclerView.setItemAnimator(null);

        uploadingProgressView.setCurrentChatRemoteId(chatRemoteId);

        logRecyclerView.addOnScrollListener(new KeyboardHidingScrollListener(getActivity()));

        registerMessageStatusObservables();

        registerFileNeededBinding();

        registerPlaybackActions();

        registerSwipes();

        // Stops rather than pauses playback; it runs on the main thread because relays may be fed
        // from any thread.
        register(pausePlayingRelay
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ignore -> {
                    if (mediaPlayerManager.isPlaying()) {
                        mediaPlayerManager.stop();
                    }
                })
                .subscribe());

        // Tapping the toolbar player scrolls to the playing message; an id of 0 or less means
        // nothing is playing and the tap is ignored.
        register(RxView.clicks(getToolbarPlayer())
                .filter(ignore -> mediaPlayerManager.getPlayingMessageId() > 0)
                .doOnNext(ignore -> smoothScrollRelay.accept(mediaPlayerManager.getPlayingMessageId()))
                .subscribe());

        // Scrolls to the newest message after a render brings a newer message, but only when the
        // user is already near the bottom. With 50 messages and the last visible row at 46, 49 -
        // 46 = 3 is under 5, so it scrolls; at row 40 the gap is 9 and the view stays put.
        register(scrollToBottomRelay
                .filter(ignore -> activeState != null)
                .delay(FIX_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ignore -> {
                    if (activeState.getFullMessages() == null) {
                        return false;
                    }
                    int lastVisible = logLayoutManager.findLastVisibleItemPosition();
                    return activeState.getFullMessages().size() - 1 - lastVisible < TOP_MESSAGES_TO_SCROLL_DOWN;
                })
                .doOnNext(ignore -> {
                    int index = activeState.getFullMessages().size() - 1;
                    Timber.d("Scrolling to: %d", index);
                    logRecyclerView.smoothScrollToPosition(index);
                })
                .subscribe());


        // Must run after the adapter exists, since each pipeline subscribes to adapter
        // observables.
        registerAdapterPipelines();

        Preconditions.checkArgument(
                mediaRecordingFragment != null,
                "Media child fragments not found");

        subscribeOnDownloadChangingProgress();

        AnalyticsManager.log(AnalyticsManager.EventType.LOG_SCREEN_SHOWN);

        return rootView;
    }

    /**
     * Each progress event first updates the uploading bar, then, throttled, finds the first
     * adapter row whose primary file id matches the event's media file id. It stores the progress
     * on that model and, if the row is currently laid out and has a RotatableProgressView, draws
     * it at once instead of rebinding the row; a row that is off screen picks up the stored value
     * when it is next bound.
     */
    private void subscribeOnDownloadChangingProgress() {
        register(progressNotifier.observeProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(message -> uploadingProgressView.render(message))
                .throttleLast(INTERVAL_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(message -> {
                    List<FullMessageViewState> messages = messageLogAdapter.getModels();

                    int messagePosition = -1;
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getPrimaryFileId() == message.getMediaFileId()) {
                            messages.get(i).setDownloadProgress(message.getProgress());
                            messagePosition = i;
                            break;
                        }
                    }

                    if (messagePosition != -1) {
                        View messageView = logRecyclerView.getLayoutManager().findViewByPosition(messagePosition);
                        if (messageView != null) {
                            View progressView = messageView.findViewById(R.id.loading_progress);
                            // Values of 0.1 or below are not drawn, so a bar that has only just
                            // started shows no progress yet.
                            if (progressView != null && progressView instanceof RotatableProgressView) {
                                RotatableProgressView progress = (RotatableProgressView) progressView;
                                if (message.getProgress() > MIN_PROGRESS_PERCENT) {
                                    progress.setProgress(message.getProgress() * MAX_PROGRESS);
                                }
                            }
                        }

                    }
                })
                .subscribe());
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        // Forces a rebind of every row when the screen comes back, so rows show any changes made
        // while it was stopped.
        if (messageLogAdapter != null && messageLogAdapter.getItemCount() > 0) {
            messageLogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Wires adapter events to scrolling, video playback, deletion and stopping uploads.
     */
    private void registerAdapterPipelines() {
        Observable<Long> replyClicked = messageLogAdapter.observeReplyClickedRelay();

        register(replyClicked
                .doOnNext(smoothScrollRelay)
                .subscribe());

        // Maps a message id to an adapter position. The database index counts over the whole chat
        // while the adapter holds only its tail, so the rows before the tail are subtracted: with
        // 500 messages in the chat, 100 in the adapter and index 450, the position is 450 - 400 =
        // 50. A message outside the loaded tail gives a negative position and is dropped.
        register(smoothScrollRelay.observeOn(AdvancedSchedulers.dbUi())
                .map(messageId -> mainDatabase.messageModelDao().getMessageIndex(chatRemoteId, messageId))
                .map(index -> {
                    int chatMessagesCount = mainDatabase.messageModelDao().getChatMessagesCount(chatRemoteId);
                    return index - (chatMessagesCount - messageLogAdapter.getItemCount());
                })
                .filter(index -> index >= 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(index -> Timber.d("Smooth scroll to %d", index))
                .doOnNext(index -> logRecyclerView.smoothScrollToPosition(index))
                .doOnNext(index -> messageLogAdapter.animateReplyClickedMessageIndex(index))
                .subscribe());

        // Runs the initial scroll on each row binding until it succeeds, so it fires once the list
        // has content; the delay lets the layout settle first, and the count query runs on the
        // database scheduler before the scroll goes back to the main thread.
        register(messageLogAdapter.observeMessageBinded()
                .takeWhile(state -> !initiallyScrolled)
                .delay(FIX_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AdvancedSchedulers.dbUi())
                .map(state -> mainDatabase.messageModelDao().getChatMessagesCount(chatRemoteId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(chatMessagesCount -> {
                    if (activeState != null) {
                        Timber.d("Initial scroll: running");
                        // A first-new-message index of 0 counts as "none" and falls through to
                        // scrolling to the bottom. The index counts over the whole chat and the
                        // adapter holds its tail, so it is converted as in the smooth scroll above.
                        if (activeState.getFirstNewMessageIndex() > 0) {
                            int index = (int) activeState.getFirstNewMessageIndex() - (chatMessagesCount - messageLogAdapter.getItemCount());
                            Timber.d("Initial scroll: first unread %d", index);
                            logLayoutManager.scrollToPosition(index);
                            // The pager may prepend rows before this scroll is laid out, and a
                            // placeholder row is replaced when its window loads, which moves the
                            // list; so it is repeated on later bindings until the first unread is
                            // on screen and loaded.
                            if (logLayoutManager.findViewByPosition(index) == null
                                    || messageLogAdapter.getModels().get(index).isEmpty()) {
                                return;
                            }
                        } else {
                            if (activeState.getFullMessages() == null) {
                                return;
                            }
                            int index = activeState.getFullMessages().size() - 1;
                            Timber.d("Initial scroll: bottom %d", index);
                            logLayoutManager.scrollToPosition(index);
                        }
                        initiallyScrolled = true;
                    }
                })
                .subscribe());

        // Opening a video marks its message read before the player starts; the pair carries the
        // message id first and the video location second.
        register(messageLogAdapter.observeVideoPlayPressed()
                .doOnNext(message -> markReadMessageRelay.accept(message.first))
                .subscribe(message -> VideosActivity.playVideo(getActivity(), message.second.toString())));
        register(messageLogAdapter.observeDeletePressed().subscribe(deleteMessageRelay));

        register(uploadingProgressView.observeStopLoadingMessages().subscribe(stopLoadingMessagesMessageRelay));
    }

    private void registerPlaybackActions() {
        // Play requests come from two sources: an adapter row, which hides the toolbar player
        // since the row itself shows playback, or the toolbar's play button, which rebuilds a
        // request from the toolbar state. That rebuilt request resumes the file at the state's
        // stored progress and keeps the currently playing message id; a state with no file id is
        // dropped.
        register(Observable.merge(
                messageLogAdapter.observePlayPressedRelay().doOnNext(ignore -> getToolbarPlayer().setVisibility(View.GONE)),
                getToolbarPlayer().observePlayPressed().map(ignore -> getToolbarPlayer().getActiveState())
                        .filter(state -> state != null && !Strings.isNullOrEmpty(state.getFileId()))
                        .map(state -> new MediaPlayerManager.PlayRequest(new File(state.getFileId()), mediaPlayerManager.getPlayingMessageId(), state.getCurrentProgress())))
                .doOnNext(playRequest -> mediaPlayerManager.play(playRequest))
                .subscribe());

        register(Observable.merge(
                messageLogAdapter.observePausePressedRelay(),
                getToolbarPlayer().observePausePressed())
                .doOnNext(request -> mediaPlayerManager.pause())
                .subscribe());

        register(Observable.merge(
                messageLogAdapter.observeRewindPressedRelay(),
                getToolbarPlayer().observeRewindPressed())
                .doOnNext(ignore -> mediaPlayerManager.rewindPlaying(FIVE_SECONDS_IN_MILLISECONDS))
                .subscribe());

        register(Observable.merge(
                messageLogAdapter.observeTimePressedRelay(),
                getToolbarPlayer().observeTimePressed())
                .doOnNext(request -> mediaPlayerManager.nextSpeed())
                .subscribe());

        register(getToolbarPlayer().observeClosePressed()
                .doOnNext(ignore -> mediaPlayerManager.stop())
                .doOnNext(ignore -> getToolbarPlayer().setVisibility(View.GONE))
                .subscribe());

        // Each playback state keeps the screen awake while playing, refreshes the toolbar player
        // and the list rows; only a state that has just started playing marks the playing message
        // read.
        Observable<PlaybackManagerViewState> observablePlaybackState = mediaPlayerManager.observePlayerAsViewState();

        register(observablePlaybackState
                .doOnNext(state -> logRecyclerView.setKeepScreenOn(state.isPlaying()))
                .doOnNext(state -> ((ChatActivity) getActivity()).populateToolbarPlayer(state))
                .doOnNext(state -> messageLogAdapter.updatePlaybackState(state))
                .filter(PlaybackManagerViewState::isStartedPlaying)
                .doOnNext(startedState -> {
                    markReadMessageRelay.accept(mediaPlayerManager.getPlayingMessageId());
                }).subscribe());

        Observable<Float> observablePlayerSpeed = mediaPlayerManager.observePlayerSpeed();

        register(observablePlayerSpeed
                .doOnNext(speed -> messageLogAdapter.updatePlaybackSpeed(speed))
                .doOnNext(speed -> getToolbarPlayer().changePlayerSpeed(speed))
                .subscribe()
        );

        // When a row is detached, the scroll button is rechecked; if the row held the file that is
        // playing, the toolbar player appears so controls stay reachable. The empty-path filter
        // skips rows with no media, and the null check on the playing file comes before the path
        // comparison that reads it.
        Observable<File> detachObservable = messageLogAdapter.observeHolderDetachRelay();

        register(detachObservable
                .doOnNext(data -> setUpScrollButton())
                .filter(data -> !data.getPath().isEmpty())
                .filter(data -> mediaPlayerManager.getPlayingFile() != null)
                .filter(data -> data.getPath().equals(mediaPlayerManager.getPlayingFile().getPath()))
                .doOnNext(data -> getToolbarPlayer().setVisibility(View.VISIBLE))
                .subscribe());

        // The mirror of the detach pipeline: when the playing row comes back on screen the toolbar
        // player hides again.
        Observable<File> attachObservable = messageLogAdapter.observeHolderAttachRelay();

        register(attachObservable
                .doOnNext(data -> setUpScrollButton())
                .filter(data -> !data.getPath().isEmpty())
                .filter(data -> mediaPlayerManager.getPlayingFile() != null)
                .filter(data -> data.getPath().equals(mediaPlayerManager.getPlayingFile().getPath()))
                .doOnNext(data -> getToolbarPlayer().setVisibility(View.GONE))
                .subscribe());

        // A text-to-speech request with an empty locale falls back to the chat's locale, or to
        // null before the first render.
        register(messageLogAdapter.observeTextToSpeechRelay()
                        .map(pair -> new ChatPresenter.ChangeMessageLanguageRequest(pair.second, pair.first.isEmpty() ? (activeState == null ? null : activeState.getChat().getLocale()) : pair.first, false, true))
                .subscribe(transcriptMessageRelay));

        // Both the language button and the country list open the same locale dialog. After a
        // choice the caller's callback runs first; choosing the locale already in use sends
        // nothing, otherwise a language change request goes out with the dialog's second value and
        // the data's start-transcription flag.
        register(Observable.merge(messageLogAdapter.observeChooseLanguageRelay(), messageLogAdapter.observeCountryListPressedRelay())
                .doOnNext(data -> {
                    new BottomFavoriteLocaleSelectionDialog(getActivity(), appLocalesProvider.getSupportedLocaleList(), buildRecommendedLocales(data.getTranscribeLocale()), data.getTranscribeLocale(), pair -> {
                        if (data.getDoOnLocaleChosen() != null) {
                            data.getDoOnLocaleChosen().run();
                        }
                        if (pair.first.getLocale().equals(data.getTranscribeLocale())) {
                            return;
                        }
                        transcriptMessageRelay.accept(new ChatPresenter.ChangeMessageLanguageRequest(data.getMessageId(), pair.first.getLocale(), pair.second, data.isShouldStartTranscription()));
                    }).show();
                })
                .subscribe());

    }

    /**
     * Casts the host to ChatActivity, so this fragment can only be hosted by that activity.
     */
    private PlaybackManagerView getToolbarPlayer() {
        return ((ChatActivity) getActivity()).getToolbarPlayer();
    }

    /**
     * A left swipe opens the message menu; a right swipe starts a reply to that message.
     */
    private void registerSwipes() {
        register(messageLogAdapter.observeLeftSwipe()
                .doOnNext(state -> showMenuForState(state))
                .subscribe());

        register(messageLogAdapter.observeRightSwipe().map(FullMessageViewState::getId).subscribe(replyMessageRelay));
    }

    /**
     * Stops playback only when the playing file is the message's primary or secondary file, so
     * deleting another message leaves playback running.
     */
    private void stopPlayingMessageAudio(FullMessageViewState messageViewState) {
        if (mediaPlayerManager.getPlayingFile() == null) {
            return;
        }
        String playingPath = mediaPlayerManager.getPlayingFile().getPath();
        boolean primary = messageViewState.getPath() != null && messageViewState.getPath().getPath().equals(playingPath);
        boolean secondary = messageViewState.getSecondaryPath() != null && messageViewState.getSecondaryPath().getPath().equals(playingPath);
        if (primary || secondary) {
            mediaPlayerManager.stop();
        }
    }

    /**
     * Builds the bottom menu for one message and routes the chosen item to the matching relay. The
     * listener is attached before items are added, and items are added in a fixed order with
     * Cancel always last.
     */
    private void showMenuForState(FullMessageViewState messageViewState) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder()
                .withListener(id -> {
                    Timber.d("Selected id: %d", id);
                    switch (id) {
                        case ACTION_ID_SHARE:
                            shareMessageRelay.accept(messageViewState.getId());
                            AnalyticsManager.log(AnalyticsManager.EventType.ACTION_SHARE_TOUCHED);
                            break;

                        case ACTION_ID_RESEND:
                            resendMessageRelay.accept(messageViewState.getId());
                            break;

                        case ACTION_ID_RESEND_ALL:
                            // Resends every failed message from the last render, not only the
                            // swiped one.
                            for (Long item : activeUnsentItems) {
                                resendMessageRelay.accept(item);
                            }
                            break;

                        case ACTION_ID_DELETE:
                            deleteMessageRelay.accept(messageViewState.getId());
                            AnalyticsManager.log(AnalyticsManager.EventType.ACTION_DELETE_TOUCHED);
                            // Playback of the deleted message's audio is stopped after the delete
                            // request is sent.
                            stopPlayingMessageAudio(messageViewState);
                            break;

                        case ACTION_ID_FORWARD:
                            forwardMessageRelay.accept(messageViewState.getId());
                            AnalyticsManager.log(AnalyticsManager.EventType.ACTION_FORWARD_TOUCHED);
                            break;

                        case ACTION_ID_MARK_UNREAD:
                            markUnreadMessageRelay.accept(messageViewState.getId());
                            AnalyticsManager.log(AnalyticsManager.EventType.ACTION_MARK_AS_UNREAD);
                            break;

                        case ACTION_ID_MARK_READ:
                            markForceReadMessageRelay.accept(messageViewState.getId());
                            AnalyticsManager.log(AnalyticsManager.EventType.ACTION_MARK_AS_READ);
                            break;

                        case ACTION_ID_CANCEL:
                            break;

                        case ACTION_ID_REPLY:
                            replyMessageRelay.accept(messageViewState.getId());
                            break;

                        default:
                            throw new IllegalStateException("Unsupported id " + id);
                    }
                });

        // Reply is offered only for messages the server already has.
        if (!MessageModel.isNotYetOnServer(messageViewState.getStatus())) {
            builder.addItem(ACTION_ID_REPLY, 0, R.string.reply);
        }


        // A failed message can be resent but not shared or forwarded; every other status gets
        // share and forward.
        if (messageViewState.getStatus() != MessageModel.STATUS_FAILED) {
            builder.addItem(ACTION_ID_SHARE, 0, R.string.share);
            builder.addItem(ACTION_ID_FORWARD, 0, R.string.chat_action_forward);
        }

        // Mark read and mark unread are exclusive and only offered for incoming messages, picked
        // by the current read flag.
        if (!messageViewState.isFromYou() && messageViewState.isRead()) {
            builder.addItem(ACTION_ID_MARK_UNREAD, 0, R.string.chat_action_mark_unread);
        }

        if(!messageViewState.isFromYou() && !messageViewState.isRead()) {
            builder.addItem(ACTION_ID_MARK_READ, 0, R.string.chat_action_mark_read);
        }

        if (messageViewState.getStatus() == MessageModel.STATUS_FAILED) {
            builder.addItem(ACTION_ID_RESEND, 0, R.string.chat_action_resend);
            // Resend-all appears only with more than one failed message, and its label ends with
            // the count, such as "... 3".
            if (activeUnsentItems.size() > 1) {
                builder.addItem(ACTION_ID_RESEND_ALL, 0, String.format("%s %d", getString(R.string.chat_action_resend_all), activeUnsentItems.size()));
            }
        }

        if (messageViewState.isFromYou()) {
            builder.addItem(ACTION_ID_DELETE, 0, R.string.chat_action_delete);
        }

        builder.addItem(ACTION_ID_CANCEL, 0, R.string.label_cancel);
        builder.build(getActivity());
    }

    /**
     * For each bound row, reports it as shown while the screen is started, and asks for any file
     * the row needs but lacks. Primary and secondary files are requested only when their id is set
     * and no path is known; a replied-to message's primary file is requested whenever its id is
     * non-zero. Each request carries the id of the bound message, not of the replied-to one.
     */
    private void registerFileNeededBinding() {
        register(
                messageLogAdapter.observeMessageBinded()
                        .doOnNext(state -> {
                            if (isActive) {
                                shownMessageRelay.accept(state.getId());
                            }
                        })
                        .doOnNext(state -> {
                            if (state.getPrimaryFileId() != 0L && state.getPath() == null) {
                                requestedFileRelay.accept(new ChatView.NeedFileEvent(state.getId(), state.getPrimaryFileId()));
                            }
                            if (state.getSecondaryFileId() != 0L && state.getSecondaryPath() == null) {
                                requestedFileRelay.accept(new ChatView.NeedFileEvent(state.getId(), state.getSecondaryFileId()));
                            }
                            if (state.getReplyMessageViewState() != null && state.getReplyMessageViewState().getPrimaryFileId() != 0L) {
                                requestedFileRelay.accept(new ChatView.NeedFileEvent(state.getId(), state.getReplyMessageViewState().getPrimaryFileId()));
                            }
                        })
                        .subscribe()
        );

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Links recording-panel events to intents: in anonymous chats each sent message id becomes a
     * share-link request, resend clicks feed the resend relay, and starting a recording logs the
     * event and stops playback.
     */
    private void registerMessageStatusObservables() {
        register(
                mediaRecordingFragment.observeMessageSent()
                        .filter(messageId -> activeState != null)
                        .filter(ignore -> activeState.getChat().isAnonymous())
                        .doOnNext(shareMessageLinkRelay)
                        .subscribe());

        register(
                mediaRecordingFragment.observeMessageResendClicked()
                        .doOnNext(resendMessageRelay)
                        .subscribe()
        );

        register(
                mediaRecordingFragment.startAudioRecording()
                        .doOnNext(ignore -> AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDING_STARTED,
                                new Pair<String, Object>("screen", AnalyticsManager.ApplicationScreen.LOG)))
                        .doOnNext(pausePlayingRelay)
                        .subscribe()
        );
    }

    /**
     * The injected presenter is reused rather than built here; it gets the chat id that onCreate
     * has already read.
     */
    @Override
    @NonNull
    public ChatPresenter createPresenter() {
        chatPresenter.setChatId(chatRemoteId);
        return chatPresenter;
    }

    /**
     * Reports the message id whose playback completed; the first state the stream emits is
     * ignored.
     */
    @Override
    public Observable<Long> onCompletedPlayingMessage() {
        return mediaPlayerManager
                .observePlayerAsViewState()
                .skip(1L)
                .filter(PlaybackManagerViewState::isCompleted)
                .map(state -> mediaPlayerManager.getPlayingMessageId());
    }

    @Override
    public Observable<String> sendTextMessage() {
        return mediaRecordingFragment.observeTextMessageOutput();
    }

    @Override
    public Observable<String> sendEmojiMessage() {
        return mediaRecordingFragment.observeEmojiMessageOutput();
    }

    @Override
    public Observable<MediaDataResult> sendImageMessage() {
        return mediaRecordingFragment.observeMediaOutput();
    }

    @Override
    public Observable<Long> shareMessageLink() {
        return shareMessageLinkRelay;
    }

    /**
     * Resend requests from the menu and from a row's own resend control reach the presenter as one
     * stream.
     */
    @Override
    public Observable<Long> resendMessage() {
        return Observable.merge(resendMessageRelay, messageLogAdapter.observeResendRelay());
    }

    @Override
    public Observable<Long> markMessageUnread() {
        return markUnreadMessageRelay;
    }

    @Override
    public Observable<Long> markMessageRead() {
        return markReadMessageRelay;
    }

    @Override
    public Observable<Long> markMessageForceRead() {
        return markForceReadMessageRelay;
    }

    @Override
    public Observable<Long> forwardMessage() {
        return forwardMessageRelay;
    }

    @Override
    public Observable<Long> deleteMessage() {
        return deleteMessageRelay;
    }

    @Override
    public Observable<Unit> stopLoadingMessages() {
        return stopLoadingMessagesMessageRelay;
    }

    /**
     * A reply request sends the message id; cancelling the reply bar sends 0 in place of an id.
     */
    @Override
    public Observable<Long> replyToMessage() {
        return Observable.merge(
                replyMessageRelay.doOnNext(l -> AnalyticsManager.log(AnalyticsManager.EventType.LOG_SCREEN_REPLY_TRIGGERED)),
                mediaRecordingFragment.observeReplyCancel()
                        .doOnNext(ignore -> AnalyticsManager.log(AnalyticsManager.EventType.LOG_SCREEN_REPLY_REMOVED))
                        .map(ignore -> 0L)
                );
    }

    @Override
    public Observable<Long> shareMessageContent() {
        return shareMessageRelay;
    }

    @Override
    public Observable<Long> shownMessage() {
        return shownMessageRelay;
    }

    @Override
    public Observable<ChatView.NeedFileEvent> needFile() {
        return requestedFileRelay;
    }

    @Override
    public Observable<List<ContactId>> forwardMessageSend() {
        return sendForwardedMessage;
    }

    /**
     * Tells the pager which ranges of the chat to load. It combines the visible range with the
     * active message window, each starting as EMPTY so the first report needs neither to emit, and
     * adds a window of MESSAGE_PADDING around the first new message when there is one. A list
     * equal to the previous one is skipped, and each report carries the adapter's current item
     * count.
     */
    @Override
    public Observable<ObservablePagerProvider.RecyclerWindowReport> observedWindowsChanged() {
        return Observable.combineLatest(
                ObservedRecyclerListUtils.observeList(logRecyclerView, TOP_MESSAGES_TO_SCROLL_DOWN).startWith(ObservedWindow.EMPTY),
                activeMessageWindowRelay.startWith(ObservedWindow.EMPTY),
                (firstWindow, secondWindow) -> {
                    List<ObservedWindow> windows = new ArrayList<>(2);
                    if (!firstWindow.isEmpty()) {
                        windows.add(firstWindow);
                    }
                    if (!secondWindow.isEmpty()) {
                        windows.add(secondWindow);
                    }
                    // The window is rebuilt from activeState on each emission, so it follows the
                    // latest first-new-message index.
                    if (activeState != null && activeState.getFirstNewMessageIndex() > 0) {
                        windows.add(ObservedWindow.createCentric((int) activeState.getFirstNewMessageIndex(), MESSAGE_PADDING));
                    }
                    return windows;
                })
                .distinctUntilChanged()
                .map(list -> new ObservablePagerProvider.RecyclerWindowReport(
                        messageLogAdapter.getItemCount(),
                        list))
                .doOnNext(report -> Timber.d("Windows changed to %s", report));
    }

    @Override
    public Observable<MediaRecordingFragment.MediaRecordingResult> sendAudioMessage() {
        return mediaRecordingFragment.observeResults();
    }

    @Override
    public Observable<ChatPresenter.ChangeMessageLanguageRequest> transcriptAudioMessage() {
        return transcriptMessageRelay;
    }

    @Override
    public Observable<Long> transcribedButtonPressed() {
        return messageLogAdapter.observeTranscribedButtonPressedRelay();
    }

    @Override
    public Observable<MainContactsView.MessageSendingModel> sendCreatedMessage() {
        return sendRecordedMessage;
    }

    /**
     * Applies a presenter state. The order matters: activeState is set before
     * scrollToBottomIfNeeded and the menus read it, and the timeline is replaced last so the
     * scroll request's delay runs past the new list.
     */
    @Override
    public void render(ChatScreenViewState state) {
        if (state.getChat() != null) {
            boolean isGroup = state.getChat().getType() == ChatModel.CHAT_TYPE_GROUP;
            // The group flag changes how rows draw, so a change forces every row to rebind.
            if (isGroup != messageLogAdapter.isGroup()) {
                messageLogAdapter.setGroup(isGroup);
                messageLogAdapter.notifyDataSetChanged();
            }
        }
        TimedDebug.startSplit(TAG_PROFILE_CHAT_RENDER);
        activeState = state;

        mediaRecordingFragment.setMessageReplyState(state.getActiveReplyViewState());

        if (state.getUnsentMessages() != null) {
            activeUnsentItems = state.getUnsentMessages();
        } else {
            activeUnsentItems = Collections.emptyList();
        }

        if (state.getSuggestionChats() != null) {
            List<AvatarViewState> avatarViewStates;
            avatarViewStates = new ArrayList<>();

            // Builds up to 8 suggested avatars in list order, skipping chats with a uid of 0; the
            // loop stops as soon as 8 are collected.
            for (int i = 0; i < state.getSuggestionChats().size(); i++) {

                ChatModel chat = state.getSuggestionChats().get(i);

                if (chat.getUid() != 0) {
                    avatarViewStates.add(
                            AvatarViewState.newBuilder()
                                    .withId(chat.getUid())
                                    .withImage(chat.getAvatar())
                                    .withName(chat.getTitle())
                                    .build());

                }
                if (avatarViewStates.size() >= 8) {
                    break;
                }
            }

            mediaRecordingFragment.setSuggestedUsersAvatars(avatarViewStates);
        }


        populateToolbarName(state);
        populateRecordFragmentUserAvatar(state);

        scrollToBottomIfNeeded();

        TimedDebug.addSplit(TAG_PROFILE_CHAT_RENDER, "Toolbar population");

        if (state.getChat() != null) {

            // The empty-log note uses a notes tip for a personal chat and a say-hi tip for any
            // other chat.
            emptyLogNote.setVisibility(state.isNoMessages() ? View.VISIBLE : View.GONE);
            if (state.isNoMessages()) {
                boolean isPersonal = state.getChat().isPersonal();
                emptyLogImage.setImageResource(isPersonal ? R.drawable.ic_your_notes_tip : R.drawable.ic_say_hi_tip);
                emptyLogTitle.setText(isPersonal ? R.string.your_notes_label : R.string.say_hi_empty_log_label);
                emptyLogDescription.setText(isPersonal ? R.string.personal_chat_tip_secription : R.string.record_message_empty_log_label);
            }
        }

        TimedDebug.addSplit(TAG_PROFILE_CHAT_RENDER, "Playback and minor things");


        displayMessageTimeline(state);

        TimedDebug.addSplit(TAG_PROFILE_CHAT_RENDER, "Timeline display");

        TimedDebug.dumpAndRemove(TAG_PROFILE_CHAT_RENDER);

    }

    public MediaRecordingFragment getMediaRecordingFragment() {
        return mediaRecordingFragment;
    }

    /**
     * Requests a scroll to the bottom when a render brings a message newer than the last one seen.
     * The first call only records the time: with a stored 0 and a latest time of 1000, it stores
     * 1000 and returns false; a later state with 1200 stores 1200, requests the scroll and returns
     * true. activeState must be set before calling.
     */
    public boolean scrollToBottomIfNeeded() {
        if (activeLatestMessage == 0) {
            activeLatestMessage = activeState.getLatestMessageTime();
        } else if (activeLatestMessage < activeState.getLatestMessageTime()) {
            activeLatestMessage = activeState.getLatestMessageTime();
            scrollToBottomRelay.accept(Unit.DEFAULT);
            return true;
        }
        return false;
    }

    /**
     * Throws if hosted by any activity other than ChatActivity, since the toolbar belongs to it.
     */
    private void populateToolbarName(ChatScreenViewState screenState) {
        if (!(getActivity() instanceof ChatActivity)) {
            throw new IllegalStateException("Unsupported activity type: " + getActivity());
        }
        ChatActivity activity = (ChatActivity) getActivity();
        activity.populateToolbar(screenState.getChat(), screenState.getContactsInChat());
    }

    /**
     * Sets the recording panel's avatar only once: if an avatar is already loaded, later renders
     * leave it alone. A private chat uses its first contact's avatar when one is present,
     * otherwise the chat's own; an empty result leaves the avatar unset so a later render can try
     * again.
     */
    private void populateRecordFragmentUserAvatar(ChatScreenViewState screenState) {
        String currentLoadedAvatarUrl = mediaRecordingFragment.getSlidingControlsView().getUserAvatarUrl();
        if (currentLoadedAvatarUrl != null && !currentLoadedAvatarUrl.isEmpty()) {
            return;
        }

        // for personal chat we need to set other avatar_control in record fragment
        boolean isPersonalChat = screenState.getChat().getType() == ChatModel.CHAT_TYPE_PRIVATE;
        String avatar = isPersonalChat && screenState.getContactsInChat() != null && !screenState.getContactsInChat().isEmpty() && !Strings.isNullOrEmpty(screenState.getContactsInChat().get(0).getAvatar())
                ? screenState.getContactsInChat().get(0).getAvatar()
                : screenState.getChat().getAvatar();

        if (avatar == null || avatar.isEmpty()) {
            return;
        }
        mediaRecordingFragment.getSlidingControlsView().setUserAvatarUrl(avatar);
    }

    /**
     * Stamps the chat locale on each message model. A state without a message list but with a
     * changed locale updates the models already in the adapter in place and rebinds them; a state
     * with a list gets the locale stamped before the list replaces the adapter's models.
     */
    private void displayMessageTimeline(ChatScreenViewState screenState) {
        String chatLocale = screenState.getChat().getLocale();
        List<FullMessageViewState> fullState = screenState.getFullMessages();

        if (fullState == null && activeLocale != null && !activeLocale.equals(chatLocale)) {
            for (FullMessageViewState messageViewState : messageLogAdapter.getModels()) {
                messageViewState.setChatLocale(chatLocale);
            }
            messageLogAdapter.notifyDataSetChanged();

        }
        activeLocale = chatLocale;

        if (fullState != null) {

            for (FullMessageViewState message : fullState) {
                message.setChatLocale(chatLocale);

            }
            Timber.d("Replacing log_recycle: %d", fullState.size());
            messageLogAdapter.replaceModels(fullState);
        }


    }

    /**
     * Shows the scroll button when the last visible row is at least SCROLL_BUTTON_OFFSET rows from
     * the end: with 40 rows, row 36 or lower shows it and row 37 hides it. Its click scrolls to
     * the last row.
     */
    private void setUpScrollButton() {
        boolean KeyboardVisible = (logLayoutManager.findLastVisibleItemPosition() <
                messageLogAdapter.getItemCount() - SCROLL_BUTTON_OFFSET);
        scrollLayout.setVisibility(KeyboardVisible ? View.VISIBLE : View.GONE);
        scrollLayout.setOnClickListener(v ->
                logRecyclerView.smoothScrollToPosition(messageLogAdapter.getItemCount() - 1));

    }

    /**
     * Only successful results are read; both request codes read the selected contacts, and a
     * new-message result also carries its preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_SENDING_TARGETS_FORWARD: {
                List<ContactId> list = data.getParcelableArrayListExtra("KEY_SELECTED_CONTACTS");
                sendForwardedMessage.accept(list);
                break;
            }
            case PICK_SENDING_TARGETS_NEW: {
                List<ContactId> list = data.getParcelableArrayListExtra("KEY_SELECTED_CONTACTS");
                MessagePreviewParcelable preview = data.getParcelableExtra("KEY_MESSAGE_PREVIEW_DATA");
                sendRecordedMessage.accept(new MainContactsView.MessageSendingModel(preview, list));
                break;
            }
        }
    }

    /**
     * Marks the message read and starts it from the beginning; when the toolbar player is hidden
     * the list also scrolls to the playing message.
     */
    @Override
    public void playFile(File mediaFile, long messageId) {
        markReadMessageRelay.accept(messageId);
        mediaPlayerManager.play(new MediaPlayerManager.PlayRequest(mediaFile, messageId, 0f));

        if (getToolbarPlayer().getVisibility() != View.VISIBLE) {
            smoothScrollRelay.accept(messageId);
        }
    }

    /**
     * Shares the link as text preceded by a localized label, through the app's sharing receiver
     * with the shared-message event name.
     */
    @Override
    public void shareLink(String toShare) {
        String shareText = String.format("%s %s", getString(R.string.share_label_prefix), toShare);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType(MIME_TEXT_PLAIN);
        SharingCatchReceiver.doShare(getContext(), shareIntent, getResources().getText(R.string.share_dialog_message_remote), AF_MESSAGE_SHARED);
    }

    @Override
    public void shareText(String text) {
        if (Strings.isNullOrEmpty(text)) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType(MIME_TEXT_PLAIN);
        SharingCatchReceiver.doShare(getContext(), shareIntent, getResources().getText(R.string.share_dialog_message), AF_MESSAGE_SHARED);
    }

    @Override
    public void shareImage(File image) {
        if (image == null) {
            return;
        }
        doShareMedia(image, MIME_TEXT_IMAGE);
    }

    @Override
    public void shareAudio(File audio) {
        if (audio == null) {
            return;
        }
        doShareMedia(audio, MIME_TEXT_AUDIO);
    }

    @Override
    public void shareVideo(File video) {
        if (video == null) {
            return;
        }
        doShareMedia(video, MIME_TEXT_VIDEO);
    }

    /**
     * Shares one media file by the URI the file manager generates for it, with the given MIME
     * type; the public share methods skip a null file before calling this.
     */
    private void doShareMedia(File media, String mime) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileManager.generateUriForShare(media));
        shareIntent.setType(mime);
        SharingCatchReceiver.doShare(getContext(), shareIntent, getResources().getText(R.string.share_dialog_message), AF_MESSAGE_SHARED);
    }

    /**
     * Orders locale suggestions for the dialog: the current locale first, then the chat's
     * recommendations, with null or empty entries removed, padded with defaults not already
     * present up to three. Recommendations [fr_FR] with current en_GB give [en_GB, fr_FR], then
     * ru_RU and he_IL are appended. With no state or no recommendations the defaults are returned
     * as they are.
     */
    private List<String> buildRecommendedLocales(String currentLocale) {
        if (activeState == null || activeState.getChat() == null || activeState.getChat().getRecommendedLocales() == null) {
            return DEFAULT_LOCALES;
        }
        List<String> recommended = new ArrayList<>(activeState.getChat().getRecommendedLocales());
        recommended.remove(currentLocale);
        recommended.add(0, currentLocale);
        // The index steps back after each removal so the element that shifts into the removed slot
        // is still checked.
        for (int i = 0; i < recommended.size(); i++) {
            if (Strings.isNullOrEmpty(recommended.get(i))) {
                recommended.remove(i);
                i--;
            }
        }
        if (recommended.size() >= DEFAULT_LOCALES.size()) {
            return recommended;
        }
        for (String locale : DEFAULT_LOCALES) {
            if (recommended.contains(locale)) {
                continue;
            }
            recommended.add(locale);
        }

        return recommended;
    }

    /**
     * The request code decides how onActivityResult wraps the chosen contacts: as a new message
     * with its preview, or as a forward.
     */
    @Override
    public void navigateToContactSelection(MessagePreviewParcelable parcelable, boolean sendingNewMessage) {
        startActivityForResult(
                ContactSelectionActivity.startIntent(getActivity(), parcelable),
                sendingNewMessage ? PICK_SENDING_TARGETS_NEW : PICK_SENDING_TARGETS_FORWARD,
                ContactSelectionActivity.getInAnimationBundle(getActivity())
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("Pausing chat fragment");
        // Keep playing while the screen is turned off by the proximity sensor
        if (!proximitySensorProvider.isScreenIntentionallyDisabled()) {
            pausePlayingRelay.accept(Unit.DEFAULT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the base class tears down its own subscriptions first; the bindings
        // are released last because the subscriptions touch bound views.
        compositeDisposable.clear();
        unbinder.unbind();
    }

    /**
     * Skipped when the fragment is no longer attached to an activity.
     */
    @Override
    public void finish() {
        if(getActivity() != null) {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Back is consumed only if the recording panel handles it, for example by closing an open
     * panel.
     */
    @Override
    public boolean onBackPressed() {
        if (mediaRecordingFragment.onBackPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Builder for the fragment's arguments; set the chat id and call toNewInstance, which
     * validates before creating the fragment.
     */
    public static class FragmentConfiguration {
        private final Activity activity;
        private String chatId;

        public FragmentConfiguration(Activity activity) {
            this.activity = activity;
        }

        public FragmentConfiguration setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * Requires a non-null activity and a non-empty chat id, throwing otherwise, and stores the
         * id under KEY_CHAT_REMOTE_ID for onCreate.
         */
        private Bundle build() {
            if (activity == null) {
                throw new IllegalArgumentException("No activity found");
            }

            if (Strings.isNullOrEmpty(chatId)) {
                throw new IllegalStateException("Must define a chat ID");
            }

            Bundle arguments = new Bundle();
            arguments.putString(KEY_CHAT_REMOTE_ID, chatId);
            return arguments;
        }

        public ChatFragment toNewInstance() {
            // Fragment.instantiate creates the fragment by class name with these arguments, so the
            // chat id is kept in the arguments bundle rather than passed to a constructor.
            return (ChatFragment) Fragment.instantiate(activity, ChatFragment.class.getName(), build());
        }
    }

}
