/*
 * Binds one audio message row in a chat list: it finds the row's views, fills them from a
 * FullMessageViewState, and shows playback and transcription controls. Playback progress and the
 * current file come from outside through showPlayer and updatePlayerStateIfEqualActiveFile. User
 * actions go out as Rx streams that the owner subscribes to. The fields set by populateContent
 * (file, id, duration, speed, locale, transcript) are read later by those stream lambdas when
 * events fire. audioInnerState is dereferenced during population and by the hide button, so
 * applyInnerState with an AudioInnerState has to run before populateContent. The play, pause and
 * rewind streams read activePlaybackState, which only showPlayer sets.
 */
package com.telnono.ui.adapter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.util.LinkifyCompat;
import android.support.v4.util.Pair;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Animation;
import com.telnono.commons.utils.AudioWaveUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.logic.tutorial.TutorialTipsStatus;
import com.telnono.model.inner.AudioInnerState;
import com.telnono.model.inner.InnerState;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.inner.SupportedLocale;
import com.telnono.ui.R;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.utils.FlagResourceUtils;
import com.telnono.ui.widget.chat.AudioVisualizeProgressView;
import com.telnono.ui.widget.chat.PlaybackManagerView;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.telnono.commons.logger.AnalyticsManager.EventType.CHANGE_LANGUAGE_HINT_BTN_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.CHANGE_LANGUAGE_HINT_SHOWN;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_CHANGE_LANGUAGE_BUTTON_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_HIDE_TEXT_BUTTON_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_LOG_ITEM_PLAY_BUTTON_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_REWIND_BUTTON_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_TRANSCRIBE_BUTTON_CHOOSE_LANGUAGE_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.PLAYER_TRANSCRIBE_BUTTON_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.TRANSCRIBE_HINT_BTN_TOUCHED;
import static com.telnono.commons.logger.AnalyticsManager.EventType.TRANSCRIBE_HINT_SHOWN;

public class AudioMessageDelegate {
    private static final int ANIMATION_DELAY = 1000;
    private static final int ANIMATION_DURATION = 300;
    private static final int LANGUAGE_DEFAULT_LENGTH = 5;
    private static final float MAX_PROGRESS = 100f;
    private static final float MIN_DUMMY_PROGRESS = 0.1f;
    private static final float PERC = 100f;

    /**
     * Transcription status codes used by populateNormalMessage. A transcript with no language
     * counts as not started even if it is flagged in progress.
     */
    private static final int TRANSCRIPTION_NOT_STARTED = 0;
    private static final int TRANSCRIPTION_IN_PROGRESS = 1;
    private static final int TRANSCRIPTION_COMPLETED = 2;

    /**
     * PublishRelays never terminate and deliver only to observers subscribed at the time of the
     * emission, so the owner has to subscribe before the user can act.
     */
    private final PublishRelay<AudioInnerState> innerStateChangedRelay = PublishRelay.create();
    private final PublishRelay<Long> messageStartedPlayingRelay = PublishRelay.create();
    private final PublishRelay<Long> messageCompletedPlayingRelay = PublishRelay.create();
    private final PublishRelay<Unit> transcribedButtonClickedRelay = PublishRelay.create();
    private final PublishRelay<String> transcribedCountryListRelay = PublishRelay.create();
    /**
     * Amplitudes drawn in place of a real wave when the view state carries none.
     */
    private static final byte[] EMPTY_WAVE_AMPLITUDES = new byte[]{
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };

    /**
     * Per-row UI state such as whether the transcription panel is open and whether the message is
     * unread. It is replaced wholesale by applyInnerState or rebuilt by the hide and show
     * transcription actions.
     */
    private AudioInnerState audioInnerState;

    private final AudioVisualizeProgressView audioVisualizeProgressView;
    private final Runnable onDisplayAsProgress;
    private final TextView messageTypeText;
    private final ImageView rewindImage;
    private final View speedLayout;
    private final ImageView speedIcon;
    private final ImageView speedTextImage;
    private final View transcribeLanguageDivider;
    private final View chooseTranscribeLanguageLayout;
    private final TextView transcribeLanguageText;
    private final View unknownTranscribeLanguageImage;
    private final View showTranscribeLayout;
    private final View hideTranscribeLayout;
    private final TextView transcribeActionText;
    private final RelativeLayout transcriptionInfoLayout;
    private final TextView transcriptionInfoTitle;
    private final TextView transcriptionText;
    private final TextView transcriptionConfidence;
    private final View transcriptionLanguageLayout;
    private final ImageView transcriptionLanguageIcon;
    private final TextView transcriptionLanguageName;
    private final AppLocalesProvider appLocalesProvider;
    private final ConstraintLayout audioItemContent;

