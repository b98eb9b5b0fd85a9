/*
 * Sends chat messages and tracks their jobs in one singleton. The constructor watches the database
 * for messages in the created state and starts one job per message. Each job waits until the
 * message is prepared, then runs sendMessage: it loads the message and its chat, uploads the
 * files, sends the message through messageDao and saves the result. Failures mark the message
 * failed and schedule a delayed notice. Four shared maps link the running jobs to the stop
 * methods: completedSendings, currentLoadings, currentBatchLoadings and batchMessageIds.
 * sendMessageToSeveralChats runs a separate batch path, and sendAndShareMessage is a path that is
 * neither tracked nor stored.
 */
package com.telnono.logic.chat;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.LruCache;

import com.appsflyer.AppsFlyerLib;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.R;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.SettingModel;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.networking.storage.StorageFileUploader;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MessageSenderInteractor {

    /**
     * Event names sent to AppsFlyer; AF_10_MESSAGES_SENT also serves as the preference key that
     * records the one-time event as already tracked.
     */
    public static final String AF_MESSAGE_SENT = "af_message_sent";
    public static final String AF_10_MESSAGES_SENT = "af_10messages_sent";
    /**
     * Divisor for the kilobyte sizes in progress events; integer division truncates, so a
     * 2500-byte file is reported as 2.
     */
    public static final int BYTES_IN_KILOBYTE = 1000;
    /**
     * Capacity of completedSendings; after 100 ids the least recently used entry is evicted and
     * stops blocking a new job for that id.
     */
    public static final int MAX_LATEST_TASKS = 100;
    /**
     * Seconds between reads of a message that is still being prepared.
     */
    public static final int PERIOD = 1;
    /**
     * Message count at which the one-time ten-messages event fires.
     */
    public static final int SEND_FOR_EVENT = 10;
    /**
     * Minutes to wait after a failed send before checking whether to show the unsent notification.
     */
    public static final int UNSENT_NOTIFICATION_DELAY = 5;

    @Inject Context context;
    @Inject MessageDao messageDao;
    @Inject ChatDao chatDao;
    @Inject UserDao userDao;
    @Inject PreferencesHolder preferencesHolder;
    @Inject StorageFileUploader storageFileUploader;
    @Inject ProgressNotifier progressNotifier;
    @Inject FileManager fileManager;
    @Inject RemoteMessagesProvider remoteMessagesProvider;
    @Inject ConfigurationManager configurationManager;
    @Inject AppNotificationManager appNotificationManager;
    /**
     * Holds the ids of messages whose job has started and not yet finished. The constructor's
     * filter skips any id found here, so a repeated STATUS_CREATED emission does not start a
     * second job. Each access locks the cache itself.
     */
    private final LruCache<Long, Boolean> completedSendings = new LruCache<>(MAX_LATEST_TASKS);

    /**
     * Per-message job subscriptions keyed by message uid, kept so the stop methods can dispose
     * them.
     */
    private final ConcurrentHashMap<Long, Disposable> currentLoadings = new ConcurrentHashMap<>();
    /**
     * Batch job subscriptions, keyed by the uid of the batch's first message.
     */
    private final ConcurrentHashMap<Long, Disposable> currentBatchLoadings = new ConcurrentHashMap<>();
    /**
     * For each batch id, the uids still to be sent; stopSendingMessage shrinks the list and
     * leftNotDeletedBatchMessages sends only the ids it still holds.
     */
    private final ConcurrentHashMap<Long, List<Long>> batchMessageIds = new ConcurrentHashMap<>();
    /**
     * Taken through the constructor rather than field injection, because the constructor
     * subscribes to it straight away.
     */
    MainDatabase mainDatabase;

    @Inject
    public MessageSenderInteractor(MainDatabase mainDatabase) {
        this.mainDatabase = mainDatabase;

        // Starts a sending job for every newly created message that has no job yet
        this.mainDatabase.messageModelDao()
                .observeByStatus(MessageModel.STATUS_CREATED)
                .compose(RxUtils.applyDbSchedulers("MessageSender - AllMessagesWithCreated"))
                .doOnNext(it -> Timber.d("Send message batch %s", it))
                .concatMap(messages -> Flowable.fromIterable(messages)
                        .filter(x -> {
                            // Approves a row only if no job is recorded for its uid.
                            synchronized (completedSendings) {
                                boolean needed = completedSendings.get(x.getUid()) == null;
                                Timber.d(needed ? "Approving" : "Skipping for %d", x.getUid());
                                return needed;
                            }
                        })
                        .doOnNext(x -> {
                            // The id is recorded before the job starts, so a later emission of the
                            // same row is skipped while this job runs.
                            synchronized (completedSendings) {
                                completedSendings.put(x.getUid(), true);
                                Timber.d("Wrapping job for %d", x.getUid());
                            }
                            startSendingMessage(x);
                        }))
                // Subscribed from the main thread's queue, once Dagger has injected the fields the
                // jobs use: its factory injects them after this constructor returns.
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Messages left in the sending state are put back to be sent again
        Flowable.fromCallable(() -> mainDatabase.messageModelDao()
                .getAllMessagesWithStatus(MessageModel.STATUS_SENDING))
                .compose(RxUtils.applyDbSchedulers("MessageSender - AllMessagesWithSending"))
                .flatMap(Flowable::fromIterable)
                .observeOn(AdvancedSchedulers.db())
                .map(message -> {
                    // Setting STATUS_CREATED makes the observeByStatus stream above emit these
                    // rows again, so every message found in STATUS_SENDING when the singleton is
                    // built gets a new job.
                    mainDatabase.messageModelDao().updateStatus(message, MessageModel.STATUS_CREATED);
                    return message;
                })
                .subscribe();
    }

    /**
     * Expects a non-empty list, because it reads element 0. Only the first message's files are
     * uploaded. Then the messages still listed for the batch go out together in one
     * messageDao.sendMessages call, and each returned model is saved.
     */
    public void sendMessageToSeveralChats(List<MessageModel> messages) {
        MessageModel message = messages.get(0);
        // The first message's uid doubles as the batch id for both batch maps.
        long batchJobId = messages.get(0).getUid();
        // The ids are registered before the subscription starts, so stopSendingMessage can find
        // them during the upload.
        batchMessageIds.put(batchJobId, getMessageId(messages));
        // The -1 file id means "no file"; the started event uses "Group" as its title.
        progressNotifier.postEvent(-1, batchJobId, "", null, "Group", 0, 0,
                ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED);
        currentBatchLoadings.put(batchJobId,
                uploadAllRelatedFiles(message, null)
                .subscribeOn(Schedulers.io())
                        .map(it -> messages)
                        .flatMap(it -> messageDao.sendMessages(leftNotDeletedBatchMessages(it, batchJobId)))
                .doOnSuccess(it -> notifyUploadingChanged(message, null, null, 0, 0,
                        ProgressNotifier.TYPE_MESSAGE_UPLOADED))
                .doOnSuccess(m -> {
                    // For each sent message, logs analytics, tracks the AppsFlyer event and
                    // rechecks the message count, which costs one database query per message.
                    for (MessageModel msg: m) {
                        AnalyticsManager.log(AnalyticsManager.EventType.MESSAGE_SENT,
                                new Pair<String, Object>("type", MessageModel.getMessageTypeByNumber(msg.getMessageType())));
                        AppsFlyerLib.getInstance().trackEvent(context, AF_MESSAGE_SENT, null);
                        checkSentLotsOfMessages();

                        // For a voice message, the onboarding setting is updated; the preference
                        // is initialised only after that update succeeds, and a failure is only
                        // logged.
                        if (msg.getMessageType() == MessageModel.TYPE_VOICE) {
                            configurationManager.updateByKey(new SettingModel("onboarding_audio_sent", true))
                                    .doOnSuccess(it -> preferencesHolder.initBool("onboarding_audio_sent", false))
                                    .subscribe(ignored -> { }, error -> Timber.e(error, "Failed updating setting"));
                        }
                    }
                })
                .doOnError(it -> notifyUploadingChanged(message, null, null, 0, 0,
                        ProgressNotifier.TYPE_MESSAGE_UPLOADING_FAILED))
                .doOnError(it -> notifyMessageSendingFailed(messages, it))
                .observeOn(AdvancedSchedulers.db())
                .flatMap(it -> Observable.fromIterable(it)
                        .flatMap(m -> messageDao.saveOrUpdate(m).toObservable())
                        .toList())
                .doOnDispose(() -> notifyUploadingEnded(batchJobId))
                .onErrorReturn((Throwable it) -> new ArrayList<>(0))
                .doFinally(() -> {
                    // Runs on success, on error and on dispose, so neither map keeps an entry for
                    // a batch that has ended.
                    batchMessageIds.remove(batchJobId);
                    currentBatchLoadings.remove(batchJobId);
                })
                .subscribe());
    }

    /**
     * Fires at most once: it needs a stored count of at least 10 and no AF_10_MESSAGES_SENT key.
     * With 10 messages and no key, the event is tracked and the key is set, so a later call at 11
     * is skipped.
     */
    private void checkSentLotsOfMessages() {
        if (mainDatabase.messageModelDao().getUserMessagesCount(preferencesHolder.getUserId()) >= SEND_FOR_EVENT &&
                !preferencesHolder.hasKey(AF_10_MESSAGES_SENT)) {
            AppsFlyerLib.getInstance().trackEvent(context, AF_10_MESSAGES_SENT, null);
            preferencesHolder.setBool(AF_10_MESSAGES_SENT, true);
        }
    }

    /**
     * Changes the passed model in place (time stamp and sending status) but does not store it in
     * the database or in any job map. It uploads the files with no chat, so the progress events
     * carry no avatar or title. It then sends through the remote provider and emits the string
     * from createMessageShare. Nothing runs until the caller subscribes.
     */
    @CheckResult
    public Single<String> sendAndShareMessage(MessageModel message) {
        Timber.d("Send message and share requested %s", message.toString());
        message.setAdded(new Date().getTime());
        message.setStatus(MessageModel.STATUS_SENDING);
        return uploadAllRelatedFiles(message, null)
                .flatMap(m -> remoteMessagesProvider.sendMessage(message))
                .flatMap(remoteMessagesProvider::createMessageShare);
    }


    /**
     * Cancels one message and deletes it. If a batch lists the id, the id is removed from that
     * batch, and an emptied batch is dropped and its job disposed. The loop stops at the first
     * batch that contains the id.
     */
    public void stopSendingMessage(long messageId) {
        RxUtils.dispose(currentLoadings.get(messageId));
        currentLoadings.remove(messageId);
        deleteMessage(messageId);
        for (Map.Entry<Long, List<Long>> longListEntry : batchMessageIds.entrySet()) {
            if (longListEntry.getValue().contains(messageId)) {
                // The explicit boxing calls remove(Object), so the id is removed by value and not
                // by index.
                longListEntry.getValue().remove(Long.valueOf(messageId));
                // With no ids left the batch has nothing to send, so its upload is disposed as
                // well.
                if (longListEntry.getValue().size() == 0) {
                    batchMessageIds.remove(longListEntry.getKey());
                    RxUtils.dispose(currentBatchLoadings.remove(longListEntry.getKey()));
                }
                break;
            }
        }
    }

    /**
     * Disposes every running job, deletes every single message and every id still listed in a
     * batch, then clears all three maps.
     */
    public void stopSendingMessages() {
        for (Map.Entry<Long, Disposable> loading : currentLoadings.entrySet()) {
            RxUtils.dispose(loading.getValue());
            deleteMessage(loading.getKey());
        }
        currentLoadings.clear();
        for (Map.Entry<Long, Disposable> loading : currentBatchLoadings.entrySet()) {
            List<Long> messageIds = batchMessageIds.get(loading.getKey());
            if (messageIds != null) {
                for (Long id : messageIds) {
                    deleteMessage(id);
                }
            }
            RxUtils.dispose(loading.getValue());
        }
        currentBatchLoadings.clear();
        batchMessageIds.clear();
    }

    /**
     * Observable.interval starts at 0, so the first read happens at once and then repeats every
     * PERIOD seconds until isBeingPrepared is false; firstOrError ends the polling. sendMessage
     * always emits the message id, because its errors become that id.
     */
    private void startSendingMessage(MessageModel message) {
        currentLoadings.put(message.getUid(),
                Flowable
                        .just(message)
                        // Polls the stored message until it is no longer being prepared
                        .flatMap(newMessage -> Observable.interval(0, PERIOD, TimeUnit.SECONDS)
                                .observeOn(AdvancedSchedulers.db())
                                .map(l -> messageDao.getItemSync(newMessage.getUid()))
                                .doOnNext(it -> Timber.d("Filter %d", newMessage.getUid()))
                                .filter(it -> !it.isBeingPrepared())
                                .firstOrError()
                                .doOnSuccess(it -> Timber.d("F_OK %d", newMessage.getUid()))
                                .toFlowable())
                        .flatMap(prepared -> sendMessage(prepared.getUid()).toFlowable())
                        .doOnNext(x -> {
                            // Removing the id lets the same message be picked up again if its row
                            // returns to STATUS_CREATED.
                            synchronized (completedSendings) {
                                Timber.d("Removing job for %d", x);
                                completedSendings.remove(x);
                            }
                        })
                        .doFinally(() -> RxUtils.dispose(currentLoadings.remove(message.getUid())))
                        .subscribe());
    }

    @CheckResult
    private Single<Long> sendMessage(long messageId) {
        Timber.d("Send message requested %d", messageId);
        return Single.just(messageId)
                .doOnSubscribe(d -> Timber.d("Subscribed %d", messageId))
                .doFinally(() -> Timber.d("Finally %d", messageId))
                .doOnSuccess(m -> Timber.d("Send message initialized %d", messageId))
                .observeOn(AdvancedSchedulers.db())
                .flatMap((msg) -> messageDao.getItem(messageId))
                .map(Optional::getOrThrow)
                .flatMap((msg) ->
                        chatDao.getItem(msg.getChat())
                            .map(it -> new Pair<>(msg, it))
                            .onErrorReturn(it -> new Pair<>(msg, new ChatModel())))
                .flatMap(messageWithChat -> {
                    // For a non-group chat with participants, the other user is chosen: if the
                    // first id is the current user, the last id is taken, otherwise the first. For
                    // [me, bob] or [bob, me] the result is bob.
                    if (messageWithChat.second.getChatType() != ChatModel.CHAT_TYPE_GROUP &&
                            messageWithChat.second.getAllUserIds().size() != 0) {
                        List<String> users = messageWithChat.second.getAllUserIds();
                        boolean isMine = Strings.equals(users.get(0), preferencesHolder.getUserId());
                        return userDao
                                .getItem(users.get(isMine ? users.size() - 1 : 0))
                                .map(user -> {
                                    messageWithChat.second.setAvatar(user.getAvailableAvatar());
                                    messageWithChat.second.setTitle(user.getAvailableName());
                                    return messageWithChat;
                                });
                    } else {
                        return Single.just(messageWithChat);
                    }
                })
                .doOnSuccess(messageWithChat -> Timber.d("Send message started %d", messageId))
                .doOnSuccess(messageWithChat -> {
                    // The time stamp and sending status are written to the database before the
                    // started event is posted.
                    messageWithChat.first.setAdded(new Date().getTime());
                    messageWithChat.first.setStatus(MessageModel.STATUS_SENDING);
                    mainDatabase.messageModelDao().update(messageWithChat.first);
                    notifyUploadingChanged(messageWithChat.first, null,
                            messageWithChat.second, 0, 0, ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED);
                })
                .doOnSuccess(messageWithChat -> Timber.d("Send message prepared %d", messageId))
                .observeOn(Schedulers.io())
                .flatMap(messageWithChat -> uploadAllRelatedFiles(messageWithChat.first, messageWithChat.second)
                        .map(it -> messageWithChat)
                        .doOnError(error -> failMessageSending(messageWithChat.first, error)))
                .doOnSuccess(messageWithChat -> Timber.d("Send message files uploaded %d", messageId))
                .doOnSuccess(messageWithChat -> notifyUploadingChanged(messageWithChat.first, null,
                        messageWithChat.second, 0, 0, ProgressNotifier.TYPE_MESSAGE_UPLOADED))
                .doOnSuccess(m -> AnalyticsManager.log(AnalyticsManager.EventType.MESSAGE_SENT,
                        new Pair<String, Object>("type", MessageModel.getMessageTypeByNumber(m.first.getMessageType()))))
                .doOnSuccess(m -> {
                    AppsFlyerLib.getInstance().trackEvent(context, AF_MESSAGE_SENT, null);
                })
                .doOnSuccess(m -> checkSentLotsOfMessages())
                .doOnSuccess(m -> {
                    if (m.first.getMessageType() == MessageModel.TYPE_VOICE) {
                        configurationManager.updateByKey(new SettingModel("onboarding_audio_sent", true))
                                .doOnSuccess(it -> preferencesHolder.initBool("onboarding_audio_sent", false))
                                .subscribe(ignored -> { }, error -> Timber.e(error, "Failed updating setting"));
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(f -> messageDao.sendMessage(f.first)
                        .observeOn(AdvancedSchedulers.db())
                        .flatMap(m -> messageDao.saveOrUpdate(m))
                        .doOnError(error -> failMessageSending(f.first, error)))
                .observeOn(Schedulers.computation())
                .doOnSuccess((res) -> Timber.d("Send message finished %d", messageId))
                .doOnError(e -> Timber.e(e, "Send message failed %d", messageId))
                .doOnError(e -> sendNotificationOfError(messageId))
                .map(MessageModel::getUid)
                .doOnDispose(() -> notifyUploadingEnded(messageId))
                .onErrorReturnItem(messageId);
    }

    /**
     * Waits UNSENT_NOTIFICATION_DELAY minutes, then reads the message again. It notifies only if
     * the message still exists and is still STATUS_FAILED, so a message that was resent or deleted
     * in the meantime gets no notice. Errors are logged and swallowed.
     */
    private void sendNotificationOfError(long messageId) {
        Observable.just(Unit.DEFAULT)
                .delay(UNSENT_NOTIFICATION_DELAY, TimeUnit.MINUTES)
                .observeOn(AdvancedSchedulers.db())
                .doOnNext(it -> {
                    MessageModel message = mainDatabase.messageModelDao().get(messageId);
                    if (message != null && message.getStatus() == MessageModel.STATUS_FAILED) {
                        appNotificationManager.notifyChatEvent(message.getChat(), message.getRemoteId(),
                                context.getString(R.string.not_sent_notification), message.getMessageText(),
                                false);
                    }
                })
                .doOnError(err -> {
                    Timber.e(err, "Failed showing notification about unsent");
                })
                .onErrorReturnItem(Unit.DEFAULT)
                .subscribe();
    }

    /**
     * Marks the in-memory model failed, stores it, and posts a failed event with no file or chat
     * details.
     */
    private void failMessageSending(MessageModel messageModel, Throwable error) {
        Timber.e(error, "Failed sending message %s", messageModel);
        messageModel.setStatus(MessageModel.STATUS_FAILED);
        if (messageModel.getMessageType() == MessageModel.TYPE_VOICE) {
            AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDINGS_ENDING_FAILED);
        }
        mainDatabase.messageModelDao().update(messageModel);
        notifyUploadingChanged(messageModel, null, null, 0, 0,
                ProgressNotifier.TYPE_MESSAGE_UPLOADING_FAILED);
    }

    /**
     * Keeps the messages whose uids are still listed for the batch. For uids 1, 2, 3 with [1, 3]
     * remaining, it returns 1 and 3. If the batch entry has already been removed, it returns an
     * empty list.
     */
    private List<MessageModel> leftNotDeletedBatchMessages(List<MessageModel> messages, long batchId) {
        List<Long> remainingIds = batchMessageIds.get(batchId);
        List<MessageModel> leftMessages = new ArrayList<>();
        if (remainingIds == null) {
            return leftMessages;
        }
        for (MessageModel message: messages) {
            if (remainingIds.contains(message.getUid())) {
                leftMessages.add(message);
            }
        }
        return leftMessages;
    }

    /**
     * A message without files passes through unchanged. Otherwise every file first gets a
     * zero-progress event carrying its size in kilobytes. Only files that are processed, failed an
     * earlier upload, or have no file key are uploaded; the others are skipped. The result is the
     * same message model, emitted once all uploads finish.
     */
    private Single<MessageModel> uploadAllRelatedFiles(MessageModel messageModel, ChatModel chatModel) {
        if (!messageModel.isFileMessage()) {
            return Single.just(messageModel);
        }
        for (MediaFileModel mediaFileModel: messageModel.getFiles()) {
            notifyUploadingChanged(messageModel, mediaFileModel, chatModel, 0,
                    LowLevelUtils.getFileFromUriString(fileManager.getCachedPath(mediaFileModel.getFilename())).length() / BYTES_IN_KILOBYTE,
                    ProgressNotifier.TYPE_FILE_UPLOADING_PROGRESS_CHANGED);
        }

        return Observable.fromIterable(messageModel.getFiles())
                .doOnNext(it -> Timber.d("Uploading all related files for %d", messageModel.getUid()))
                .filter(it -> it.getState() == MediaFileModel.STATE_PROCESSED || it.getState() == MediaFileModel.STATE_FAILED_UPLOADING || Strings.isNullOrEmpty(it.getFileKey()))
                .doOnNext(it -> Timber.d("Uploading filter passed %d", messageModel.getUid()))
                .flatMap(mediaFileModel -> {
                    long fileLength = LowLevelUtils.getFileFromUriString(fileManager.getCachedPath(mediaFileModel.getFilename())).length();
                    return storageFileUploader.
                            uploadLocalFileToStorage(fileManager.getCachedPath(mediaFileModel.getFilename()),
                            mediaFileModel.getPreferredPostfix(), mediaFileModel.getPreferredExtension(),
                            progress -> notifyUploadingChanged(messageModel, mediaFileModel, chatModel, progress,
                                    fileLength / BYTES_IN_KILOBYTE, ProgressNotifier.TYPE_FILE_UPLOADING_PROGRESS_CHANGED))
                            .doOnSuccess(mediaFileModel::setFileKey)
                            .doOnSuccess(it -> mainDatabase.mediaModelDao().update(mediaFileModel))
                            .doOnError(it -> {
                                // A failed file is marked and its key cleared so that the filter
                                // above picks it up on a later attempt; the error still fails the
                                // whole upload.
                                mediaFileModel.setState(MediaFileModel.STATE_FAILED_UPLOADING);
                                mediaFileModel.setFileKey(null);
                                mainDatabase.mediaModelDao().update(mediaFileModel);
                            })
                            .map(it -> mediaFileModel)
                            .toObservable();
                })
                .doOnNext(uploaded -> Timber.d("Uploaded file %d/%d", messageModel.getUid(), uploaded.getUid()))
                .toList()
                .map(it -> messageModel);
    }

    /**
     * The batch version of failMessageSending: it marks and stores each message as failed but
     * posts no progress event.
     */
    private void notifyMessageSendingFailed(List<MessageModel> messageModels, Throwable error) {
        for (MessageModel messageModel: messageModels) {
            Timber.e(error, "Failed sending message %s", messageModel);
            messageModel.setStatus(MessageModel.STATUS_FAILED);
            if (messageModel.getMessageType() == MessageModel.TYPE_VOICE) {
                AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDINGS_ENDING_FAILED);
            }
            mainDatabase.messageModelDao().update(messageModel);
        }
    }

    /**
     * Collects the uids in list order; the batch code uses this list as its id list.
     */
    private List<Long> getMessageId(List<MessageModel> messageModels) {
        List<Long> messageIds = new ArrayList<>();
        for (MessageModel messageModel: messageModels) {
            messageIds.add(messageModel.getUid());
        }
        return  messageIds;
    }

    /**
     * Starts the deletion without waiting for it; errors are swallowed.
     */
    private void deleteMessage(long messageId) {
        messageDao.deleteMessage(messageId)
                .onErrorReturn(it -> Unit.DEFAULT).subscribe();
    }

    /**
     * A null file becomes file id -1, and a null chat becomes a null avatar and title in the
     * event.
     */
    private void notifyUploadingChanged(MessageModel messageModel, @Nullable MediaFileModel mediaFileModel,
                                        ChatModel chatModel, float progress, long fileLengthInKilobytes, int status) {
        progressNotifier.postEvent(mediaFileModel == null ? -1 : mediaFileModel.getUid(),
                messageModel.getUid(), messageModel.getChat(),
                chatModel == null ? null : chatModel.getAvatar(),
                chatModel == null ? null : chatModel.getTitle(),
                progress, fileLengthInKilobytes, status);
    }
    /**
     * Posts the ended event, which carries only the message or batch id.
     */
    private void notifyUploadingEnded(long messageId) {
            progressNotifier.postEvent(-1, messageId, null, null, null, 0, 0,
                    ProgressNotifier.TYPE_MESSAGE_UPLOADING_ENDED);
    }
}
