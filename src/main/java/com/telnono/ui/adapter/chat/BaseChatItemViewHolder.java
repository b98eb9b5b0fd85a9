/*
 * Abstract base holder for chat message rows. It binds the parts every row shares: alignment by
 * sender, bubble background, timestamps, day header, delivery state, avatar and reply preview. It
 * also turns horizontal drags and long presses into events that carry the active message id.
 * populate needs forceInnerState to have been called first, because it writes the unread flag into
 * that InnerState before populateBackground reads it. Playback state passed to
 * updateActivePlaybackState is stored and handed to onPlaybackStateUpdated, which subclasses
 * extend. The touch subscription created in the constructor lives until disposeSwipes runs.
 */
package com.telnono.ui.adapter.chat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.InnerState;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.R;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.chat.MessageReplyView;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import timber.log.Timber;

public abstract class BaseChatItemViewHolder extends PopulatableViewHolder<FullMessageViewState> {

    /**
     * Duration in milliseconds for the snap-back animation of the bubble and swipe icons.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Drag distance in dp at which a swipe fires. addSwipes converts it to pixels once.
     */
    private static final float MAX_SWIPE_DISTANT_DP = 100f;

    public static final float MIN_PROGRESS = 0.1f;

    /**
     * Resting offset in dp of the swipe icons from their layout position; the more icon sits on
     * the positive side and the reply icon on the negative side.
     */
    private static final float SWIPE_ICONS_OFFSET_DP = 20f;

    private final View holder;
    private final PublishRelay<Unit> resendRelay = PublishRelay.create();

    /**
     * Emits the active message id when a drag to the right passes the threshold.
     */
    private final PublishRelay<Long> rightSwipeRelay = PublishRelay.create();

    /**
     * Emits the active message id on a left swipe, a long press, or a tap on a failed message. It
     * is package-private, so subclasses in this package can emit on it too.
     */
    final PublishRelay<Long> leftSwipeRelay = PublishRelay.create();

    private final View messageHolder;
    private final View itemLayout;
    private final View holderCard;
    private final AvatarView userAvatar;
    private final ProgressBar messageUploadingProgress;
    private final TextView senderName;
    private final TextView messageDay;
    private final TextView messageDateOther;
    private final TextView messageDateSelf;
    private final MessageReplyView messageReplyView;

    private final ImageView messageState;
    private final View moreImage;
    private final View replyImage;
    /**
     * Left margin of the avatar in pixels, chosen by whether the message is your own or another
     * user's.
     */
    private final float userIconMyMessageMarginPx;
    private final float userIconUserMessageMarginPx;
    private boolean groupMode;
    /**
     * Message last passed to populate. The gesture and error-click lambdas read its id when the
     * event fires, so after rebinding they report the current message.
     */
    private FullMessageViewState activeModel;
    /**
     * Supplied from outside through forceInnerState and mutated by populate. It is null until
     * forceInnerState runs.
     */
    private InnerState innerState;
    /**
     * Latest playback state, or null until the first updateActivePlaybackState call.
     */
    private PlaybackManagerViewState activeViewState;
    /**
     * X position where the current drag began, in itemLayout's touch coordinates.
     */
    private float messageHolderLastPositionX;
    private boolean isLastXFound;
    /**
     * Set once a drag has fired a swipe. Further moves are then ignored until the finger lifts or
     * the gesture is cancelled.
     */
    private boolean isSwipeBlocked;
    private float maxSwipeDistancePx;
    private float swipeIconsOffsetPx;
    private Disposable swipesDisp;

