/*
 * Message repository that sends, deletes and syncs messages between the remote message provider
 * and the local store. syncAll splits remote changes into batches and writes each batch in its own
 * transaction on the sync database scheduler. It keeps the last sync time in preferences and moves
 * that time back when a batch fails, so the batch is fetched again. Sending and deleting call the
 * server and mirror the outcome locally. getFlat reads the local store synchronously on the
 * caller's thread.
 */
package com.telnono.logic.dao;

import android.support.annotation.CheckResult;

import com.telnono.commons.dao.AbstractDao;
import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.dao.RemoteItemProvider;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MessageModel;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Dao for messages. Handles both sending and receiving + updating the states
 */
@Singleton
public class MessageDao extends AbstractDao<MessageModel> {
    /**
     * Number of messages written per transaction in syncAll; a larger value means fewer, longer
     * transactions.
     */
    public static final int SYNC_BATCH_SIZE = 20;

    // Persistence---------------------------------------------------------------------------------------------------------------------------------------

    @Inject RemoteMessagesProvider remoteMessagesProvider;
    @Inject LocalMessageProvider localMessageProvider;

    @Inject PreferencesHolder preferencesHolder;

    @Inject MainDatabase mainDatabase;
    @Inject FileManager fileManager;

    @Inject    public MessageDao() {

    }

    @Override
    protected LocalItemProvider<MessageModel> getLocalProvider() {
        return localMessageProvider;
    }

    @Override
    protected RemoteItemProvider<MessageModel> getRemoteProvider() {
        return remoteMessagesProvider;
    }

    @CheckResult
    public FlatMessageModel getFlat(long localId) {
        Timber.v("Getting item for LID %d", localId);

        return  localMessageProvider.getFlat(localId);
    }

    @CheckResult
    public Observable<Optional<MessageModel>> observeLatestChatMessage(final String chatId) {
        // The current user id is read from preferences once, when this method is called, not each
        // time the stream emits.
        return localMessageProvider.observeLatestChatMessageFromUser(chatId, preferencesHolder.getUserId());
    }


    /**
     * Sync all messages - persist each to DB on different thread
     */
    @CheckResult
    public Single<Unit> syncAll() {
        // A stored time of zero or less means no sync has happened yet, so null is passed in place
        // of a date string.
        final long lastSyncTime = preferencesHolder.getLastSyncTime();
        String lastSyncStringUTC = AdvancedDateUtils.toRemoteDate(lastSyncTime);

        return remoteMessagesProvider.syncAll("-updated", lastSyncTime <= 0 ? null : lastSyncStringUTC, null)
                .observeOn(Schedulers.computation())
                .doOnNext(messages -> Timber.d("Syncing messages count: %d", messages.size()))
                .flatMap(allMessages -> Observable.fromIterable(LowLevelUtils.separateListToParts(allMessages, SYNC_BATCH_SIZE)))
                .observeOn(AdvancedSchedulers.dbSync())
                .doOnNext(messages -> {
                    final String timeTag = String.format("SYNC_BATCH_%d", messages.size());
                    TimedDebug.startSplit(timeTag);

                    // A one-element array lets the transaction lambda set the flag, because locals
                    // captured by a lambda must be effectively final.
                    final boolean[] failed = {false};
                    mainDatabase.runInTransaction(() -> {
                        for (MessageModel msg : messages) {
                            failed[0] |= !persistRemoteMessage(msg);
                        }

                        // This runs for every batch, including one whose saves failed.
                        preferencesHolder.setHadFirstSync(true);
                    });
                    // A failed save rolls the whole batch back (its nested transaction ends
                    // unmarked), so the stored time goes before the batch's oldest message and
                    // the next syncAll fetches all of it again.
                    if (failed[0]) {
                        // Example: a failed batch with updated times 500, 300 and 400, after the
                        // stored time reached 500, gives oldestUpdated 300 and stores 299. The
                        // next since date then falls before all three messages.
                        long oldestUpdated = Long.MAX_VALUE;
                        for (MessageModel msg : messages) {
                            oldestUpdated = Math.min(oldestUpdated, msg.getUpdated());
                        }
                        // This only ever moves the time backward. If an earlier failed batch
                        // already set it below this batch, it is left alone.
                        if (preferencesHolder.getLastSyncTime() >= oldestUpdated) {
                            preferencesHolder.setLastSyncTime(oldestUpdated - 1);
                        }
                    }

                    TimedDebug.dumpAndRemove(timeTag);
                })
                .observeOn(Schedulers.computation())
                .toList()
                .map(combined -> Unit.DEFAULT);
    }

