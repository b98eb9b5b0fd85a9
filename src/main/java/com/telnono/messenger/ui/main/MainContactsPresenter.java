/*
 * Drives the main contacts screen in an MVI style. bindGlobal wires side-effect-only pipelines for
 * view intents: favorite toggles, mark-all-read, composing a message preview, and sending to
 * chosen targets. bindIntents merges partial states into one MainScreenViewState, folded by scan
 * and rendered on the main thread. Those partial states come from view intents (open chat, chat
 * info, start chat, address-book sync) and from database streams (chat list, current user,
 * encoding count). Navigation reaches the view through onView, not through the rendered state.
 * Collaborators are set by field injection after the constructor returns, so only the constructor
 * parameter is usable inside it.
 */
package com.telnono.messenger.ui.main;

import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.chat.MessageTemplateSenderInteractor;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.push.PushServiceManager;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.main.model.MainScreenViewState;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MediaType;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.model.view.ChatContactViewState;
import com.telnono.ui.model.view.ContactViewState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Every injected field below is assigned after construction, so none of them may be touched from
 * the constructor; they are ready only once bindGlobal or bindIntents runs.
 */
public class MainContactsPresenter extends MviExtendedPresenter<MainContactsView, MainScreenViewState> {

    /**
     * Used directly for synchronous DAO queries: chat remote ids, unread message ids, scheduled
     * jobs and media files. Callers run those queries on db or io schedulers, not the main thread.
     */
    @Inject
    MainDatabase mainDatabase;
    @Inject
    PreferencesHolder preferencesHolder;
    /**
     * Feeds both the start-chat lookup and the observed profile of the signed-in user.
     */
    @Inject
    UserDao userDao;
    @Inject
    ChatDao chatDao;
    @Inject
    MessageDao messageDao;
    /**
     * Holds the favorite flag for users who already have a local chat.
     */
    @Inject
    LocalChatProvider localChatProvider;
    @Inject
    LocalMessageProvider localMessageProvider;
    /**
     * Holds the favorite flag for users without a chat, whose target has chatId 0.
     */
    @Inject
    LocalUserProfileProvider localUserProfileProvider;
    @Inject
    SyncInteractor syncInteractor;
    @Inject
    ServerContactSyncInteractor serverContactSyncInteractor;
    @Inject
    ChatListUpdatesInteractor chatListUpdatesInteractor;
    @Inject
    MessageSendTextInteractor messageSendTextInteractor;
    @Inject
    MessageSendImageInteractor messageSendImageInteractor;
    @Inject
    MessageSendAudioInteractor messageSendAudioInteractor;
    @Inject
    MessageSenderInteractor messageSenderInteractor;
    @Inject
    MessageTemplateSenderInteractor messageTemplateSenderInteractor;

    /**
     * The push services are started at construction time, before any view is attached or any field
     * is injected.
     */
    @Inject
    MainContactsPresenter(PushServiceManager pushServiceManager) {
        pushServiceManager.startServicesAsync();
    }

    /**
     * Pipelines registered here only cause side effects or navigation. None of them feeds the
     * state stream built in bindIntents.
     */
    @Override
    public void bindGlobal() {
        super.bindGlobal();
        registerActionPipelines();
        registerMessageSendingPipelines();
    }

