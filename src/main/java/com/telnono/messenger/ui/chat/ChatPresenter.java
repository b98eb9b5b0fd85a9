/*
 * Presenter for one chat screen. It turns view intents into database writes, send and forward
 * calls, transcription requests and file downloads, and folds eleven partial-state streams into
 * one ChatScreenViewState that is rendered on the main thread. setChatId must run before
 * bindIntents, which throws on a null or empty id; bindGlobal builds the message pager and
 * registers the action pipelines that bindIntents and the windows action later rely on. Several
 * fields are shared across schedulers: the LRU file cache, the sets of in-flight shows and
 * downloads, the list of messages the user marked unread, and the current reply target. Each of
 * these is guarded by synchronizing on the object itself, except the reply target.
 */
package com.telnono.messenger.ui.chat;

import android.arch.persistence.room.RxRoom;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Base64;
import android.util.LruCache;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.pager.ObservablePagerProvider;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.chat.MessageTemplateSenderInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.messenger.ui.chat.interactor.ChatBaseInfoInteractor;
import com.telnono.messenger.ui.chat.model.ChatScreenViewState;
import com.telnono.messenger.ui.chat.model.FileCachedState;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.model.inner.SettingModel;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.BasicMessageModel;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.ChatContactViewState;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;
import com.telnono.ui.widget.chat.state.MessageStatusViewState;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatPresenter extends MviExtendedPresenter<ChatView, ChatScreenViewState> {
    /**
     * Added to the unread index counted from the back in the pager's initial-position supplier.
     * For example, an unread index of 3 gives 8, so a few newer messages past the first unread one
     * are included.
     */
    public static final int MESSAGE_ENDING_PADDING = 5;
    /**
     * Capacity of cachedFiles. LruCache counts one per entry unless sizeOf is overridden, so this
     * keeps up to 200 file entries before the least recently used one is evicted.
     */
    public static final int CACHED_FILES_SIZE = 200;
    /**
     * Media durations are stored as float seconds. For example, 2.5 s times this gives 2500 ms,
     * and the cast to long drops any fraction below a millisecond.
     */
    public static final int SEC_TO_MILLISECONDS = 1000;

    /**
     * A Base64 preview is used only if its decoded size is strictly below this. A 4096-byte
     * preview is skipped.
     */
    public static final int MAX_PREVIEW_SIZE_IN_BYTES = 4 * 1024;

    /**
     * Floor for displayed download progress, so a reported 0.0 shows as 0.1 and the bar is visible
     * from the start.
     */
    public static final float MIN_PROGRESS = 0.1f;
    /**
     * Used only as the observeOn buffer size in the needFile pipeline.
     */
    public static final int MAX_DOWNLOADS = 10;
    /**
     * Split name that TimedDebug uses to time each rebuild of the message list in
     * getAllChatMessages.
     */
    public static final String TAG_MESSAGE_CONSTRUCTION = "CHAT_CONSTRUCT_MESSAGES";


    /**
     * Starting capacity for the two in-flight id sets. They grow past it as needed.
     */
    public static final int INITIAL_MESSAGES_CAPACITY = 10;

    @Inject
    FileManager fileManager;
    @Inject
    RemoteMessagesProvider remoteMessagesProvider;
    @Inject
    MessageSendTextInteractor messageSendTextInteractor;
    @Inject
    MessageSendImageInteractor messageSendImageInteractor;
    @Inject
    MessageSendAudioInteractor messageSendAudioInteractor;
    @Inject
    MessageTemplateSenderInteractor messageTemplateSenderInteractor;

    /**
     * Message repository used for synchronous lookups (getFlat, getItemSync) and for the Single-
     * and Observable-based reads and saves.
     */
    @Inject
    MessageDao messageDao;


    @Inject
    MessageSenderInteractor messageSenderInteractor;

    @Inject
    ChatDao chatDao;


    @Inject
    UserDao userDao;

    @Inject
    RawRecordingManager rawRecordingManager;

    @Inject
    AudioEncoder audioEncoder;

    @Inject
    ChatBaseInfoInteractor chatBaseInfoInteractor;

    @Inject
    LocalMessageProvider localMessageProvider;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    StorageFileDownloader storageFileDownloader;

    @Inject
    ConfigurationManager configurationManager;

    /**
     * Direct Room access. Its DAOs are queried synchronously on the db schedulers, and RxRoom
     * watches it for table invalidations that refresh the pager.
     */
    @Inject
    MainDatabase mainDatabase;

    @Inject
    ProgressNotifier mediaStateProvider;

    @Inject
    AppNotificationManager appNotificationManager;

    /**
     * Id of the message picked in forwardMessage; forwardMessageSend reads it once targets arrive.
     * While it is zero, target lists are dropped.
     */
    private long activeMessageToForward;

    /**
     * Carries one transcription request from the view. When shouldStartTranslation is true the
     * presenter calls transcriptMessage, otherwise changeMessageLanguage. The outer class reads
     * the private fields directly.
     */
    public static class ChangeMessageLanguageRequest {
        private final long messageId;

        /**
         * Locale passed to the remote call and stored in the resulting MessageTranscript.
         */
        private final String transcribeLocale;

        /**
         * Forwarded to the remote call. When shouldStartTranslation is true, it also decides
         * whether the stored transcript is cleared or replaced with the new locale.
         */
        private final boolean shouldChangeChatLanguage;
        private final boolean shouldStartTranslation;

        public ChangeMessageLanguageRequest(long messageId, String transcribeLocale, boolean shouldChangeChatLanguage, boolean shouldStartTranslation) {
            this.messageId = messageId;
            this.transcribeLocale = transcribeLocale;
            this.shouldChangeChatLanguage = shouldChangeChatLanguage;
            this.shouldStartTranslation = shouldStartTranslation;
        }

        @Override
        public String toString() {
            // Appears in the "Transcript requested" log and, through the Pair, in the analytics
            // event for a started transcription.
            return "ChangeMessageLanguageRequest{" +
                    "messageId=" + messageId +
                    ", transcribeLocale='" + transcribeLocale + '\'' +
                    ", shouldChangeChatLanguage=" + shouldChangeChatLanguage +
                    ", shouldStartTranslation=" + shouldStartTranslation +
                    '}';
        }
    }

    /**
     * Remote id of the chat. Every query and send in this presenter is scoped to it.
     */
    private String chatId;

    /**
     * Maps a media file uid to its resolved local file. Download completion, message construction,
     * reply rendering and auto-play all read or write it from different schedulers, so every
     * access synchronizes on the cache.
     */
    private final LruCache<Long, FileCachedState> cachedFiles = new LruCache<>(CACHED_FILES_SIZE);


    /**
     * Paged, DB-driven list of flat messages. It is created in bindGlobal, fed window updates by
     * the view, observed by getAllChatMessages, and disposed when that observation is disposed.
     */
    private ObservablePagerProvider<FlatMessageModel> messageProvider;


    /**
     * Ids of messages whose shown-message pipeline is running. A repeated shownMessage for the
     * same id is filtered out until the earlier one completes or fails.
     */
    private final Set<Long> showingMessagesSet = new HashSet<>(INITIAL_MESSAGES_CAPACITY);
    /**
     * Holds media file ids, not message ids, for downloads in flight. The needFile pipeline adds
     * on subscribe and removes on completion or error.
     */
    private final Set<Long> downloadedMessagesSet = new HashSet<>(INITIAL_MESSAGES_CAPACITY);

    /**
     * Single funnel for mark-as-read. markMessageRead, markMessageForceRead,
     * transcribedButtonPressed and instant-read messages in the shown pipeline all push ids here.
     */
    private final PublishRelay<Long> innerReadById = PublishRelay.create();

    // File requests raised by the presenter itself, merged with the view's requests
    private final PublishRelay<ChatView.NeedFileEvent> innerFileRequest = PublishRelay.create();

    /**
     * Reply-target ids pushed by the presenter. Every send path except the forward and
     * contact-selection branches pushes 0 after a send, and getReplyMessage turns 0 into a cleared
     * reply.
     */
    private final PublishRelay<Long> innerReplyRequest = PublishRelay.create();

    /**
     * Messages the user explicitly marked unread. While an id is here, ordinary mark-as-read
     * requests skip it; only markMessageForceRead removes it. Lookups are linear in the list size.
     */
    private final ArrayList<Long> unreadMessages = new ArrayList<>();

    /**
     * This calendar and the next one are reused by constructMessage to compare calendar days,
     * instead of allocating two per message. Only constructMessage touches them.
     */
    private final Calendar previousMessageCalendar = Calendar.getInstance();
    private final Calendar messageCalendar = Calendar.getInstance();

    /**
     * UUID of the message being replied to, or null for no reply. getReplyMessage sets it on the
     * dbUi scheduler, and the send pipelines read it on the io scheduler.
     */
    private String replyMessageUuid;

    /**
     * Empty on purpose: all dependencies arrive by field injection, so chatId and the pager are
     * still unset after construction.
     */
    @Inject
    public ChatPresenter() {

    }

    /**
     * Must be called before bindIntents. Prepare, the pager suppliers and every query read this
     * field when they run, not when they are created.
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Runs the base preparation, then clears this chat's notifications on the db scheduler. The
     * emitted value is ignored and chatId is read from the field when the lambda runs.
     */
    @Override
    public void prepare() {
        super.prepare();
        Observable.just(chatId)
                .observeOn(AdvancedSchedulers.db())
                .doOnNext((v) -> appNotificationManager.hideAllChatEvents(chatId))
                .subscribe();
    }

    @Override
    public void bindGlobal() {
        // The base binding runs first, so the pipelines registered below are added after it.
        super.bindGlobal();

        // Emits Unit each time Room invalidates messages, messageFiles or mediaFiles. That signal
        // tells the pager to reload its windows.
        Flowable<Unit> changeFlowable =
                RxRoom.createFlowable(mainDatabase, "messages",
                        "messageFiles", "mediaFiles")
                        .map((v) -> Unit.DEFAULT)
                        .doOnNext((s) -> Timber.d("DB_QUERY_LOG_UI_CUSTOM Chat update - received"));

        // The suppliers, in order: total message count; start position, which is the unread index
        // from the back plus padding; a page loader by offset and limit; and a two-list function
        // that keeps the second list and drops the first.
        messageProvider = new ObservablePagerProvider<>(changeFlowable,
                () -> mainDatabase.messageModelDao().getChatMessagesCount(chatId),
                () -> mainDatabase.messageModelDao().getMessageUnreadIndexFromBack(chatId) + MESSAGE_ENDING_PADDING,
                (offset, limit) -> mainDatabase.messageModelDao().getFlatChatPage(chatId, offset, limit),
                ((flatMessageModels, flatMessageModels2) -> flatMessageModels2));

        // messageProvider must already exist here, because the windows action dereferences it for
        // every report.
        registerWindowsObserveActions();
        registerMessageActions();
        registerSendingActions();
        registerShowingActions();
        registerMarkAsReadActions();
    }

    /**
     * Marks messages as read through queued jobs. Each id is handled on the db scheduler. It needs
     * a stored sender, must still be unread, must come from another user, and must not be in
     * unreadMessages; only then is a mark-as-read job inserted. Any failure for one id is logged
     * and replaced by 0L, so the shared relay subscription keeps running.
     */
    private void registerMarkAsReadActions() {
        register(innerReadById
                .flatMap((id) -> Observable.just(id)
                        .observeOn(AdvancedSchedulers.db())
                        .doOnNext((v) -> {
                            BasicMessageModel basicMessage = mainDatabase.messageModelDao().getBasicMessageInfo(v);
                            // A missing row or an empty sender can't be compared with the current
                            // user, so the id is only logged and no job is queued.
                            if (basicMessage == null
                                    || Strings.isNullOrEmpty(basicMessage.getSender())) {
                                Timber.e("No sender for model: %s", basicMessage);
                            } else {
                                // Your own messages never get a read job. The comparison goes
                                // through LowLevelUtils.equals on the stored user id and the
                                // sender id.
                                boolean notMine = !LowLevelUtils.equals(preferencesHolder.getUserId(), basicMessage.getSender());
                                if (basicMessage.isUnread() && notMine) {
                                    boolean skipRead;
                                    // For example, the user marks message 42 unread, then scrolls
                                    // so it shows and the view sends markMessageRead(42). Because
                                    // 42 is in this list, skipRead is true and the message stays
                                    // unread.
                                    synchronized (unreadMessages) {
                                        skipRead = unreadMessages.contains(v);
                                    }
                                    if (!skipRead) {
                                        Timber.d("Mark showing message as read %d", v);
                                        // The read state is not changed here directly. A scheduled
                                        // job row is inserted, and it carries the mark-as-read to
                                        // where jobs are processed.
                                        mainDatabase.jobsModelDao().insert(ScheduledJobModel.createMarkMessageAsReadJob(v));
                                    }
                                }
                            }
                        })
                        .doOnError((e) -> Timber.e(e, "Failed marking message as read"))
                        .onErrorReturnItem(0L))
                .subscribe((res) -> Timber.d("aArk as read completed"),
                        (error) -> Timber.e(error, "Mark as read failed")));
    }

    /**
     * Passes each visible-window report from the view to the pager. An exception for one report is
     * logged and turned into Unit, so later reports still arrive.
     */
    private void registerWindowsObserveActions() {
        register(intent(ChatView::observedWindowsChanged)
                .flatMap((report) -> Observable.just(report)
                        .doOnNext((r) -> Timber.d("Updating to %s", r))
                        .doOnNext((r) -> messageProvider.updateWindows(r))
                        .doOnError((throwable) -> Timber.e(throwable, "WND failed"))
                        .map((v) -> Unit.DEFAULT)
                        .onErrorReturnItem(Unit.DEFAULT))
                .subscribe((res) -> Timber.d("Windows update completed"),
                        (error) -> Timber.e(error, "Windows update failed")));
    }

    private void registerShowingActions() {
        // Duplicate requests for a file already in flight are dropped by downloadedMessagesSet.
        // Buffering is LATEST: when downstream is busy, older requests are discarded and the
        // newest is kept. observeOn queues at most MAX_DOWNLOADS events, and with delayError false
        // an error is passed on without waiting for the queue.
        register(intent(ChatView::needFile)
                .mergeWith(innerFileRequest)
                .doOnNext((r) -> Timber.d("FLREQ: reg %d", r.fileId))
                .filter((e) -> {
                    // Drops a request whose file id already has a download running. The set is
                    // also written from db threads, so the check takes the same lock.
                    synchronized (downloadedMessagesSet) {
                        return !downloadedMessagesSet.contains(e.getFileId());
                    }
                })
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AdvancedSchedulers.dbUi(), false, MAX_DOWNLOADS)
                .flatMap((e) -> Flowable.just(e)
                        .doOnNext((ignored) -> Timber.d("FLREQ: start %d", e.fileId))
                        .map((v) -> mainDatabase.mediaModelDao().get(e.getFileId()))
                        .flatMap((v) -> downloadFile(e.messageId, v).toFlowable(BackpressureStrategy.LATEST))
                        .doOnSubscribe((k) -> {
                            // The id is added only when the inner flow is subscribed, not when the
                            // filter passes. It is removed again on completion or error, so a
                            // later request for the same file can try again.
                            synchronized (downloadedMessagesSet) {
                                Timber.d("FLREQ: start %d", e.fileId);
                                downloadedMessagesSet.add(e.fileId);
                            }
                        })
                        .doOnError((err) -> {
                            synchronized (downloadedMessagesSet) {
                                Timber.d("FLREQ: delete (err) %d", e.fileId);
                                // Removing the id on failure lets the next needFile event for this
                                // file retry. onErrorReturnItem then keeps the outer stream alive.
                                downloadedMessagesSet.remove(e.fileId);
                            }
                        })
                        .doOnComplete(() -> {
                            synchronized (downloadedMessagesSet) {
                                Timber.d("FLREQ: delete %d", e.fileId);
                                // A preparing file completes empty without downloading, and it
                                // also lands here. Its id is freed right away and a later request
                                // can check again.
                                downloadedMessagesSet.remove(e.fileId);
                            }
                        })
                        .map((v) -> Unit.DEFAULT)
                        .onErrorReturnItem(Unit.DEFAULT))
                .toObservable()
                .subscribe()
        );

        // Ordinary read requests go straight to the relay, where unreadMessages can still veto
        // them.
        register(intent(ChatView::markMessageRead)
                .doOnNext((id) -> innerReadById.accept(id)).subscribe());

        register(intent(ChatView::markMessageForceRead)
                .doOnNext((id) -> {
                    // The id leaves unreadMessages before it is pushed to the relay. Otherwise the
                    // veto check in registerMarkAsReadActions would skip it again.
                    synchronized (unreadMessages) {
                        unreadMessages.remove(id);
                    }
                    innerReadById.accept(id);
                })
                .subscribe());

        // After a voice message finishes, the next voice message in this chat is looked up.
        // playNext queries the database synchronously, so it runs on the dbUi scheduler.
        register(intent(ChatView::onCompletedPlayingMessage)
                .observeOn(AdvancedSchedulers.dbUi())
                .doOnNext(this::playNext)
                .subscribe());

        // Handles a message scrolled into view. Id 0 is ignored and ids already in progress are
        // filtered. The flat model is then loaded; if its type counts as instant-read, the message
        // is marked read right away. A missing row still emits the id, so the in-flight entry is
        // always cleared.
        register(intent(ChatView::shownMessage)
                .doOnNext((id) -> Timber.d("SMSG: PreShowing message %d", id))
                .filter((m) -> m != 0)
                .filter((id) -> {
                    synchronized (showingMessagesSet) {
                        return !showingMessagesSet.contains(id);
                    }
                })
                .doOnNext((id) -> Timber.v("SMSG: Showing message %d", id))
                .flatMap((id) -> Observable.just(id)
                        .observeOn(AdvancedSchedulers.dbUi())
                        .doOnNext((v) -> Timber.v("SMSG: Getting model %d", v))
                        .map((v) -> Optional.<FlatMessageModel>create(messageDao.getFlat(v)))
                        .flatMap((message) -> {
                            // Optional.create wraps a possibly null getFlat result. An absent
                            // value means the row was deleted or never stored.
                            if (message.hasValue()) {
                                Timber.v("SMSG: Message is found %d", id);

                                return Observable.just(message.getOrThrow())
                                        .doOnNext((model) -> {
                                            // Only instant-read types are marked read on display.
                                            // Other types rely on the view's explicit read
                                            // intents.
                                            if (MessageModel.isInstantReadMessage(model.getMessageType())) {
                                                Timber.w("SMSG: Notify read %d", id);
                                                innerReadById.accept(id);
                                            }
                                        })
                                        .doOnNext((v) -> Timber.v("SMSG: Got %d", v.getUid()))
                                        .map((v) -> id)
                                        .doOnError((e) -> Timber.e(e, "SMSG: Failed"))
                                        .onErrorReturnItem(id);
                            } else {
                                Timber.w("SMSG: Message is absent %d", id);
                                return Observable.just(id);
                            }
                        })
                        .doOnSubscribe((v) -> {
                            // Registered on subscribe and removed on error or completion. Each
                            // show is therefore tracked only while its lookup runs.
                            synchronized (showingMessagesSet) {
                                Timber.d("SMSG: PMS reg %d", id);
                                showingMessagesSet.add(id);
                            }
                        })
                        .doOnError((v) -> {
                            synchronized (showingMessagesSet) {
                                Timber.d("SMSG: PMS delete %d", id);
                                showingMessagesSet.remove(id);
                            }
                        })
                        .doOnComplete(() -> {
                            synchronized (showingMessagesSet) {
                                Timber.d("SMSG: PMS delete %d", id);
                                showingMessagesSet.remove(id);
                            }
                        })
                )
                .subscribe((v) -> Timber.v("Message show completed"),
                        (e) -> Timber.e(e, "Message show failed")));
    }

    /**
     * Wires message creation and status changes. Text, emoji and image sends attach the current
     * replyMessageUuid and then push 0 to innerReplyRequest, which clears the reply banner. The
     * last two pipelines only write status rows or jobs; they send nothing directly.
     */
    private void registerSendingActions() {
        /** Text message */
        register(intent(ChatView::sendTextMessage)
                .observeOn(Schedulers.io())
                .flatMap((s) -> messageSendTextInteractor.createAndSendMessage(chatId, replyMessageUuid, s).toObservable())
                .doOnNext((s) -> innerReplyRequest.accept(0L))
                .subscribe((s) -> Timber.d("Send text completed"),
                        (e) -> Timber.e(e, "Send text failed")));

        /** Emoji message */
        register(intent(ChatView::sendEmojiMessage)
                .observeOn(Schedulers.io())
                .flatMap((s) -> messageSendTextInteractor.createAndSendEmojiMessage(chatId, replyMessageUuid, s).toObservable())
                .doOnNext((s) -> innerReplyRequest.accept(0L))
                .subscribe((s) -> Timber.d("Send EMOJI completed"),
                        (e) -> Timber.e(e, "Send EMOJI failed")));

        /** Image message */
        register(intent(ChatView::sendImageMessage)
                .observeOn(Schedulers.io())
                .flatMap((r) ->
                        messageSendImageInteractor.createAndSendMessage(chatId, replyMessageUuid, r).toObservable())
                .doOnNext((s) -> innerReplyRequest.accept(0L))
                .subscribe((s) -> Timber.d("Send image completed"),
                        (e) -> Timber.e(e, "Send image failed")));

        /** Audio message */
        register(intent(ChatView::sendAudioMessage)
                .observeOn(Schedulers.io())
                .flatMap((result) -> {
                    // Target -10 means the recording should be forwarded to selected contacts
                    if (result.getTargetId() == -10L) {
                        // Nothing is sent in this branch. The recorded file's uid becomes a
                        // preview parcelable, and the view opens contact selection with the flag
                        // set to true.
                        return Observable.just(result.getMediaFileModel()).map(MediaFileModel::getUid)
                                .map(MessagePreviewParcelable::forMediaFile)
                                .doOnNext((mediaFile) -> onView((v) -> v.navigateToContactSelection(mediaFile, true)));
                    } else {
                        // Zero and negative targets other than -10 mean the current chat. The
                        // recording is sent with the active reply, and the reply is then cleared.
                        if (result.getTargetId() <= 0) {
                            return messageSendAudioInteractor.createAndSendMessage(chatId,
                                    replyMessageUuid, result.getMediaFileModel())
                                    .toObservable()
                                    .doOnNext((s) -> innerReplyRequest.accept(0L));
                        } else {
                            // A positive target builds a template with a null chat and sends it to
                            // the chat list for that id. The reply target is neither applied nor
                            // cleared on this path.
                            MessageModel model = messageSendAudioInteractor.createMessage(null, result.getMediaFileModel());
                            model.setShared(result.isShared());
                            return messageTemplateSenderInteractor.sendMessage(model, ContactId.chatList(result.getTargetId()));
                        }
                    }
                })
                .subscribe((s) -> Timber.d("Finished recording"),
                        (e) -> Timber.e(e, "Canceled recording")));

        // A resend only sets the status back to STATUS_CREATED. Nothing here sends the message
        // again.
        register(intent(ChatView::resendMessage)
                .observeOn(AdvancedSchedulers.db())
                .doOnNext((id) -> mainDatabase.messageModelDao()
                        .updateStatus(id, MessageModel.STATUS_CREATED))
                .subscribe((s) -> Timber.d("Resend completed"),
                        (e) -> Timber.e(e, "Resend failed")));

        register(intent(ChatView::markMessageUnread)
                .observeOn(AdvancedSchedulers.db())
                .doOnNext((mid) -> {
                    // The id is added before the job is inserted, so a read request racing in from
                    // the shown pipeline is already vetoed.
                    synchronized (unreadMessages) {
                        unreadMessages.add(mid);
                    }
                    mainDatabase.jobsModelDao().insert(ScheduledJobModel.createMarkMessageAsUnreadJob(mid));
                })
                .subscribe((v) -> Timber.d("Mark as unread action is completed"),
                        (e) -> Timber.e(e, "Mark as unread action is failed")));
    }

    /**
     * Wires per-message actions: forwarding, deletion, stopping sends, read on transcription, and
     * sending prepared templates. Afterwards it registers the transcription pipelines.
     */
    private void registerMessageActions() {
        // Forwarding is two steps. This intent stores the chosen id and opens contact selection
        // with a preview; forwardMessageSend later sends to the targets picked there.
        register(intent(ChatView::forwardMessage)
                .observeOn(Schedulers.io())
                .doOnNext((mid) -> activeMessageToForward = mid)
                .observeOn(AdvancedSchedulers.dbUi())
                .map((mid) -> messageDao.getItemSync(mid))
                .doOnNext((model) -> onView((consumer) -> {
                    // The preview kind follows the message type. Text and emoji carry the text,
                    // voice and video carry the related media file uid, and image carries the
                    // image uid. Service messages and any other type reach the throwing default.
                    switch (model.getMessageType()) {
                        case MessageModel.TYPE_TEXT:
                        case MessageModel.TYPE_EMOJI: {
                            consumer.navigateToContactSelection(MessagePreviewParcelable
                                    .forText(model.getMessageText()), false);
                            break;
                        }
                        case MessageModel.TYPE_VOICE:
                        case MessageModel.TYPE_VIDEO: {
                            consumer.navigateToContactSelection(MessagePreviewParcelable
                                    .forMediaFile(model.getRelatedFile().getUid()), false);
                            break;
                        }
                        case MessageModel.TYPE_IMAGE: {
                            consumer.navigateToContactSelection(MessagePreviewParcelable
                                    .forImage(model.getRelatedFile().getUid()), false);
                            break;
                        }
                        default:
                            throw new IllegalStateException("Unsupproted message type " + model.getMessageType());
                    }

                }))
                .subscribe((model) -> Timber.d("Forwarding preparation completed"),
                        (e) -> Timber.e(e, "Forwarding preparation failed")));

        // Any sending still running for the message is stopped first, then the row is deleted. The
        // delete is a Single turned into an Observable.
        register(intent(ChatView::deleteMessage)
                .observeOn(Schedulers.io())
                .doOnNext((id) -> messageSenderInteractor.stopSendingMessage(id))
                .flatMap((id) -> messageDao.deleteMessage(id).toObservable())
                .subscribe((res) -> Timber.d("Deletion completed"),
                        (e) -> Timber.e(e, "Deletion failed")));

        // Stops every message send running in messageSenderInteractor, not only the ones for this
        // chat.
        register(intent(ChatView::stopLoadingMessages)
                .observeOn(Schedulers.io())
                .doOnNext((v) -> messageSenderInteractor.stopSendingMessages())
                .subscribe((res) -> Timber.d("Messages loading stopped"),
                        (e) -> Timber.e(e, "Stopping loading failed")));

        // Pressing the transcription button also counts as reading the message, with the same veto
        // rules as markMessageRead.
        register(intent(ChatView::transcribedButtonPressed)
                .doOnNext((messageId) -> innerReadById.accept(messageId))
                .subscribe());

        // Drops the event when no message was chosen for forwarding or the target list is empty.
        // Otherwise the stored message is copied into a template and sent to all the targets.
        register(intent(ChatView::forwardMessageSend)
                .observeOn(Schedulers.io())
                .filter((ignored) -> activeMessageToForward != 0)
                .filter((l) -> !l.isEmpty())
                .flatMap((targets) -> {
                    MessageModel model = messageDao.getItemSync(activeMessageToForward).copyToTemplate();
                    return messageTemplateSenderInteractor.sendMessage(model, targets).map((v) -> Unit.DEFAULT);
                })
                .subscribe((r) -> Timber.d("Forwarding completed %s", r),
                        (e) -> Timber.e(e, "Forwarding failed")));

        // Sends a message composed elsewhere to the chosen targets. Data already marked consumed,
        // or with no targets, is skipped. Setting the flag inside defer marks it when the send is
        // subscribed, so delivering the same object again sends nothing. A failure is logged and
        // swallowed for that item only.
        register(intent(ChatView::sendCreatedMessage)
                .observeOn(Schedulers.io())
                .filter((data) -> !data.isConsumed())
                .filter((data) -> !data.getTargets().isEmpty())
                .flatMap((data) -> Observable.defer(() -> {
                    data.setConsumed(true);

                    // Builds a template from the parcelable's preview fields.
                    // generateTemplateFromMpp explains the order in which the fields are tried.
                    MessageModel model = generateTemplateFromMpp(data.getMessage());

                    return messageTemplateSenderInteractor.sendMessage(model, data.getTargets());
                })
                        .doOnError((e) -> Timber.e(e, "Failed sending created message"))
                        .onErrorResumeNext(Observable.empty()))
                .subscribe());

        registerMessageTranscriptionActions();
    }

    /**
     * Runs one transcription request. The onboarding setting is updated in a separate
     * subscription. On the db scheduler the message is loaded; if it already has a transcript,
     * that transcript is cleared (starting translation) or set to the new locale, and saved. The
     * remote transcribe or change-language call follows. Finally, on dbUi, the message is reloaded
     * and its transcript set to the result state. A failure anywhere is logged and becomes Unit,
     * so later requests still run.
     */
    private void registerMessageTranscriptionActions() {
        register(intent(ChatView::transcriptAudioMessage)
                .flatMap((request) ->
                        Observable.just(request)
                                .doOnNext((req) -> Timber.d("Transcript requested: %s", req.toString()))
                                .doOnNext((r) -> configurationManager.updateByKey(new SettingModel("onboarding_audio_transcribed", true))
                                        .doOnSuccess((c) -> preferencesHolder.initBool("onboarding_audio_transcribed", false))
                                        .subscribe(ignored -> { }, error -> Timber.e(error, "Failed updating setting")))
                                .observeOn(AdvancedSchedulers.db())
                                .concatMap((r) -> {
                                    // getOrThrow fails the request when the message row is gone.
                                    // That error reaches the per-request handler rather than the
                                    // outer subscription.
                                    return messageDao.getItem(r.messageId)
                                            .map(Optional::getOrThrow)
                                            .flatMap((message) -> {
                                                // A message without a transcript is passed on
                                                // untouched. One that has a transcript is reset
                                                // before the remote call.
                                                if (message.getTranscript() == null) {
                                                    return Single.just(message);
                                                } else {
                                                    message.setTranscript(request.shouldStartTranslation ? null : new MessageTranscript(request.transcribeLocale));
                                                    return messageDao.saveOrUpdate(message);
                                                }
                                            })
                                            .map((m) -> new Pair<>(m, r))
                                            .toObservable();
                                })
                                .concatMap((data) -> {
                                    // The event records the whole request object under "language",
                                    // so its toString output is what gets logged.
                                    AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_TRANSCRIPTION_STARTED
                                            , new Pair<String, Object>("language", data.second));

                                    // concatMap runs the remote calls one at a time, in request
                                    // order, within each request's inner stream.
                                    return (request.shouldStartTranslation ?
                                            remoteMessagesProvider.transcriptMessage(data.first, data.second.transcribeLocale, request.shouldChangeChatLanguage)
                                            : remoteMessagesProvider.changeMessageLanguage(data.first, data.second.transcribeLocale, request.shouldChangeChatLanguage))
                                            .toObservable()
                                            .map((v) -> data);
                                })
                                .observeOn(AdvancedSchedulers.dbUi())
                                .flatMap((data) ->
                                        messageDao.getItem(request.messageId)
                                                .map(Optional::getOrThrow)
                                                .flatMap((message) -> {
                                                    // After a successful call, a started transcription
                                                    // is stored as the locale with empty text and the
                                                    // boolean set to true. A language change stores only
                                                    // the locale.
                                                    message.setTranscript(data.second.shouldStartTranslation ?
                                                            new MessageTranscript(data.second.transcribeLocale, "", true) :
                                                            new MessageTranscript(data.second.transcribeLocale));
                                                    return messageDao.saveOrUpdate(message);
                                                })
                                                .toObservable())
                                .doOnError((error) -> Timber.e(error, "Failed transcripting message"))
                                .map((v) -> Unit.DEFAULT)
                                .onErrorReturn((e) -> Unit.DEFAULT))
                .subscribe((l) -> Timber.d("Transcription request completed"),
                        (e) -> Timber.e(e, "Transcripti1on failed")));

    }

    /**
     * Picks the message kind by checking fields in order: video preview, image preview, text,
     * emoji, then media file, whose model is read synchronously from the database. Null or zero
     * ids and null or empty strings count as absent. For example, image id 7 plus text "hi" yields
     * an image message. When nothing is set, IllegalArgumentException is thrown and the
     * sendCreatedMessage pipeline logs and skips the item.
     */
    private MessageModel generateTemplateFromMpp(MessagePreviewParcelable mpp) {
        MessageModel model;

        if (mpp.getPreviewVideoFileId() != null && mpp.getPreviewVideoFileId() != 0) {
            model = messageSendImageInteractor
                    .createMessage(null, mpp.toVideoDataResult());

        } else if (mpp.getPreviewImageFileId() != null && mpp.getPreviewImageFileId() != 0) {
            model = messageSendImageInteractor.createMessage(null, mpp.toImageDataResult());

        } else if (!Strings.isNullOrEmpty(mpp.getPreviewText())) {
            model = messageSendTextInteractor.createMessage(null, mpp.getPreviewText());

        } else if (!Strings.isNullOrEmpty(mpp.getPreviewEmoji())) {
            model = messageSendTextInteractor.createEmojiMessage(null, mpp.getPreviewEmoji());

        } else if (mpp.getPreviewMediaFileId() != null && mpp.getPreviewMediaFileId() != 0) {

            MediaFileModel fileModel = mainDatabase.mediaModelDao().get(mpp.getPreviewMediaFileId());

            model = messageSendAudioInteractor.createMessage(null, fileModel);
        } else {
            throw new IllegalArgumentException("MPP is empty");
        }
        return model;
    }

    @Override
    protected void bindIntents() {
        // Every query and pager supplier depends on chatId, so binding without it fails
        // immediately.
        if (Strings.isNullOrEmpty(chatId)) {
            throw new IllegalStateException("Chat remote ID not set");
        }

        // Seed for scan. Each source emits a partial state, and mergeWithPrevious folds it into
        // the accumulated one.
        ChatScreenViewState defaultState = ChatScreenViewState.newBaseBuilder()
                .build();

        // The eleven sources are grouped in nested merges so that each call fits the
        // up-to-four-source overloads. Folding runs on the computation scheduler, and rendering on
        // the main thread. Any error, including an unsupported message type in constructMessage,
        // is logged, closes the view, and ends the stream.
        subscribeViewState(Observable.merge(
                getSuggestionsChats(),
                Observable.merge(getChatInfo(),
                        getChatUserInfo(),
                        getLatestMessageUpload(),
                        getLatestFileEncoding()),
                Observable.merge(getReplyMessage(),
                        getAllChatMessages(),
                        getNewMessageInfo(),
                        getUnreadMessages()),
                Observable.merge(getSharedMessage(),
                        getSharedMessageContent())
        )
                .observeOn(Schedulers.computation())
                .scan(defaultState, (state, newData) -> newData.mergeWithPrevious(state))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((e) -> Timber.e(e, "Error in chat - closing"))
                .doOnError((e) -> onView(ChatView::finish))
                .onErrorResumeNext(Observable.empty()), ChatView::render);
    }

    /**
     * Looks up the added time of the message that just played, then asks the database for the next
     * voice message in this chat after that time. It plays only when the file is cached or present
     * on disk; otherwise nothing happens.
     */
    private void playNext(long lastPlayed) {
        long lastPlayedAdded = mainDatabase.messageModelDao().getMessageAddedTimestamp(lastPlayed);
        FlatMessageModel messageModel = mainDatabase.messageModelDao().findNextMessageFlat(chatId, MessageModel.TYPE_VOICE, lastPlayedAdded);

        if (messageModel != null) {
            MediaFileModel model = messageModel.getPrimaryFile();
            if (model != null) {
                FileCachedState result = addToCacheIfPossible(model);
                // A null result means the file is neither cached nor available locally. Auto-play
                // stops there instead of starting a download.
                if (result != null) {
                    AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_AUTO_PLAY_NEXT_MESSAGE);
                    onView((view) -> view.playFile(result.getFile(), messageModel.getUid()));
                }
            }
        }
    }

    /**
     * Emits the list of unsent message ids from the database each time it changes, wrapped as an
     * unsent-ids partial state.
     */
    private Observable<ChatScreenViewState> getUnreadMessages() {
        return mainDatabase.messageModelDao().observeUnsentIds(chatId)
                .observeOn(Schedulers.io())
                .map((it) -> ChatScreenViewState.newUnsentIdsBuilder().withUnsentMessages(it).build())
                .toObservable();
    }

    /**
     * Each share-link request emits an empty base state, on success or failure. The real work is
     * the side effect that opens the share sheet.
     */
    private Observable<ChatScreenViewState> getSharedMessage() {
        return intent(ChatView::shareMessageLink)
                .flatMap((id) -> shareMessage(id)
                        .map((v) -> ChatScreenViewState.newBaseBuilder().build())
                        .onErrorReturnItem(ChatScreenViewState.newBaseBuilder().build())
                );

    }

    /**
     * Loads the message on db, then shares by type. Text and emoji share the text; voice, video
     * and image share the cached file that getCachedFile resolves from the related file's
     * filename. Service messages match no case and share nothing. A missing message or any other
     * error yields an empty base state.
     */
    private Observable<ChatScreenViewState> getSharedMessageContent() {
        return intent(ChatView::shareMessageContent)
                .flatMap((id) -> Observable.just(id)
                        .observeOn(AdvancedSchedulers.db())
                        .flatMap((a) -> messageDao.getItem(id).toObservable())
                        .map(Optional::getOrThrow)
                        .observeOn(Schedulers.computation())
                        .doOnNext((v) -> {
                            switch (v.getMessageType()) {
                                case MessageModel.TYPE_TEXT:
                                case MessageModel.TYPE_EMOJI:
                                    onView((c) -> c.shareText(v.getMessageText()));
                                    break;
                                case MessageModel.TYPE_VOICE:
                                    MediaFileModel audio = v.getRelatedFile();
                                    File audioFile = fileManager.getCachedFile(audio.getFilename());
                                    onView((c) -> c.shareAudio(audioFile));
                                    break;
                                case MessageModel.TYPE_VIDEO:
                                    MediaFileModel video = v.getRelatedFile();
                                    File videoFile = fileManager.getCachedFile(video.getFilename());
                                    onView((c) -> c.shareVideo(videoFile));
                                    break;
                                case MessageModel.TYPE_IMAGE:
                                    MediaFileModel image = v.getRelatedFile();
                                    File imageFile = fileManager.getCachedFile(image.getFilename());
                                    onView((c) -> c.shareImage(imageFile));
                                    break;
                            }
                        })
                        .doOnNext((v) -> Timber.v("Share message %s", v))
                        .doOnError((e) -> Timber.e(e, "Sharing message failed"))
                        .map((v) -> ChatScreenViewState.newBaseBuilder().build())
                        .onErrorReturnItem(ChatScreenViewState.newBaseBuilder().build())
                        );
    }

    /**
     * Fetches the share link for the message and hands it to the view. Errors propagate to
     * getSharedMessage, which replaces them.
     */
    private Observable<String> shareMessage(Long id) {
        return Observable.just(id)
                .flatMap((mid) -> messageDao.getSharedMessageLink(mid).toObservable()
                        .doOnNext((l) -> Timber.d("Link received")))
                .doOnNext((link) -> onView((cons) -> cons.shareLink(link)));
    }


    private Observable<ChatScreenViewState> getChatInfo() {
        // combineLatest emits only after both the chat info and the message count have produced a
        // value. The view closes when the chat info stream completes. withNoMessages is true
        // exactly when the count is 0.
        return Observable.combineLatest(
                chatBaseInfoInteractor.observeInfo(chatId).doOnComplete(() -> onView(ChatView::finish)),
                mainDatabase.messageModelDao().observeChatMessagesCount(chatId)
                        .compose(RxUtils.applyDbUiSchedulers("ChatPres - Chat count"))
                        .toObservable(),
                (v, e) -> ChatScreenViewState.newChatInfoBuilder().withChat(v).withNoMessages(e == 0).build());
    }


    /**
     * Personal chat of the current user, shown as a suggestion.
     */
    private Observable<ChatScreenViewState> getSuggestionsChats() {
        // Resolves the current user's personal chat and replaces its avatar with the user's
        // available avatar. If the chat is absent the suggestion list is null. Any error yields a
        // suggested state with nothing set. Being a Single, it emits once.
        return Single.fromCallable(() -> mainDatabase.chatModelDao().getPersonalChatId(preferencesHolder.getUserId()))
                .subscribeOn(AdvancedSchedulers.db())
                .flatMap((id) -> chatDao.getItem(id))
                .flatMap((opt) -> userDao.getItem(preferencesHolder.getUserId())
                        .map((user) -> {
                            if (opt.hasValue()) {
                                opt.getValue().setAvatar(user.getAvailableAvatar());
                            }
                            return opt;
                        }))
                .map((d) -> ChatScreenViewState.newSuggestedBuilder().withSuggestionChats(d.hasValue() ? Arrays.asList(d.getValue()) : null).build())
                .onErrorResumeNext((t) -> Single.just(ChatScreenViewState.newSuggestedBuilder().build()))
                .toObservable();
    }

    private Observable<ChatScreenViewState> getNewMessageInfo() {
        // The first unread message uid is read only once, when this stream starts. After that,
        // only its index is observed, so messages that arrive later don't move the "new messages"
        // marker.
        return Observable.just(Unit.DEFAULT)
                .observeOn(AdvancedSchedulers.dbUi())
                .map((v) -> mainDatabase.messageModelDao().getFirstUnreadMessageUid(chatId))
                .switchMap((id) -> mainDatabase.messageModelDao().observeMessageIndex(chatId, id)
                        .map((i) -> ChatScreenViewState.newNewMessageBuilder().withFirstNewMessageId(id).withFirstNewMessageIndex(i).build())
                        .toObservable());
    }

    private Observable<ChatScreenViewState> getChatUserInfo() {
        // Each chat change reloads every member. flatMap can finish the lookups out of order, so
        // the contact list order need not match getAllUserIds. The current user is split out as
        // self, which stays null if the user isn't a member.
        return chatDao.observeItem(chatId)
                .flatMap((model) ->
                        Observable.fromIterable(model.getAllUserIds())
                                .flatMap((userId) -> userDao.getItem(userId).toObservable())
                                .toList().toObservable())
                .map((users) -> {
                    List<ChatContactViewState> contactViewStates = new ArrayList<>(users.size());
                    ChatContactViewState self = null;
                    for (UserModel each : users) {
                        ChatContactViewState state = ChatContactViewState.newBuilder()
                                .fromUserModel(each).build();
                        if (Strings.equals(each.getRemoteId(), preferencesHolder.getUserId())) {
                            self = state;
                        } else {
                            contactViewStates.add(state);
                        }
                    }

                    return ChatScreenViewState.newChatUserInfoBuilder()
                            .withCurrentUser(self)
                            .withContactsInChat(contactViewStates).build();
                });
    }

    private Observable<ChatScreenViewState> getReplyMessage() {
        // A view request and the presenter's own requests share one stream. An id of 0 clears the
        // reply; any other id looks up its UUID for sending and observes the message for the
        // banner. switchMap drops the previous observation, so only the latest reply target is
        // tracked.
        return intent(ChatView::replyToMessage)
                .mergeWith(innerReplyRequest)
                .observeOn(AdvancedSchedulers.dbUi())
                .doOnNext((id) -> {
                    // The UUID is updated here, before switchMap, so a send issued right after
                    // choosing a reply already carries it.
                    if (id == 0) {
                        replyMessageUuid = null;
                    } else {
                        replyMessageUuid = mainDatabase.messageModelDao().getMessageUuidFromId(id);
                    }
                })
                .switchMap((id) -> {
                    if (id == 0) {
                        return Observable.just(ChatScreenViewState.newActiveReplyBuilder().withActiveReplyViewState(null).build());
                    } else {
                        return mainDatabase.messageModelDao().observeFlat(id)
                                .compose(RxUtils.applyDbUiSchedulers("ChatPres - Reply observe"))
                                .map(this::populateReplyFromFlatMessage)
                                .toObservable();
                    }
                });
    }

    @NonNull
    private ChatScreenViewState populateReplyFromFlatMessage(FlatMessageModel model) {
        ReplyMessageViewState.Builder stateBuilder = ReplyMessageViewState.newBuilder().fromMessage(model);
        MediaFileModel primaryFile = model.getPrimaryFile();
        if (primaryFile != null) {
            synchronized (cachedFiles) {
                FileCachedState candidate = cachedFiles.get(primaryFile.getUid());
                if (candidate != null) {
                    stateBuilder.withPath(candidate.getFile());
                }
            }
            // The request uses the reply message's own uid and file uid, so the downloaded file
            // lands in cachedFiles under that uid.
            innerFileRequest.accept(new ChatView.NeedFileEvent(model.getUid(), primaryFile.getUid()));
        }

        MediaFileModel secondaryFile = model.getSecondaryFile();
        if (secondaryFile != null) {
            synchronized (cachedFiles) {
                FileCachedState candidate = cachedFiles.get(secondaryFile.getUid());
                if (candidate != null) {
                    stateBuilder.withSecondaryPath(candidate.getFile());
                }
            }
            innerFileRequest.accept(new ChatView.NeedFileEvent(model.getUid(), secondaryFile.getUid()));
        }

        ReplyMessageViewState state = stateBuilder.build();
        return ChatScreenViewState.newActiveReplyBuilder().withActiveReplyViewState(state).build();
    }


    private Observable<ChatScreenViewState> getAllChatMessages() {
        // Rebuilds the full list of message view states whenever the pager emits a different list.
        // The list is built on the computation scheduler, then the latest message time is read on
        // dbUi. Disposing this stream also disposes the pager.
        return messageProvider.observe()
                .doOnNext((l) -> Timber.d("DB_QUERY_LOG_UI_CUSTOM Chat update - executed"))
                .doOnDispose(() -> messageProvider.dispose())
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .map((models) -> {
                    TimedDebug.startSplit(ChatPresenter.TAG_MESSAGE_CONSTRUCTION);
                    List<FullMessageViewState> messages = new ArrayList<>(models.size());

                    long previousTs = 0;
                    Map<Long, ProgressNotifier.MediaTransferEvent> progressMap = new HashMap<>();

                    // The stored speed index is checked against AVAILABLE_SPEED. For example, with
                    // three speeds a stored 5 falls back to index 0.
                    int selectedSpeedIndex = preferencesHolder.getPlayerSpeed();

                    if (selectedSpeedIndex >= MediaPlayerManager.AVAILABLE_SPEED.length) {
                        selectedSpeedIndex = 0;
                    }

                    float selectedSpeed = MediaPlayerManager.AVAILABLE_SPEED[selectedSpeedIndex];

                    // Each message is compared with the timestamp of the one before it to decide
                    // on a date header. The first comparison uses 0, so the first message gets a
                    // header unless it falls on the same local day as time zero.
                    for (FlatMessageModel model : models) {
                        final FullMessageViewState state = constructMessage(model, previousTs, progressMap, selectedSpeed,
                                messages.size(), models.size());
                        messages.add(state);
                        previousTs = state.getTimestamp();
                    }
                    TimedDebug.dumpAndRemove(ChatPresenter.TAG_MESSAGE_CONSTRUCTION);

                    return messages;
                })
                .map((r) -> ChatScreenViewState.newMessageChatsBuilder().withFullMessages(r))
                .observeOn(AdvancedSchedulers.dbUi())
                .doOnNext((b) -> b.withLatestMessageTime(mainDatabase.messageModelDao()
                        .getLatestMessageTs(chatId)))
                .doOnError((e) -> Timber.e(e, "Getting messages for log_recycle error"))
                .observeOn(Schedulers.computation())
                .distinctUntilChanged() //Filter duplicates for map
                .map(ChatScreenViewState.Builder::build);
    }


    private Observable<ChatScreenViewState> getLatestFileEncoding() {
        // True while at least one media file is still being encoded. A query error reports false.
        return mainDatabase.mediaModelDao().observeEncodingCount()
                .compose(RxUtils.applyDbUiSchedulers("ChatPres - Encoding count"))
                .map((encodingCount) -> ChatScreenViewState.newMessageEncodingBuilder().withEncodingInProgress(encodingCount > 0).build())
                .onErrorReturnItem(ChatScreenViewState.newMessageEncodingBuilder().withEncodingInProgress(false).build())
                .toObservable();
    }


    private Observable<ChatScreenViewState> getLatestMessageUpload() {
        // Reports the status of the newest message in the chat. With no message, the status view
        // state is null. An error is logged and replaced by that null state, and the stream then
        // ends.
        return messageDao.observeLatestChatMessage(chatId)
                .doOnError((e) -> Timber.e(e, "Failed sending message"))
                .map((messageModelOpt) -> {
                    if (messageModelOpt.hasValue()) {
                        MessageModel model = messageModelOpt.getValue();

                        MessageStatusViewState vs = new MessageStatusViewState(
                                model.getUid(), model.getStatus());
                        Timber.v("Messge state update %s", vs);
                        ChatScreenViewState resultingState =
                                ChatScreenViewState.newMessageSendingBuilder().withMessageStatusViewState(vs).build();

                        return resultingState;
                    } else {
                        return ChatScreenViewState.newMessageSendingBuilder().withMessageStatusViewState(null).build();
                    }
                })
                .onErrorReturnItem(
                        ChatScreenViewState.newMessageSendingBuilder().withMessageStatusViewState(null).build());
    }

    /**
     * A file that is still preparing completes empty, so nothing is emitted and the caller only
     * sees completion. Otherwise the download runs, and each item it emits is replaced by the
     * original model.
     */
    private Observable<MediaFileModel> downloadFile(long messageId, MediaFileModel model) {
        return Observable.just(model)
                .flatMap((v) -> {
                    if (v.isPreparing()) {
                        Timber.d("FLREQ: PREPARING %d/%d", v.getUid(), v.getUid());
                        return Observable.<MediaFileModel>empty();
                    } else {
                        Timber.d("FLREQ: Providing file by downloading %d/%d", v.getUid(), v.getUid());
                        return observeDownload(messageId, v);
                    }
                })
                .map((d) -> model);
    }

    private Observable<MediaFileModel> observeDownload(long messageId, MediaFileModel model) {
        // The download starts on io, and completion or error is handled on db. On success the file
        // is put into cachedFiles; on failure its entry is removed. The error is then passed on to
        // the needFile pipeline, which frees the in-flight id.
        return Observable.just(model.getUid())
                .observeOn(Schedulers.io())
                .doOnNext((a) -> Timber.d("FLREQ: File downloading %d", model.getUid()))
                .concatMap((id) -> storageFileDownloader.provideFile(messageId, model)
                .observeOn(AdvancedSchedulers.db())
                .doOnComplete(() -> {
                    Timber.d("FLREQ: File succesful %d/%d", model.getUid(), model.getUid());
                    populateSuccessfulFile(model);
                })
                .doOnError((e) -> {
                    Timber.d("FLREQ: File failed %d/%d", model.getUid(), model.getUid());
                    populateFailedFile(model);
                })
                .doOnComplete(() -> {
                    Timber.d("FLREQ: file completed %d", model.getUid());
                }));
    }

    /**
     * The file path is resolved outside the lock, and any existing entry for this uid is replaced.
     * The returned state is the one just stored, so callers can use its file at once.
     */
    private FileCachedState populateSuccessfulFile(MediaFileModel model) {
        File candidate = fileManager.getCachedFile(model.getFilename());

        synchronized (cachedFiles) {
            FileCachedState data = new FileCachedState(candidate);
            cachedFiles.put(model.getUid(), data);
            return data;
        }
    }

    /**
     * Removing the entry after a failed download stops later renders from pointing at a file that
     * may be incomplete or absent.
     */
    private void populateFailedFile(MediaFileModel model) {
        synchronized (cachedFiles) {
            cachedFiles.remove(model.getUid());
        }
    }


    /**
     * Builds one row's view state. A null model becomes the placeholder for that position and
     * total count. The type decides where duration, wave and speed come from: primary file for
     * voice and video, secondary file for image. Service messages replace the text with the
     * service text, and any other type throws.
     */
    private FullMessageViewState constructMessage(FlatMessageModel model, long previousTs,
                                                  Map<Long, ProgressNotifier.MediaTransferEvent> progressMap, float selectedSpeed,
                                                  int position, int totalCount) {
        if (model == null) {
            return FullMessageViewState.getEmpty(position, totalCount);
        }

        FullMessageViewState.Builder viewStateBuilder = FullMessageViewState.newBuilder();

        viewStateBuilder.withText(model.getMessageText());
        viewStateBuilder.withShared(model.isShared());

        final String wave;
        float duration;

        switch (model.getMessageType()) {
            case MessageModel.TYPE_TEXT:
            case MessageModel.TYPE_EMOJI:
                break;
            case MessageModel.TYPE_VOICE:
            case MessageModel.TYPE_VIDEO:
                if (model.getPrimaryFile() != null) {
                    duration = model.getPrimaryFile().getDuration();
                    wave = model.getPrimaryFile().getWave();

                    // For example, a duration of 3.75 s becomes 3750 ms.
                    viewStateBuilder.withDuration((long) (duration * SEC_TO_MILLISECONDS));
                    viewStateBuilder.withWave(wave);
                    viewStateBuilder.withSpeed(selectedSpeed);
                }
                break;
            case MessageModel.TYPE_IMAGE:
                if (model.getSecondaryFile() != null) {
                    // For image messages, duration and wave come from the secondary file; when it
                    // is absent, the image row carries neither.
                    viewStateBuilder.withDuration((long) (model.getSecondaryFile().getDuration() * SEC_TO_MILLISECONDS));
                    viewStateBuilder.withWave(model.getSecondaryFile().getWave());
                    viewStateBuilder.withSpeed(selectedSpeed);
                }
                break;
            case MessageModel.TYPE_SERVICE:
                viewStateBuilder.withText(model.getServiceText());
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported type %d", model.getMessageType()));
        }

        populateFiles(model, viewStateBuilder, progressMap);

        if (Strings.isNullOrEmpty(model.getSender())) {
            Timber.e("Empty sender field in chat presenter detected");
        }

        // The two calendars use the default time zone, so the date header follows local days. For
        // example, 23:59 on one day followed by 00:01 the next gives hasDate true; two messages on
        // the same day give false.
        previousMessageCalendar.setTimeInMillis(previousTs);
        messageCalendar.setTimeInMillis(model.getAdded());

        final boolean hasDate = !(previousMessageCalendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR)
                && previousMessageCalendar.get(Calendar.DAY_OF_YEAR) == messageCalendar.get(Calendar.DAY_OF_YEAR));

        viewStateBuilder.withHasDate(hasDate);
        viewStateBuilder.withId(model.getUid())
                .withTimestamp(model.getAdded())
                .withType(model.getMessageType())
                .withTranscript(model.getTranscript())
                .withFromYou(LowLevelUtils.equals(model.getSender(), preferencesHolder.getUserId()))
                .withRead(!model.isUnread())
                .withStatus(model.getStatus());

        populateReply(model, viewStateBuilder);

        if (Strings.isNullOrEmpty(model.getSenderName())) {
            Timber.w("User without a name for message: %s but has sender ID %s", model, model.getSender());
        }

        viewStateBuilder.withSenderName(model.getSenderName())
                .withAvatar(model.getSenderAvatar());

        // isPreparing is true when there is no primary file or it is still preparing. A secondary
        // file that is preparing also sets it, through the non-short-circuit or.
        boolean isPreparing = model.getPrimaryFile() == null || model.getPrimaryFile().isPreparing();

        viewStateBuilder.withPreparing((model.getSecondaryFile() != null)
                ? (isPreparing | model.getSecondaryFile().isPreparing()) : isPreparing);

        return viewStateBuilder.build();
    }

    /**
     * Adds the quoted message's state only when a reply model is attached. It uses cached paths
     * only and, unlike the reply banner, raises no file requests.
     */
    private void populateReply(FlatMessageModel model, FullMessageViewState.Builder viewStateBuilder) {
        if (model.getFlatReplyMessageModel() != null) {
            ReplyMessageViewState.Builder stateBuilder = ReplyMessageViewState
                    .newBuilder()
                    .fromMessage(model.getFlatReplyMessageModel());

            MediaFileModel primaryFile = model.getFlatReplyMessageModel().getPrimaryFile();
            if (primaryFile != null) {
                synchronized (cachedFiles) {
                    FileCachedState file = cachedFiles.get(primaryFile.getUid());
                    if (file != null) {
                        stateBuilder.withPath(file.getFile());
                    }
                }
            }

            MediaFileModel secondaryFile = model.getFlatReplyMessageModel().getSecondaryFile();
            if (secondaryFile != null) {
                synchronized (cachedFiles) {
                    FileCachedState file = cachedFiles.get(secondaryFile.getUid());
                    if (file != null) {
                        stateBuilder.withSecondaryPath(file.getFile());
                    }
                }
            }

            ReplyMessageViewState state = stateBuilder.build();
            viewStateBuilder.withReplyMessage(state);
        }
    }

    /**
     * Fills file data for the primary file: id, progress, local path, Base64 thumbnail and aspect
     * ratio. For the secondary file it fills id, progress and local path. A file that is neither
     * cached nor found on disk gets no path; the view is expected to request it through needFile.
     */
    private void populateFiles(FlatMessageModel model, FullMessageViewState.Builder viewStateBuilder,
                               Map<Long, ProgressNotifier.MediaTransferEvent> progressMap) {
        if (model.getPrimaryFile() != null) {
            final long fileId = model.getPrimaryFile().getUid();
            viewStateBuilder.withPrimaryFileId(fileId);

            if (progressMap.containsKey(fileId)) {
                // Progress is clamped from below. For example, a reported 0.03 shows as 0.1, and
                // 0.6 stays 0.6.
                viewStateBuilder.withDownloadProgress(Math.max(MIN_PROGRESS, progressMap.get(fileId).getProgress()),
                        progressMap.get(fileId).getType());
            }

            FileCachedState state = addToCacheIfPossible(model.getPrimaryFile());
            if (state != null) {
                viewStateBuilder.withPath(state.getFile());
            }

            if (model.getPrimaryFile().getPreview() != null) {
                // Base64.DEFAULT decoding throws IllegalArgumentException on bad input, and that
                // fails the whole list rebuild.
                final byte[] previewData = Base64.decode(model.getPrimaryFile().getPreview(), Base64.DEFAULT);

                // Large previews are skipped before any bitmap work. When the alpha step returns
                // null, the row simply has no thumbnail.
                if (previewData.length < MAX_PREVIEW_SIZE_IN_BYTES) {
                    byte[] preprocessed = AdvancedBitmapUtils.replenishMissingAlpha(previewData);
                    if (preprocessed != null) {
                        viewStateBuilder.withThumbnailArray(LowLevelUtils.convertByteArrayToInt(preprocessed));
                    }
                }
            }

            // Aspect is width over height and is set only when height is positive. For example,
            // 1280 by 720 gives about 1.78; a height of 0 leaves aspect unset and avoids dividing
            // by zero.
            if (model.getPrimaryFile().getHeight() > 0) {
                viewStateBuilder.withAspect(((float) model.getPrimaryFile().getWidth()) / (float) model.getPrimaryFile().getHeight());
            }

        }

        if (model.getSecondaryFile() != null) {
            final long fileId = model.getSecondaryFile().getUid();

            viewStateBuilder.withSecondaryFileId(fileId);

            if (progressMap.containsKey(fileId)) {
                viewStateBuilder.withDownloadProgressSecondary(Math.max(MIN_PROGRESS, progressMap.get(fileId).getProgress()));
            }

            FileCachedState state = addToCacheIfPossible(model.getSecondaryFile());
            if (state != null) {
                viewStateBuilder.withSecondaryPath(state.getFile());
            }
        }
    }

    /**
     * Returns the cached state for a file uid if there is one. Otherwise, a file that is local for
     * upload or remote and ready, and whose cached file exists on disk, is added to the cache and
     * returned. Null files, uid 0 and anything else return null.
     */
    private FileCachedState addToCacheIfPossible(MediaFileModel file) {
        if (file != null && file.getUid() != 0) {
            synchronized (cachedFiles) {
                FileCachedState arg = cachedFiles.get(file.getUid());
                if (arg != null) {
                    return arg;
                }
            }

            // Only these two states mean a local copy should be complete. Other states wait for
            // the download pipeline to add the entry.
            if (file.isLocalForUpload() || file.isRemoteAndReady()) {
                Timber.d("SMSG: shortcuting %d/%d", file.getUid(), file.getUid());
                File candidate = fileManager.getCachedFile(file.getFilename());
                if (candidate.exists()) {
                    Timber.d("SMSG: shortcut accepted %d/%d", file.getUid(), file.getUid());
                    return populateSuccessfulFile(file);
                }
            }
        }

        return null;
    }
}
