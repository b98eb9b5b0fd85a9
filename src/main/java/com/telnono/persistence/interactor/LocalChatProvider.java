/*
 * Reads and writes chats in the local database, keeping each chat row and its membership rows in
 * step. A chat is stored as one row plus one ChatUser row per member, each tagged with a state
 * code. Reads rebuild the three member lists from those rows through populateUsersFromList, and
 * saveOrUpdateItemSync writes them back inside one transaction. get and observeItem return
 * Optional wrappers that are empty when no chat is found. Every public entry point except
 * saveOrUpdateItemSync asserts it is off the main thread.
 */
package com.telnono.persistence.interactor;

import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.ChatUser;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Local chat provider.
 */
@Singleton
public final class LocalChatProvider implements LocalItemProvider<ChatModel> {

    /**
     * Filled by field injection after construction, so it is null until
     * LocalChatProvider_MembersInjector or the factory has set it.
     */
    @Inject
    MainDatabase mainDatabase;

    /**
     * Supplies the current user id, used only on first insert of a chat to decide whether it
     * starts as favorite.
     */
    @Inject
    PreferencesHolder preferencesHolder;

    /**
     * Empty so injection can create the instance; both dependencies arrive afterwards through the
     * package-access fields.
     */
    @Inject
    public LocalChatProvider() {
    }

    @Override
    public Single<Optional<ChatModel>> get(long localId) {
        AssertUtils.checkNotMainThread();
        // The chat row is read eagerly at call time, because Single.just evaluates its argument
        // immediately; only the user lookup runs inside flatMap at subscription. Users are matched
        // by the chat's remote id, not the local id. Errors from the user lookup or population are
        // logged and turned into an empty Optional, so that part never fails the Single.
        return Single.just(mainDatabase.chatModelDao().getById(localId))
                .flatMap(chatModel ->
                        Single.just(mainDatabase.chatModelDao().getUsersInChat(chatModel.getRemoteId())) // HERE we fetch chat users
                                .doOnSuccess(chatUsers -> populateUsersFromList(chatUsers, chatModel))
                                .map(chatUsers -> Optional.create(chatModel))
                                .doOnError(throwable -> Timber.d(throwable, "Failed getting chat"))
                                .onErrorReturnItem(Optional.<ChatModel>empty())
                )
                ;
    }

    @Override
    public Single<Boolean> checkHasItem(String remoteChatId) {
        AssertUtils.checkNotMainThread();
        // The count query runs at subscription inside map, on whatever thread subscribes; any
        // count above zero means the chat exists.
        return Single.just(remoteChatId)
                .map(chatId -> mainDatabase.chatModelDao().countByRemoteId(chatId) > 0L);
    }

    @Override
    public Observable<Optional<ChatModel>> observeItem(String remoteId) {
        AssertUtils.checkNotMainThread();

        // Combines two live queries, the chat row by remote id and its users, and emits again
        // whenever either changes, once both have emitted at least once. unlistFirst turns the row
        // stream into the Optional values the combiner expects.
        return Observable.combineLatest(
                mainDatabase.chatModelDao().observeByRemoteId(remoteId)
                        .compose(RxUtils.applyDbUiSchedulers("LocalChat - Observe by remote"))
                        .compose(RxUtils.unlistFirst())
                        .toObservable(),
                mainDatabase.chatModelDao().observeUsersInChat(remoteId)
                        .compose(RxUtils.applyDbUiSchedulers("LocalChat - Observe by users"))
                        .toObservable(),
                new BiFunction<Optional<ChatModel>, List<ChatUser>, Optional<ChatModel>>() {
                    @Override
                    public Optional<ChatModel> apply(
                            @io.reactivex.annotations.NonNull Optional<ChatModel> chatModelOptional,
                            @io.reactivex.annotations.NonNull List<ChatUser> chatUsers
                    ) throws Exception {
                        // With no chat row the result is empty, even if user rows exist for that
                        // remote id.
                        if (!chatModelOptional.hasValue()) {
                            return Optional.empty();
                        }

                        final ChatModel chatModel = chatModelOptional.getValue();
                        // Users are applied to the cloneModel result rather than to the row value,
                        // because combineLatest keeps that row and pairs it again with every later
                        // users list.
                        final ChatModel chatModelMappedCopy = ChatMapper.INSTANCE.cloneModel(chatModel);

                        populateUsersFromList(chatUsers, chatModelMappedCopy);

                        return Optional.create(chatModelMappedCopy);
                    }
                }
        );
    }