    private void registerActionPipelines() {
        // A target with a non-zero chatId is favorited on the chat; otherwise it is favorited on
        // the user profile. For example, chatId 0 and userId 42 mark profile 42.
        register(intent(MainContactsView::markAsFavorite)
                .observeOn(AdvancedSchedulers.dbUi())
                .doOnNext(target -> {
                    // 0L is the marker for a contact without a local chat.
                    if (target.getChatId() != 0L) {
                        localChatProvider.setFavorite(target.getChatId(), true);
                    } else {
                        localUserProfileProvider.setFavorite(target.getUserId(), true);
                    }
                })
                .subscribe(target -> Timber.d("Marked as favorite"), t -> Timber.e(t, "Failed marking as favorite"))
        );

        // Mirror of the favorite pipeline that writes false, with the same chat-versus-profile
        // choice.
        register(intent(MainContactsView::unmarkAsFavorite)
                .observeOn(AdvancedSchedulers.dbUi())
                .doOnNext(target -> {
                    if (target.getChatId() != 0L) {
                        localChatProvider.setFavorite(target.getChatId(), false);
                    } else {
                        localUserProfileProvider.setFavorite(target.getUserId(), false);
                    }
                })
                .subscribe(target -> Timber.d("UnMarked as favorite"), t -> Timber.e(t, "Failed unmarking as favorite"))
        );


        // Receives the local chat id, maps it to the remote id, and queues one mark-as-read job
        // per unread message before flipping the local flags. The queueing must come first because
        // markAllAsRead would empty the unread query. For example, 3 unread messages give 3 jobs
        // followed by one bulk update.
        register(intent(MainContactsView::markAllMessagesAsRead)
                .observeOn(AdvancedSchedulers.db())
                .doOnNext(targetId -> {
                    String remoteId = mainDatabase.chatModelDao().remoteIdById(targetId);
                    // Both this query and markAllAsRead take the current user id from preferences,
                    // so the job set and the bulk update cover the same messages.
                    for (Long messageId : mainDatabase.messageModelDao().getAllUnreadForChat(remoteId, preferencesHolder.getUserId())) {
                        mainDatabase.jobsModelDao().insert(ScheduledJobModel.createMarkMessageAsReadJob(messageId));
                    }

                    mainDatabase.messageModelDao().markAllAsRead(remoteId, preferencesHolder.getUserId());
                })
                .subscribe(targetId -> Timber.d("Read all"), e -> Timber.e(e, "Failed reading all"))
        );
    }

    /**
     * Text, emoji and image intents do not send anything here. Each wraps its content in a
     * MessagePreviewParcelable and sends the view to contact selection. The real send happens when
     * the view later emits sendCreatedMessage with the chosen targets.
     */
    private void registerMessageSendingPipelines() {
        register(intent(MainContactsView::sendTextMessage)
                .observeOn(Schedulers.io())
                .doOnNext(text -> Timber.d("Text sending called %s", text))
                .map(MessagePreviewParcelable::forText)
                .doOnNext(parcelable -> onView(mainContactsView -> mainContactsView.navigateToContactSelection(parcelable)))
                .subscribe()
        );

        register(intent(MainContactsView::sendEmojiMessage)
                .observeOn(Schedulers.io())
                .doOnNext(emoji -> Timber.d("Emoji sending called %s", emoji))
                .map(MessagePreviewParcelable::forEmoji)
                .doOnNext(parcelable -> onView(mainContactsView -> mainContactsView.navigateToContactSelection(parcelable)))
                .subscribe()
        );

        // The media type arrives as an int and is compared with the VIDEO ordinal. Any other
        // value, image included, gets an image preview.
        register(intent(MainContactsView::sendImageMessage)
                .observeOn(Schedulers.io())
                .doOnNext(imageData -> Timber.d("Image sending called %s", imageData))
                .map(imageData -> imageData.getMediaType() == MediaType.VIDEO.ordinal()
                        ? MessagePreviewParcelable.forVideo(imageData) : MessagePreviewParcelable.forImage(imageData))
                .doOnNext(parcelable -> onView(mainContactsView -> mainContactsView.navigateToContactSelection(parcelable)))
                .subscribe()
        );

        // Audio recordings either go to contact selection or are sent straight away, depending on
        // their target id; see processAudioSending.
        register(intent(MainContactsView::sendAudioMessage)
                .observeOn(Schedulers.io())
                .flatMap(this::processAudioSending)
                .subscribe(result -> Timber.d("Finished recording"), throwable -> Timber.e(throwable, "Canceled recording"))
        );

        // A submission already marked consumed, or with no targets, is dropped, so a re-emitted
        // submission is not sent twice. defer runs template building inside the inner stream, so a
        // thrown IllegalArgumentException becomes an error there. That error is logged and
        // replaced by an empty stream, which keeps the outer intent stream alive.
        register(intent(MainContactsView::sendCreatedMessage)
                .observeOn(Schedulers.io())
                .filter(messageCreationSubmission -> !messageCreationSubmission.isConsumed())
                .filter(messageCreationSubmission -> !messageCreationSubmission.getTargets().isEmpty())
                .flatMap(messageCreationSubmission -> Observable.defer(() -> {
                    // The submission is marked consumed before the template is built, so a
                    // submission whose build fails is not retried either.
                    messageCreationSubmission.setConsumed(true);

                    MessageModel messageModel = generateTemplateFromMpp(messageCreationSubmission.getMessage());
                    // The create calls do not receive the shared flag, so it is copied onto the
                    // built model here.
                    messageModel.setShared(messageCreationSubmission.getMessage().isShared());

                    return messageTemplateSenderInteractor.sendMessage(messageModel, messageCreationSubmission.getTargets());
                })
                        .doOnError(t -> Timber.e(t, "Failed sending created message"))
                        .onErrorResumeNext(Observable.empty()))
                .subscribe()
        );

        // This intent only stops outgoing message sending through messageSenderInteractor; nothing
        // is deleted in this pipeline.
        register(intent(MainContactsView::deleteMessage)
                .observeOn(Schedulers.io())
                .doOnNext(aVoid -> messageSenderInteractor.stopSendingMessages())
                .subscribe(aVoid -> Timber.d("Messages sendings stopped"), t -> Timber.e(t, "Stopping sending failed"))
        );
    }