    /**
     * Tutorial tips are inflated at most while the global tip flag is set, and are nulled once
     * removed so later clicks skip the removal and the analytics call.
     */
    private View transcribeTip;
    private View changeLocaleTip;

    // Set when the wave is touched during playback, so playback resumes once the finger is lifted
    private boolean shouldStartPlayingAfterActionUp;

    /**
     * Values cached by populateContent so that stream lambdas can read them after the row is
     * bound; rebinding the row to another message overwrites them.
     */
    private long activeId;
    private File activeFile;
    private long activeDuration;
    private float activeSpeed;
    private boolean activePreparing;
    private MessageTranscript activeMessageTranscript;
    private String activeChatLocale;
    private PlaybackManagerView playbackManager;
    /**
     * Last state passed to showPlayer, with its duration filled in. The pause, rewind and drag
     * filters call isCanPlay on it.
     */
    private PlaybackManagerViewState activePlaybackState;

    @SuppressLint("ClickableViewAccessibility")
    AudioMessageDelegate(View parentView, Runnable onDisplayAsProgress, AppLocalesProvider appLocalesProvider) {
        this.onDisplayAsProgress = onDisplayAsProgress;
        this.appLocalesProvider = appLocalesProvider;

        // The transcribe tip is inflated transparent and added here; it is faded in later by
        // showWithDelay when a server-stored message is populated. The flag is cleared
        // immediately, so only the first delegate built while the flag is set gets the tip.
        audioItemContent = parentView.findViewById(R.id.audio_item_content);
        if (TutorialTipsStatus.isShowAudioItemTranscribeTip()) {
            AnalyticsManager.log(TRANSCRIBE_HINT_SHOWN);
            TutorialTipsStatus.setShowAudioItemTranscribeTip(false);
            transcribeTip = LayoutInflater.from(parentView.getContext()).inflate(R.layout.audio_item_transcribe_tip, audioItemContent, false);
            transcribeTip.setAlpha(0f);
            audioItemContent.addView(transcribeTip);
        }

        rewindImage = parentView.findViewById(R.id.iv_rewind);
        // Only swaps the icon tint for press feedback. Returning false leaves the event
        // unconsumed, so the click still reaches the RxView.clicks subscription in
        // getRewindPressedRelay.
        rewindImage.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rewindImage.setImageResource(R.drawable.ic_rewind_5s_blue);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                rewindImage.setImageResource(R.drawable.ic_rewind_5s_gray);
            }
            return false;
        });

        speedLayout = parentView.findViewById(R.id.ll_player_speed);
        speedIcon = parentView.findViewById(R.id.iv_player_speed_icon);
        speedTextImage = parentView.findViewById(R.id.iv_player_speed_text);
        // playbackManager is assigned further down, but this listener only runs on touch, after
        // the constructor has finished. Returning false keeps the click available to
        // getTimePressedRelay.
        speedLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                speedIcon.setImageResource(R.drawable.ic_player_speed_blue);
                speedTextImage.setImageResource(playbackManager.getPressedSpeedDrawableId(activeSpeed));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                speedIcon.setImageResource(R.drawable.ic_player_speed_gray);
                speedTextImage.setImageResource(playbackManager.getSpeedDrawableId(activeSpeed));
            }
            return false;
        });

        audioVisualizeProgressView = parentView.findViewById(R.id.ap_waves);
        // Wave progress is in percent (0 to 100); setPlaybackManagerCurrentDuration divides by
        // PERC before passing it to the playback manager, and false marks it as not a drag start.
        audioVisualizeProgressView.setMoveListener(progress -> setPlaybackManagerCurrentDuration(progress, false));

        playbackManager = parentView.findViewById(R.id.playback_manager);
        messageTypeText = parentView.findViewById(R.id.message_type);
        hideTranscribeLayout = parentView.findViewById(R.id.ll_hide_transcribe);
        showTranscribeLayout = parentView.findViewById(R.id.ll_show_transcribe);
        chooseTranscribeLanguageLayout = parentView.findViewById(R.id.fl_choose_transcription_language);
        unknownTranscribeLanguageImage = parentView.findViewById(R.id.iv_unknown_transcription_language);
        transcribeLanguageText = parentView.findViewById(R.id.tv_transcription_language);
        transcribeLanguageDivider = parentView.findViewById(R.id.transcription_language_divider);
        transcribeActionText = parentView.findViewById(R.id.tv_transcription_action);
        transcriptionInfoLayout = parentView.findViewById(R.id.rl_transcribe_info);

        // Same one-time pattern as the transcribe tip, but the view is added to the transcription
        // panel and faded in only when a completed transcription is shown.
        if (TutorialTipsStatus.isShowAudioItemChangeLocaleTip()) {
            AnalyticsManager.log(CHANGE_LANGUAGE_HINT_SHOWN);
            TutorialTipsStatus.setShowAudioItemChangeLocaleTip(false);
            changeLocaleTip = LayoutInflater.from(parentView.getContext()).inflate(R.layout.audio_item_change_locale_tip, transcriptionInfoLayout, false);
            changeLocaleTip.setAlpha(0f);
            transcriptionInfoLayout.addView(changeLocaleTip);
        }

        transcriptionInfoTitle = parentView.findViewById(R.id.message_text_transcribed_title);
        transcriptionText = parentView.findViewById(R.id.message_text_transcription);
        transcriptionConfidence = parentView.findViewById(R.id.message_text_confidence);
        transcriptionLanguageLayout = parentView.findViewById(R.id.transcription_country_layout);
        transcriptionLanguageIcon = parentView.findViewById(R.id.transcription_country_icon);
        transcriptionLanguageName = parentView.findViewById(R.id.transcription_country_name);

        // Closing the panel only rebuilds the inner state and publishes it; the views are changed
        // when the owner applies the new state and repopulates.
        hideTranscribeLayout.setOnClickListener(v -> {
            audioInnerState = AudioInnerState.newBuilder().clone(audioInnerState)
                    .withShowingTranscription(false)
                    .build();
            innerStateChangedRelay.accept(audioInnerState);

            AnalyticsManager.log(PLAYER_HIDE_TEXT_BUTTON_TOUCHED);
        });
    }

    /**
     * Caches the message fields, then chooses between the normal layout and a download-progress
     * layout. When isSecondaryFile is true, both the path and the download progress come from the
     * secondary file.
     */
    public void populateContent(Context context, FullMessageViewState viewState, boolean isSecondaryFile) {
        activeId = viewState.getId();
        activeFile = isSecondaryFile ? viewState.getSecondaryPath() : viewState.getPath();
        activeDuration = viewState.getDuration();
        activeSpeed = viewState.getSpeed();
        activePreparing = viewState.isPreparing();
        activeChatLocale = viewState.getChatLocale();

        speedTextImage.setImageResource(playbackManager.getSpeedDrawableId(viewState.getSpeed()));
        applyBackgroundColors(viewState);
        setWave(viewState);

        if (messageTypeText != null) {
            messageTypeText.setText(viewState.isShared() ? R.string.label_message_audio : R.string.label_message_type_voice);
        }

        if (!viewState.isPreparing()) {
            populateNormalMessage(context, viewState);
            linkifyViews();
        } else {
            onDisplayAsProgress.run();
            // The progress is raised to at least MIN_DUMMY_PROGRESS, so a download at 0 is shown
            // as 0.1 rather than as an empty bar.
            float progress = isSecondaryFile ? viewState.getDownloadProgressSecondary() : viewState.getDownloadProgress();
            playbackManager.setProgress(Math.max(MIN_DUMMY_PROGRESS, progress));
        }
    }

    public Observable<AudioInnerState> getInnerStateChangedRelay() {
        return innerStateChangedRelay;
    }

    /**
     * Ids of 0 or below are dropped. The log line prints activeId at emission time, not the
     * emitted id.
     */
    public Observable<Long> getMessageStartedPlaying() {
        return messageStartedPlayingRelay
                .doOnNext(id -> Timber.d("Message started playing: %d", activeId))
                .filter(id -> id > 0);
    }

    public Observable<Long> getMessageCompletedPlaying() {
        return messageCompletedPlayingRelay
                .doOnNext(id -> Timber.d("Message completed playing: %d", activeId))
                .filter(id -> id > 0);
    }

    public Observable<String> getTranscriptionCountryListClicked() {
        return transcribedCountryListRelay;
    }

    public void setShowing(boolean visible) {
        audioItemContent.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Restores the default visibility before reuse: player controls shown, transcription panel and
     * hide button hidden.
     */
    public void reset() {
        rewindImage.setVisibility(VISIBLE);
        speedLayout.setVisibility(VISIBLE);
        audioVisualizeProgressView.setVisibility(VISIBLE);
        playbackManager.setMinimizedGreyTheme(false);
        showTranscribeLayout.setVisibility(VISIBLE);
        hideTranscribeLayout.setVisibility(GONE);
        transcriptionInfoLayout.setVisibility(GONE);
    }

    /**
     * Makes the incoming state fit this row. If it describes a different file, it is replaced by a
     * stopped state for activeFile: progress 0, duration activeDuration, playable only when not
     * preparing. If it describes this file and has completed, a completion is emitted. A zero
     * duration is then replaced with activeDuration.
     */
    public void showPlayer(PlaybackManagerViewState playbackManagerViewState) {
        if (activeFile != null && !activeFile.getAbsolutePath().equals(playbackManagerViewState.getFileId())) {
            playbackManagerViewState = PlaybackManagerViewState.newBaseBuilder()
                    .clone(playbackManagerViewState)
                    .withFileId(activeFile.getAbsolutePath())
                    .withCurrentDurationMsec(activeDuration)
                    .withIsPlaying(false)
                    .withCanPlay(!activePreparing)
                    .withCurrentProgress(0)
                    .build();
        } else {
            if (playbackManagerViewState.isCompleted()) {
                messageCompletedPlayingRelay.accept(activeId);
            }
        }

        activePlaybackState = playbackManagerViewState.getCurrentDurationMsec() != 0 ?
                playbackManagerViewState
                : PlaybackManagerViewState.newBaseBuilder()
                .clone(playbackManagerViewState)
                .withCurrentDurationMsec(activeDuration)
                .build();

        playbackManager.render(activePlaybackState);

        audioVisualizeProgressView.setAudioPlaying(playbackManagerViewState.isPlaying());
        // Playback progress is a fraction, while the wave view takes percent; for example 0.25
        // becomes 25, and values of 0 or below are shown as 0.
        audioVisualizeProgressView.setProgress(activePlaybackState.getCurrentProgress() > 0 ? activePlaybackState.getCurrentProgress() * PERC : 0);
    }

    /**
     * Applies only updates for the file this row shows, because one player state can reach every
     * bound row. It builds on activePlaybackState, so showPlayer must have run first. Only the
     * playing flag and progress are replaced in it.
     */
    public void updatePlayerStateIfEqualActiveFile(PlaybackManagerViewState playbackManagerViewState) {
        if (activeFile == null || !activeFile.getAbsolutePath().equals(playbackManagerViewState.getFileId())) {
            return;
        }

        if (playbackManagerViewState.isCompleted()) {
            messageCompletedPlayingRelay.accept(activeId);
        }
        playbackManager.setPlaying(playbackManagerViewState.isPlaying());
        playbackManager.changePlayingProgress(playbackManagerViewState.getCurrentProgress(), false);

        audioVisualizeProgressView.setAudioPlaying(playbackManagerViewState.isPlaying());
        float progress = playbackManagerViewState.getCurrentProgress() > 0 ? playbackManagerViewState.getCurrentProgress() * PERC : 0;
        audioVisualizeProgressView.setProgress(progress);

        activePlaybackState = PlaybackManagerViewState.newBaseBuilder()
                .clone(activePlaybackState)
                .withIsPlaying(playbackManagerViewState.isPlaying())
                .withCurrentProgress(playbackManagerViewState.getCurrentProgress())
                .build();
    }

    public void updatePlayerSpeed(float speed) {
        activeSpeed = speed;
        speedTextImage.setImageResource(playbackManager.getSpeedDrawableId(speed));
    }

    public void applyInnerState(InnerState state) {
        // Any other InnerState subtype leaves the previous value in place.
        audioInnerState = state instanceof AudioInnerState ? (AudioInnerState) state : audioInnerState;
    }

    /**
     * Builds the transcription controls. If the transcript is missing, a placeholder flagged in
     * progress but with no language is used, so the status resolves to not started. If the user's
     * favourite language differs from the transcribed language, a placeholder holding only the
     * favourite is used, and the existing transcript is treated as not started for that language.
     */
    private void populateNormalMessage(Context context, FullMessageViewState viewState) {
        MessageTranscript messageTranscript = viewState.getTranscript();
        activeMessageTranscript = messageTranscript;
        if (messageTranscript == null) {
            messageTranscript = new MessageTranscript();
            messageTranscript.setInProgress(true);
        } else if (viewState.getTranscript().getFavoriteLanguage() != null && !viewState.getTranscript().getFavoriteLanguage().equals(viewState.getTranscript().getLanguage())) {
            messageTranscript = new MessageTranscript();
            messageTranscript.setFavoriteLanguage(viewState.getTranscript().getFavoriteLanguage());
            activeMessageTranscript = messageTranscript;
        }

        // A message that is not on the server cannot be transcribed, so only the player controls
        // stay visible.
        if (!viewState.isOnServer()) {
            rewindImage.setVisibility(VISIBLE);
            speedLayout.setVisibility(VISIBLE);
            showTranscribeLayout.setVisibility(GONE);
            hideTranscribeLayout.setVisibility(GONE);
            transcriptionInfoLayout.setVisibility(GONE);
        } else {
            showWithDelay(transcribeTip);

            boolean isShowingTranscription = audioInnerState.isShowingTranscription();
            int transcriptionStatus;
            if (Strings.isNullOrEmpty(messageTranscript.getLanguage())) {
                transcriptionStatus = TRANSCRIPTION_NOT_STARTED;
            } else if (messageTranscript.isInProgress()) {
                transcriptionStatus = TRANSCRIPTION_IN_PROGRESS;
            } else {
                transcriptionStatus = TRANSCRIPTION_COMPLETED;
            }

            // While the transcription panel is open, the player shrinks to a grey theme and the
            // wave, rewind, speed and type label are hidden.
            playbackManager.setMinimizedGreyTheme(isShowingTranscription);
            hideTranscribeLayout.setVisibility(isShowingTranscription ? VISIBLE : GONE);
            showTranscribeLayout.setVisibility(isShowingTranscription ? GONE : VISIBLE);
            transcriptionInfoLayout.setVisibility(isShowingTranscription ? VISIBLE : GONE);
            rewindImage.setVisibility(isShowingTranscription ? GONE : VISIBLE);
            speedLayout.setVisibility(isShowingTranscription ? GONE : VISIBLE);
            messageTypeText.setVisibility(isShowingTranscription ? GONE : VISIBLE);
            audioVisualizeProgressView.setVisibility(isShowingTranscription ? GONE : VISIBLE);

            // Layout is reset to the not-completed look first. Only the completed branch below
            // fills in the confidence value and shows the language row.
            transcriptionLanguageLayout.setVisibility(INVISIBLE);
            transcriptionConfidence.setText(R.string.label_unknown_confidence);
            transcriptionConfidence.setVisibility(transcriptionStatus == TRANSCRIPTION_COMPLETED ? VISIBLE : GONE);

            showTranscribeLayout.setBackgroundResource(transcriptionStatus == TRANSCRIPTION_COMPLETED ? R.drawable.background_ovaled_rectangle_log_gray : R.drawable.background_ovaled_rectangle_log_white);
            transcribeLanguageDivider.setBackgroundResource(transcriptionStatus == TRANSCRIPTION_COMPLETED ? android.R.color.white : R.color.basic_light_gray);
            transcribeLanguageText.setTextColor(ContextCompat.getColor(context, transcriptionStatus == TRANSCRIPTION_COMPLETED ? android.R.color.white : R.color.basic_gray));
            transcribeActionText.setTextColor(ContextCompat.getColor(context, transcriptionStatus == TRANSCRIPTION_COMPLETED ? android.R.color.white : R.color.basic_black));
            if (isShowingTranscription) {
                transcriptionText.setText(Strings.isNullOrEmpty(messageTranscript.getTranscript()) ? "" : messageTranscript.getTranscript());
            } else {
                // Language shown on the transcribe button: the favourite first, then the
                // transcript language, then the chat locale. A code longer than two characters
                // shows its first two letters uppercased, for example "en_US" becomes "EN".
                // Shorter or empty codes show the unknown-language image instead.
                String transcriptionLanguage = !Strings.isNullOrEmpty(messageTranscript.getFavoriteLanguage()) ?
                        messageTranscript.getFavoriteLanguage() : !Strings.isNullOrEmpty(messageTranscript.getLanguage()) ?
                        messageTranscript.getLanguage() : viewState.getChatLocale();
                boolean isShowLanguage = !Strings.isNullOrEmpty(transcriptionLanguage) && transcriptionLanguage.length() > 2;
                transcribeLanguageText.setVisibility(isShowLanguage ? VISIBLE : GONE);
                transcribeLanguageText.setText(isShowLanguage ? transcriptionLanguage.substring(0, 2).toUpperCase() : "");
                unknownTranscribeLanguageImage.setVisibility(isShowLanguage ? GONE : VISIBLE);
            }

            switch (transcriptionStatus) {
                case TRANSCRIPTION_NOT_STARTED:
                    transcriptionInfoTitle.setText(R.string.label_transcribing);
                    if (!isShowingTranscription) {
                        chooseTranscribeLanguageLayout.setVisibility(VISIBLE);
                        transcribeActionText.setText(R.string.chat_audio_item_start_transcribing);
                    }
                    break;
                case TRANSCRIPTION_IN_PROGRESS:
                    transcriptionInfoTitle.setText(R.string.label_transcribing);
                    if (!isShowingTranscription) {
                        chooseTranscribeLanguageLayout.setVisibility(GONE);
                        transcribeActionText.setText(R.string.label_transcribing);
                    }
                    break;
                case TRANSCRIPTION_COMPLETED:
                    transcriptionInfoTitle.setText(R.string.label_transcribed);

                    // When the panel is closed the method ends here, skipping the locale tip and
                    // the language row. populateContent still runs linkifyViews afterwards.
                    if (!isShowingTranscription) {
                        chooseTranscribeLanguageLayout.setVisibility(VISIBLE);
                        transcribeActionText.setText(R.string.chat_audio_item_transcripted);
                        return;
                    }

                    showWithDelay(changeLocaleTip);

                    transcriptionLanguageLayout.setVisibility(VISIBLE);
                    if (Strings.isNullOrEmpty(messageTranscript.getTranscript())) {
                        transcriptionText.setText(R.string.label_no_transcription);
                    }

                    // Confidence is a fraction scaled to a whole percent, for example 0.873
                    // becomes 87.
                    transcriptionConfidence.setText(String.format(context.getString(R.string.label_sure_percent), (int) (messageTranscript.getConfidence() * PERC)));
                    // In this branch the transcript language is never empty, because completion
                    // requires one. A code shorter than LANGUAGE_DEFAULT_LENGTH, such as "en", is
                    // replaced by the device locale, for example "en_US". If the provider has no
                    // entry for the code, the device locale is looked up instead.
                    String tempLocaleCode = !Strings.isNullOrEmpty(messageTranscript.getLanguage()) ? messageTranscript.getLanguage() : viewState.getChatLocale();
                    if (tempLocaleCode == null || messageTranscript.getLanguage().length() < LANGUAGE_DEFAULT_LENGTH) {
                        tempLocaleCode = getDefaultLanguage();
                    }
                    SupportedLocale supportedLocale = appLocalesProvider.findByCode(tempLocaleCode);
                    supportedLocale = supportedLocale == null ? appLocalesProvider.findByCode(getDefaultLanguage()) : supportedLocale;
                    transcriptionLanguageIcon.setImageResource(FlagResourceUtils.getFlagDrawableResourceFromLocale(tempLocaleCode, context));
                    transcriptionLanguageName.setText(supportedLocale.getEnglishLanguageName());
                    // A separate local is needed because tempLocaleCode is reassigned, and a Java
                    // lambda can only capture effectively final variables.
                    String localeCode = tempLocaleCode;
                    transcriptionLanguageLayout.setOnClickListener(v -> {
                        // Logged each time the language row is touched.
                        AnalyticsManager.log(PLAYER_CHANGE_LANGUAGE_BUTTON_TOUCHED, new Pair<String, Object>("language", localeCode));
                        transcribedCountryListRelay.accept(localeCode);
                        if (changeLocaleTip != null) {
                            AnalyticsManager.log(CHANGE_LANGUAGE_HINT_BTN_TOUCHED);
                            transcriptionInfoLayout.removeView(changeLocaleTip);
                            changeLocaleTip = null;
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Builds a code of the form language_country from the device locale, for example "en_US".
     */
    private String getDefaultLanguage() {
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    private void setWave(FullMessageViewState viewState) {
        audioVisualizeProgressView.setAmplitudes(viewState.getWave() == null ? EMPTY_WAVE_AMPLITUDES : AudioWaveUtils.unpackWave(viewState.getWave()));
    }

    /**
     * Messages sent by the user always use the current-message colour and are never flagged
     * unread. Other messages take the unread or plain colour from audioInnerState.
     */
    private void applyBackgroundColors(FullMessageViewState viewState) {
        Context context = playbackManager.getContext();
        final int backgroundColor;
        if (viewState.isFromYou()) {
            backgroundColor = R.color.background_message_current;
        } else {
            backgroundColor = audioInnerState.isMessageUnread() ? R.color.background_message_new : R.color.background_message_simple;
        }

        audioVisualizeProgressView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        playbackManager.setMessageUnread(!viewState.isFromYou() && audioInnerState.isMessageUnread());
    }

    /**
     * Each call builds a new chain, so it is meant to be subscribed once. The play button starts
     * from the wave's current position. Releasing a drag emits only if playback was running when
     * the drag began, and the flag is cleared so a later drag does not resume on its own. Both
     * sources notify start-of-playback and build a request whose progress is converted from
     * percent to a fraction, for example 40 becomes 0.4.
     */
    public Observable<MediaPlayerManager.PlayRequest> getPlayPressedRelay() {
        Observable<Float> progressOnPlayPressedRelay = playbackManager.observePlayPressed()
                .doOnNext(unit -> AnalyticsManager.log(PLAYER_LOG_ITEM_PLAY_BUTTON_TOUCHED))
                .map(unit -> audioVisualizeProgressView.getProgress());
        Observable<Float> progressOnDragPressedRelay = audioVisualizeProgressView.getActionUpObservable()
                .filter(unit -> shouldStartPlayingAfterActionUp)
                .doOnNext(unit -> shouldStartPlayingAfterActionUp = false);

        return Observable.merge(progressOnPlayPressedRelay, progressOnDragPressedRelay)
                .doOnNext(progress -> messageStartedPlayingRelay.accept(activeId))
                .map(progress -> new MediaPlayerManager.PlayRequest(activeFile, activeId, progress / PERC));
    }

    public Observable<File> getPausePressedRelay() {
        Observable<File> controlsPausePressedRelay = playbackManager
                .observePausePressed()
                .filter(unit -> activePlaybackState.isCanPlay())
                .map(unit -> activeFile);

        // The action-down stream carries the touched wave position in percent. Touching pauses
        // playback, remembers whether it was playing so getPlayPressedRelay can resume on release,
        // and moves the player to that point in dragging mode.
        Observable<File> draggingPausePressedRelay = audioVisualizeProgressView.getActionDownObservable()
                .filter(unit -> activePlaybackState.isCanPlay())
                .doOnNext(unit -> {
                    if (activePlaybackState != null && activePlaybackState.isPlaying()) {
                        shouldStartPlayingAfterActionUp = true;
                    }
                    setPlaybackManagerCurrentDuration(unit, true);
                })
                .map(unit -> activeFile);

        return Observable.merge(controlsPausePressedRelay, draggingPausePressedRelay);
    }

    /**
     * The press is logged before the filter, so it is recorded even when the player cannot play.
     */
    public Observable<File> getRewindPressedRelay() {
        return RxView.clicks(rewindImage)
                .doOnNext(unit -> AnalyticsManager.log(PLAYER_REWIND_BUTTON_TOUCHED))
                .filter(unit -> activePlaybackState.isCanPlay())
                .map(unit -> activeFile);
    }

    /**
     * A missing file is mapped to a File with an empty path, because RxJava 2 does not allow null
     * values in a stream.
     */
    public Observable<File> getTimePressedRelay() {
        return RxView.clicks(speedLayout)
                .map(unit -> activeFile == null ? new File("") : activeFile);
    }

    /**
     * Every click opens the transcription panel through showTranscribe. Only a click with no
     * transcript, or one that has none and none in progress, is forwarded as a transcription
     * request. The request carries the favourite language, or an empty string when there is none.
     */
    public Observable<String> getOnTextToSpeechClicked() {
        return RxView.clicks(transcribeActionText)
                .doOnNext(unit -> showTranscribe())
                .filter(unit -> {
                    boolean isNew = activeMessageTranscript == null || !activeMessageTranscript.hasOrInProgress();
                    AnalyticsManager.log(PLAYER_TRANSCRIBE_BUTTON_TOUCHED, new Pair<String, Object>("stage", isNew ? "new" : "alreadyTranscribed"));
                    return isNew;
                })
                .map(unit -> activeMessageTranscript != null && activeMessageTranscript.getFavoriteLanguage() != null ?
                        activeMessageTranscript.getFavoriteLanguage() : "");
    }

    /**
     * The language offered for selection falls back from the favourite to the transcript language
     * and then to the chat locale, and is empty if all of them are missing. The Runnable half of
     * the pair is always null here.
     */
    public Observable<Pair<String, Runnable>> getOnChooseLanguageButtonClicked() {
        return RxView.clicks(chooseTranscribeLanguageLayout)
                .doOnNext(unit -> AnalyticsManager.log(PLAYER_TRANSCRIBE_BUTTON_CHOOSE_LANGUAGE_TOUCHED))
                .map(unit -> {
                    String transcriptionLanguage = "";
                    if (activeMessageTranscript != null && !Strings.isNullOrEmpty(activeMessageTranscript.getFavoriteLanguage())) {
                        transcriptionLanguage = activeMessageTranscript.getFavoriteLanguage();
                    } else if (activeMessageTranscript != null && !Strings.isNullOrEmpty(activeMessageTranscript.getLanguage())) {
                        transcriptionLanguage = activeMessageTranscript.getLanguage();
                    } else if (!Strings.isNullOrEmpty(activeChatLocale)) {
                        transcriptionLanguage = activeChatLocale;
                    }
                    return new Pair<>(transcriptionLanguage, null);
                });
    }

    /**
     * The first use removes the transcribe tip. It then opens the panel through a new inner state
     * and notifies getOnTranscribedButtonClicked subscribers.
     */
    private void showTranscribe() {
        if (transcribeTip != null) {
            audioItemContent.removeView(transcribeTip);
            AnalyticsManager.log(TRANSCRIBE_HINT_BTN_TOUCHED);
            transcribeTip = null;
        }
        audioInnerState = AudioInnerState.newBuilder().clone(audioInnerState)
                .withShowingTranscription(true)
                .build();
        innerStateChangedRelay.accept(audioInnerState);
        transcribedButtonClickedRelay.accept(Unit.DEFAULT);
    }

    public Observable<Unit> getOnTranscribedButtonClicked() {
        return transcribedButtonClickedRelay;
    }

    /**
     * Ignored until showPlayer has set a playback state. Progress arrives in percent and is passed
     * on as a fraction.
     */
    private void setPlaybackManagerCurrentDuration(float progress, boolean isOnDragging) {
        if (activePlaybackState != null) {
            playbackManager.changePlayingProgress(progress / PERC, isOnDragging);
        }
    }

    /**
     * Links are added only to visible, non-empty transcription text. Any exception from
     * LinkifyCompat is logged rather than allowed to end the bind.
     */
    private void linkifyViews() {
        if (transcriptionText.getVisibility() == VISIBLE && !Strings.isNullOrEmpty(transcriptionText.getText().toString())) {
            try {
                LinkifyCompat.addLinks(transcriptionText, Linkify.ALL);
            } catch (Exception e) {
                Timber.e(e, "Failed to linkify views");
            }
        }
    }

    /**
     * Null views are skipped, which covers tips already removed or never inflated. Otherwise the
     * view fades in over ANIMATION_DURATION milliseconds after ANIMATION_DELAY milliseconds.
     */
    private void showWithDelay(View view) {
        if (view == null) {
            return;
        }
        view.postDelayed(() -> Animation.builder()
                .setDuration(ANIMATION_DURATION)
                .build()
                .show(view), ANIMATION_DELAY);
    }
}
