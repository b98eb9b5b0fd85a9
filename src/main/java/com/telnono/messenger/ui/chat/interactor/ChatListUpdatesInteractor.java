/*
 * Builds the contact and chat list as a stream of ChatModels. Five database streams and the
 * requested mode are joined with combineLatest. combineElements turns them into one
 * ContactViewState per chat, marks the personal chat and shows it with the user's own name and
 * avatar, and adds a last-message preview. In local or both modes it then appends users who have
 * no private chat. setFilter stores a query and fires updateTrigger, which re-runs the whole
 * pipeline through switchMap. The query is applied while building the result, which keeps both the
 * filtered and the full list. Errors are logged and replaced by ChatModels.EMPTY, which also ends
 * the stream.
 */
package com.telnono.messenger.ui.chat.interactor;

import android.arch.persistence.room.RxRoom;
import android.content.Context;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.messenger.R;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.FlatChatModel;
import com.telnono.persistence.db.model.SimpleUser;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.model.view.ShortMessageViewState;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatListUpdatesInteractor {

    /**
     * Used as startWith seed values so combineLatest can emit before the matching database query
     * has returned.
     */
    public static final ArrayList<UserModel> EMPTY_USER_MODELS = new ArrayList<>(0);
    public static final ArrayList<FlatChatModel> EMPTY_CHAT_MODELS = new ArrayList<>(0);
    public static final ArrayList<String> EMPTY_USER_IDS = new ArrayList<>(0);

    @Inject
    ChatDao chatDao;

    @Inject
    UserDao userDao;

    @Inject
    LocalMessageProvider localMessageProvider;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    Context context;

    /**
     * Written by setFilter and read inside combineElements on computation threads.
     */
    private String filterQuery;
    /**
     * Each accept re-runs observeInner through switchMap, dropping the previous set of database
     * subscriptions.
     */
    private final PublishRelay<Unit> updateTrigger = PublishRelay.create();

    @Inject
    public ChatListUpdatesInteractor() {
    }

    /**
     * MODE_ONLY_SERVER observes only server users and appends none as standalone items.
     * MODE_ONLY_LOCAL and MODE_BOTH append users who have no private chat, and any other value
     * observes all users but appends none.
     */
    public static final int MODE_ONLY_SERVER = 0;
    public static final int MODE_ONLY_LOCAL = 1;
    public static final int MODE_BOTH = 2;

    /**
     * The user id is read once per subscription. startWith emits a first Unit so the list is built
     * without waiting for setFilter. After an error, one EMPTY item is emitted and the stream
     * completes.
     */
    public Observable<ChatModels> observeChats(int mode) {
        final String userId = preferencesHolder.getUserId();
        return updateTrigger.startWith(Unit.DEFAULT)
                .observeOn(Schedulers.computation())
                .switchMap(u -> observeInner(userId, mode))
                .doOnError(t -> Timber.e(t, "Error updating chats"))
                .onErrorReturnItem(ChatModels.EMPTY);
    }

    private Observable<ChatModels> observeInner(String userId, int mode) {
        final boolean onlyServerUsers = mode == MODE_ONLY_SERVER;
        // Emits whenever the users, chats or chatUsers table changes, re-reads the personal chat
        // id on the db scheduler, and lets only changed ids through so unrelated table writes do
        // not rebuild the list.
        final Observable<Long> onPersonalChatChanged = RxRoom.createFlowable(mainDatabase,
                "users", "chats", "chatUsers")
                .observeOn(AdvancedSchedulers.db())
                .map(u -> mainDatabase.chatModelDao().getPersonalChatId(userId))
                .observeOn(Schedulers.computation())
                .distinctUntilChanged()
                .toObservable();

        // The empty seed is emitted immediately, so the first result may list no users until the
        // real query result arrives.
        final Observable<List<UserModel>> onUserChanged = (onlyServerUsers ? mainDatabase.userModelDbDao().observeAllServer() :
                mainDatabase.userModelDbDao().observeAll())
                .compose(RxUtils.applyDbUiSchedulers("ChatListUpdate - User"))
                .startWith(EMPTY_USER_MODELS)
                .distinctUntilChanged()
                .toObservable();

        final Observable<List<FlatChatModel>> onAllChatsChanged = mainDatabase.contactsModelDao()
                .observeAll(userId)
                .compose(RxUtils.applyDbUiSchedulers("ChatListUpdate - All chats"))
                .startWith(EMPTY_CHAT_MODELS)
                .distinctUntilChanged()
                .toObservable();

        final Observable<List<String>> activeUserIdsChanged = mainDatabase
                .chatModelDao()
                .getUserIdsInPrivateChats()
                .compose(RxUtils.applyDbUiSchedulers("ChatListUpdate - Private"))
                .startWith(EMPTY_USER_IDS)
                .distinctUntilChanged()
                .toObservable();

        final Observable<List<SimpleUser>> onPersonalChatUserParamsChanged = mainDatabase
                .userModelDbDao()
                .observeUserSimple(preferencesHolder.getUserId())
                .startWith(Collections.<SimpleUser>emptyList())
                .distinctUntilChanged()
                .toObservable();

        // Emits once and completes; combineLatest keeps this last value for every later
        // combination.
        final Observable<Integer> modeObservable = Observable.just(mode);

        // This source has no seed, so nothing is emitted until the first personal chat id query
        // has finished.
        return Observable.combineLatest(onPersonalChatChanged,
                onUserChanged,
                onAllChatsChanged,
                activeUserIdsChanged,
                onPersonalChatUserParamsChanged,
                modeObservable,
                this::combineElements);
    }

    /**
     * Setting an equal query does nothing. A different query is stored and triggers a full
     * rebuild, including new database subscriptions.
     */
    public void setFilter(String query) {
        if (LowLevelUtils.equals(query, this.filterQuery) == false) {
            this.filterQuery = query;
            updateTrigger.accept(Unit.DEFAULT);
        }
    }

    /**
     * Builds the list in two passes, chats first and then standalone users, and applies the
     * current filter last.
     */
    private ChatModels combineElements(long personalChatId,
                                       Collection<UserModel> users,
                                       Collection<FlatChatModel> allChats,
                                       List<String> userIdsInPrivate,
                                       List<SimpleUser> personalInfo,
                                       int mode) {
        // Fails when called on the main thread, because the whole list is rebuilt here on each
        // emission.
        AssertUtils.checkNotMainThread();
        TimedDebug.startSplit("CHAT_LIST_UPDATE");
        // Sized for the case where every chat and every user ends up in the list.
        final List<ContactViewState> result = new ArrayList<>(allChats.size() + users.size());

        for (FlatChatModel chat : allChats) {
            final ContactViewState.Builder chatItemBuilder = ContactViewState.newBuilder().fromChat(chat.getChat());

            // An id of 0 means there is no personal chat, so even a chat whose uid is 0 is never
            // marked.
            if (personalChatId != 0 && personalChatId == chat.getChat().getUid()) {
                chatItemBuilder.withPersonal(true);

                // personalInfo starts as an empty list, so until the user row loads the personal
                // chat keeps its own name and avatar.
                if (!personalInfo.isEmpty()) {
                    final SimpleUser info = personalInfo.get(0);
                    chatItemBuilder.withName(info.getFullName());
                    chatItemBuilder.withAvatar(info.getAvatar());
                }
            }

            // A last message with uid 0 is treated as absent and gets no preview.
            if (chat.getMessage() != null && chat.getMessage().getUid() != 0) {
                populateLatestMessage(chatItemBuilder, chat.getMessage());
            }

            result.add(chatItemBuilder.build());
        }

        TimedDebug.addSplit("CHAT_LIST_UPDATE", "Chats population " + allChats.size());

        // Users who already have a private chat appear through that chat. For example, with
        // userIdsInPrivate [a] and users a and b, only b is appended.
        if (mode == MODE_BOTH || mode == MODE_ONLY_LOCAL) {
            final Set<String> activeUids = new HashSet<>(userIdsInPrivate);
            for (UserModel user : users) {
                if (!activeUids.contains(user.getRemoteId())) {
                    result.add(ContactViewState.newBuilder().fromUser(user).build());
                }
            }

            TimedDebug.addSplit("CHAT_LIST_UPDATE", "Users population " + users.size() + " / " + activeUids.size());
        }

        TimedDebug.dumpAndRemove("CHAT_LIST_UPDATE");

        // With no query, both lists in ChatModels are the same instance. Otherwise the filtered
        // list is passed as the first argument and the full list as the second.
        if (Strings.isNullOrEmpty(this.filterQuery)) {
            return new ChatModels(result);
        } else {
            final List<ContactViewState> filteredResult = new ArrayList<>();
            for (ContactViewState chat : result) {
                if (chat.satisfiesQuery(this.filterQuery)) {
                    filteredResult.add(chat);
                }
            }

            return new ChatModels(filteredResult, result);
        }
    }

    /**
     * Copies the flat last-message fields into a ShortMessageViewState. The read flag is the
     * inverse of the unread flag, and fromYou is set only when a sender is present and equals the
     * current user id.
     */
    private void populateLatestMessage(ContactViewState.Builder item, FlatChatModel.FlatLastMessage original) {
        final ShortMessageViewState.Builder vs = ShortMessageViewState.newBuilder();
        vs.withId(original.getUid());
        vs.withTimestamp(original.getAdded());
        vs.withType(original.getMessageType());
        vs.withShared(original.isShared());
        vs.withStatus(original.getStatus());
        vs.withIsRead(!original.isMessageUnread());

        if (original.getSender() != null) {
            vs.withSenderName(original.getMessageSenderName());
            vs.withFromYou(preferencesHolder.getUserId().equals(original.getSender()));
        }

        // Preview text depends on the message type code
        switch(original.getMessageType()) {
            case MessageModel.TYPE_TEXT:
            case MessageModel.TYPE_EMOJI:
                vs.withPreviewText(original.getMessageText());
                break;
            case MessageModel.TYPE_VOICE:
                vs.withPreviewText(String.format("%s %s", Strings.getDurationTimeString(original.getRelatedFileDuration()),
                        context.getString(original.isShared() ? R.string.label_message_audio : R.string.label_message_voice).toLowerCase()));
                break;
            case MessageModel.TYPE_VIDEO:
                vs.withPreviewText(String.format("%s %s", Strings.getDurationTimeString(original.getRelatedFileDuration()),
                        context.getString(R.string.label_message_video).toLowerCase()));
                break;
            case MessageModel.TYPE_IMAGE:
                vs.withPreviewText(context.getString(R.string.label_message_image).toLowerCase());
                break;
            case MessageModel.TYPE_SERVICE:
                vs.withPreviewText(original.getServiceText());
                break;
        }

        item.withLastMessage(vs.build());
    }

    /**
     * Immutable pair of lists handed to the list screen, with EMPTY built from two empty lists.
     */
    public static class ChatModels {
        public static final ChatModels EMPTY = new ChatModels(Collections.emptyList(), Collections.emptyList());

        private final List<ContactViewState> allContacts;
        private final List<ContactViewState> activeContacts;

        /**
         * Both getters return the same list instance.
         */
        public ChatModels(List<ContactViewState> allContacts) {
            this.allContacts = allContacts;
            this.activeContacts = allContacts;
        }

        public ChatModels(List<ContactViewState> allContacts, List<ContactViewState> activeContacts) {
            this.allContacts = allContacts;
            this.activeContacts = activeContacts;
        }

        public List<ContactViewState> getAllContacts() {
            return allContacts;
        }

        public List<ContactViewState> getActiveContacts() {
            return activeContacts;
        }

        /**
         * Two results are equal only when both their lists are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChatModels that = (ChatModels) o;
            return LowLevelUtils.equals(allContacts, that.allContacts) &&
                    LowLevelUtils.equals(activeContacts, that.activeContacts);
        }

        @Override
        public int hashCode() {
            return allContacts.hashCode() + activeContacts.hashCode();
        }
    }
}