    /**
     * Chooses the message kind by fixed priority: video, then image, then text, then emoji, then
     * stored media file (sent as audio). A null or 0 id and a null or empty string count as
     * absent. For example, a preview with image id 7 and text "hi" yields an image message and
     * ignores the text. When every field is absent it throws, and the caller's defer turns that
     * into a logged, swallowed error.
     */
    private MessageModel generateTemplateFromMpp(MessagePreviewParcelable targetMessage) {
        MessageModel messageModel;

        if (targetMessage.getPreviewVideoFileId() != null && targetMessage.getPreviewVideoFileId() != 0L) {
            messageModel = messageSendImageInteractor.createMessage(null, targetMessage.toVideoDataResult());
        } else if (targetMessage.getPreviewImageFileId() != null && targetMessage.getPreviewImageFileId() != 0L) {
            messageModel = messageSendImageInteractor.createMessage(null, targetMessage.toImageDataResult());
        } else if (!Strings.isNullOrEmpty(targetMessage.getPreviewText())) {
            messageModel = messageSendTextInteractor.createMessage(null, targetMessage.getPreviewText());
        } else if (!Strings.isNullOrEmpty(targetMessage.getPreviewEmoji())) {
            messageModel = messageSendTextInteractor.createEmojiMessage(null, targetMessage.getPreviewEmoji());
        } else if (targetMessage.getPreviewMediaFileId() != null && targetMessage.getPreviewMediaFileId() != 0L) {
            // A synchronous database read, which is acceptable because the only caller runs on the
            // io scheduler.
            MediaFileModel item = mainDatabase.mediaModelDao().get(targetMessage.getPreviewMediaFileId());
            messageModel = messageSendAudioInteractor.createMessage(null, item);
        } else {
            throw new IllegalArgumentException("MPP is empty");
        }

        return messageModel;
    }

    /**
     * A target id of 0 or less means no chat was chosen. The recording is then turned into a
     * media-file preview keyed by the file uid, and the view goes to contact selection like text
     * and images do. A positive id builds an audio message and sends it directly to that chat via
     * ContactId.chatList. The return type is a wildcard because the two branches emit different
     * item types.
     */
    private ObservableSource<?> processAudioSending(MediaRecordingFragment.MediaRecordingResult result) {
        if (result.getTargetId() <= 0) {
            return Observable.just(result.getMediaFileModel())
                    .map(MediaFileModel::getUid)
                    .map(fileId -> {
                        MessagePreviewParcelable parcelable = MessagePreviewParcelable.forMediaFile(fileId);
                        // Keeps the recording's shared flag on the preview so it reaches
                        // sendCreatedMessage later.
                        parcelable.setShared(result.isShared());
                        return parcelable;
                    })
                    .doOnNext(parcelable -> onView(mainContactsView -> mainContactsView.navigateToContactSelection(parcelable)));
        } else {
            MessageModel message = messageSendAudioInteractor.createMessage(null, result.getMediaFileModel());
            message.setShared(result.isShared());

            return messageTemplateSenderInteractor.sendMessage(message, ContactId.chatList(result.getTargetId()));
        }
    }