    /**
     * Lookups for views a layout lacks return null, and most helpers check for that.
     * messageHolder, holderCard and messageDay are used without a check, so every layout must
     * contain them.
     */
    protected BaseChatItemViewHolder(View v) {
        super(v);
        holder = v;
        messageHolder = v.findViewById(R.id.message_container);
        itemLayout = v.findViewById(R.id.item_layout);
        holderCard = v.findViewById(R.id.holder_card);
        userAvatar = v.findViewById(R.id.user_avatar);
        messageUploadingProgress = v.findViewById(R.id.message_uploading_progress);
        // The upload spinner is tinted gray once here, not on every bind.
        if (messageUploadingProgress != null) {
            messageUploadingProgress.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(v.getContext(), R.color.basic_gray),
                    PorterDuff.Mode.SRC_IN);
        }
        senderName = v.findViewById(R.id.sender_name);
        messageDay = v.findViewById(R.id.message_day);
        messageDateOther = v.findViewById(R.id.message_date_other);
        messageDateSelf = v.findViewById(R.id.message_date_self);
        messageState = v.findViewById(R.id.message_state);
        messageReplyView = v.findViewById(R.id.reply_view);
        replyImage = v.findViewById(R.id.icon_reply);
        moreImage = v.findViewById(R.id.icon_more);

        userIconMyMessageMarginPx = v.getResources().getDimension(R.dimen.padding_default_triple);
        userIconUserMessageMarginPx = v.getResources().getDimension(R.dimen.padding_default_triple_half);

        // Swipes are wired last, because they need messageHolder, itemLayout and both icons
        // already looked up.
        addSwipes();
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    public MessageReplyView getMessageReplyView() {
        return messageReplyView;
    }

    public FullMessageViewState getActiveModel() {
        return activeModel;
    }

    public View getHolderCard() {
        return holderCard;
    }

    public View getMessageHolder() {
        return messageHolder;
    }

    /**
     * resetView runs any subclass override with a null message, so overrides must handle null. The
     * base resetView sets the row VISIBLE, and hiding it after that call leaves it INVISIBLE.
     */
    public void showLoadingStateForEmpty(Context context) {
        resetView(context, null);
        holder.setVisibility(View.INVISIBLE);
    }

    public void forceInnerState(InnerState state) {
        this.innerState = state;
    }

    /**
     * The base version only undoes the INVISIBLE set by showLoadingStateForEmpty. Subclasses add
     * their own clearing.
     */
    protected void resetView(Context context, FullMessageViewState message) {
        //Keeping default view state
        holder.setVisibility(View.VISIBLE);
    }

