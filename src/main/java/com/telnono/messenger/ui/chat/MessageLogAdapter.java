/*
 * Binds a chat's message list to per-type view holders and turns each holder's clicks, swipes and
 * playback events into adapter-level streams that callers subscribe to once. A factory passed to
 * the base adapter picks the holder class from the view type, and getItemViewType sends emoji
 * messages that carry a reply to the text layout. On each bind, onBindViewHolder restores the
 * row's saved inner state by message id and clears the holder's earlier subscriptions, then
 * bindHolderRx wires that holder's event streams into the shared relays, tagging events with the
 * bound message's id. Playback state and speed flow the other way: callers push them through
 * updatePlaybackState and updatePlaybackSpeed, and holders bound to a message receive them.
 */
package com.telnono.messenger.ui.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.LongSparseArray;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.model.inner.AudioInnerState;
import com.telnono.model.inner.InnerState;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.adapter.chat.AudioMessageLogItemHolder;
import com.telnono.ui.adapter.chat.BaseChatItemViewHolder;
import com.telnono.ui.adapter.chat.EmojiMessageLogItemHolder;
import com.telnono.ui.adapter.chat.ImageMessageLogItemHolder;
import com.telnono.ui.adapter.chat.MessagesListAdapter;
import com.telnono.ui.adapter.chat.PlayableViewHolder;
import com.telnono.ui.adapter.chat.ServiceMessageLogItemHolder;
import com.telnono.ui.adapter.chat.TextMessageLogItemHolder;
import com.telnono.ui.adapter.chat.VideoMessageLogItemHolder;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;

import java.io.File;

import static android.support.v7.widget.RecyclerView.NO_POSITION;

@SuppressWarnings("ALL")
public class MessageLogAdapter extends MessagesListAdapter<BaseChatItemViewHolder> {

    /**
     * Timing, in milliseconds, of the bounce played on a row after
     * animateReplyClickedMessageIndex; the delay comes first, so the bounce ends about 500 ms
     * after the bind.
     */
    public static final int REPLY_ANIMATION_DURATION = 400;
    public static final int REPLY_ANIMATION_DELAY = 100;

    /**
     * Inner states reported by playable holders, keyed by message id; the map lives in the adapter
     * rather than the holder, so a row's state comes back when its message is bound again into any
     * recycled holder.
     */
    private final LongSparseArray<AudioInnerState> savedStates = new LongSparseArray<>();

    private final PublishRelay<MediaPlayerManager.PlayRequest> playPressedRelay = PublishRelay.create();
    private final PublishRelay<File> pausePressedRelay = PublishRelay.create();

    private final PublishRelay<File> rewindPressedRelay = PublishRelay.create();
    private final PublishRelay<File> timePressedRelay = PublishRelay.create();

    private final PublishRelay<File> holderDetachedRelay = PublishRelay.create();
    private final PublishRelay<File> holderAttachedRelay = PublishRelay.create();

    private final PublishRelay<Long> messageStartedPlaying = PublishRelay.create();
    private final PublishRelay<Long> messageCompletedPlaying = PublishRelay.create();

    private final PublishRelay<Pair<String, Long>> textToSpeechPressedRelay = PublishRelay.create();
    private final PublishRelay<ChooseLocaleRequest> chooseLanguagePressedRelay = PublishRelay.create();
    private final PublishRelay<Long> transcribedButtonPressedRelay = PublishRelay.create();
    private final PublishRelay<Pair<Long, String>> countryListPressedRelay = PublishRelay.create();

    private final PublishRelay<Long> resendRelay = PublishRelay.create();
    private final PublishRelay<Long> replyClickedRelay = PublishRelay.create();
    private final PublishRelay<Long> deleteClickRelay = PublishRelay.create();
    private final PublishRelay<Pair<Long, File>> videoPlayRelay = PublishRelay.create();