    /**
     * Seven partial-state sources are merged; the nested merges give the same combined stream as
     * one flat merge. scan emits initialState first, then folds each partial state into the
     * previous full state. doOnError only logs, so an error reaching this point still ends the
     * stream. render runs on the Android main thread.
     */
    @Override
    protected void bindIntents() {
        super.bindIntents();

        MainScreenViewState initialState = MainScreenViewState.newBaseBuilder().build();
        Observable<MainScreenViewState> chatCreationIntentHandler = getChatCreationIntentHandler();
        Observable<MainScreenViewState> allChatsIntentHandler = getAllChatsIntentHandler();
        Observable<MainScreenViewState> encoding = getLatestFileEncoding();
        Observable<MainScreenViewState> openChatIntentHandler = getOpenChatIntentHandler();
        Observable<MainScreenViewState> openChatInfoIntentHandler = getOpenChatInfoIntentHandler();
        Observable<MainScreenViewState> mainUserContact = getMainUserContact();
        Observable<MainScreenViewState> globalSyncIntentHandler = getGlobalSyncIntentHandler();

        subscribeViewState(
                Observable.merge(
                        Observable.merge(chatCreationIntentHandler, allChatsIntentHandler, encoding),
                        Observable.merge(openChatIntentHandler, openChatInfoIntentHandler, mainUserContact),
                        globalSyncIntentHandler
                )
                        .scan(initialState, (state, partialState) -> partialState.mergeWithPrevious(state))
                        .doOnError(throwable -> Timber.e(throwable, "Uncaught error"))
                        .observeOn(AndroidSchedulers.mainThread()),
                MainContactsView::render
        );
    }

    /**
     * Maps the count of files being encoded to a flag: a count of 2 gives true, 0 gives false. On
     * error it emits one false state and the stream completes. It is converted to an Observable so
     * it can join the merge.
     */
    private Observable<MainScreenViewState> getLatestFileEncoding() {
        return mainDatabase.mediaModelDao().observeEncodingCount()
                .compose(RxUtils.applyDbUiSchedulers("MainContactsPres - Encoding count"))
                .map(count -> MainScreenViewState.newMessageEncodingBuilder()
                        .withEncodingInProgress(count > 0)
                        .build())
                .onErrorReturnItem(MainScreenViewState.newMessageEncodingBuilder()
                        .withEncodingInProgress(false)
                        .build())
                .toObservable();
    }

    /**
     * concatMap handles chat-info requests one at a time, in order. Each emits syncing=true first,
     * looks up the chat, tells the view to open info with the remote id and chat type, then emits
     * syncing=false. If the lookup fails or returns null (fromCallable rejects null), the inner
     * stream emits a syncing=false state carrying the throwable. The intent stream itself
     * survives.
     */
    private Observable<MainScreenViewState> getOpenChatInfoIntentHandler() {
        return intent(MainContactsView::openChatInfo)
                .doOnNext(chatId -> Timber.d("REQ Navigating to chat %s", chatId))
                .observeOn(AdvancedSchedulers.dbUi())
                .concatMap(chatId -> Observable.fromCallable(() -> mainDatabase.chatModelDao().getById(chatId))
                        .doOnNext(chatModel -> onView(view -> view.openChatInfo(chatModel.getRemoteId(), chatModel.getChatType())))
                        .map(chatModel -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .build())
                        .startWith(MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(true)
                                .build())
                        .doOnError(throwable -> Timber.e(throwable, "Failed opening chat"))
                        .onErrorReturn(throwable -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .withErrorThrowable(throwable)
                                .build()));
    }

    /**
     * Same shape as the chat-info handler, except a successful lookup navigates to the chat screen
     * by remote id.
     */
    private Observable<MainScreenViewState> getOpenChatIntentHandler() {
        return intent(MainContactsView::openChat)
                .doOnNext(chatId -> Timber.d("REQ Navigating to chat %s", chatId))
                .observeOn(AdvancedSchedulers.dbUi())
                .concatMap(chatId -> Observable.fromCallable(() -> mainDatabase.chatModelDao().getById(chatId))
                        .doOnNext(chatModel -> onView(view -> view.navigateToChat(chatModel.getRemoteId())))
                        .map(chatModel -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .build())
                        .startWith(MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(true)
                                .build())
                        .doOnError(throwable -> Timber.e(throwable, "Failed opening chat"))
                        .onErrorReturn(throwable -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .withErrorThrowable(throwable)
                                .build()));
    }

