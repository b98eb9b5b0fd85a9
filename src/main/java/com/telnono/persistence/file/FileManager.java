package com.telnono.persistence.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.telnono.commons.LocalFileProvider;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.model.inner.MediaFileModel;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public final class FileManager implements LocalFileProvider {

    private static final String TEMPORARY_ITEMS_DIR = "temp";
    private static final String MEDIA_ITEMS_DIR = "media";
    public static final String PICS_DIRECTORY = "pics";
    /**
     * Appended to the package name to form the FileProvider authority, e.g. app.pkg gives
     * app.pkg.file.provider.common.
     */
    public static final String FILE_PROVIDER_COMMON_POSTFIX = ".file.provider.common";

    private final File tempDir;
    private final File mediaDir;
    private final File publicPicturesDirectory;

    /**
     * Second-resolution timestamp used as the base name of new public pictures.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

    Context context;

    /**
     * All three folders are created eagerly, so later lookups can assume they exist; a creation
     * failure is only logged, never thrown.
     */
    public FileManager(Context context) {

        this.context = context;

        tempDir = new File(context.getCacheDir(), TEMPORARY_ITEMS_DIR);
        validateFolder(tempDir);

        mediaDir = new File(context.getCacheDir(), MEDIA_ITEMS_DIR);
        validateFolder(mediaDir);

        // getExternalFilesDir(PICS_DIRECTORY) already returns a pics folder, so the result is pics
        // nested inside pics.
        if (isExternalStorageWritable()) {
            publicPicturesDirectory = new File(context.getExternalFilesDir(PICS_DIRECTORY), PICS_DIRECTORY);
        } else {
            publicPicturesDirectory = new File(context.getFilesDir(), PICS_DIRECTORY);
        }

        validateFolder(publicPicturesDirectory);
    }

    /**
     * mkdir returns false both when the folder already exists and when creation fails, so
     * existence is checked separately to tell the two apart.
     */
    private void validateFolder(File tempDir) {
        if (tempDir.mkdir()) {
            Timber.d("Created a directory %s", tempDir.getAbsolutePath());
        }

        if (!tempDir.exists()) {
            Timber.e("Failed to create a directory %s", tempDir.getAbsolutePath());
        }
    }

    /**
     * Only resolves the path; nothing is created or checked on disk.
     */
    public File getTempFile(String fileName) {
        AssertUtils.checkNotMainThread();
        return new File(tempDir, fileName);
    }

    @Override
    public File getCachedFile(String fileName) {
        AssertUtils.checkNotMainThread();
        return new File(mediaDir, fileName);
    }

    public String getCachedPath(String fileName) {
        AssertUtils.checkNotMainThread();
        return String.format("file://%s", getCachedFile(fileName).getAbsolutePath());
    }

    /**
     * Resolves the item through its filename in the media cache.
     */
    public String getPath(MediaFileModel item) {
        AssertUtils.checkNotMainThread();
        return getCachedPath(item.getFilename());
    }

    public String getTempPath(String fileName) {
        AssertUtils.checkNotMainThread();
        return String.format("file://%s", getTempFile(fileName).getAbsolutePath());
    }

    /**
     * Creates an empty file named by the current timestamp and the given extension (e.g. jpg) and
     * returns a share URI for it. If creation fails, this is logged and a URI is still generated.
     */
    public Uri generateUriForPublicPicture(String fileFormat) {

        final String path = String.format("%s" + File.separator + "%s.%s", publicPicturesDirectory.getAbsolutePath(), format.format(new Date()), fileFormat);

        final File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Timber.e(e, "Failed creating new file");
        }

        return generateUriForShare(file);
    }

    /**
     * Returns Uri.EMPTY instead of throwing when FileProvider rejects the file, such as one
     * outside its configured roots, so callers must check for it.
     */
    public Uri generateUriForShare(File file) {
        try {
            final String fileProviderAuthority = String.format("%s%s", context.getPackageName(), FILE_PROVIDER_COMMON_POSTFIX);
            return FileProvider.getUriForFile(context, fileProviderAuthority, file);
        } catch (Exception e) {
            Timber.e(e, "Failed creating URI for share");
            return Uri.EMPTY;
        }
    }

    /**
     * Deleting a file that doesn't exist also returns false, so it is logged as an error too.
     */
    public void removeTempFile(String fileName) {
        AssertUtils.checkNotMainThread();
        Timber.d("Removing raw file: %s", fileName);
        if (!getTempFile(fileName).delete()) {
            Timber.e("Failed to delete temporary file: %s", fileName);
        }
    }

    public void removeFile(String fileName) {
        AssertUtils.checkNotMainThread();
        Timber.d("Removing file: %s", fileName);
        if (!getCachedFile(fileName).delete()) {
            Timber.e("Failed to delete file: %s", fileName);
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as not writable.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * Read buffer size per download: 8 KiB.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    /**
     * Nothing runs until subscription, and subscribeOn moves the request and the body copy onto
     * the given scheduler.
     */
    public Observable<DownloadEventProgress> receiveFile(String tag, Observable<Response<ResponseBody>> call, Scheduler scheduler) {
        Timber.v("Receive file %s", tag);
        return call
                .doOnSubscribe(disposable -> Timber.v("Receive file subscribed %s", tag))
                .doOnNext((response) -> {
                    // An unsuccessful HTTP code throws, which ends the stream with onError before
                    // any file is written.
                    if (!response.isSuccessful()) {
                        Timber.e("Receiving file has failed %s code %d", tag, response.code());
                        throw new IllegalStateException("Failed response");
                    }
                })
                .doOnNext((ResponseBody) -> Timber.v("Receive file started %s", tag))
                .flatMap(response -> createBodyObservable(tag, response.body()))
                .subscribeOn(scheduler);
    }

    /**
     * Writes into the media-cache file named by the tag, overwriting any earlier content; each
     * subscription repeats the copy.
     */
    private Observable<DownloadEventProgress> createBodyObservable(String tag, ResponseBody body) {
        return Observable.create(e -> {
            AssertUtils.checkNotMainThread();

            final File file = getCachedFile(tag);
            Timber.d("Starting downloading to %s", file.getAbsolutePath());

            try (
                    InputStream is = body.byteStream();
                    OutputStream os = new FileOutputStream(file)
            ) {
                byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
                long downloaded = 0;
                // contentLength is -1 when the length is unknown, so progress stays 0 in the
                // per-chunk events until the final one.
                long bytesTotal = body.contentLength();
                int read = 0;
                while (read != -1) {
                    read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    os.write(buffer, 0, read);

                    downloaded += read;
                    // One event per read, so a 1 MiB body emits at least 128 of them (fewer bytes
                    // per read means more events).
                    e.onNext(new DownloadEventProgress(downloaded, bytesTotal));
                }

                os.flush();
                // With an unknown length, the final event uses the byte count, e.g. 5000
                // downloaded gives 5000 of 5000 and progress 1.
                final long finalTotal = bytesTotal < 0 ? downloaded : bytesTotal;
                e.onNext(new DownloadEventProgress(finalTotal, finalTotal));
                e.onComplete();

                Timber.d("Finished downloading to %s", file.getAbsolutePath());

            } catch (InterruptedIOException interrupted) {
                // An interrupted or timed-out read sends onError only while still subscribed.
                Timber.e("Failed downloading file - thread interrupted");
                if (!e.isDisposed()) {
                    e.onError(interrupted);
                }
            } catch (Throwable throwable) {
                Timber.e(throwable, "Failed downloading file");
                // Errors after disposal are dropped; onError itself may throw, and that is caught
                // and logged so nothing escapes the emitter.
                try {
                    if (!e.isDisposed()) {
                        e.onError(throwable);
                    }
                } catch (Exception nestedEx) {
                    Timber.e(throwable, "Failed sending error downstream");
                }
            } finally {
                // Runs after success, failure or disposal alike; the try-with-resources has
                // already closed the body's stream.
                body.close();
            }
        });
    }

    /**
     * Holds fixed byte counts and a progress fraction computed once, plus a name that can be set.
     */
    public static class DownloadEventProgress {
        private final long bytesDownloaded;
        private final long bytesTotal;
        private final float progress;
        /**
         * FileManager never sets this, so it stays null unless a caller assigns it.
         */
        private String name;

        public DownloadEventProgress(long bytesDownloaded, long bytesTotal) {
            this.bytesDownloaded = bytesDownloaded;
            this.bytesTotal = bytesTotal;
            // A fraction from 0 to 1, e.g. 2048 of 8192 gives 0.25. A zero total gives 0 instead
            // of NaN or Infinity, and an unknown (negative) total also gives 0.
            if (bytesTotal > 0) {
                progress = bytesDownloaded / (float) bytesTotal;
            } else {
                progress = .0f;
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getBytesDownloaded() {
            return bytesDownloaded;
        }

        public long getBytesTotal() {
            return bytesTotal;
        }

        public float getProgress() {
            return progress;
        }

        @Override
        public String toString() {
            return "DEP{" +
                    "name='" + name + '\'' +
                    ", progress=" + progress +
                    ", bytesDownloaded=" + bytesDownloaded +
                    ", bytesTotal=" + bytesTotal +
                    '}';
        }
    }
}
