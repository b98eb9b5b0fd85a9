/*
 * Stand-in for Android-Image-Cropper's CropImageActivity, written for this project: shows no crop
 * screen; it reads the image (content:// or file://, turned upright by its EXIF orientation),
 * takes the centred largest part of the requested aspect ratio, writes it to the output URI in the
 * requested format and quality, and finishes with that URI (or the error) as its result.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /** Larger images are read at a power-of-two fraction of their size, to fit in memory. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        try {
            crop(request.getData(), output, request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    Bitmap.CompressFormat.valueOf(request.getStringExtra(CropImage.EXTRA_FORMAT)),
                    request.getIntExtra(CropImage.EXTRA_QUALITY, 90));
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri output, int aspectX, int aspectY, Bitmap.CompressFormat format, int quality)
            throws IOException {
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap image;
        try (InputStream in = resolver.openInputStream(source)) {
            image = BitmapFactory.decodeStream(in, null, options);
        }
        if (image == null) throw new IOException("Cannot decode image " + source);
        int rotation;
        try (InputStream in = resolver.openInputStream(source)) {
            rotation = new ExifInterface(in).getRotationDegrees();
        }
        // The ratio is of the upright image; on a quarter-turned bitmap it applies the other way.
        boolean turned = rotation % 180 != 0;
        int ratioW = turned ? aspectY : aspectX;
        int ratioH = turned ? aspectX : aspectY;
        int width = image.getWidth();
        int height = image.getHeight();
        if (ratioW > 0 && ratioH > 0) {
            if ((long) width * ratioH > (long) height * ratioW) {
                width = (int) ((long) height * ratioW / ratioH);
            } else {
                height = (int) ((long) width * ratioH / ratioW);
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                width, height, matrix, true);
        try (OutputStream out = resolver.openOutputStream(output)) {
            if (!cropped.compress(format, quality, out)) throw new IOException("Cannot write " + output);
        }
    }
}
