/*
 * Runs one voice recording at a time. start takes a handler from RawRecordingManager, attaches a
 * progress subscription and a result subscription to it, and keeps it in recordingHandler until
 * stop or cancel clears the field. Progress becomes RecordingState values in a BehaviorRelay. A
 * finished recording that was not canceled goes to a PublishRelay, while a canceled one has its
 * cached file and database row removed.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.logic.media.audio.FrequencyExtractor;
import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class MessageRecordingInteractor {

    @Inject
    MainDatabase mainDatabase;
    @Inject
    FileManager fileManager;
    @Inject
    RawRecordingManager rawRecordingManager;
    @Inject
    MessageEncodingInteractor messageEncodingInteractor;

    private final FrequencyExtractor frequencyExtractor = new FrequencyExtractor();

    /**
     * The active handler, or null when nothing is recording. The progress filter in start compares
     * against it, so updates from a handler that was stopped, canceled or replaced are dropped.
     */
    private RawRecordingManager.RecordingHandler recordingHandler;

    /**
     * A BehaviorRelay replays its latest value, so a subscriber that arrives mid-recording gets
     * the current state at once. The PublishRelay below replays nothing, so a model accepted while
     * no one is subscribed is not delivered later.
     */
    private BehaviorRelay<RecordingState> activeState = BehaviorRelay.create();
    private PublishRelay<MediaFileModel> output = PublishRelay.create();

    @Inject
    public MessageRecordingInteractor() {
    }

    /**
     * A second start cancels the previous handler first. Because that handler is then marked
     * canceled, its result subscription takes the delete branch instead of publishing to output.
     */
    public void start() {
        if (recordingHandler != null) {
            Timber.e("Already started recording - forcing to refresh and stopping previous one");
            recordingHandler.cancel();
            recordingHandler = null;
        }

        Timber.d("Starting recording");
        RawRecordingManager.RecordingHandler handler = rawRecordingManager.startNewRecording();
        // Each update becomes a recording=true state with the duration and an empty frequency
        // array. takeWhile ends the stream once the handler is inactive. The main-thread filter
        // drops any update queued after stop or cancel cleared recordingHandler, so a late update
        // cannot turn a published recording=false back into true.
        handler.getAttachedProcesses().add(
                handler.getRecordingUpdates()
                        .takeWhile(mediaFileModel -> handler.isActive()) //Stop listening to updates once handler destroyed
                        .observeOn(Schedulers.computation())
                        .doOnNext(mediaFileModel -> Timber.d("RH: Updating frequency and state %s", handler))
                        .map(mediaFileModel -> new RecordingState(true, mediaFileModel.getDuration(), new Short[0]))
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(recordingState -> recordingHandler == handler)
                        .subscribe(recordingState -> activeState.accept(recordingState))
        );
        // A model that was not canceled is published to output. A canceled one has its cached file
        // and database row removed. The handler is disposed either way, and an error forces
        // disposal.
        handler.getAttachedProcesses().add(
                handler.getRecordingPipeline()
                        .toObservable()
                        .doOnNext(mediaFileModel -> Timber.d("Model received %s", mediaFileModel))
                        .subscribe(
                                mediaFileModel -> {
                                    Timber.d("RH: (%s) model %s", handler, mediaFileModel);
                                    if (!handler.isCanceled()) {
                                        output.accept(mediaFileModel);
                                        Timber.d("RH: Inputted result and disabled %s", handler);
                                    } else {
                                        fileManager.getCachedFile(mediaFileModel.getFilename()).delete();
                                        mainDatabase.mediaModelDao().delete(mediaFileModel);
                                        Timber.d("RH: Inputted cancel and disabled %s", handler);
                                    }
                                    // The handler is disposed on both branches, after the model
                                    // has been published or its file and row deleted.
                                    handler.dispose();
                                },
                                e -> {
                                    Timber.e(e, "RH: Failed inputting result %s", handler);
                                    handler.forcedDispose();
                                })
        );
        Timber.d("Started recording");
        // Both subscriptions are attached before the handler becomes current. The started state is
        // published only after that.
        recordingHandler = handler;
        activeState.accept(new RecordingState(true)); //Notify that recording has started
    }

    /**
     * Publishes recording=false, then stops the handler and clears the field. The handler still
     * delivers its model to the result subscription in start, which sends it to output because it
     * was not canceled. With no active handler, stop only logs and publishes nothing.
     */
    public void stop() {
        Timber.d("Stopping recording");
        if (recordingHandler == null) {
            Timber.e("Trying to stop but there's no recording");
            return;
        }
        activeState.accept(new RecordingState(false)); //Notify that recording stopped
        recordingHandler.stop();
        recordingHandler = null;
    }

    /**
     * Same order as stop, but the handler is marked canceled. Its model is therefore deleted from
     * the file cache and the database instead of reaching output.
     */
    public void cancel() {
        Timber.d("Cancelling recording");
        if (recordingHandler == null) {
            Timber.w("Trying cancel recording but there's no recording");
            return;
        }
        activeState.accept(new RecordingState(false)); //Notify that recording cancelled
        recordingHandler.cancel();
        recordingHandler = null;
    }

    /**
     * Returns the relay typed as Observable, so callers see only the subscribing side and not
     * accept.
     */
    public Observable<RecordingState> observeRecordingState() {
        return activeState;
    }

    public Observable<MediaFileModel> observeRecordedContent() {
        return output;
    }

    /**
     * With the one-argument constructor, durationPassedMs stays 0 and frequencies stays null.
     * States built from progress updates carry an empty array instead, so readers must handle
     * both.
     */
    public static class RecordingState {
        private boolean recording;
        private long durationPassedMs;
        private Short[] frequencies;

        public RecordingState(boolean recording) {
            this.recording = recording;
        }

        public RecordingState(boolean recording, long durationPassedMs, Short[] frequencies) {
            this.recording = recording;
            this.durationPassedMs = durationPassedMs;
            this.frequencies = frequencies;
        }

        public boolean isRecording() {
            return recording;
        }

        public long getDurationPassedMs() {
            return durationPassedMs;
        }

        public Short[] getFrequencies() {
            return frequencies;
        }
    }
}
