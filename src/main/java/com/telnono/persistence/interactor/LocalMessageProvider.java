/*
 * Stores messages in the local database together with their media files and the links between
 * them, and exposes reads as RxJava streams. Reads start from a live message query, turn it into
 * an Optional, and for file messages switch to a second live query of the message's file links
 * that fills the model with media rows. Writes go through persistOrUpdateMessageToDb in one
 * transaction: the message row is matched by custom remote id, then by remote id, else inserted,
 * after which media rows are ensured and links rebuilt. Deletion removes a stored file only when
 * getFilesCount for it is at most one, then drops links and the message row.
 */
package com.telnono.persistence.interactor;

import android.support.annotation.CheckResult;

import com.telnono.commons.dao.LocalItemProvider;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.db.model.MessageFile;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class LocalMessageProvider implements LocalItemProvider<MessageModel> {

    /**
     * Package-private; code outside the package gets instances through
     * LocalMessageProvider_Factory, and all dependencies come through the fields below.
     */
    @Inject
    LocalMessageProvider() {
    }

    // === DEPENDENCIES
    @Inject
    MainDatabase mainDatabase;

    /**
     * Used only by deleteItemSync, to remove stored files by name.
     */
    @Inject
    FileManager fileManager;

    /**
     * Supplies the current user id, compared with the sender to decide whether a saved sent
     * message gets a delivery-marking job.
     */
    @Inject
    PreferencesHolder preferencesHolder;

    // ===

    @Override
    @CheckResult
    public Single<Optional<MessageModel>> get(final long localId) {
        AssertUtils.checkNotMainThread();
        Timber.d("Requested for message %d", localId);
        // Takes only the first emission of the live stream, so the result reflects the row and
        // files at subscription. An empty Optional means no row; the Single errors only if the
        // stream completes without emitting.
        return observeByLocalId(localId).firstOrError();
    }

    @CheckResult
    public Observable<Optional<MessageModel>> observeByLocalId(final long localId) {
        AssertUtils.checkNotMainThread();
        Timber.d("Requested for message %d", localId);

        // distinctUntilChanged runs on the row list before unlistFirst, so identical consecutive
        // query results are dropped. switchMap on the db scheduler drops the file stream of an
        // earlier emission when a new row arrives, so only the latest row's files drive output. A
        // missing row emits an empty Optional and logs a warning; logging and delivery then happen
        // on the computation scheduler.
        return mainDatabase.messageModelDao().observe(localId)
                .observeOn(Schedulers.computation())
                .distinctUntilChanged()
                .doOnNext(messageModels -> Timber.d("Got message %d", localId))
                .compose(RxUtils.unlistFirst())
                .observeOn(AdvancedSchedulers.db())
                .switchMap(new Function<Optional<MessageModel>, Flowable<Optional<MessageModel>>>() {
                    @Override
                    public Flowable<Optional<MessageModel>> apply(final
                                                                  @io.reactivex.annotations.NonNull Optional<MessageModel> messageModelOptional) throws Exception {
                        if (!messageModelOptional.hasValue()) {
                            Timber.w("Failed getting message - none found %d", localId);
                            return Flowable.just(messageModelOptional);
                        }

                        Timber.d("Found message %s", messageModelOptional.getValue());

                        return populateMessageWithFiles(messageModelOptional.getValue()).map(Optional::create);
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<Optional<MessageModel>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Optional<MessageModel> messageModelOptional)
                            throws Exception {
                        Timber.d("Got message result %d = %s", localId, messageModelOptional);
                    }
                })
                .toObservable();
    }

    @Override
    @CheckResult
    public Observable<Optional<MessageModel>> observeItem(final String remoteId) {
        AssertUtils.checkNotMainThread();
        // The remote id is resolved to a local id once, when this is called, not on each emission.
        return observeByLocalId(mainDatabase.messageModelDao().idByRemoteId(remoteId));
    }

    @CheckResult
    public Single<Boolean> deleteItem(final String remoteId) {
        AssertUtils.checkNotMainThread();

        // Deletion runs on the db scheduler at subscription; the Single then emits true whenever
        // deleteItemSync returns, including when no row matched.
        return Single.just(remoteId)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String id) throws Exception {
                        deleteItemSync(remoteId);
                    }
                })
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull String id) throws Exception {
                        return true;
                    }
                })
                ;
    }

    public void deleteItemSync(final String remoteId) {
        AssertUtils.checkNotMainThread();
        final long localId = mainDatabase.messageModelDao().idByRemoteId(remoteId);
        // Only a positive local id is deleted; zero or negative from the lookup means no local
        // record and nothing happens.
        if (localId > 0L) {
            // If we have local record
            deleteItemSync(localId);
        }
    }

    public void deleteItemSync(final long localId) {
        AssertUtils.checkNotMainThread();

        // File counts are read before deleteAllFilesInMessage, so this message's own link is still
        // included in each count. Any exception inside the body is logged and not rethrown, so the
        // caller sees no error.
        mainDatabase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MediaFileModel> allFiles = mainDatabase.messageModelDao().getFilesByMessageId(localId);
                    for (MediaFileModel fileModel : allFiles) {
                        long count = mainDatabase.messageModelDao().getFilesCount(fileModel.getUid());
                        // Example: a file linked to this message and one other has count 2 and
                        // stays on disk; a file linked only here has count 1 and is removed.
                        if (count <= 1L) {
                            fileManager.removeFile(fileModel.getFilename());
                        }
                    }
                    mainDatabase.messageModelDao().deleteAllFilesInMessage(localId);
                    mainDatabase.messageModelDao().deleteAllMessages(localId);
                } catch (Exception e) {
                    Timber.e(e, "Failed deleting file");
                }
            }
        });
    }

    @CheckResult
    public Flowable<MessageModel> populateMessageWithFiles(final MessageModel messageModel) {
        // Non-file messages return at once as a one-item Flowable; file messages get a stream that
        // emits again on each change of the message's file links.
        if (!messageModel.isFileMessage()) {
            // Not the file message
            return Flowable.just(messageModel);
        }

        return mainDatabase.messageModelDao().observeByMessageId(messageModel.getUid())
                .subscribeOn(AdvancedSchedulers.db())
                .distinctUntilChanged()
                .doOnNext(new Consumer<List<MessageFile>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<MessageFile> messageFiles) throws Exception {
                        TimedDebug.startSplit("LMP_POPULATE_FILES");
                        Timber.d("Found files for message %s", messageFiles);
                        // An empty link list for a file message is logged but still emitted,
                        // leaving the model with no files.
                        if (messageFiles.isEmpty() && messageModel.isFileMessage()) {
                            Timber.e("No files for persisted file message found %s", messageModel);
                        }
                        // The same messageModel instance is cleared and refilled on each emission,
                        // so every emitted value is that one object in its latest state and
                        // subscribers holding an earlier value see it change.
                        messageModel.clearFiles();
                        for (MessageFile messageFile : messageFiles) {
                            Timber.d("Adding file to message %s", messageFile);
                            // One media lookup per link, by the link's file id.
                            messageModel.addFile(mainDatabase.mediaModelDao().get(messageFile.getFile()));
                        }
                        TimedDebug.addSplit("LMP_POPULATE_FILES", "Message populated");
                        TimedDebug.dumpAndRemove("LMP_POPULATE_FILES");
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<List<MessageFile>, MessageModel>() {
                    @Override
                    public MessageModel apply(@io.reactivex.annotations.NonNull List<MessageFile> messageModelFiles) throws Exception {
                        // The link list only triggers the emission; the value passed on is the
                        // populated model.
                        return messageModel;
                    }
                })
                ;
    }

    @Override
    @CheckResult
    public Single<Boolean> checkHasItem(String remoteId) {
        AssertUtils.checkNotMainThread();
        // The count query runs at subscription inside map; any count above zero means the message
        // exists.
        return Single.just(remoteId).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(@io.reactivex.annotations.NonNull String id) throws Exception {
                return mainDatabase.messageModelDao().countByRemoteId(id) > 0L;
            }
        });
    }

    @Override
    @CheckResult
    public Single<MessageModel> saveOrUpdateItem(final MessageModel itemModel) {
        AssertUtils.checkNotMainThread();

        Timber.v("SoU message %s", itemModel);
        // Saving happens at subscription on the db scheduler. A failure is logged with the item
        // and passed on as the Single's error; on success the same instance is emitted with its
        // uid and its files' uids filled in.
        return Single.just(itemModel)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel)
                            throws Exception {
                        saveOrUpdateItemSync(itemModel);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable)
                            throws Exception {
                        Timber.e(throwable, "Failed SoU of item %s", itemModel);
                    }
                })
                ;
    }

    public void saveOrUpdateItemSync(final MessageModel itemModel) {
        // Message, job, media and link writes run as one transaction on the caller's thread, with
        // no main-thread check here.
        mainDatabase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                persistOrUpdateMessageToDb(itemModel);
            }
        });
    }

    /**
     * Persist or update message to DB all together with nested files.
     *
     * @param itemModel Message to save.
     */
    private void persistOrUpdateMessageToDb(MessageModel itemModel) {
        // Order matters: the message row is resolved first so uid exists, then a delivery-marking
        // job is queued if the status is STATUS_SENT and the sender is not the current user, then
        // media rows are ensured, then links rebuilt. The job is inserted on every such save, not
        // only the first.
        TimedDebug.startSplit("LMP_SAVE_MESSAGE");
        // === PRIMARY CHECK ===
        // Check by custom remote ID
        final long customRemoteIdMessageId =
                mainDatabase.messageModelDao().getIdByCustomRemoteId(itemModel.getCustomRemoteId());

        Timber.d("Persist or update message to DB requested %s", itemModel);
        // Matching by custom remote id first means a model whose remote id differs from the stored
        // row's still updates that row when the custom ids match.
        if (customRemoteIdMessageId != 0L) {
            // There is such message
            itemModel.setUid(customRemoteIdMessageId);
            Timber.v("Updated message by custom remote ID %s", itemModel);
            mainDatabase.messageModelDao().update(itemModel);
        } else {
            // === SECONDARY CHECK ===
            // No such local message. Check by remote ID.
            final long remoteMessageId = mainDatabase.messageModelDao().idByRemoteId(itemModel.getRemoteId());
            // Zero or negative means no row: insert and take the new id as uid. Either way uid is
            // set before the job and link writes, which are keyed on it.
            if (remoteMessageId <= 0L) {
                // There is no such message. Insert.
                itemModel.setUid(mainDatabase.messageModelDao().insertItem(itemModel));
                Timber.v("Updated message by server remote ID %s", itemModel.getRemoteId());
            } else {
                // There is such message. Update.
                itemModel.setUid(remoteMessageId);
                Timber.v("Insert new message %s", itemModel.getRemoteId());
                mainDatabase.messageModelDao().update(itemModel);
            }
        }

        // Persist job for delivery marking if needed
        if (itemModel.getStatus() == MessageModel.STATUS_SENT &&
                !LowLevelUtils.equals(preferencesHolder.getUserId(), itemModel.getSender())) {
            // Mark message as delivered
            mainDatabase.jobsModelDao().insertItem(
                    ScheduledJobModel.createMarkMessageAsDeliveredJob(itemModel.getUid()));
        }

        // ========== FILES =====
        persistFilesIfNotPresent(itemModel);

        // Reset message to files map
        Timber.d("Resetting files for message %s", itemModel);
        // Links are deleted and rebuilt on every save, after persistFilesIfNotPresent has given
        // each stored file a uid.
        mainDatabase.messageModelDao().deleteAllFilesInMessage(itemModel.getUid());

        // Connect message with files
        if (itemModel.getFiles() != null) {
            Timber.d("Persisting files for message %s", itemModel);
            // At most one link gets state 0, the first file that is primary for the message, and
            // at most one gets 10, the first secondary; every other linked file gets -10. Example:
            // files A and B both primary and neither secondary give A state 0 and B -10.
            boolean primaryAssigned = false;
            boolean secondaryAssigned = false;
            for (MediaFileModel mediaFileModel : itemModel.getFiles()) {
                int fileState = -10;
                // A file still at uid 0 here, such as a FILE_TYPE_NONE file that was skipped, gets
                // no link.
                final boolean isExistingFile = mediaFileModel.getUid() != 0L;
                if (isExistingFile) {
                    if (MessageModel.isPrimaryForMessage(itemModel, mediaFileModel) && !primaryAssigned) {
                        fileState = 0;
                        primaryAssigned = true;
                    } else if (MessageModel.isSecondaryForMessage(itemModel, mediaFileModel) && !secondaryAssigned) {
                        fileState = 10;
                        secondaryAssigned = true;
                    }

                    Timber.v("Source to connect %s", mediaFileModel);
                    final MessageFile messageFile =
                            new MessageFile(itemModel.getUid(), mediaFileModel.getUid(), fileState);
                    Timber.v("Registering connection %s", messageFile);
                    Timber.v("Registered connection %d for %s",
                            mainDatabase.messageModelDao().insertFile(messageFile), messageFile);
                }
            }
        }

        TimedDebug.addSplit("LMP_SAVE_MESSAGE", "Message created");
        TimedDebug.dumpAndRemove("LMP_SAVE_MESSAGE");
    }

    private void persistFilesIfNotPresent(MessageModel messageModel) {
        // Saving files
        if (messageModel.getFiles() != null && !messageModel.getFiles().isEmpty()) {
            for (MediaFileModel mediaFileModel : messageModel.getFiles()) {
                if (mediaFileModel.getType() == MediaFileModel.FILE_TYPE_NONE) {
                    Timber.d("Excluding unknown files while saving");
                    continue;
                }
                if (mediaFileModel.getUid() == 0L) {
                    // Try to fetch local file id by fileKey
                    final long fileLocalId = mainDatabase.mediaModelDao().getByKey(mediaFileModel.getFileKey());
                    if (fileLocalId == 0L) {
                        // Completely new file. Insert to DB
                        mediaFileModel.setUid(mainDatabase.mediaModelDao().insertItem(mediaFileModel));
                        // Set after the insert, so it affects the in-memory model used for the
                        // rest of this save.
                        mediaFileModel.setState(MediaFileModel.STATE_UNDEFINED);
                        Timber.v("Persisted new file %s", mediaFileModel);
                    } else {
                        // Take the UID of the file already in DB
                        mediaFileModel.setUid(fileLocalId);
                        Timber.v("Updated remote file with UID from DB: %s", mediaFileModel);
                    }
                }
            }
        } else {
            Timber.d("Message has no files %s", messageModel);
            // Having no files at all, null or empty, is an error only for file messages; the throw
            // aborts the save from inside the transaction after the message row and any delivery
            // job were written.
            if (messageModel.isFileMessage()) {
                Timber.e("Files not present in message but should be there (type %d)",
                        messageModel.getMessageType());
                throw new IllegalStateException("Filed message without files");
            }
        }
    }

    @CheckResult
    public FlatMessageModel getFlat(long messageId) {
        // Synchronous with no thread check; returns the DAO's flat row without files.
        return mainDatabase.messageModelDao().getFlat(messageId);
    }

    /**
     * Synchronous single-column update by local id.
     */
    public void setTranscriptionInProgress(long messageId, boolean state) {
        mainDatabase.messageModelDao().setTranscriptionInProgress(messageId, state);
    }

    @CheckResult
    public Observable<Optional<MessageModel>> observeLatestChatMessageFromUser(final String chatRemoteId, final String userRemoteId) {
        // For each result of the latest-message query, every flat row is reloaded as a full model
        // and populated with files; switchMap drops an unfinished rebuild when a newer result
        // arrives. flatMap does not keep row order, and the list is then reduced by unlistFirst to
        // an Optional.
        return mainDatabase.messageModelDao().observeLatestMessageInChat(chatRemoteId, userRemoteId)
                .compose(RxUtils.applyDbSchedulers("LMP - Latest message"))
                .switchMap(new Function<List<FlatMessageModel>, Flowable<List<MessageModel>>>() {
                    @Override
                    public Flowable<List<MessageModel>> apply(
                            @io.reactivex.annotations.NonNull List<FlatMessageModel> flatMessageModels
                    ) throws Exception {
                        return Flowable.fromIterable(flatMessageModels)
                                .flatMap(new Function<FlatMessageModel, Flowable<MessageModel>>() {
                                    @Override
                                    public Flowable<MessageModel> apply(FlatMessageModel flatMessageModel)
                                            throws Exception {
                                        // take(1) is needed because the file stream re-emits on
                                        // link changes; without it toList would wait for that
                                        // stream to complete.
                                        return populateMessageWithFiles(mainDatabase.messageModelDao().get(flatMessageModel.getUid()))
                                                .take(1);
                                    }
                                })
                                .toList()
                                .toFlowable();
                    }
                })
                .compose(RxUtils.unlistFirst())

                .doOnNext(new Consumer<Optional<MessageModel>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Optional<MessageModel> messageModelOptional)
                            throws Exception {
                        Timber.v("Last chat %s message changed to %s", chatRemoteId, messageModelOptional);
                    }
                })
                .toObservable()
                ;
    }

}