    /**
     * Replaces the three member lists with fresh ones sized to the user count, then sorts each
     * user by state: 5 goes to members, 10 to DND members, 20 to left members, and any other state
     * is logged and dropped. Example: states 5, 5, 20 give two members, no DND members and one
     * left member. An empty collection leaves all three lists empty rather than null.
     */
    private void populateUsersFromList(Collection<ChatUser> chatUsers, ChatModel chatModel) {
        chatModel.setMembers(new ArrayList<String>(chatUsers.size()));
        chatModel.setDndMembers(new ArrayList<String>(chatUsers.size()));
        chatModel.setLeftMembers(new ArrayList<String>(chatUsers.size()));

        for (ChatUser chatUser : chatUsers) {
            switch (chatUser.getState()) {
                case 5:
                    chatModel.getMembers().add(chatUser.getUser());
                    break;
                case 10:
                    chatModel.getDndMembers().add(chatUser.getUser());
                    break;
                case 20:
                    chatModel.getLeftMembers().add(chatUser.getUser());
                    break;
                default:
                    Timber.e("Unknown user state %d", chatUser.getState());
                    break;
            }
        }
    }

    @Override
    public Single<ChatModel> saveOrUpdateItem(final ChatModel itemModel) {
        AssertUtils.checkNotMainThread();
        Timber.v("SoU chat %s", itemModel);
        // The write happens in doOnSuccess after observeOn(AdvancedSchedulers.db()), so it runs on
        // that scheduler at subscription and nothing is saved unless the Single is subscribed. It
        // emits the same instance, with uid and favorite possibly changed by the save.
        return Single.just(itemModel)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(chatModel -> saveOrUpdateItemSync(itemModel))
                ;
    }

    public void saveOrUpdateItemSync(final ChatModel itemModel) {
        // The row upsert and the member rewrite run in one transaction so they are committed
        // together.
        mainDatabase.runInTransaction(() -> {
            Timber.v("SoU %s", itemModel);
            final String chatId = itemModel.getRemoteId();
            // Existence is decided by remote id, so a model with a zero or stale uid still updates
            // the matching row.
            if (mainDatabase.chatModelDao().countByRemoteId(chatId) == 0L) {
                // Not saved
                if (itemModel.checkForSavedMessages(preferencesHolder.getUserId())) {
                    // Mark as favorite
                    itemModel.setFavorite(true);
                }
                // The favorite flag from the saved-messages check above is only computed on first
                // insert; the id from insertItem becomes uid so later saves update this row.
                itemModel.setUid(mainDatabase.chatModelDao().insertItem(itemModel));
                Timber.v("Saved chat to DB %s", itemModel);
            } else {
                // A model without a local id takes the stored row's id and also its stored
                // favorite flag, so an update built from a remote copy keeps a favorite set
                // locally. A model that already has a uid keeps its own favorite value.
                if (itemModel.getUid() <= 0L) {
                    // If we have chat by remoteID, but no ID information
                    final long localChatId = mainDatabase.chatModelDao().idByRemoteId(chatId);
                    itemModel.setUid(localChatId);
                    itemModel.setFavorite(mainDatabase.chatModelDao().getFavorite(localChatId));
                }
                // Already saved
                mainDatabase.chatModelDao().update(itemModel);
                Timber.v("Updated chat int DB %s", itemModel);
            }

            // Now we also must update chat members table
            mainDatabase.chatModelDao().deleteAllChatUsers(chatId);
            // Members are fully rewritten: all rows for the chat were just deleted, then one row
            // per name is inserted with the same state codes populateUsersFromList reads. A null
            // list inserts nothing, which clears that group. Example: members [a, b], dndMembers
            // null, leftMembers [c] give rows (a,5), (b,5), (c,20).
            if (itemModel.getMembers() != null) {
                for (String user : itemModel.getMembers()) {
                    final ChatUser chatUser = new ChatUser(chatId, user, 5);
                    mainDatabase.chatModelDao().insertUser(chatUser);
                }
            }
            if (itemModel.getDndMembers() != null) {
                for (String user : itemModel.getDndMembers()) {
                    final ChatUser chatUser = new ChatUser(chatId, user, 10);
                    mainDatabase.chatModelDao().insertUser(chatUser);
                }
            }
            if (itemModel.getLeftMembers() != null) {
                for (String user : itemModel.getLeftMembers()) {
                    final ChatUser chatUser = new ChatUser(chatId, user, 20);
                    mainDatabase.chatModelDao().insertUser(chatUser);
                }
            }

            Timber.v("Updated users in DB %s", itemModel);
        });
    }

    /**
     * Writes only the favorite column by local id, synchronously on the caller's thread, leaving
     * members untouched.
     */
    public void setFavorite(long localChatId, boolean favorite) {
        AssertUtils.checkNotMainThread();
        mainDatabase.chatModelDao().updateFavorite(localChatId, favorite);
    }

}
