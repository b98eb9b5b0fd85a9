/*
 * Copies shared audio, video and image content from a URI into app-cached files and records each
 * one as a processed media row in the database. Each create method starts from persistFileUri,
 * which inserts a new model on the database scheduler to get its uid, then copies the URI contents
 * into the cached file named by that model on the io scheduler. Type-specific stages then run on
 * the same model: duration for audio and video, a decoded waveform for audio, dimensions and a
 * base64 preview for images, and a separate thumbnail image row for videos being sent. Each stage
 * writes its results back with a database update.
 */
package com.telnono.logic.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.media.audio.AudioDecoder;
import com.telnono.logic.media.audio.WaveGenerator;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class FilePersistingInteractor {
    public static final int MAX_SIDE = 1280; //720p
    public static final int THUMB_HEIGHT = 4;
    public static final int PREVIEW_SIZE = 4;

    /**
     * Preview decoding targets this multiple of the requested size, so a preview of size 4 is
     * decoded from a bitmap sampled toward a 16 by 16 bound before imageToBase64 receives it.
     */
    public static final int SAMPLED_BITMAP_SIZE_MULT = 4;
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int BITMAP_FILE_QUALITY = 100;

    /**
     * These fields are set by member injection after the no-arg constructor runs, so they stay
     * null until injection finishes, and no method may be called before that.
     */
    @Inject
    MainDatabase mainDatabase;
    @Inject
    FileManager fileManager;
    @Inject
    Context context;
    @Inject
    AudioDecoder audioDecoder;

    @Inject
    public FilePersistingInteractor() {
    }

    @CheckResult
    public Single<MediaFileModel> createFileFromAudio(String uri) {
        return persistFileUri(uri, MediaFileModel.FILE_TYPE_AUDIO)
                .doOnSuccess(persistedFileModel -> persistDurationForFile(persistedFileModel))
                .doOnSuccess(persistedFileModel -> {
                    // Any failure while decoding or building the wave is logged and swallowed, so
                    // the Single still emits the persisted model without a wave. A failure in the
                    // duration stage above is not caught here and does fail the Single.
                    try {
                        byte[] decodedBytes = audioDecoder.decodeSync(persistedFileModel);
                        WaveGenerator waveGenerator = new WaveGenerator();
                        // decoded audio is fed to the wave generator in batches of 1280 bytes
                        int count = (decodedBytes.length + 1279) / 1280;
                        // For 3000 decoded bytes, count is (3000 + 1279) / 1280 = 3, giving slices
                        // 0 to 1280, 1280 to 2560 and 2560 to 3000, so the last batch holds 440
                        // bytes.
                        for (int i = 0; i < count; i++) {
                            waveGenerator.addBatch(
                                    Arrays.copyOfRange(
                                            decodedBytes, i * 1280, Math.min((i + 1) * 1280, decodedBytes.length)));
                        }
                        // This still runs when count is 0, for example after an empty decode, in
                        // which case no batch was added.
                        persistedFileModel.setWave(waveGenerator.provideFinalWave());
                        mainDatabase.mediaModelDao().update(persistedFileModel);
                    } catch (Throwable throwable) {
                        Timber.e(throwable, "Failed generating wave for shared file");
                    }
                });
    }

    @CheckResult
    public Single<List<MediaFileModel>> createFilesForSendingVideo(String uri) {
        // The thumbnail is built from the cached copy of the video only after the video row and
        // file exist, and the emitted list always holds exactly two models: the video first, then
        // its image.
        return createFileFromVideo(uri)
                .flatMap(videoFileModel -> createImageFileFromVideo(fileManager.getCachedFile(videoFileModel.getFilename()))
                        .map(imageFileModel -> Arrays.asList(videoFileModel, imageFileModel)));
    }

    @CheckResult
    public Single<MediaFileModel> createFileFromVideo(String uri) {
        return persistFileUri(uri, MediaFileModel.FILE_TYPE_VIDEO)
                .doOnSuccess(persistedFileModel -> persistDurationForFile(persistedFileModel))
                .doOnError(error -> Timber.e(error, "Converting message failed"));
    }

    @CheckResult
    public Single<MediaFileModel> createFileFromImage(String uri) {
        return persistFileUri(uri, MediaFileModel.FILE_TYPE_IMAGE)
                .doOnSuccess(persistedFileModel -> {
                    File file = fileManager.getCachedFile(persistedFileModel.getFilename());
                    // The returned Rect supplies the stored width and height; the literal 1280 has
                    // the same value as MAX_SIDE.
                    Rect rect = AdvancedBitmapUtils.resizeFileToMaxSide(file, 1280);
                    persistedFileModel.setWidth(rect.width());
                    persistedFileModel.setHeight(rect.height());

                    // An IOException here fails the Single. An undecodable file yields a null
                    // preview, which is stored as is.
                    final String preview = imageFileToBase64(file, PREVIEW_SIZE);
                    persistedFileModel.setPreview(preview);
                    mainDatabase.mediaModelDao().update(persistedFileModel);
                })
                .doOnError(error -> Timber.e(error, "Converting message failed"));
    }

    private Single<MediaFileModel> createImageFileFromVideo(File videoFile) {
        // This check runs when the method is called, before any Single exists, so a null file
        // throws straight to the caller.
        Preconditions.checkArgument(videoFile != null);
        final MediaFileModel model = new MediaFileModel();
        model.setType(MediaFileModel.FILE_TYPE_IMAGE);
        model.setState(MediaFileModel.STATE_PROCESSED);

        // The insert must finish on the database scheduler before the filename is read, so the
        // model already carries its uid when its cached file is chosen.
        return Single.just(model)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(mediaFileModel -> model.setUid(mainDatabase.mediaModelDao().insertItem(model)))
                .observeOn(Schedulers.io())
                .map(mediaFileModel -> fileManager.getCachedFile(model.getFilename()))
                .map(futureFile -> {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.toString(), 2);
                    model.setWidth(bitmap.getWidth());
                    model.setHeight(bitmap.getHeight());
                    model.setPreview(AdvancedBitmapUtils.imageToBase64(bitmap, THUMB_HEIGHT));

                    // The bitmap is written to the cached file as JPEG before the row update, so
                    // the stored dimensions and preview describe a file that is already on disk.
                    saveBitmap(bitmap, futureFile);
                    mainDatabase.mediaModelDao().update(model);
                    return model;
                });
    }

    private void persistDurationForFile(MediaFileModel model) throws IOException {
        File persistedFile = fileManager.getCachedFile(model.getFilename());
        // A missing file only logs and returns, which leaves the duration unset without failing
        // the stream.
        if (!persistedFile.exists()) {
            Timber.e("Failed getting persisted file for duration");
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time;
        try {
            retriever.setDataSource(context, Uri.fromFile(persistedFile));
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // The retriever is released in finally, so it is freed even when setDataSource throws.
            retriever.release();
        }
        // The duration is converted from milliseconds to whole seconds by truncation, so 61500
        // becomes 61. Missing metadata makes parseLong throw, and that fails the Single.
        model.setDuration(Long.parseLong(time) / MILLIS_IN_SECOND);
        mainDatabase.mediaModelDao().update(model);
    }

    private Single<MediaFileModel> persistFileUri(String uri, int mediaType) {
        // The check runs at call time, so an empty or null uri throws to the caller instead of
        // becoming an error signal.
        if (Strings.isNullOrEmpty(uri)) {
            throw new IllegalArgumentException("No url");
        }

        MediaFileModel model = new MediaFileModel();
        model.setType(mediaType);
        model.setState(MediaFileModel.STATE_PROCESSED);

        return Single.just(model)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(mediaFileModel -> model.setUid(mainDatabase.mediaModelDao().insertItem(model)))
                .observeOn(Schedulers.io())
                .map(m -> fileManager.getCachedFile(m.getFilename()))
                .flatMap(copiedFilePath -> LowLevelUtils.uriToFile(uri, copiedFilePath, context))
                .map(copied -> model);
    }


    /**
     * With size 4, maxSize is 16. The file is decoded with the sample size computed for that
     * bound, and the sampled bitmap is passed to imageToBase64 with the original size 4.
     */
    public static String imageFileToBase64(File file, int size) throws IOException {
        int maxSize = size * SAMPLED_BITMAP_SIZE_MULT;
        int calculateInSampleSize = AdvancedBitmapUtils.calculateInSampleSizeForFile(file, maxSize, maxSize);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        String preview;
        try (final FileInputStream fileInputStream = new FileInputStream(file)) {
            Bitmap sampledBitmap = BitmapFactory.decodeStream(fileInputStream, null, options);

            // A file BitmapFactory cannot decode produces null here, so the method returns null
            // rather than throwing.
            if (sampledBitmap == null) {
                return null;
            }

            preview = AdvancedBitmapUtils.imageToBase64(sampledBitmap, size);
        }
        return preview;
    }

    private void saveBitmap(Bitmap bitmap, File copiedFile) throws IOException {
        FileOutputStream fileOutputStream;
        fileOutputStream = new FileOutputStream(copiedFile);
        try {
            // Quality 100 is the highest JPEG setting. The stream is closed in finally even if
            // compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, BITMAP_FILE_QUALITY, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

}
