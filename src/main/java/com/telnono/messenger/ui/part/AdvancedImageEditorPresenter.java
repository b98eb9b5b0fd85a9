/*
 * Drives an image or video editor screen in MVI style. It turns database observations of the media
 * file, an optional preview and an optional audio file, together with user intents for text,
 * emoji, audio and apply, into partial ImageEditViewState values. These are folded into one state
 * and rendered on the main thread. The setters must run before bindIntents, which requires a
 * nonzero file ID. The mutable fields text, emoji and audioId are shared by the streams, and their
 * values at each apply, text or emoji event are packed into a MediaDataResult posted to the view.
 */
package com.telnono.messenger.ui.part;

import android.content.Context;

import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.ui.part.model.ImageEditViewState;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MediaType;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class AdvancedImageEditorPresenter extends MviExtendedPresenter<AdvancedImageEditingView, ImageEditViewState> {
    @Inject
    Context context;
    @Inject
    FileManager fileManager;
    @Inject
    FilePersistingInteractor filePersistingInteractor;
    @Inject
    MainDatabase mainDatabase;

    /**
     * Chooses the branch in bindIntents: IMAGE watches only the main file, while any other value,
     * null included, also watches the video preview file.
     */
    private MediaType mediaType;

    /**
     * Null maps to 0, which bindIntents treats as not set and rejects with an exception.
     */
    public void setFileId(Long fileId) {
        if (fileId == null) this.fileId = 0L;
        else this.fileId = fileId;
    }

    /**
     * Null maps to 0; the value is read only on the non-image path and in posted results.
     */
    public void setVideoPreviewFileId(Long videoPreviewFileId) {
        if (videoPreviewFileId == null) this.videoPreviewFileId = 0L;
        else this.videoPreviewFileId = videoPreviewFileId;
    }

    /**
     * Null or 0 means no audio is attached, and bindIntents then adds no audio observation.
     */
    public void setAudioId(Long audioId) {
        if (audioId == null) this.audioId = 0L;
        else this.audioId = audioId;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setText(String text) {
        this.text = text;
    }

    private long fileId;
    private long videoPreviewFileId;
    private long audioId;

    @Inject
    public AdvancedImageEditorPresenter() {
    }

    /**
     * text and emoji exclude each other: a non-empty value for one, set through its intent, clears
     * the other.
     */
    private String text;
    private String emoji;


    @Override
    public void bindGlobal() {
        super.bindGlobal();
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        // Fails at once when setFileId was never called or was given null or 0.
        if (fileId == 0L) {
            throw new IllegalStateException("Image ID not set");
        }

        // Seed for the scan below, so the screen starts in the processing state until the media
        // arrives.
        ImageEditViewState initialState = ImageEditViewState.newBuilder().withImageIsBeingProcessed(true).build();

        // Each database emission of the main file expands into three partial states, in order:
        // processing off, the cached file, then the text held at that moment. On the video path,
        // switchMap drops the preview observation tied to an older model when the main model emits
        // again.
        Observable<ImageEditViewState> mediaModelObservable = (mediaType == MediaType.IMAGE ?
                mainDatabase.mediaModelDao().observe(fileId)
                        .subscribeOn(AdvancedSchedulers.db())
                        .observeOn(Schedulers.io())
                        .flatMap(model ->
                                Flowable.fromArray(
                                        ImageEditViewState.newLoadingState()
                                                .withImageIsBeingProcessed(false)
                                                .build(),
                                        ImageEditViewState.newImageFile()
                                                .withImage(fileManager.getCachedFile(model.getFilename()))
                                                .build(),
                                        ImageEditViewState.newText()
                                                .withText(text)
                                                .build()
                                )
                        )
                        .toObservable() :
                mainDatabase.mediaModelDao().observe(fileId)
                        .switchMap(model ->
                                mainDatabase.mediaModelDao().observe(videoPreviewFileId)
                                        .flatMap(previewModel ->
                                                Flowable.fromArray(
                                                        ImageEditViewState.newLoadingState()
                                                                .withImageIsBeingProcessed(false)
                                                                .build(),
                                                        ImageEditViewState.newVideoFile()
                                                                .withVideo(fileManager.getCachedFile(model.getFilename()))
                                                                .withPreview(fileManager.getCachedFile(previewModel.getFilename()))
                                                                .build(),
                                                        ImageEditViewState.newText()
                                                                .withText(text)
                                                                .build()
                                                )
                                        )
                        )
                        .toObservable());

        // The filter compares each model's uid with the current audioId field. After audio is
        // removed or replaced, further emissions of the first observed model pass only while its
        // uid still equals that field.
        Observable<ImageEditViewState> audioObservable = audioId != 0L
                ? mainDatabase.mediaModelDao().observe(audioId).toObservable()
                .filter(model -> model.getUid() == audioId)
                .flatMap(this::applyAudioFile)
                : Observable.empty();

        // Order inside the inner chain matters: the fields are updated first, so the result posted
        // by postResultConsumer already carries the new text and the cleared emoji.
        Observable<ImageEditViewState> textEditingObservable = intent(AdvancedImageEditingView::onAttachText)
                .flatMap(s -> Observable.just(s)
                        .doOnNext(text -> this.text = text)
                        .doOnNext(text -> {
                            if (!Strings.isNullOrEmpty(text)) {
                                emoji = null;
                            }
                        })
                        .map(s1 -> Unit.DEFAULT)
                        .doOnNext(postResultConsumer())
                        .map(unit -> ImageEditViewState.newText()
                                .withText(text)
                                .build()
                        )
                );

        Observable<ImageEditViewState> emojiEditingObservable = intent(AdvancedImageEditingView::onAttachEmoji)
                .flatMap(s -> Observable.just(s)
                        .doOnNext(emoji -> this.emoji = emoji)
                        .doOnNext(text -> {
                            // Here the emitted value is the emoji; a non-empty one clears the
                            // stored text.
                            if (!Strings.isNullOrEmpty(text)) {
                                this.text = null;
                            }
                        })
                        .map(s1 -> Unit.DEFAULT)
                        .doOnNext(postResultConsumer())
                        .map(unit -> ImageEditViewState.newEmoji()
                                .withEmoji(emoji)
                                .build()
                        )
                );


        Observable<ImageEditViewState> attachAudioFileObservable = intent(AdvancedImageEditingView::onAttachAudio)
                .flatMap(this::applyAudioFile);

        // Resetting audioId to 0 leaves the audio out of later posted results, and the emitted
        // state has no audio and a duration of zero.
        Observable<ImageEditViewState> removeAudioObservable = intent(AdvancedImageEditingView::onRemoveAudio)
                .doOnNext(unit -> audioId = 0L)
                .map(unit ->
                        ImageEditViewState.newAudio()
                                .withAudioDuration(0L)
                                .withAudio(null)
                                .build()
                );

        // Posts the current fields as the result, then switches the state back to processing.
        Observable<ImageEditViewState> apply = intent(AdvancedImageEditingView::onApply)
                .doOnNext(postResultConsumer())
                .map(unit ->
                        ImageEditViewState.newLoadingState()
                                .withImageIsBeingProcessed(true)
                                .build()
                );

        Observable<ImageEditViewState> global = Observable.merge(mediaModelObservable, audioObservable);

        // scan folds all partial states starting from initialState, merging each one onto the
        // accumulated state through its mergeWithPrevious. Errors are only logged here and still
        // end the stream, and rendering moves to the main thread.
        subscribeViewState(
                Observable.merge(
                        global,
                        apply,
                        Observable.merge(
                                emojiEditingObservable,
                                textEditingObservable,
                                attachAudioFileObservable,
                                removeAudioObservable
                        )
                ).scan(initialState, (previous, next) -> next.mergeWithPrevious(previous))
                        .doOnError(e -> Timber.e(e, "Global failed"))
                        .doOnNext(state -> Timber.v("New state received %s", state))
                        .observeOn(AndroidSchedulers.mainThread()),
                AdvancedImageEditingView::render
        );
    }

    /**
     * Reads mediaType, fileId, videoPreviewFileId, text, emoji and audioId when the consumer runs,
     * not when it is created. Each call therefore posts the field values of that moment to the
     * view's postResult via onView.
     */
    private Consumer<Unit> postResultConsumer() {
        return unit -> onView(view -> {
            MediaDataResult mediaDataResult = new MediaDataResult(
                    mediaType.ordinal(),
                    fileId,
                    videoPreviewFileId,
                    text,
                    emoji,
                    audioId
            );

            view.postResult(mediaDataResult);
        });

    }

    /**
     * Stores the model's uid as audioId on the calling thread first, then builds the audio state
     * with its duration and cached file on the io scheduler.
     */
    private Observable<ImageEditViewState> applyAudioFile(MediaFileModel model) {
        return Observable.just(model)
                .doOnNext(m -> audioId = m.getUid())
                .observeOn(Schedulers.io())
                .map(m ->
                        ImageEditViewState.newAudio()
                                .withAudioDuration(model.getDurationMsec())
                                .withAudio(fileManager.getCachedFile(model.getFilename()))
                                .build()
                );

    }
}