    private final PublishRelay<FullMessageViewState> rightSwipeRelay = PublishRelay.create();
    private final PublishRelay<FullMessageViewState> leftSwipeRelay = PublishRelay.create();

    private boolean isGroup;
    /**
     * Shared view of playbackStateChanged built in the constructor; every bound holder subscribes
     * to this one stream.
     */
    private final Observable<PlaybackManagerViewState> playbackStateChangedObservable;

    private final BehaviorRelay<PlaybackManagerViewState> playbackStateChanged = BehaviorRelay.create();
    private final BehaviorRelay<Float> playbackSpeedChanged = BehaviorRelay.create();
    public static final int PLACEHOLDER_ID = -1;
    /**
     * Latest distinct playback state seen by the shared stream, pushed to each holder at bind time
     * because late subscribers to the published stream get no replay.
     */
    private @Nullable PlaybackManagerViewState lastPlaybackState;
    private String chatLocale;

    /**
     * One-shot position of the row to bounce; NO_POSITION means no animation is pending.
     */
    private int replyClickedMessageIndex = NO_POSITION;

    public MessageLogAdapter(final Activity context, AppLocalesProvider appLocales) {

        // Chooses the holder class by view type; any type not listed here throws, so a new message
        // type needs a branch before it can be shown.
        super(context, (parent, viewType) -> {

            BaseChatItemViewHolder holder;

            switch (viewType) {
                // PLACEHOLDER_ID rows get the same emoji holder as TYPE_EMOJI rows.
                case PLACEHOLDER_ID:
                    holder = EmojiMessageLogItemHolder.create(context, parent);
                    break;
                case MessageModel.TYPE_EMOJI:
                    holder = EmojiMessageLogItemHolder.create(context, parent);
                    break;
                case MessageModel.TYPE_TEXT:
                    holder = TextMessageLogItemHolder.create(context, parent);
                    break;
                case MessageModel.TYPE_VOICE:
                    holder = AudioMessageLogItemHolder.create(context, parent, appLocales);
                    break;
                case MessageModel.TYPE_IMAGE:
                    holder = ImageMessageLogItemHolder.create(context, parent, appLocales);
                    break;
                case MessageModel.TYPE_VIDEO:
                    holder = VideoMessageLogItemHolder.create(context, parent);
                    break;
                case MessageModel.TYPE_SERVICE:
                    holder = ServiceMessageLogItemHolder.create(context, parent);
                    break;
                default:
                    throw new IllegalStateException("Unsupported type: " + viewType);
            }

            return holder;
        });

        // Item ids come from message ids in getItemId, so each message id must be unique within
        // the list.
        setHasStableIds(true);

        // distinctUntilChanged drops repeated states, doOnNext caches the state once per emission
        // because it sits before publish, and publish().autoConnect() shares one upstream
        // subscription among all holders, connecting when the first holder subscribes. The
        // BehaviorRelay's latest value reaches only that first connection, which is why
        // onBindViewHolder replays lastPlaybackState itself.
        playbackStateChangedObservable = playbackStateChanged

                .distinctUntilChanged()
                .doOnNext(state -> lastPlaybackState = state)
                .publish()
                .autoConnect();
    }

    public void updatePlaybackState(final PlaybackManagerViewState state) {
        // Goes through the shared stream, so an equal state sent twice in a row reaches holders
        // only once.
        playbackStateChanged.accept(state);
    }

    public void updatePlaybackSpeed(final float speed) {
        // BehaviorRelay keeps the last speed, and each holder subscribes to it directly in
        // bindHolderRx, so a holder bound later still receives the current speed on subscribe.
        playbackSpeedChanged.accept(speed);
    }

    /**
     * Example: position 5 stores 5 and notifyItemChanged(5) rebinds that row; onBindViewHolder
     * then sees the match, resets the field and plays the bounce.
     */
    public void animateReplyClickedMessageIndex(int position) {
        replyClickedMessageIndex = position;
        notifyItemChanged(position);
    }

