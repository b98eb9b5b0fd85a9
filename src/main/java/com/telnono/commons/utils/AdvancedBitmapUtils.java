package com.telnono.commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers. A preview is a size x size image kept as Base64 of its pixels without alpha: 3
 * bytes per pixel (red, green, blue), rows top to bottom. replenishMissingAlpha turns the decoded
 * bytes back into opaque ARGB, 4 bytes per pixel, big-endian as LowLevelUtils reads them.
 */
public final class AdvancedBitmapUtils {

    private static final int RGB_BYTES = 3;
    private static final int ARGB_BYTES = 4;
    private static final int OPAQUE = 0xFF;

    private AdvancedBitmapUtils() {
    }

    /**
     * Runs action when the view's tag differs from tag, and stores tag on the view first; so a
     * recycled view loads its image once per value. Otherwise nothing runs.
     */
    public static void executeIfOtherTag(View view, String tag, Runnable action) {
        executeIfOtherTag(view, tag, action, null);
    }

    /**
     * As above, but runs otherwise (when given) if the view already holds tag.
     */
    public static void executeIfOtherTag(View view, String tag, Runnable action, @Nullable Runnable otherwise) {
        if (tag != null && tag.equals(view.getTag())) {
            if (otherwise != null) {
                otherwise.run();
            }
            return;
        }
        view.setTag(tag);
        action.run();
    }

    /**
     * The largest power-of-two sample size that keeps both sides of the decoded image at least the
     * requested size; 1 when the file is no larger or can't be read.
     */
    public static int calculateInSampleSizeForFile(File file, int reqWidth, int reqHeight) {
        final BitmapFactory.Options bounds = decodeBounds(file);
        return calculateInSampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
    }

    /**
     * Scales the image file down, keeping its aspect, so its longer side is at most maxSide, and
     * writes it back as PNG. Returns the resulting size; the file is left as it is when already small
     * enough, and an empty Rect comes back when it can't be decoded.
     */
    public static Rect resizeFileToMaxSide(File file, int maxSide) throws IOException {
        final BitmapFactory.Options bounds = decodeBounds(file);
        final int width = bounds.outWidth;
        final int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return new Rect();
        }
        final int longest = Math.max(width, height);
        if (longest <= maxSide) {
            return new Rect(0, 0, width, height);
        }
        final int newWidth = Math.max(1, Math.round((float) width * maxSide / longest));
        final int newHeight = Math.max(1, Math.round((float) height * maxSide / longest));

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(width, height, newWidth, newHeight);
        final Bitmap sampled = BitmapFactory.decodeFile(file.getPath(), options);
        if (sampled == null) {
            throw new IOException("Can't decode " + file);
        }
        final Bitmap resized = Bitmap.createScaledBitmap(sampled, newWidth, newHeight, true);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            resized.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        return new Rect(0, 0, newWidth, newHeight);
    }

    /**
     * The preview (see the class comment) of bitmap scaled to size x size.
     */
    public static String imageToBase64(Bitmap bitmap, int size) {
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        final int[] pixels = new int[size * size];
        scaled.getPixels(pixels, 0, size, 0, 0, size, size);
        final byte[] rgb = new byte[pixels.length * RGB_BYTES];
        for (int i = 0; i < pixels.length; i++) {
            rgb[i * RGB_BYTES] = (byte) (pixels[i] >> 16);
            rgb[i * RGB_BYTES + 1] = (byte) (pixels[i] >> 8);
            rgb[i * RGB_BYTES + 2] = (byte) pixels[i];
        }
        return Base64.encodeToString(rgb, Base64.NO_WRAP);
    }

    /**
     * Puts an opaque alpha byte before every 3-byte pixel. Null when the data is empty or not whole
     * pixels.
     */
    @Nullable
    public static byte[] replenishMissingAlpha(byte[] rgb) {
        if (rgb == null || rgb.length == 0 || rgb.length % RGB_BYTES != 0) {
            return null;
        }
        final int pixels = rgb.length / RGB_BYTES;
        final byte[] argb = new byte[pixels * ARGB_BYTES];
        for (int i = 0; i < pixels; i++) {
            argb[i * ARGB_BYTES] = (byte) OPAQUE;
            System.arraycopy(rgb, i * RGB_BYTES, argb, i * ARGB_BYTES + 1, RGB_BYTES);
        }
        return argb;
    }

    private static BitmapFactory.Options decodeBounds(File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