    /**
     * Status 200 deletes the local copy by remote id; any other status saves the message.
     * Exceptions are logged and swallowed, and false is returned: a failed save still rolls the
     * surrounding batch transaction back, which syncAll makes up for.
     */
    private boolean persistRemoteMessage(MessageModel msg) {
        try {
            if (msg.getStatus() == MessageModel.STATUS_DELETED) {
                localMessageProvider.deleteItemSync(msg.getRemoteId());
            } else {
                localMessageProvider.saveOrUpdateItemSync(msg);
            }

            // Update the sync time if the message is newer than the last sync
            if (msg.getUid() != 0 && msg.getUpdated() > preferencesHolder.getLastSyncTime()) {
                // Messages with uid 0 never advance it, and it moves backward only when a message
                // fails to persist. The next syncAll starts from this value.
                preferencesHolder.setLastSyncTime(msg.getUpdated());
            }
            return true;
        } catch (Exception e) {
            // Any exception, including one from the preference update above, counts as a failed
            // save for the batch.
            Timber.e(e, "Message persisting during sync has failed - ignoring message");
            return false;
        }
    }


    @CheckResult
    public Single<MessageModel> sendMessage(MessageModel messageModel) {  // convenience method
        // The server's returned copy is saved and emitted, not the argument.
        return remoteMessagesProvider.sendMessage(messageModel)
                .observeOn(AdvancedSchedulers.db())
                .flatMap(msg -> localMessageProvider.saveOrUpdateItem(msg));
    }

    @CheckResult
    public Single<List<MessageModel>> sendMessages(List<MessageModel> messageModels) {  // convenience method
        return remoteMessagesProvider.sendMessages(messageModels)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(list -> {
                    for (MessageModel model : list) {
                        localMessageProvider.saveOrUpdateItemSync(model);
                    }
                });
    }

    @CheckResult
    public Single<Unit> deleteMessage(long localId) {
        Timber.d("Deleting message");

        return Single.just(localId)
                .observeOn(AdvancedSchedulers.db())
                .map(lid -> {
                    // This runs on the database scheduler. A message without a remote id is
                    // deleted only locally, and the empty string makes the String overload return
                    // at once without a server call.
                    String remoteId = mainDatabase.messageModelDao().getRemoteIdById(localId);

                    if (Strings.isNullOrEmpty(remoteId)) {
                        Timber.d("Removing only local copy of the file");
                        localMessageProvider.deleteItemSync(localId);

                        return "";
                    }

                    return remoteId;
                })
                .flatMap(this::deleteMessage)
                .map(b -> Unit.DEFAULT);
    }

    @CheckResult
    public Single<Unit> deleteMessage(String remoteMessageId) {
        if (Strings.isNullOrEmpty(remoteMessageId)) {
            return Single.just(Unit.DEFAULT);
        }

        // The local copy is deleted before the server call, so the message is already gone locally
        // even if the server delete fails.
        return Single.just(remoteMessageId)
                .observeOn(AdvancedSchedulers.db())
                .flatMap(remoteId -> localMessageProvider.deleteItem(remoteMessageId))
                .flatMap(removed -> remoteMessagesProvider.deleteMessage(remoteMessageId))
                .map(b -> Unit.DEFAULT);
    }

    @CheckResult
    public Single<String> getSharedMessageLink(final Long localId) {
        // Unboxing throws NullPointerException at call time for a null id. The stored message is
        // unwrapped with getOrThrow before the share request.
        return getItem(localId.longValue())
                .map(Optional::getOrThrow)
                .flatMap(message -> remoteMessagesProvider.createMessageShare(message))
                .doOnSuccess(link -> Timber.d("Share response %s", link));
    }
}
