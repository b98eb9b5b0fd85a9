/*
 * Drives the chat information screen in an MVI style: view intents become database and network
 * calls, and their results become partial ChatInfoViewState objects that are folded into one state
 * and rendered on the main thread. setRemoteChatId must be called before bindIntents, which throws
 * otherwise. Locale and mute changes are registered in bindGlobal and emit no state. Leaving the
 * group, removing a user and opening a chat report progress through PublishRelays whose status
 * codes are merged into the state stream. Each user action catches its own errors, so one failure
 * does not end its intent subscription.
 */
package com.telnono.messenger.ui.part;

import android.support.annotation.CheckResult;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.messenger.ui.part.model.ChatInfoViewState;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.FlatChatModel;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;
import com.telnono.ui.widget.chat.state.AvatarViewState;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatInfoPresenter extends MviExtendedPresenter<ChatInfoView, ChatInfoViewState> {

    /**
     * Identifies the chat that every DAO and network call targets. A null or empty value makes
     * bindIntents throw.
     */
    private String remoteChatId;

    @Inject
    ChatDao chatDao;

    @Inject
    RemoteChatProvider remoteChatProvider;

    @Inject
    ImagePostprocessor imagePostprocessor;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    UserDao userDao;

    @Inject
    public ChatInfoPresenter() {
        super();
    }

    public void setRemoteChatId(String remoteChatId) {
        this.remoteChatId = remoteChatId;
    }

    @Override
    public void bindGlobal() {
        super.bindGlobal();

        // Errors are logged and replaced by Unit inside the flatMap. A failed locale update
        // therefore does not terminate the outer intent stream, and later changes still go
        // through.
        register(intent(ChatInfoView::changeLocale)
                .flatMap(s -> chatDao.updateChatLocale(remoteChatId, s)
                        .doOnError(e -> Timber.e(e, "Failed locale change"))
                        .map(model -> Unit.DEFAULT)
                        .onErrorReturnItem(Unit.DEFAULT)
                        .toObservable())
                .subscribe()
        );

        // Uses the same error pattern for mute. flatMap runs overlapping toggles concurrently, so
        // their completion order is not guaranteed.
        register(intent(ChatInfoView::muteChat)
                .flatMap(b -> chatDao.updateChatMute(remoteChatId, b)
                        .doOnSuccess(unit -> Timber.d("Chat muting updated to %b", b))
                        .doOnError(e -> Timber.e(e, "Failed mute chat"))
                        .onErrorReturnItem(Unit.DEFAULT)
                        .toObservable())
                .subscribe()
        );
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();

        if (Strings.isNullOrEmpty(remoteChatId))
            throw new IllegalStateException("Fragment must have a chat ID set");

        // Seed of the scan below. scan emits the seed first, so the first rendered state is
        // loading until partial states merge over it.
        ChatInfoViewState toggleOnlineModeViewState = ChatInfoViewState.newBuilder()
                .withLoading(true)
                .build();

        Observable<ChatInfoViewState> chatInfo = getChatInfo();
        Observable<ChatInfoViewState> chatUserInfo = getChatUserInfo();

        // The relays let the side-effect chains below push status codes into the state stream. A
        // PublishRelay never terminates, so these sources cannot end the merged state stream.
        PublishRelay<Integer> leaveGroupRelay = PublishRelay.create();
        Observable<ChatInfoViewState> leaveGroupStatusStream = leaveGroupRelay
                .map(integer -> ChatInfoViewState.leavingStatusBuilder()
                        .withLeavingStatus(integer)
                        .build());

        // LOADING is pushed before the request starts, and flatMap lets each tap start its own
        // leave request. On failure ERROR is accepted and NONE right after it; each passes through
        // the scan as a separate state.
        Observable<Unit> leaveGroup = intent(ChatInfoView::leaveGroup)
                .doOnNext(unit -> leaveGroupRelay.accept(ChatInfoViewState.LEAVING_GROUP_LOADING))
                .flatMap(unit -> {

                    return chatDao.leaveGroup(remoteChatId)
                            .doOnError(e -> Timber.e(e, "Error while leaving group"))
                            .map(model -> Unit.DEFAULT)
                            .subscribeOn(Schedulers.io())
                            .doOnSuccess(unit2 -> leaveGroupRelay.accept(ChatInfoViewState.LEAVING_GROUP_SUCCESS))
                            .doOnError(e -> leaveGroupRelay.accept(ChatInfoViewState.LEAVING_GROUP_ERROR))
                            .doOnError(e -> leaveGroupRelay.accept(ChatInfoViewState.LEAVING_GROUP_NONE))
                            .onErrorReturn(e -> Unit.DEFAULT)
                            .toObservable();
                });

        // Subscribed separately because it yields only Unit. Its visible effect reaches the view
        // through leaveGroupRelay.
        register(leaveGroup.subscribe());

        PublishRelay<Integer> removeUserRelay = PublishRelay.create();
        Observable<ChatInfoViewState> removeUserStatusStream = removeUserRelay
                .map(integer -> ChatInfoViewState.removeUserStatusBuilder()
                        .withRemoveStatus(integer)
                        .build()
                );

        // switchMap disposes a removal still in flight when another remove intent arrives. The
        // abandoned request then reports nothing more, so only the latest request can report
        // SUCCESS or ERROR.
        Observable<Unit> removeUser = intent(ChatInfoView::removeUserFromGroup)
                .doOnNext(s -> removeUserRelay.accept(ChatInfoViewState.REMOVE_USER_LOADING))
                .switchMap(s -> chatDao.removeUserFromGroup(remoteChatId, s)
                        .doOnError(e -> Timber.e(e, "Error while removing user from group"))
                        .map(model -> Unit.DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .doOnError(e -> removeUserRelay.accept(ChatInfoViewState.REMOVE_USER_ERROR))
                        .doOnError(e -> removeUserRelay.accept(ChatInfoViewState.REMOVE_USER_NONE))
                        .doOnSuccess(unit -> removeUserRelay.accept(ChatInfoViewState.REMOVE_USER_SUCCESS))
                        .onErrorResumeNext(e -> Single.just(Unit.DEFAULT))
                        .toObservable());

        register(removeUser.subscribe());

        PublishRelay<Integer> createChatRelay = PublishRelay.create();
        Observable<ChatInfoViewState> createChatStatusStream = createChatRelay
                .map(integer -> ChatInfoViewState.createChatStatusBuilder()
                        .withCreateChatStatus(integer)
                        .build()
                );

        // Passing the relay lets the open-chat flow report its status into createChatStatusStream
        // defined above.
        registerOpenChatWithUser(createChatRelay);

        // After the remote rename, the chat is fetched again with forceRemoteGet. The emitted
        // state is blank on both success and failure, so the new title is not carried in this
        // state.
        Observable<ChatInfoViewState> changeName = intent(ChatInfoView::changeName)
                .flatMap(s -> remoteChatProvider.changeChatName(remoteChatId, s)
                        .toObservable()
                        .flatMap(model -> chatDao.forceRemoteGet(remoteChatId).toObservable())
                        .doOnError(e -> Timber.e(e, "Name change failed"))
                        .map(model -> ChatInfoViewState.newBuilder().build())
                        .onErrorReturnItem(ChatInfoViewState.newBuilder().build())
                );

        // The picked image s goes through four steps in order: postprocess it into an avatar
        // bitmap, encode it to bytes, upload it with the chat id, then refetch the chat. Any
        // failure skips the remaining steps and yields the same blank state as success.
        Observable<ChatInfoViewState> changeAvatar = intent(ChatInfoView::changeAvatar)
                .flatMap(s -> imagePostprocessor.turnBitmapIntoAvatar(s)
                        .doOnSuccess(bitmap -> Timber.d("File postprocessed"))
                        .flatMap(bitmap -> imagePostprocessor.transformBitmapToByteArray(bitmap))
                        .doOnSuccess(bytes -> Timber.d("File converted to byte"))
                        .flatMap(bytes -> remoteChatProvider.updateChatAvatar(remoteChatId, s, bytes))
                        .doOnSuccess(chatModel -> Timber.d("Updated chat avatar"))
                        .flatMap(chat -> chatDao.forceRemoteGet(remoteChatId))
                        .toObservable()
                        .doOnNext(chatModel -> Timber.d("File uploaded to chat %s", chatModel.toString()))
                        .doOnError(e -> Timber.e(e, "Avatar failed"))
                        .map(chatModel -> ChatInfoViewState.newBuilder().build())
                        .onErrorReturnItem(ChatInfoViewState.newBuilder().build())
                );

        // Info updates and status updates are merged and then folded by scan: mergeWithPrevious
        // merges each incoming partial state over the previous full one.
        Observable<ChatInfoViewState> infoStream = Observable.merge(chatInfo, chatUserInfo, changeName, changeAvatar);

        Observable<ChatInfoViewState> statusStream = Observable.merge(infoStream, leaveGroupStatusStream, removeUserStatusStream, createChatStatusStream);

        // observeOn placed after scan keeps the reducer on the upstream threads and delivers only
        // the render calls on the main thread.
        Observable<ChatInfoViewState> data = statusStream.scan(toggleOnlineModeViewState, this::viewStateReducer)
                .observeOn(AndroidSchedulers.mainThread());

        subscribeViewState(data, ChatInfoView::render);
    }

    /**
     * On createChatWithUser with user id l, this emits LOADING and searches the current user's
     * contacts for a private chat whose other user is l. It reuses that chat's remote id or
     * creates a chat, then emits SUCCESS and asks the view to open the chat. Only the first list
     * emitted by the contacts query is used, and switchMapSingle drops a lookup still running when
     * a new request arrives.
     */
    private void registerOpenChatWithUser(PublishRelay<Integer> createChatRelay) {


        register(intent(ChatInfoView::createChatWithUser)
                .doOnNext(l -> createChatRelay.accept(ChatInfoViewState.CREATE_CHAT_LOADING))
                .switchMapSingle(l -> mainDatabase.contactsModelDao()
                        .observeAll(preferencesHolder.getUserId())
                        .compose(RxUtils.applyDbUiSchedulers("ChatListUpdate - All chats"))
                        .distinctUntilChanged()
                        .toObservable()
                        .flatMapSingle(list -> Observable.fromIterable(list)
                                .filter(user -> user.getChat().getChatType() == ChatModel.CHAT_TYPE_PRIVATE)
                                .filter(item -> item.getChat().getOtherUserId() == l)
                                .toList())
                        .flatMapSingle(dbModels -> {
                            // When no private chat with this user exists yet, one is created;
                            // otherwise the first match in list order is reused.
                            if (dbModels.isEmpty()) {
                                return createChat(l);
                            }

                            FlatChatModel flatChatModel = dbModels.get(0);
                            return Single.just(flatChatModel.getChat().getRemoteId());
                        })
                        .firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnError(e -> createChatRelay.accept(ChatInfoViewState.CREATE_CHAT_ERROR))
                        .doOnError(e -> createChatRelay.accept(ChatInfoViewState.CREATE_CHAT_NONE))
                        .onErrorResumeNext((Throwable e) -> Single.never())
                        .doOnSuccess(s -> createChatRelay.accept(ChatInfoViewState.CREATE_CHAT_SUCCESS))
                        .doOnSuccess(s -> onView(view -> view.openChatWithUser(s)))
                        .flatMap(s -> Single.never()))
                            .map(aBoolean -> Unit.DEFAULT)
                            .onErrorResumeNext((Throwable e) -> Observable.just(Unit.DEFAULT))
                            .subscribe());
    }

    /**
     * Loads the user by id, and getOrThrow fails the Single when the user is absent. In
     * registerOpenChatWithUser that failure becomes CREATE_CHAT_ERROR followed by
     * CREATE_CHAT_NONE.
     */
    @CheckResult
    private Single<String> createChat(long l) {
        return userDao.getItem(l)
                .map(Optional::getOrThrow)
                .flatMap(user -> chatDao.startChatWithUser(user))
                .doOnSuccess(chatModel -> Timber.d("Started chat %s", chatModel))
                .map(ChatModel::getRemoteId);
    }

    /**
     * Emits a full info state each time the observed chat emits. The map performs synchronous
     * database reads on the dbUi scheduler chosen by observeOn.
     */
    private Observable<ChatInfoViewState> getChatInfo() {
        return chatDao.observeItem(remoteChatId)
                .observeOn(AdvancedSchedulers.dbUi())
                .map(chat -> {
                    ChatInfoViewState.Builder builder = ChatInfoViewState.infoBuilder()
                            .withName(chat.getTitle())
                            .withMute(chat.isMute())
                            .withChatType(chat.getChatType())
                            .withAvatar(chat.getAvatar())
                            .withLocale(chat.getLocale())
                            .withRecommendedLocale(chat.getRecommendedLocales());

                    // Private chats show a person's avatar instead of the chat's. The
                    // saved-messages chat uses the current user's own avatar, and any other
                    // private chat uses the other member's avatar.
                    if (chat.getChatType() == ChatModel.CHAT_TYPE_PRIVATE) {

                        if (chat.checkForSavedMessages(preferencesHolder.getUserId())) {

                            UserModel savedMessagesUser = mainDatabase.userModelDbDao()
                                    .get(preferencesHolder.getUserId());

                            // If the current user has no local row, the chat's own avatar set
                            // above stays in place.
                            if (savedMessagesUser != null) {
                                builder.withAvatar(savedMessagesUser.getAvatar());
                            }
                        } else {
                            String avatar = mainDatabase.chatModelDao().getOtherChatUserAvatar(remoteChatId, preferencesHolder.getUserId());
                            builder.withAvatar(avatar);
                        }
                    }

                    return builder;
                })
                .map(ChatInfoViewState.Builder::build);
    }

    /**
     * For each chat emission, every member id is loaded through userDao and collected into a list.
     * flatMap may complete these loads in any order, and the name sort below then fixes the final
     * order.
     */
    private Observable<ChatInfoViewState> getChatUserInfo() {
        return chatDao
                .observeItem(remoteChatId)
                .observeOn(AdvancedSchedulers.dbUi())
                .flatMap(chatModel -> Observable
                        .fromIterable(chatModel.getAllUserIds())
                        .flatMap(s -> userDao.getItem(s).toObservable())
                        .toList()
                        .toObservable()
                )
                .map(dbUserModels -> {
                    List<AvatarViewState> userAvatars = new ArrayList<>();
                    AvatarViewState currentUserViewState = null;
                    for (UserModel userModel : dbUserModels) {
                        AvatarViewState userViewState = AvatarViewState.newBuilder()
                                .withId(userModel.getUid())
                                .withRemoteId(userModel.getRemoteId())
                                .withName(userModel.getAvailableName())
                                .withImage(userModel.getAvailableAvatar())
                                .withPhone(userModel.getUsername())
                                .withLastActive(userModel.getLastSeen())
                                .build();

                        // Other members are collected first, and the current user is kept aside
                        // and appended after them.
                        if (!Strings.equals(userModel.getRemoteId(), preferencesHolder.getUserId())) {
                            userAvatars.add(userViewState);
                        } else {
                            currentUserViewState = userViewState;
                        }
                    }

                    userAvatars.add(currentUserViewState);

                    // currentUserViewState stays null when the current user is not among the
                    // loaded members. In that case an empty user list is sent instead of a list
                    // containing null.
                    if (userAvatars.contains(null)) {
                        return ChatInfoViewState.userUpdateBuilder()
                                .withUsers(new ArrayList<>())
                                .build();
                    }

                    // The sort includes the current user, so it ends up in alphabetical position
                    // rather than last. compareTo is case-sensitive: "bob" sorts after "Zoe".
                    Collections.sort(userAvatars, (o1, o2) -> o1.getName().compareTo(o2.getName()));

                    return ChatInfoViewState.userUpdateBuilder()
                            .withUsers(userAvatars)
                            .build();
                });
    }

    /**
     * Reducer for scan. mergeWithPrevious decides which fields survive from previousState.
     */
    private ChatInfoViewState viewStateReducer(ChatInfoViewState previousState,
                                               ChatInfoViewState incomingState) {
        return incomingState.mergeWithPrevious(previousState);
    }
}
