/*
 * Adapts a list of ContactViewState models into five kinds of rows and wires each row's clicks
 * into relays, which callers observe through the public getters. An optional tutorial row is added
 * after the models while it is enabled and no filter is active, and getItemCount and
 * getItemViewType test that same condition. Each bound tutorial holder is pushed into a
 * BehaviorRelay, so a late subscriber still receives the latest one. For diffing, rows are matched
 * by a non-zero chat id or user id.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.messenger.ui.tutorial.CheckTutorialViewHolder;
import com.telnono.model.inner.ContactId;
import com.telnono.ui.adapter.AdvancedArrayAdapter;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;

import io.reactivex.Observable;

import timber.log.Timber;

public class ChatContactAdapter extends AdvancedArrayAdapter<PopulatableViewHolder<ContactViewState>, ContactViewState> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on, so both
     * methods must use the same set.
     */
    public static final int VIEW_TYPE_CHAT = 1;
    public static final int VIEW_TYPE_LOCAL_USER = 2;
    public static final int VIEW_TYPE_TITLE = 3;
    public static final int VIEW_TYPE_INVITE = 4;
    public static final int VIEW_TYPE_TUTORIAL = 5;

    private final Activity activity;
    /**
     * Holder callbacks set in onCreateViewHolder feed these relays. A PublishRelay does not
     * replay, so clicks made while nothing is subscribed are lost.
     */
    private final PublishRelay<Long> showChatRequest = PublishRelay.create();
    private final PublishRelay<Long> showChatInfoRequest = PublishRelay.create();
    private final PublishRelay<Long> startUserChatRequest = PublishRelay.create();
    private final PublishRelay<ContactId> markAsFavorite = PublishRelay.create();
    private final PublishRelay<ContactId> unmarkAsFavorite = PublishRelay.create();
    private final PublishRelay<Unit> inviteUsersRelay = PublishRelay.create();
    private final PublishRelay<Long> readAll = PublishRelay.create();
    private final PublishRelay<CheckTutorialViewHolder.TutorialAction> tutorialActions = PublishRelay.create();
    /**
     * Changed only through showTutorial, which refreshes the whole list, because a change adds or
     * removes one item.
     */
    private boolean shouldShowTutorial = false;
    /**
     * Keeps the most recently bound tutorial holder and replays it to each new subscriber.
     */
    private final BehaviorRelay<CheckTutorialViewHolder> tutorialPublisher = BehaviorRelay.create();

    public ChatContactAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public PopulatableViewHolder<ContactViewState> onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_TITLE:
                return ChatTitleViewHolder.create(activity, parent);

            case VIEW_TYPE_CHAT:
                return populateNormalListView(parent);

            case VIEW_TYPE_LOCAL_USER:
                // Local-user rows only get a click handler, which goes through onStateClick like
                // chat rows do.
                ChatForeignContactViewHolder chatForeignContactViewHolder = ChatForeignContactViewHolder.create(activity, parent);
                chatForeignContactViewHolder.setOnClick(this::onStateClick);
                return chatForeignContactViewHolder;

            case VIEW_TYPE_INVITE:
                ChatInviteViewHolder holder = ChatInviteViewHolder.create(activity, parent);
                // A click anywhere on the invite row emits Unit.DEFAULT to observeInviteItemClick
                // subscribers.
                holder.itemView.setOnClickListener((view -> inviteUsersRelay.accept(Unit.DEFAULT)));
                return holder;

            case VIEW_TYPE_TUTORIAL:
                return CheckTutorialViewHolder.create(parent, tutorialAction -> {
                    // closing the tutorial hides its item right away, then the action is passed on
                    if (tutorialAction == CheckTutorialViewHolder.TutorialAction.EXT_CLOSE_TUTORIAL){
                        showTutorial(false);
                    }
                    tutorialActions.accept(tutorialAction);
                });

            default:
                // Only codes from getItemViewType should reach this point, so any other value is a
                // mismatch between the two methods.
                throw new IllegalStateException("Unknown type " + viewType);
        }
    }

    public BehaviorRelay<CheckTutorialViewHolder> getTutorialPublisher() {
        return tutorialPublisher;
    }

    @NonNull
    private ChatContactViewHolder populateNormalListView(ViewGroup parent) {
        // Chat rows get five callbacks. A click is routed by onStateClick, favorite and unfavorite
        // pass a ContactId on, and read-all and info pass a Long id on.
        ChatContactViewHolder holder = ChatContactViewHolder.create(activity, parent);
        holder.setOnClick(this::onStateClick);
        holder.setOnFav(markAsFavorite::accept);
        holder.setOnUnFav(unmarkAsFavorite::accept);
        holder.setOnReadAll(readAll::accept);
        holder.setOnInfo(showChatInfoRequest::accept);
        return holder;
    }

    public void showTutorial(boolean showTutorial) {
        // The early return skips a full refresh when nothing changes. Otherwise
        // notifyDataSetChanged is needed, because getItemCount and the last row's view type both
        // depend on this flag.
        if (this.shouldShowTutorial == showTutorial)
            return;
        this.shouldShowTutorial = showTutorial;
        notifyDataSetChanged();
    }

    public boolean isShouldShowTutorial() {
        return shouldShowTutorial;
    }

    /**
     * Example: userId 7 with chatId 0 requests a new chat with user 7, while chatId 3 shows chat 3
     * whatever the userId is.
     */
    public void onStateClick(ContactViewState state) {
        Timber.d("Clicked on %s", state);

        // Zero means "no id". A chat id wins over a user id, and a state with neither throws.
        if (state.getUserId() != 0 && state.getChatId() == 0) {
            startUserChatRequest.accept(state.getUserId());
        } else if (state.getChatId() != 0) {
            showChatRequest.accept(state.getChatId());
        } else {
            throw new IllegalStateException("No ids in state");
        }
    }

    @Override
    public int getItemViewType(int position) {
        ContactViewState model = getModel(position);
        // The tutorial row is the last position, one past the base item count. With 4 models and
        // the tutorial shown without a filter, getItemCount is 5 and position 4 is the tutorial.
        if (shouldShowTutorial && !isFilterEnabled() && position == getItemCount() - 1) {
            return VIEW_TYPE_TUTORIAL;
        }

        // The model's type string picks the row kind, and an unrecognized string throws rather
        // than falling back to a default.
        switch (model.getType()) {
            case "TYPE_CHAT":
                return VIEW_TYPE_CHAT;
            case "TYPE_LOCAL":
                return VIEW_TYPE_LOCAL_USER;
            case "TYPE_TITLE":
                return VIEW_TYPE_TITLE;
            case "TYPE_INVITE":
                return VIEW_TYPE_INVITE;
            default:
                throw new IllegalStateException("Wrong type " + model.getType());
        }
    }

    @Override
    public void onBindViewHolder(PopulatableViewHolder<ContactViewState> holder, int position) {
        ContactViewState contactViewState = getModel(position);
        holder.populate(activity, contactViewState);
        // Republishing on every bind lets subscribers always hold the holder currently on screen,
        // even after holders are recycled.
        if (holder instanceof CheckTutorialViewHolder)
            tutorialPublisher.accept((CheckTutorialViewHolder)holder);
    }

    @Override
    public boolean detectMoves() {
        // Returns false, so moved items are not detected when lists are compared.
        return false;
    }

    @Override
    public boolean areItemsTheSame(ContactViewState oldItem, ContactViewState newItem) {
        // Two items count as the same row if either their chat ids or their user ids are equal and
        // non-zero, since zero means "no id". A row with neither id (a title, the invite row)
        // matches only an equal row.
        return (oldItem.getChatId() != 0 && oldItem.getChatId() == newItem.getChatId())
                || (oldItem.getUserId() != 0 && oldItem.getUserId() == newItem.getUserId())
                || (oldItem.getChatId() == 0 && oldItem.getUserId() == 0 && oldItem.equals(newItem));
    }

    @Override
    public boolean areContentsTheSame(ContactViewState oldItem, ContactViewState newItem) {
        // Contents are compared with ContactViewState.equals, so any difference it reports makes
        // the matched row count as changed.
        return oldItem.equals(newItem);
    }

    @CheckResult
    public Observable<Long> getShowChatRequest() {
        // The getters hand out the relays typed as Observable. @CheckResult flags callers that
        // ignore the returned stream.
        return showChatRequest;
    }

    @CheckResult
    public Observable<Long> getStartUserChatRequest() {
        return startUserChatRequest;
    }

    public Observable<Long> getReadAllRequest() {
        return readAll;
    }

    public Observable<Long> getShowChatInfoRequest() {
        return showChatInfoRequest;
    }

    public Observable<Unit> observeInviteItemClick() {
        return inviteUsersRelay;
    }

    public Observable<CheckTutorialViewHolder.TutorialAction> observeTutorialActions() {
        return tutorialActions;
    }

    @Override
    public int getItemCount() {
        // Adds the tutorial slot under the same condition as getItemViewType, so the two must be
        // changed together.
        return super.getItemCount() + (shouldShowTutorial && !isFilterEnabled() ? 1 : 0); // we have only one tutorial item
    }

    @CheckResult
    public Observable<ContactId> getMarkAsFavRequest() {
        // Each call returns a new Observable over the shared relay that logs every favorite
        // request before passing it on.
        return markAsFavorite.doOnNext(contactId -> Timber.v("Fav requested %s", contactId));
    }

    @CheckResult
    public Observable<ContactId> getUnMarkAsFavRequest() {
        return unmarkAsFavorite.doOnNext(contactId -> Timber.v("UnFav requested %s", contactId));
    }
}
