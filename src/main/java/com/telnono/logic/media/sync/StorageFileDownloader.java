/*
 * Streams a message's media file to local storage and reports its state as it goes. provideFile
 * resolves the message's remote ID from the database. It then waits, if needed, until the file
 * record is marked remote, and skips the download when a cached file already exists in the READY
 * state. Otherwise it asks the messages API for the storage location and streams the file through
 * FileManager. On every path the state (UNDEFINED, DOWNLOADING, READY, FAILED) is written both to
 * the emitted model and to the database, and progress entries in ProgressNotifier are created and
 * then removed.
 */
package com.telnono.logic.media.sync;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class StorageFileDownloader {

  /**
   * Size of the shared pool below. At most three download steps run at once across all callers of
   * this instance.
   */
  public static final int DOWNLOADING_THREADS = 3;

  @Inject MainDatabase mainDatabase;
  @Inject FileManager fileManager;
  @Inject MessagesApi messagesApi;
  @Inject StorageApi storageApi;
  @Inject ProgressNotifier progressNotifier;
  @Inject Gson gson;

  /**
   * One pool per instance. It is used both for the observeOn hop before the download and as the
   * scheduler handed to FileManager.receiveFile, so all downloads share its three threads.
   */
  private ExecutorService executors = Executors.newFixedThreadPool(DOWNLOADING_THREADS);

  @Inject public StorageFileDownloader() {
  }

  /**
   * Rejects a zero message UID, or a null or unsaved file model, with IllegalArgumentException. A
   * message that has no remote ID yet gets IllegalStateException. All of these are thrown at call
   * time, not through the returned stream.
   */
  public Observable<MediaFileModel> provideFile(long messageUid, MediaFileModel fileModel) {
    if (messageUid == 0) {
      throw new IllegalArgumentException("Must provide message UID");
    } else if (fileModel == null || fileModel.getUid() == 0) {
      throw new IllegalArgumentException("No file provided");
    }

    // The API call needs the server-side message ID, not the local row ID, so the lookup must
    // happen before anything is downloaded.
    final String messageRemoteId = mainDatabase.messageModelDao().getRemoteIdById(messageUid);
    if (Strings.isNullOrEmpty(messageRemoteId)) {
      throw new IllegalStateException("Failed to find remote ID for message " + messageUid + " (" + fileModel + ")");
    } else {
      return observeUntilDownloaded(fileModel, messageRemoteId);
    }
  }

  /**
   * Re-checks the same preconditions as provideFile, because receiveFile and the database state
   * update both rely on a non-zero UID and a non-empty message ID.
   */
  private Observable<MediaFileModel> observeUntilDownloaded(@NonNull MediaFileModel fileModel, @NonNull String messageId) {
    if (fileModel.getUid() == 0) {
      throw new IllegalStateException("Can't download unpersisted file");
    } else if (Strings.isNullOrEmpty(messageId)) {
      throw new IllegalStateException("Message ID cannot be empty");
    } else {
      return Observable.just(fileModel)
          .flatMap(mediaFileModel -> {
            // A file that is neither remote nor a local upload is still being processed. The
            // stream then watches the database row and continues only with the first version that
            // reports isRemote. If no such version ever appears, nothing is emitted.
            if (!mediaFileModel.isRemote() && !mediaFileModel.isLocalForUpload()) {
              Timber.d("Waiting for file upload/processing is completed %s", mediaFileModel);
              return mainDatabase.mediaModelDao().observe(mediaFileModel.getUid())
                  .compose(RxUtils.applyDbSchedulers("Storage File - Media monitoring for downloaded"))
                  .filter(MediaFileModel::isRemote)
                  .firstElement()
                  .toObservable();
            } else {
              return Observable.just(mediaFileModel);
            }
          })
          .flatMap(mediaFileModel -> {
            // The cached file is looked up by the model's filename. Whether it exists on disk
            // decides between returning at once and downloading again.
            final boolean localFileExists = fileManager.getCachedFile(mediaFileModel.getFilename()).exists();
            if (localFileExists) {
              // Only an existing file that is also READY is returned unchanged. An existing file
              // in any other state, such as a partial download, falls through and is downloaded
              // again.
              if (mediaFileModel.getState() == MediaFileModel.STATE_READY) {
                Timber.d("File %s is already downloaded - updating and returning", mediaFileModel);
                return Observable.just(mediaFileModel);
              }
            } else {
              // resetting state
              updateModelState(mediaFileModel, MediaFileModel.STATE_UNDEFINED);
            }

            Timber.d("File %s is NOT downloaded - downloading and returning", mediaFileModel);
            // Subscribers get the same model instance several times: once from startWith, once per
            // progress event, then once more after READY is set. For example, two progress events
            // give four emissions.
            return Observable.just(mediaFileModel)
                .doOnSubscribe(s -> Timber.v("Init file download process %s", mediaFileModel))
                .doOnNext(f -> {
                  updateModelState(mediaFileModel, MediaFileModel.STATE_DOWNLOADING);
                  Timber.v("Started file download process %s", mediaFileModel);
                })
                .observeOn(Schedulers.from(executors))
                .flatMap(f -> receiveFile(mediaFileModel, messageId))
                .concatWith(Observable.just(mediaFileModel)
                    .doOnNext(f -> {
                      // This runs only if receiveFile completes without error, because concatWith
                      // subscribes to this part only after the previous stream has completed.
                      updateModelState(mediaFileModel, MediaFileModel.STATE_READY);
                      progressNotifier.remove(mediaFileModel.getUid());
                      Timber.d("File downloading completed for %s", mediaFileModel);
                    })
                )
                .onErrorReturn(e -> {
                  // Turns any download error into a normal emission of the model in FAILED state.
                  // Subscribers therefore never see the error and must check getState() instead.
                  Timber.e(e, "Failed file downloading");
                  updateModelState(mediaFileModel, MediaFileModel.STATE_FAILED);
                  progressNotifier.remove(mediaFileModel.getUid());
                  return mediaFileModel;
                });
          });
    }
  }

  /**
   * Sets the state on the in-memory model, which is the instance the streams emit, and on the
   * database row, so that observers of either see the same value.
   */
  private void updateModelState(MediaFileModel modelFile, int state) {
    modelFile.setState(state);
    mainDatabase.mediaModelDao().updateRemoteFileState(modelFile.getUid(), state);

    Timber.d("File state updated %s", modelFile);
  }

  /**
   * Checks the arguments again before the network chain is built, so that a bad argument fails
   * inside the flatMap and ends up in onErrorReturn.
   */
  private Observable<MediaFileModel> receiveFile(MediaFileModel fileModel, String remoteMessageId) {
    if (Strings.isNullOrEmpty(remoteMessageId)) {
      throw new IllegalArgumentException("Message ID cannot be null");
    }

    if (fileModel == null) {
      throw new IllegalArgumentException("Media file model cannot be null");
    }

    return downloadModel(fileModel, remoteMessageId);
  }

  private Observable<MediaFileModel> downloadModel(MediaFileModel fileModel, String remoteMessageId) {
    return Observable.just(fileModel)
        .doOnNext(mfm -> Timber.v("Downloading for message file %s", mfm.getTypeText()))
        .map(mfm -> {
          // execute() is a blocking call on the current pool thread. The location is taken from
          // the URL of the request that produced the final response, which with followed redirects
          // is the last target, not the API path itself.
          String location = messagesApi.download(remoteMessageId, mfm.getKindText())
              .execute()
              .raw()
              .request()
              .url()
              .uri()
              .toString();
          Timber.v("Location found %s", location);
          return location;
        })
        .flatMap(location -> fileManager.receiveFile(fileModel.getFilename(),
            storageApi.downloadFromStorage(location), Schedulers.from(executors))
            .doOnError(e -> Timber.e(e, "Failed file downloading"))
            .observeOn(AdvancedSchedulers.db())
            .doOnNext(progress -> {
              Timber.d("Receiving file %d = %s", fileModel.getUid(), progress);
              // Posts progress under the file's UID with the downloading type. The remaining
              // arguments are passed as -1L, nulls and 0L.
              progressNotifier.postEvent(fileModel.getUid(), -1L, null, null, null,
                  progress.getProgress(), 0L, ProgressNotifier.TYPE_DOWNLOADING);
            })
            .map(f -> fileModel)
            .startWith(fileModel)
        )
        .doOnComplete(() -> progressNotifier.remove(fileModel.getUid()))
        .doOnError(e -> Timber.e(e, "Error downloading file %s", e.toString()))
        .doOnError(e -> {
          // Drops the progress entry and deletes the partly written file, so that a later call
          // sees no cached file and starts over from UNDEFINED.
          progressNotifier.remove(fileModel.getUid());
          fileManager.removeFile(fileModel.getFilename()); // cleanup
        });
  }
}
