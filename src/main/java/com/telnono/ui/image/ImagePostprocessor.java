/*
 * Prepares images for the UI using Picasso. turnBitmapIntoAvatar clears Picasso's cache entry for
 * the path, then, on subscription, loads the image resized to 1024 by 1024 and center-cropped.
 * SingleTargetEmitter bridges the Target callbacks to a Single. transformBitmapToByteArray encodes
 * a bitmap as PNG on the computation scheduler.
 */
package com.telnono.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Responsible to process images somehow before using them in UI.
 */
@Singleton
public class ImagePostprocessor {

    /**
     * Side length of the square avatar in pixels; both resize dimensions use it.
     */
    public static final int AVATAR_SIDE_SIZE = 1024;

    @Inject
    Context context;

    @Inject
    ImagePostprocessor() {
    }

    /**
     * Turns bitmap into avatar- resize and center crop.
     *
     * @param path of picture you want to turn into avatar
     * the result emits a new bitmap of the same image,
     * resized and center cropped to the avatar size
     */
    @CheckResult
    public Single<Bitmap> turnBitmapIntoAvatar(String path) {
        Timber.d("Turning bitmap into avatar %s", path);

        // Invalidation runs when the method is called, not at subscription, so a file replaced at
        // the same path is decoded again instead of being served from Picasso's memory cache.
        Picasso.with(context).invalidate(path);
        Picasso.with(context).setLoggingEnabled(true);

        return Single.create(new SingleOnSubscribe<Bitmap>() {
            // Held as a field so that a strong reference to the target exists while the Single
            // does; Picasso keeps only a weak reference to targets.
            final SingleTargetEmitter target = new SingleTargetEmitter(path);

            @Override
            public void subscribe(@NonNull SingleEmitter<Bitmap> emitter) throws Exception {
                // The emitter must be set before into(), because Picasso can deliver a cached
                // bitmap synchronously inside that call.
                target.setSource(emitter);

                Picasso.with(context).load(path)
                        .resize(AVATAR_SIDE_SIZE, AVATAR_SIDE_SIZE)
                        .centerCrop()
                        .into(target);
            }
        });
    }

    /**
     * Transforms bitmap into byte array.
     * The result emits the bitmap encoded as PNG in a byte array.
     */
    @CheckResult
    public Single<byte[]> transformBitmapToByteArray(Bitmap bitmap) {
        Timber.d("Transforming bitmap to byte array");

        return Single.just(bitmap)
                .observeOn(Schedulers.computation())
                .map(ignored -> {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The quality value 0 has no effect here because PNG is lossless and ignores
                    // the quality setting.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    byte[] byteArray = stream.toByteArray();
                    stream.close();
                    return byteArray;
                });
    }

    /**
     * Adapts Picasso's Target callbacks to a SingleEmitter. setSource must be called before a load
     * finishes, or the callbacks reach a null source.
     */
    private static class SingleTargetEmitter implements Target {

        private final String path;
        private SingleEmitter<Bitmap> source;

        SingleTargetEmitter(String path) {
            this.path = path;
        }

        public void setSource(SingleEmitter<Bitmap> source) {
            this.source = source;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Timber.d("Postprocessed image using Picasso");
            source.onSuccess(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The failure becomes a RuntimeException that names the path, since Picasso passes
            // only an error drawable here.
            final RuntimeException throwable = new RuntimeException(String.format(
                    "Failed generation of an image at path %s", path
            ));
            Timber.e(throwable, "Failed image generation");
            source.onError(throwable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Timber.d("Preparing loading");
        }
    }
}