    /**
     * For each user id, an empty Optional from the user lookup is turned into an error by
     * getOrThrow. Otherwise a chat is started for that user and the view navigates to it. The
     * surrounding startWith and onErrorReturn give the same syncing=true, then syncing=false or
     * error-state sequence as the open-chat handlers.
     */
    private Observable<MainScreenViewState> getChatCreationIntentHandler() {
        return intent(MainContactsView::startChatWithUser)
                .concatMap(userId -> userDao.getItem(userId)
                        .map(Optional::getOrThrow)
                        .flatMapObservable(userModel -> chatDao.startChatWithUser(userModel).toObservable())
                        .doOnNext(chatModel -> onView(mainContactsView -> mainContactsView.navigateToChat(chatModel.getRemoteId())))
                        .map(chatModel -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .build())
                        .startWith(MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(true)
                                .build())
                        .doOnError(throwable -> Timber.e(throwable, "Failed creating chat"))
                        .onErrorReturn(throwable -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .withErrorThrowable(throwable)
                                .build()));
    }

    /**
     * The user id is read from preferences once, when bindIntents runs. distinctUntilChanged skips
     * re-emissions equal to the previous user model before it is mapped to a contact view state.
     */
    private Observable<MainScreenViewState> getMainUserContact() {
        return userDao.observeItem(preferencesHolder.getUserId())
                .distinctUntilChanged()
                .map(userModel -> ChatContactViewState.newBuilder()
                        .fromUserModel(userModel)
                        .build())
                .map(chatContactViewState -> MainScreenViewState.newPrimaryUserContactBuilder()
                        .withUserContact(chatContactViewState)
                        .build())
                .doOnError(throwable -> Timber.e(throwable, "Failed getting main user"));
    }

    /**
     * distinctUntilChanged drops chat-list emissions equal to the previous one before mapping, and
     * the mapping runs on the computation scheduler. Only the active contacts go into the state.
     * On error it emits one state with an empty list and the throwable, then completes.
     */
    private Observable<MainScreenViewState> getAllChatsIntentHandler() {
        return chatListUpdatesInteractor.observeChats(0)
                .doOnNext(chatModels -> Timber.w("DBNH: Chats list updated"))
                .distinctUntilChanged()
                .doOnNext(chatModels -> Timber.w("DBNH: Chats list updated - executing"))
                .observeOn(Schedulers.computation())
                .map(chatModels -> MainScreenViewState.newMainContactsBuilder()
                        .withMainContacts(chatModels.getActiveContacts())
                        .build())
                .doOnError(throwable -> Timber.e(throwable, "Failed getting DB contacts"))
                .onErrorReturn(throwable -> MainScreenViewState.newMainContactsBuilder()
                        .withMainContacts(Collections.emptyList())
                        .withErrorThrowable(throwable)
                        .build());
    }

    /**
     * Each address-book sync request first syncs chats, then runs a user sync for every chat-sync
     * emission. Each user sync emits syncing=true, then syncing=false once its batch is mapped.
     * Errors inside the user sync become an error state. flatMap lets overlapping requests run at
     * the same time.
     */
    private Observable<MainScreenViewState> getGlobalSyncIntentHandler() {
        return intent(MainContactsView::syncDataWithAddressBookIntent)
                .flatMap(aVoid -> syncInteractor.syncChats())
                .flatMap(x -> serverContactSyncInteractor.syncUsers(false)
                        .concatMap(syncedUsersData -> Observable.fromIterable(syncedUsersData.getOuterUser())
                                .map(user -> ContactViewState.newBuilder()
                                        .fromUser(user)
                                        .build())
                                .toList()
                                .toObservable())
                        .map(chatModels -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .build())
                        .startWith(MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(true)
                                .build())
                        .doOnError(throwable -> Timber.e(throwable, "Failed syncing contacts"))
                        .onErrorReturn(throwable -> MainScreenViewState.newLocalContactsBuilder()
                                .withIsSyncingContacts(false)
                                .withErrorThrowable(throwable)
                                .build()));
    }
}
