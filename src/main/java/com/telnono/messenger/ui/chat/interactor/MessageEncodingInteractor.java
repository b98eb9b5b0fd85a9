package com.telnono.messenger.ui.chat.interactor;

import android.support.annotation.NonNull;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.logic.media.audio.AudioProcessor;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.db.MainDatabase;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Singleton scope matters because the constructor subscribes the encoding pipeline, so every extra
 * instance would start one more pipeline over the same rows.
 */
@Singleton
public class MessageEncodingInteractor {

    public static final String THREAD_NAME = "AUDIO_PROCESSOR";

    private final Disposable encodingPipeline;
    MainDatabase mainDatabase;
    AudioEncoder audioEncoder;
    AudioProcessor audioProcessor;
    /**
     * A single worker thread means encodes never run in parallel: each model waits for the
     * previous one to finish. Minimum priority keeps this work behind other threads.
     */
    private ExecutorService processingThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, THREAD_NAME);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    });
    /**
     * Wrapping the executor as a Scheduler lets observeOn hand each model to that one thread.
     */
    private Scheduler processingScheduler = Schedulers.from(processingThread);

    /**
     * Subscribing in the constructor means encoding starts as soon as the object is built. A model
     * whose encode fails is logged and skipped, and the next one is encoded.
     */
    @Inject
    public MessageEncodingInteractor(MainDatabase mainDatabase,
                                     AudioEncoder audioEncoder,
                                     AudioProcessor audioProcessor) {
        this.mainDatabase = mainDatabase;
        this.audioEncoder = audioEncoder;
        this.audioProcessor = audioProcessor;

        // Encodes every media model waiting in state 20, one at a time on the processing thread
        encodingPipeline = mainDatabase.mediaModelDao().observeByState(MediaFileModel.STATE_RECORDED)
                .subscribeOn(AdvancedSchedulers.db())
                .toObservable()
                .distinctUntilChanged()
                .doOnNext(it -> Timber.d("Processing %s", it))
                .concatMap(it -> Observable.fromIterable(it)
                        .observeOn(processingScheduler)
                        .concatMap(model -> Observable.just(model)
                                // A queued list may still hold models that an earlier list has
                                // encoded since, so only a model still waiting in 20 is encoded
                                .filter(m -> mainDatabase.mediaModelDao().get(m.getUid()).getState() == MediaFileModel.STATE_RECORDED)
                                .doOnNext(audioEncoder::encodeSync)
                                .doOnError(e -> Timber.e(e, "Failed encoding %s", model))
                                .onErrorResumeNext(Observable.empty()))
                        .doOnNext(model -> Timber.d("Processed %s", model)))
                .subscribe(
                        (MediaFileModel model) -> Timber.d("Completed item: %s", model),
                        (Throwable e) -> Timber.e(e, "Failed encoding")
                );
    }
}