    /**
     * The opposite rule is removed before the new one is added. Otherwise a recycled row could
     * keep both ALIGN_PARENT_START and ALIGN_PARENT_END. For example, your own message removes
     * START and adds END.
     */
    private void setViewGravity(FullMessageViewState message) {
        if (message == null) {
            return;
        }
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) messageHolder.getLayoutParams());
        params.removeRule(message.isFromYou() ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END);
        params.addRule(message.isFromYou() ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
        messageHolder.setLayoutParams(params);

        if (userAvatar != null) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) userAvatar.getLayoutParams();
            imageParams.leftMargin = (int) (message.isFromYou() ? userIconMyMessageMarginPx : userIconUserMessageMarginPx);
            userAvatar.setLayoutParams(imageParams);
        }
    }

    /**
     * Storing before notifying lets onPlaybackStateUpdated overrides read the new state through
     * getActivePlaybackState.
     */
    public final void updateActivePlaybackState(PlaybackManagerViewState activeViewState) {
        this.activeViewState = activeViewState;
        onPlaybackStateUpdated();
    }

    /**
     * The hook runs before the stored state changes, so inside it getActivePlaybackState still
     * shows the old speed. The stored state is then rebuilt as a copy with the new speed. With no
     * stored state, only the hook runs.
     */
    public final void updateActivePlaybackSpeed(float speed) {
        onPlaybackSpeedUpdated(speed);
        if (activeViewState == null) {
            return;
        }
        activeViewState = PlaybackManagerViewState.newBaseBuilder()
                .clone(activeViewState)
                .withCurrentSpeed(speed)
                .build();
    }

    protected PlaybackManagerViewState getActivePlaybackState() {
        return activeViewState;
    }

    protected void onPlaybackSpeedUpdated(float speed) {
        //empty implementation
    }

    /**
     * Each subscription registers a new callback on the reply view. If there is no reply view, the
     * Observable never emits and never completes.
     */
    public Observable<MediaPlayerManager.PlayRequest> getPlayPressedRelay() {
        return Observable.create((emitter) -> {
            if (getMessageReplyView() != null) {
                getMessageReplyView().setFilePlayPressed(emitter::onNext);
            }
        });
    }

    public Observable<File> getPausePressedRelay() {
        return Observable.create((emitter) -> {
            if (getMessageReplyView() != null) {
                getMessageReplyView().setFilePausePressed(emitter::onNext);
            }
        });
    }

    /**
     * The base version only passes the stored state to the reply preview, and does nothing until a
     * state exists.
     */
    protected void onPlaybackStateUpdated() {
        if (activeViewState == null) {
            return;
        }
        if (getMessageReplyView() != null) {
            getMessageReplyView().updatePlayback(activeViewState);
        }
    }

    /**
     * Returns true when either message is null. Otherwise it returns true only when the ids
     * differ.
     */
    public boolean isModelChanged(FullMessageViewState message) {
        if (activeModel == null || message == null) {
            return true;
        }
        return activeModel.getId() != message.getId();
    }

    /**
     * activeModel is set first so gesture handlers already see the new id. The unread flag must be
     * written before populateBackground reads it. innerState must be non-null here, and message
     * must be non-null too.
     */
    @Override
    public void populate(Context context, FullMessageViewState message) {
        this.activeModel = message;
        innerState.setMessageUnread(!message.isRead());
        setViewGravity(message);
        populateBackground(message);
        populateDates(context, message);
        populateState(message);
        populateAvatar(message);
        populateDay(context, message);
        populateReply(message);
    }

    private void populateReply(FullMessageViewState message) {
        if (messageReplyView == null) {
            return;
        }
        // The reply preview is shown and rendered only when the message carries a reply state.
        // Otherwise it is hidden with GONE.
        if (message.getReplyMessageViewState() != null) {
            messageReplyView.setVisibility(View.VISIBLE);
            messageReplyView.render(message.getReplyMessageViewState());
        } else if (messageReplyView != null) {
            messageReplyView.setVisibility(View.GONE);
        }
    }

    /**
     * The helper needs both date views. Both are hidden, then only the one on the sender's side is
     * filled. For example, your own message shows messageDateSelf.
     */
    private void populateDates(Context context, FullMessageViewState message) {
        if (messageDateSelf == null || messageDateOther == null) {
            return;
        }
        String dateText = AdvancedDateUtils.createActivityTime(context.getResources(), message.getTimestamp());

        messageDateOther.setVisibility(View.GONE);
        messageDateSelf.setVisibility(View.GONE);
        if (message.isFromYou()) {
            messageDateSelf.setVisibility(View.VISIBLE);
            messageDateSelf.setText(dateText);
        } else {
            messageDateOther.setVisibility(View.VISIBLE);
            messageDateOther.setText(dateText);
        }
    }

    /**
     * If the layout has no avatar, the sender name is left untouched as well. The name appears
     * only in group mode for other users' messages.
     */
    private void populateAvatar(FullMessageViewState message) {
        if (userAvatar == null) {
            return;
        }
        if (this.senderName != null && groupMode && !message.isFromYou()) {
            senderName.setText(message.getSenderName());
            senderName.setVisibility(View.VISIBLE);
        } else if (this.senderName != null) {
            senderName.setVisibility(View.GONE);
        }
        if (!message.isFromYou()) {
            userAvatar.setVisibility(View.VISIBLE);
            userAvatar.useName(message.getSenderName());
            userAvatar.useAvatar(message.getAvatar());
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout for your own
            // messages.
            userAvatar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Your own messages always use the current-user bubble. Other users' messages switch between
     * the new and simple bubble by the unread flag that populate has just set.
     */
    protected void populateBackground(FullMessageViewState message) {
        if (message.isFromYou()) {
            holderCard.setBackgroundResource(R.drawable.background_message_log_current);
        } else {
            holderCard.setBackgroundResource(innerState.isMessageUnread() ?
                    R.drawable.background_message_log_new : R.drawable.background_message_log_simple);
        }
    }

    private void populateDay(Context context, FullMessageViewState message) {
        // The day header appears only on messages flagged isHasDate. Others hide it so a recycled
        // row does not keep an old header.
        if (message.isHasDate()) {
            messageDay.setVisibility(View.VISIBLE);
            messageDay.setText(AdvancedDateUtils.createMessageDayDate(context.getResources(), message.getTimestamp()));
        } else {
            messageDay.setVisibility(View.GONE);
        }
    }

    /**
     * The helper needs both the state icon and the spinner. Both are hidden before binding, so a
     * recycled row keeps nothing from its previous status.
     */
    private void populateState(FullMessageViewState message) {
        if (this.messageState == null || this.messageUploadingProgress == null) {
            return;
        }

        boolean hasError = message.getStatus() == MessageModel.STATUS_FAILED;
        boolean inProgress = message.getStatus() == MessageModel.STATUS_SENDING;

        //Cleaning holder elements to default state before populating.

        messageState.setVisibility(View.INVISIBLE);
        messageUploadingProgress.setVisibility(View.INVISIBLE);

        // On a failed message, tapping the card emits on leftSwipeRelay, just like a left swipe.
        // Otherwise the card's listener is cleared and it is made non-clickable.
        if (hasError) {
            getHolderCard().setOnClickListener(v -> leftSwipeRelay.accept(activeModel.getId()));
        } else {
            getHolderCard().setOnClickListener(null);
            getHolderCard().setClickable(false);
        }

        // Only your own messages show a delivery indicator. A failed message shows an error icon
        // that also emits on tap. A sending message shows the spinner. Sent or delivered shows a
        // single check. READ shows a double check only if the message is also marked read,
        // otherwise a single check.
        if (message.isFromYou()) {
            messageState.setOnClickListener(null);
            if (hasError) {
                messageState.setVisibility(View.VISIBLE);
                messageState.setImageResource(R.drawable.ic_error);
                messageState.setOnClickListener(v -> leftSwipeRelay.accept(activeModel.getId()));
            } else if (inProgress) {
                messageUploadingProgress.setVisibility(View.VISIBLE);
            } else if (message.getStatus() == MessageModel.STATUS_DELIVERED ||
                    message.getStatus() == MessageModel.STATUS_SENT) {
                messageState.setVisibility(View.VISIBLE);
                messageState.setImageResource(R.drawable.ic_done);
            } else if (message.getStatus() == MessageModel.STATUS_READ) {
                messageState.setVisibility(View.VISIBLE);
                messageState.setImageResource(message.isRead() ? R.drawable.ic_done_all : R.drawable.ic_done);
            }
        }
    }

    /**
     * This is the callback subclasses pass to their delegates to switch the row to the uploading
     * look without a full populate.
     */
    protected void displayAsInProgress() {
        if (messageState == null || messageUploadingProgress == null) {
            return;
        }
        messageState.setVisibility(View.INVISIBLE);
        messageUploadingProgress.setVisibility(View.VISIBLE);
    }

    public Observable<Unit> getOnResendClicked() {
        return resendRelay;
    }

    /**
     * Each click on the reply preview maps to Unit. Without a reply view, the stream never emits.
     */
    public Observable<Unit> getOnReplyClicked() {
        return messageReplyView != null
                ? RxView.clicks(messageReplyView).map(bool -> Unit.DEFAULT)
                : Observable.never();
    }

    public Observable<ReplyMessageViewState> observeClickReplyVideoPlay() {
        return messageReplyView != null
                ? messageReplyView.observeClickVideoPlay()
                : Observable.never();
    }

    public Observable<Long> observeRightSwipe() {
        return rightSwipeRelay;
    }

    public Observable<Long> observeLeftSwipe() {
        return leftSwipeRelay;
    }

    /**
     * Gestures are wired only when both swipe icons exist. Otherwise swipesDisp stays null and the
     * rows have no swipe or long-press behavior.
     */
    private void addSwipes() {
        if (moreImage == null || replyImage == null) {
            return;
        }
        // Setting a click listener also makes messageHolder clickable.
        messageHolder.setOnClickListener(v -> {//no-op click listener
        });
        maxSwipeDistancePx = AndroidUtils.pxFromDp(itemLayout.getContext(), MAX_SWIPE_DISTANT_DP);
        swipeIconsOffsetPx = AndroidUtils.pxFromDp(itemLayout.getContext(), SWIPE_ICONS_OFFSET_DP);
        // Returning false leaves the long press unconsumed after it has logged analytics and
        // emitted the id.
        messageHolder.setOnLongClickListener(v -> {
            AnalyticsManager.log(AnalyticsManager.EventType.MESSAGE_OPTION_REVEALED,
                    new Pair<>("how", "longTap"));
            leftSwipeRelay.accept(activeModel.getId());
            return false;
        });
        swipesDisp = RxView.touches(itemLayout)
                .subscribe(event -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            // On release or cancel, the drag origin is cleared and the parent may
                            // intercept touches again. The row snaps back unless a swipe already
                            // fired, since that path has already started the snap-back.
                            itemLayout.getParent().requestDisallowInterceptTouchEvent(false);
                            isLastXFound = false;
                            if (!isSwipeBlocked) {
                                animateItemToDefaultPosition();
                            }
                            isSwipeBlocked = false;
                        }
                        break;
                        case MotionEvent.ACTION_MOVE:
                            if (isSwipeBlocked) {
                                return;
                            }
                            // If a move arrives without a recorded origin, that move's X becomes
                            // the origin, so its delta is 0.
                            if (!isLastXFound) {
                                messageHolderLastPositionX = event.getX();
                                isLastXFound = true;
                            }
                            float currentX = event.getX();
                            float delta = currentX - messageHolderLastPositionX;
                            // Example: 100 dp is 200 px at density 2. A drag to delta -210 emits
                            // the left swipe, blocks further moves and snaps back. A drag to delta
                            // 50 moves the bubble 50 px and fades the icons to alpha 0.25.
                            if (Math.abs(delta) >= maxSwipeDistancePx) {
                                isSwipeBlocked = true;
                                if (delta > 0) {
                                    rightSwipeRelay.accept(activeModel.getId());
                                } else {
                                    AnalyticsManager.log(AnalyticsManager.EventType.MESSAGE_OPTION_REVEALED,
                                            new Pair<>("how", "swipeLeft"));
                                    leftSwipeRelay.accept(activeModel.getId());
                                }
                                animateItemToDefaultPosition();
                            } else {

                                messageHolder.setTranslationX(delta);
                                // The icons start at their resting offsets and follow the bubble.
                                // Their opacity grows in proportion to the drag distance.
                                moreImage.setTranslationX(swipeIconsOffsetPx + delta);
                                moreImage.setAlpha(Math.abs(delta) / maxSwipeDistancePx);
                                replyImage.setTranslationX(-swipeIconsOffsetPx + delta);
                                replyImage.setAlpha(Math.abs(delta) / maxSwipeDistancePx);
                            }
                            break;
                        // A fresh press records its X as the drag origin.
                        case MotionEvent.ACTION_DOWN:
                            messageHolderLastPositionX = event.getX();
                            isLastXFound = true;
                            break;
                    }
                });

    }

    /**
     * This is a fallback that disposes the touch subscription when the holder is garbage
     * collected. disposeSwipes can also be called directly.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Timber.d("Disposing swipes");
        disposeSwipes();
    }

    public void disposeSwipes() {
        RxUtils.dispose(swipesDisp);
    }

    /**
     * Returns the bubble to zero and the icons to their resting offsets at alpha 0, the same
     * starting positions the drag code assumes.
     */
    private void animateItemToDefaultPosition() {
        messageHolder
                .animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION);
        moreImage
                .animate()
                .translationX(swipeIconsOffsetPx)
                .alpha(0)
                .setDuration(ANIMATION_DURATION);
        replyImage
                .animate()
                .translationX(-swipeIconsOffsetPx)
                .alpha(0)
                .setDuration(ANIMATION_DURATION);
    }
}
