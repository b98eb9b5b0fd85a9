/*
 * Records microphone audio at 16 kHz mono 16-bit PCM, encodes it to an Ogg/Opus file, and stores
 * the result as a MediaFileModel row. startNewRecording builds an AudioRecord and returns a
 * RecordingHandler that holds a lazy Single pipeline and a relay of chunk updates. Once
 * subscribed, the pipeline works on audioGrabbingExecutor: it inserts the model, opens the Ogg
 * file, starts the recorder, then reads one chunk per interval tick through saveNextChunk until
 * the recorder stops or the handler goes inactive. Each chunk is passed to fileEncodingQueue for
 * encoding and to a WaveGenerator for the waveform. Read buffers are reused through a locked pool
 * shared by both threads.
 */
package com.telnono.logic.media.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.support.annotation.CheckResult;
import android.support.v4.util.Pair;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.opuscodec.OpusEncoder;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class RawRecordingManager {

    /**
     * At 16 kHz with mono 16-bit samples, one second of audio is 32000 bytes.
     */
    public static final int SAMPLE_RATE = 16000;

    @Inject
    MainDatabase mainDatabase;
    @Inject
    FileManager fileManager;

    /**
     * The AudioRecord gets this many times the platform minimum buffer, so reads that fall behind
     * have room before data is lost.
     */
    public static final int AUDIO_RECORDER_BUFFER_SIZE_MULTIPLY = 10;
    /**
     * Used only when getMinBufferSize returns a value of zero or less that is neither ERROR nor
     * ERROR_BAD_VALUE.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1280;
    /**
     * The pool starts with 5 direct buffers of 4096 bytes each, which is 2048 samples or 128 ms of
     * audio.
     */
    public static final int RECORD_BUFFERS_INITIAL_COUNT = 5;
    public static final int INITIAL_RECORD_BUFFER_CAPACITY = 4096;

    /**
     * Milliseconds the pipeline waits after subscription before it creates the model and starts
     * recording.
     */
    public static final int DELAY_DURATION_BEFORE_NEW_RECORDING = 100;
    /**
     * Period of the interval that drives saveNextChunk; each tick reads one chunk from the
     * recorder.
     */
    public static final long NOTIFICATIONS_DELTA_MS = 1;
    public static final int MILLISECONDS_IN_SECOND = 1000;

    /**
     * Single thread for the recording pipeline and every saveNextChunk call.
     */
    private final Executor audioGrabbingExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds exactly one encoder frame of 1920 bytes (960 samples, 60 ms at 16 kHz), filled across
     * chunks; it is touched only inside runnables posted to fileEncodingQueue.
     */
    private final ByteBuffer fileBuffer = ByteBuffer.allocateDirect(1920);
    private final DispatchQueue fileEncodingQueue = new DispatchQueue("fileEncodingQueue");

    /**
     * Used to request and abandon audio focus around each recording.
     */
    private final AudioManager audioManager;
    /**
     * Pool of read buffers: taken by saveNextChunk, given back by fileEncodingQueue once a chunk is
     * encoded, so it is used under its own lock.
     */
    private final ArrayList<ByteBuffer> recordBuffers = new ArrayList<>();
    /**
     * Set by startNewRecording and read later by saveNextChunk and RecordingHolder, so it must be
     * set before the pipeline runs.
     */
    private int bufferSize;

    @Inject
    RawRecordingManager(Context context) {
        fileEncodingQueue.setPriority(10);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The pool is filled up front so that the first reads do not allocate.
        for (int i = 0; i < RECORD_BUFFERS_INITIAL_COUNT; i++) {
            recordBuffers.add(ByteBuffer.allocateDirect(INITIAL_RECORD_BUFFER_CAPACITY));
        }
    }

    /**
     * Builds the recorder and encoder and returns a handler; no audio is captured until the
     * handler's recording pipeline is subscribed. Throws if no buffer size can be found or the
     * recorder fails to initialize.
     */
    public RecordingHandler startNewRecording() {
        final int sampleRate = SAMPLE_RATE;
        final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        // getMinBufferSize returns negative error codes; both codes are rejected, and any other
        // value of zero or less falls back to 1280 bytes.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        Preconditions.checkArgument(bufferSize != AudioRecord.ERROR, "getMinBufferSize returned ERROR");
        Preconditions.checkArgument(bufferSize != AudioRecord.ERROR_BAD_VALUE,
                "getMinBufferSize returned ERROR_BAD_VALUE");
        bufferSize = bufferSize <= 0 ? DEFAULT_BUFFER_SIZE : bufferSize;

        final OpusEncoder encoder = new OpusEncoder();

        // With the 1280-byte fallback, the recorder's own buffer is 1280 * 10 = 12800 bytes, which
        // is about 400 ms of audio.
        final AudioRecord recorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize * AUDIO_RECORDER_BUFFER_SIZE_MULTIPLY);

        Preconditions.checkArgument(recorder.getState() == AudioRecord.STATE_INITIALIZED,
                "Audio record was not initialized (need to check permissions and codecs)");

        Timber.d("Starting new recording");

        RecordingHandler recordingHandler = new RecordingHandler();

        // The same listener instance is passed to requestAudioFocus and abandonAudioFocus so the
        // abandon call matches the request.
        AudioManager.OnAudioFocusChangeListener focusChange = (f) -> {
        };

        // Each chunk read by saveNextChunk is published here, and the handler exposes it as its
        // recording updates.
        Relay<RawRecordingState> recordingUpdatesRelay = PublishRelay.create();

        // The steps run in a fixed order: wait, move to the audio thread and raise its priority,
        // insert the model and open the Ogg file, take focus, start the recorder, mark the model
        // started, then check that recording really began.
        recordingHandler.initialize(recorder,
                //Recording pipeline
                Single.just(Unit.DEFAULT)
                        .delay(DELAY_DURATION_BEFORE_NEW_RECORDING, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.from(audioGrabbingExecutor))
                        .doOnSuccess(u -> Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO))
                        .map(unit -> createHolder(recorder, encoder))
                        .doOnSuccess(holder -> requestAudioFocus(audioManager, focusChange))
                        .doOnSuccess(holder -> holder.getRecord().startRecording())
                        .doOnSuccess(holder -> setModelState(holder.getModel(), MediaFileModel.STATE_STARTED_RECORDING))
                        .doOnSuccess(holder -> {
                            Preconditions.checkArgument(
                                    holder.getRecord().getRecordingState()
                                            == AudioRecord.RECORDSTATE_RECORDING,
                                    "Recorder couldn't start recording");
                        })
                        .flatMap(holder -> {
                            // takeWhile checks only after saveNextChunk has run, so the chunk read
                            // on the tick where the recorder stops is still saved. last(holder)
                            // then emits the holder even if no tick passed.
                            return Flowable
                                    .interval(
                                            NOTIFICATIONS_DELTA_MS, //here we setting pause between notifications
                                            TimeUnit.MILLISECONDS, //for milliseconds
                                            Schedulers.from(audioGrabbingExecutor)
                                    )
                                    .onBackpressureLatest() //here we tell what the strategy should be for backpressure
                                    .doOnNext(s -> Timber.d("RH: Processing chunk"))
                                    .doOnNext(s -> saveNextChunk(holder, recordingUpdatesRelay, encoder))
                                    .takeWhile(s -> {
                                        return holder.getRecord().getRecordingState()
                                                == AudioRecord.RECORDSTATE_RECORDING
                                                && recordingHandler.isActive();
                                    })
                                    .map(integer -> holder) //here we transform interval long to model
                                    .last(holder) //this is what will be returned as result of pipeline
                                    .doOnSuccess(u -> {
                                        Timber.d("RH: Processed all chunks %s", recordingHandler);
                                    });
                        })
                        //stopping and releasing the recorder when the pipeline finishes
                        .doFinally(() -> {
                            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                recorder.stop();
                            }
                            recorder.release(); //releasing the audio recorder resource
                        })
                        .doOnSuccess(h -> Timber.d("RH: Recording is finished %s", recordingHandler))
                        .doOnSuccess(h -> h.getModel().setWave(h.getWaveGenerator().provideFinalWave()))
                        .doOnSuccess(h -> h.getModel().setDuration(
                                (System.currentTimeMillis() - h.creationTime) / MILLISECONDS_IN_SECOND))
                        .doOnSuccess(h -> setModelState(h.getModel(), MediaFileModel.STATE_PROCESSED))
                        .doOnSuccess(h -> AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDING_SENT,
                                new Pair<String, Object>("length", h.getModel().getDuration())))
                        .observeOn(AdvancedSchedulers.db())
                        .doOnSuccess(h -> {
                            final MediaFileModel model = h.model;
                            mainDatabase.mediaModelDao().update(model);
                        })
                        //Clean up
                        .doFinally(() -> fileEncodingQueue.postRunnable(encoder::stopRecordOgg))
                        .doFinally(() -> abandonAudioFocus(audioManager, focusChange))
                        .doOnError(t -> Timber.e(t, "Error occurred while recording"))
                        .map(RecordingHolder::getModel),
                //Recording updates
                recordingUpdatesRelay);

        return recordingHandler;
    }

    /**
     * Inserts a new model so its uid is known, opens the encoder's Ogg file at the cache path for
     * the model's filename, and pairs the model with the recorder. It runs database work, so it is
     * guarded against the main thread.
     */
    private RecordingHolder createHolder(AudioRecord recorder, OpusEncoder encoder) {
        AssertUtils.checkNotMainThread();
        MediaFileModel model = new MediaFileModel(20);
        model.setUid(mainDatabase.mediaModelDao().insertItem(model));
        String filename = model.getFilename();
        File optionalCacheFile = fileManager.getCachedFile(filename);
        File absoluteFile = optionalCacheFile;
        encoder.createOggFile(absoluteFile.toString());

        return new RecordingHolder(model, recorder);
    }

    /**
     * Keeps the in-memory model and its database row in step; the row update also carries the
     * model's current wave.
     */
    private void setModelState(MediaFileModel model, int state) {
        model.setState(state);
        mainDatabase.mediaModelDao().updateRemoteFileState(
                model.getUid(), state, model.getWave());
    }

    /**
     * Reads one chunk, queues it for encoding, publishes it as an update and adds it to the
     * waveform. Runs on audioGrabbingExecutor; the buffer it takes from the pool goes back to the
     * pool after encoding, or right away when nothing was read.
     */
    private void saveNextChunk(RecordingHolder holder,
                               Relay<RawRecordingState> recordingUpdates,
                               OpusEncoder encoder) {
        // Uses the pool when it has a buffer; otherwise a new buffer of bufferSize bytes is
        // allocated, which later joins the pool too.
        synchronized (recordBuffers) {
            if (!recordBuffers.isEmpty()) {
                holder.audioBuffer = recordBuffers.get(0);
                recordBuffers.remove(0);
            } else {
                holder.audioBuffer = ByteBuffer.allocateDirect(bufferSize);
            }
        }
        holder.getAudioBuffer().rewind();
        // Reads up to the buffer's capacity, so pool buffers read 4096 bytes and newly allocated
        // ones read bufferSize bytes.
        int readBytes = holder.getRecord().read(
                holder.getAudioBuffer(), holder.getAudioBuffer().capacity());
        if (readBytes > 0) {
            holder.getAudioBuffer().limit(readBytes);
            final ByteBuffer audioBuffer = holder.getAudioBuffer();
            // A short read marks a partial frame to flush; for example, 3000 bytes read into a
            // 4096-byte buffer sets isLastFrame.
            final boolean isLastFrame = readBytes != holder.getAudioBuffer().capacity();
            fileEncodingQueue.postRunnable(() -> {
                // The chunk is copied into fileBuffer in slices. Example with 4096 bytes and an
                // empty fileBuffer: the limit drops to 1920, 1920 bytes are copied and encoded,
                // and the limit is restored; this repeats once more, and the last 256 bytes stay
                // in fileBuffer for the next chunk.
                int oldLimit = -1;
                while(audioBuffer.hasRemaining()) {
                    if (audioBuffer.remaining() > fileBuffer.remaining()) {
                        oldLimit = audioBuffer.limit();
                        audioBuffer.limit(audioBuffer.position() + fileBuffer.remaining());
                    }
                    fileBuffer.put(audioBuffer);

                    // fileBuffer is rewound after every write; a frame the encoder rejects is dropped.
                    if (fileBuffer.position() == fileBuffer.limit() || isLastFrame) {
                        int length = fileBuffer.position();
                        encoder.writeAudioFrame(fileBuffer, length);
                        fileBuffer.rewind();
                    }

                    if (oldLimit != -1) {
                        audioBuffer.limit(oldLimit);
                        oldLimit = -1;
                    }
                }
                // Back to the pool once the copy is done.
                synchronized (recordBuffers) {
                    recordBuffers.add(audioBuffer);
                }
            });

            // Duration is the milliseconds since the holder was created, not since the recorder
            // started.
            recordingUpdates.accept(new RawRecordingState(
                    System.currentTimeMillis() - holder.creationTime, holder.audioBuffer));
            // The bytes read, through a view of their own: the encoder moves the buffer's position.
            byte[] buffer = new byte[readBytes];
            ((ByteBuffer) audioBuffer.duplicate().clear()).get(buffer);
            holder.getWaveGenerator().addBatch(buffer);
            Timber.v("Recording buffer wrote %d bytes", readBytes);
        } else {
            // A read of zero or an error code produces nothing, so the buffer goes straight back
            // to the pool.
            synchronized (recordBuffers) {
                recordBuffers.add(holder.getAudioBuffer());
            }
        }
    }

    /**
     * Requests transient focus, using AudioFocusRequest on API 26 and above and the stream-based
     * call below that, and returns the AudioManager result code.
     */
    private static int requestAudioFocus(AudioManager audioManager,
                                         AudioManager.OnAudioFocusChangeListener focusChange) {
        final int focusResult;

        if (Build.VERSION.SDK_INT >= 26) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            focusResult = audioManager.requestAudioFocus(
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(focusChange)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(audioAttributes)
                    .build());
        } else {
            focusResult = audioManager.requestAudioFocus(focusChange,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        return focusResult;
    }

    /**
     * Uses the listener-based abandon call on every API level, matching the listener given to
     * requestAudioFocus.
     */
    private static void abandonAudioFocus(AudioManager audioManager,
                                          AudioManager.OnAudioFocusChangeListener afChangeListener) {
        audioManager.abandonAudioFocus(afChangeListener);
    }

    /**
     * One chunk update: the milliseconds since recording began and the buffer the chunk was read
     * into.
     */
    public static class RawRecordingState {
        private final long duration;
        private final ByteBuffer byteBuffer;

        public RawRecordingState(long duration, ByteBuffer byteBuffer) {
            this.duration = duration;
            this.byteBuffer = byteBuffer;
        }

        public long getDuration() {
            return duration;
        }

        public ByteBuffer getBatch() {
            return byteBuffer;
        }
    }

    /**
     * Handler ids come from this counter in creation order and are used only in toString.
     */
    private static int idsPool = 0;

    /**
     * Caller's control over one recording: it exposes the pipeline and updates and ends the
     * capture loop through stop or cancel. initialize must be called before stop, because stop
     * reads record.
     */
    public class RecordingHandler {
        /**
         * Subscriptions that callers attach through getAttachedProcesses and that forcedDispose
         * tears down.
         */
        private final CompositeDisposable attachedProcesses = new CompositeDisposable();
        private final int id;
        private AudioRecord record;
        private boolean canceled;
        private Single<MediaFileModel> recordingPipeline;
        private Observable<RawRecordingState> recordingUpdates;
        /**
         * Read by the pipeline's takeWhile on the audio thread; clearing it ends the chunk loop
         * after the current tick.
         */
        private boolean active;

        public RecordingHandler() {
            synchronized (RawRecordingManager.this) {
                id = idsPool++;
            }
            Timber.d("RH: Activating %s", toString());
            active = true;
        }

        public void initialize(AudioRecord record,
                               Single<MediaFileModel> recordingPipeline,
                               Observable<RawRecordingState> recordingUpdates) {
            this.record = record;
            this.recordingPipeline = recordingPipeline;
            this.recordingUpdates = recordingUpdates;
        }

        @CheckResult
        public Single<MediaFileModel> getRecordingPipeline() {
            Timber.d("RH: Returning recording pipeline %s", this);
            return recordingPipeline;
        }

        @CheckResult
        public Observable<RawRecordingState> getRecordingUpdates() {
            Timber.d("RH: Returning recording updates %s", this);
            return recordingUpdates;
        }

        /**
         * Marks the recording canceled and then stops it; canceled is only reported through
         * isCanceled.
         */
        public void cancel() {
            Timber.d("RH: Recording cancelling %s", this);
            canceled = true;
            stop();
        }

        /**
         * If the recorder is still recording, stopping it ends the loop so the pipeline finishes
         * and saves the model. Otherwise the attached subscriptions are disposed right away.
         * Either way the handler becomes inactive.
         */
        public void stop() {
            Timber.d("RH: Recording state called stop %s", this);
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                Timber.d("RH: Recording state is STOPPING %s", this);
                record.stop();
            } else {
                forcedDispose();
            }
            active = false;
        }

        public void forcedDispose() {
            Timber.d("RH: Deactivating %s", this);
            RxUtils.dispose(attachedProcesses);
        }

        /**
         * Allowed only after stop or cancel; throws while the handler is still active.
         */
        public void dispose() {
            Preconditions.checkArgument(!isActive(), "Can't dispose active");
            forcedDispose();
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean isActive() {
            return active;
        }

        /**
         * Throws once the composite has been disposed, so nothing can be attached after
         * forcedDispose.
         */
        public CompositeDisposable getAttachedProcesses() {
            Preconditions.checkArgument(!attachedProcesses.isDisposed(), "Can't attach to disposed");
            return attachedProcesses;
        }

        @Override
        public String toString() {
            return String.format("RecordingHandler{ %d - cn:%b, act:%b}", id, canceled, active);
        }
    }

    /**
     * Per-recording state created by createHolder on the audio thread; creationTime is the base
     * for both update durations and the final duration.
     */
    private class RecordingHolder {
        private final MediaFileModel model;
        private final AudioRecord record;
        private final WaveGenerator waveGenerator;
        private final long creationTime = System.currentTimeMillis();
        /**
         * Replaced by a pool buffer on every saveNextChunk call.
         */
        private ByteBuffer audioBuffer = ByteBuffer.allocateDirect(bufferSize);

        RecordingHolder(MediaFileModel model, AudioRecord record) {
            this.model = model;
            this.record = record;
            this.waveGenerator = new WaveGenerator();
        }

        public MediaFileModel getModel() {
            return model;
        }

        public AudioRecord getRecord() {
            return record;
        }

        public ByteBuffer getAudioBuffer() {
            return audioBuffer;
        }

        public WaveGenerator getWaveGenerator() {
            return waveGenerator;
        }
    }

}
