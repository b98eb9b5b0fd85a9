/*
 * Runs the audio recording controls as a model-view-intent loop on RxJava. View intents for start,
 * stop and cancel become integer commands on a relay. bindIntents handles each command by calling
 * the recording interactor and emitting a reset state. It merges those with states built from the
 * interactor's recording progress, and scan folds both into one state that render receives on the
 * main thread. bindGlobal separately passes each finished recording to the view's postResult.
 */
package com.telnono.messenger.ui.part;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor;
import com.telnono.messenger.ui.part.model.MediaRecordingViewState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class MediaRecordingPresenter extends MviExtendedPresenter<MediaRecordingView, MediaRecordingViewState> {

    public static final int FREQ_SIZE = 3;
    /**
     * Band levels are divided by these values, so a smaller divider gives a larger result for the
     * same level: the 2000 divider makes a band read four times higher than the 8000 one.
     */
    public static final float AUDIO_FREQUENCY_DIVIDER = 8000f;
    public static final float AUDIO_FREQUENCY_DIVIDER_SENSIBLE = 4000f;
    public static final float AUDIO_FREQUENCY_DIVIDER_VERY_SENSIBLE = 2000f;
    /**
     * Codes sent through commandRelay. Any other value makes the command handler in bindIntents
     * throw.
     */
    public static final int COMMAND_START = 10;
    public static final int COMMAND_STOP = 20;
    public static final int COMMAND_CANCEL = 30;

    @Inject
    MessageRecordingInteractor messageRecordingInteractor;

    /**
     * A PublishRelay cannot complete or error and replays nothing, so a command accepted while no
     * one is subscribed is simply dropped.
     */
    private final PublishRelay<Integer> commandRelay = PublishRelay.create();

    @Inject
    public MediaRecordingPresenter() {
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        // Seed for scan: not recording and zero elapsed time. It is also the first state render
        // receives.
        MediaRecordingViewState initialState = MediaRecordingViewState.newBuilder()
            .withRecordingAudioMessage(false)
            .withRecordingTimeMs(0L)
            .build();
        subscribeViewState(
            Observable.merge(
            commandRelay
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(command -> {
                    switch(command){
                        case COMMAND_START: {
                            Timber.d("REC_CMD Start");
                            messageRecordingInteractor.start();
                            break;
                        }
                        case COMMAND_STOP: {
                            Timber.d("REC_CMD Stop");
                            messageRecordingInteractor.stop();
                            break;
                        }
                        case COMMAND_CANCEL: {
                            Timber.d("REC_CMD Cancel");
                            messageRecordingInteractor.cancel();
                            break;
                        }
                        // An unknown code throws inside doOnNext, which errors the merged stream
                        // and ends the view state subscription.
                        default:
                            throw new IllegalStateException("Unsupported state " + command);
                    }
                })
                .map(__ -> (MediaRecordingViewState.newMessageRecordingBuilder()
                    .withRecordingAudioMessage(false)
                    .withRecordingTimeMs(0L)
                    .withEq(null)
                    .build())),
            getRecordingStateObserver())
            .scan(initialState, (accumulation, nextState) -> nextState.mergeWithPrevious(accumulation))
            .doOnError((e) -> Timber.e(e, "Global failed"))
            .doOnNext(__ -> Timber.v("New state received"))
            .observeOn(AndroidSchedulers.mainThread()),
            MediaRecordingView::render);
    }

    /**
     * Turns each progress update from the interactor into a partial view state. The computation
     * scheduler takes the mapping and normalization off the thread that emitted the update, and
     * the result is switched back to the main thread.
     */
    private Observable<MediaRecordingViewState> getRecordingStateObserver() {
        return messageRecordingInteractor.observeRecordingState()
            .observeOn(Schedulers.computation())
            .doOnNext(__ -> Timber.d("Updating state"))
            .map(recordingState -> {
                return MediaRecordingViewState.newMessageRecordingBuilder()
                    .withRecordingAudioMessage(recordingState.isRecording())
                    .withRecordingTimeMs(recordingState.getDurationPassedMs())
                    .withEq(normalizeFrequencies(recordingState.getFrequencies()))
                    .build();
            })
            .doOnError(e -> Timber.e(e, "Failed starting recording audio message"))
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs exactly three bands: null or any other length gives a null eq. Example: levels {2000,
     * 4000, 1000} become {0.5, 0.5, 0.5}. A null element would throw while unboxing.
     */
    private float[] normalizeFrequencies(Short[] frequencies) {
        Timber.d("Normalizing frequencies");
        if (frequencies == null || frequencies.length != 3) {
            return null;
        }

        return new float[] {
            (float) frequencies[0] / AUDIO_FREQUENCY_DIVIDER_SENSIBLE,
            (float) frequencies[1] / AUDIO_FREQUENCY_DIVIDER,
            (float) frequencies[2] / AUDIO_FREQUENCY_DIVIDER_VERY_SENSIBLE,
        };
    }

    @Override
    public void bindGlobal() {
        super.bindGlobal();
        // Each recorded media file goes to the view through onView and postResult. An error ends
        // this subscription and is logged as a cancelled recording.
        register(messageRecordingInteractor.observeRecordedContent()
            .doOnNext((processedData) -> onView(mediaRecordingView -> mediaRecordingView.postResult(processedData)))
            .subscribe((__)-> Timber.d("Finished recording"), (err) -> Timber.e(err, "Canceled recording"))
        );

        // Each intent only pushes its command code onto the relay, so the interactor is called
        // only from the relay pipeline in bindIntents.
        register(intent(MediaRecordingView::startAudioRecording)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(__ -> {
                commandRelay.accept(COMMAND_START);
            }));

        register(intent(MediaRecordingView::stopRecording)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(__ -> {
                commandRelay.accept(COMMAND_STOP);
            }));

        register(intent(MediaRecordingView::cancelRecording)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(__ -> {
                commandRelay.accept(COMMAND_CANCEL);
            }));
    }

}