    public void setGroup(boolean isGroup) {
        // Only read in onBindViewHolder, so rows already bound keep their old group mode until
        // they are bound again.
        this.isGroup = isGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setChatLocale(String chatLocale) {
        this.chatLocale = chatLocale;
    }

    @Override
    public boolean detectMoves() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Stable id is the message id of the model at this position.
        return getModel(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        FullMessageViewState state = getModel(position);

        // Emoji messages with a reply use the text layout
        if (state.getType() == MessageModel.TYPE_EMOJI && state.getReplyMessageViewState() != null) {
            // The factory's TYPE_TEXT branch then builds a TextMessageLogItemHolder for such a
            // row.
            return MessageModel.TYPE_TEXT;
        }

        return state.getType();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseChatItemViewHolder holder) {
        // Emits the active model's path, or new File("") when there is no active model or it has
        // no path, since RxJava relays do not accept null values.
        holderDetachedRelay.accept(holder.getActiveModel() != null && holder.getActiveModel().getPath() != null ? holder.getActiveModel().getPath() : new File(""));
        // The relay fires before the base class handles the detach; the attach handler below
        // follows the same order.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseChatItemViewHolder holder) {
        holderAttachedRelay.accept(holder.getActiveModel() != null && holder.getActiveModel().getPath() != null ? holder.getActiveModel().getPath() : new File(""));
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(BaseChatItemViewHolder holder, int position) {
        FullMessageViewState model = getModel(position);

        // Null or empty models get a loading view with no restored state and no subscriptions;
        // clearing the holder first keeps a recycled holder from still sending events for the
        // message it showed before.
        if (model == null || model.isEmpty()) {
            holder.resetDisposables();
            holder.showLoadingStateForEmpty(getContext());
            return;
        }

        holder.setGroupMode(isGroup);
        // A recycled holder may still carry the inner state of another message, so a state is
        // always forced: the saved one for this message id, or a fresh AudioInnerState for
        // playable holders and a fresh InnerState for the rest.
        InnerState state = savedStates.get(model.getId(), null);
        if (state != null) {
            holder.forceInnerState(state);
        } else {
            holder.forceInnerState(holder instanceof PlayableViewHolder ? AudioInnerState.newBuilder().build() : InnerState.newBuilder().build());
        }

        super.onBindViewHolder(holder, position);
        // Runs after the base bind and before bindHolderRx, so whatever it clears is gone before
        // this bind's subscriptions are registered.
        holder.resetDisposables();
        bindHolderRx(holder, model);

        // States without a file id are not pushed here; later changes still arrive through the
        // subscription made in bindHolderRx.
        if (lastPlaybackState != null && lastPlaybackState.getFileId() != null) {
            holder.updateActivePlaybackState(lastPlaybackState);
        }

        if (position == replyClickedMessageIndex) {
            // Reset before playing so that a later rebind of the same position does not bounce it
            // again.
            replyClickedMessageIndex = NO_POSITION;
            YoYo.with(Techniques.Bounce).
                    duration(REPLY_ANIMATION_DURATION).
                    delay(REPLY_ANIMATION_DELAY).
                    playOn(holder.getMessageHolder());
        }
    }

    /**
     * Each relay subscription is registered on the holder; click and swipe events are mapped to
     * the state captured here, so they carry the message bound at this call and not whatever the
     * holder shows later.
     */
    private void bindHolderRx(final BaseChatItemViewHolder holder, final FullMessageViewState state) {
        if (state != null) {

            holder.register(holder.observeRightSwipe()
                    .map(e -> state)
                    .subscribe(rightSwipeRelay)
            );

            holder.register(holder.observeLeftSwipe()
                    .map(e -> state)
                    .subscribe(leftSwipeRelay)
            );

            // Both playback streams use doOnNext with an empty subscribe, so the holder update is
            // the whole effect of each emission.
            holder.register(playbackStateChangedObservable
                    .doOnNext(holder::updateActivePlaybackState)
                    .subscribe()
            );

            holder.register(playbackSpeedChanged
                    .doOnNext(holder::updateActivePlaybackSpeed)
                    .subscribe()
            );

            holder.register(holder.getPlayPressedRelay()
                    .subscribe(playPressedRelay));

            holder.register(holder.getPausePressedRelay()
                    .subscribe(pausePressedRelay));

            // Reply-video clicks and, for video holders, play clicks both feed videoPlayRelay as a
            // (message id, file path) pair taken from the emitted item.
            holder.register(holder.observeClickReplyVideoPlay()
                    .map(item -> new Pair<>(item.getId(), item.getPath()))
                    .subscribe(videoPlayRelay));

            if (holder instanceof PlayableViewHolder) {
                PlayableViewHolder playableViewHolder = (PlayableViewHolder) holder;

                // Each inner state change is saved under this message id and the holder is
                // repopulated at once; LongSparseArray.append replaces any earlier state for the
                // same id.
                holder.register(playableViewHolder.getInnerStateChangedRelay()
                        .doOnNext(s -> {
                            savedStates.append(state.getId(), s);
                            holder.populate(getContext(), state);
                        })
                        .subscribe()
                );

                holder.register(playableViewHolder.getRewindPressedRelay()
                        .subscribe(rewindPressedRelay));

                holder.register(playableViewHolder.getTimePressedRelay()
                        .subscribe(timePressedRelay));

                // Pairs the emitted string with this message's id, in the (String, Long) order
                // observeTextToSpeechRelay exposes.
                holder.register(playableViewHolder.getOnTextToSpeechClicked()
                        .map(s -> new Pair<>(s, state.getId()))
                        .subscribe(textToSpeechPressedRelay));

                // Language picks from the holder carry a locale and a callback in the pair and
                // never start transcription, unlike country-list picks mapped in
                // observeCountryListPressedRelay.
                holder.register(playableViewHolder.getOnChooseLanguageClicked()
                        .map(it -> new ChooseLocaleRequest(state.getId(), it.first, it.second, false))
                        .subscribe(chooseLanguagePressedRelay));

                holder.register(playableViewHolder.getMessageStartedPlaying()
                        .subscribe(messageStartedPlaying));

                holder.register(playableViewHolder.getMessageCompletedPlaying()
                        .subscribe(messageCompletedPlaying));

                holder.register(playableViewHolder.getOnTranscribedButtonClicked()
                        .map(it -> state.getId())
                        .subscribe(transcribedButtonPressedRelay));

                holder.register(playableViewHolder.getMessageCountryListClicked()
                        .map(it -> new Pair<>(state.getId(), it))
                        .subscribe(countryListPressedRelay));
            }

            // Only image and video holders expose delete, and both forward to the same
            // deleteClickRelay.
            if (holder instanceof ImageMessageLogItemHolder) {
                ImageMessageLogItemHolder imageMessageLogItemHolder = (ImageMessageLogItemHolder) holder;

                holder.register(imageMessageLogItemHolder.observeDeletePressed()
                        .subscribe(deleteClickRelay));

            } else if (holder instanceof VideoMessageLogItemHolder) {
                VideoMessageLogItemHolder videoMessageLogItemHolder = (VideoMessageLogItemHolder) holder;

                holder.register(videoMessageLogItemHolder.observePlayPressed()
                        .map(item -> new Pair<>(item.getId(), item.getPath()))
                        .subscribe(videoPlayRelay));

                holder.register(videoMessageLogItemHolder.observeDeletePressed()
                        .subscribe(deleteClickRelay));
            }

            holder.register(holder.getOnResendClicked()
                    .map(it -> state.getId())
                    .subscribe(resendRelay));

            // Registered only when a reply exists, because the map dereferences
            // getReplyMessageViewState() and would throw on a message without one; the emitted id
            // is the replied-to message's id, not this one's.
            if (state.getReplyMessageViewState() != null) {
                holder.register(holder.getOnReplyClicked()
                        .map(it -> state.getReplyMessageViewState().getId())
                        .subscribe(replyClickedRelay));
            }
        }
    }

    public Observable<MediaPlayerManager.PlayRequest> observePlayPressedRelay() {
        // Each getter returns its relay typed as an Observable, so subscribers see events from
        // every currently bound holder, merged into one stream.
        return playPressedRelay;
    }

    public Observable<Long> observeMessageStartedPlaying() {
        return messageStartedPlaying;
    }

    public Observable<Long> observeMessageCompletedPlaying() {
        return messageCompletedPlaying;
    }

    public Observable<File> observePausePressedRelay() {
        return pausePressedRelay;
    }

    public Observable<File> observeRewindPressedRelay() {
        return rewindPressedRelay;
    }

    public Observable<File> observeTimePressedRelay() {
        return timePressedRelay;
    }

    public Observable<Pair<String, Long>> observeTextToSpeechRelay() {
        return textToSpeechPressedRelay;
    }

    public Observable<ChooseLocaleRequest> observeChooseLanguageRelay() {
        return chooseLanguagePressedRelay;
    }

    public Observable<Long> observeTranscribedButtonPressedRelay() {
        return transcribedButtonPressedRelay;
    }

    public Observable<ChooseLocaleRequest> observeCountryListPressedRelay() {
        // Builds a new mapped stream on each call: a (message id, locale) pair becomes a request
        // with no callback and transcription set to start.
        return countryListPressedRelay.map(it -> new ChooseLocaleRequest(
                it.first,
                it.second,
                null,
                true
        ));
    }

    public Observable<Long> observeResendRelay() {
        return resendRelay;
    }

    public Observable<File> observeHolderAttachRelay() {
        return holderAttachedRelay;
    }

    public Observable<File> observeHolderDetachRelay() {
        return holderDetachedRelay;
    }

    public Observable<Long> observeReplyClickedRelay() {
        return replyClickedRelay;
    }

    public Observable<Pair<Long, File>> observeVideoPlayPressed() {
        return videoPlayRelay;
    }

    public Observable<Long> observeDeletePressed() {
        return deleteClickRelay;
    }

    public Observable<FullMessageViewState> observeRightSwipe() {
        return rightSwipeRelay;
    }

    public Observable<FullMessageViewState> observeLeftSwipe() {
        return leftSwipeRelay;
    }

    /**
     * Request passed to the caller to choose a locale for a message; doOnLocaleChosen is null for
     * requests built from country-list clicks.
     */
    public static class ChooseLocaleRequest {
        private final long messageId;
        private final String transcribeLocale;
        private final Runnable doOnLocaleChosen;
        private final boolean shouldStartTranscription;

        public ChooseLocaleRequest(long messageId, String transcribeLocale, Runnable doOnLocaleChosen, boolean startTranscription) {
            this.messageId = messageId;
            this.transcribeLocale = transcribeLocale;
            this.doOnLocaleChosen = doOnLocaleChosen;
            this.shouldStartTranscription = startTranscription;
        }

        public long getMessageId() {
            return messageId;
        }

        public String getTranscribeLocale() {
            return transcribeLocale;
        }

        public Runnable getDoOnLocaleChosen() {
            return doOnLocaleChosen;
        }

        public boolean isShouldStartTranscription() {
            return shouldStartTranscription;
        }

        @Override
        public String toString() {
            // Formats all four fields for logging; the callback prints through its own toString
            // and shows null for country-list requests.
            return "ChooseLocaleRequest{" +
                    "messageId=" + messageId +
                    ", transcribeLocale='" + transcribeLocale + '\'' +
                    ", doOnLocaleChoosen=" + doOnLocaleChosen +
                    ", shouldStartTranscription=" + shouldStartTranscription +
                    '}';
        }
    }
}
