/*
 * Static helpers for images: one tints the drawable currently shown by an ImageView with a color
 * resource, and two turn an array of packed pixel ints into a Bitmap or a BitmapDrawable. The
 * drawable variant builds on the bitmap one and passes its null result through.
 */
package com.telnono.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import java.nio.IntBuffer;

public final class AdvancedDrawableUtils {

    private AdvancedDrawableUtils() {
        // Prevent instantiation class with private constructor.
    }

    public static void tintVector(final ImageView imageView, @ColorRes final int color) {
        final Context context = imageView.getContext();
        final Drawable drawable = imageView.getDrawable();

        if (drawable == null) {
            return;
        }

        // mutate() comes before wrapping so the tint changes this drawable's own state rather than
        // state shared with other drawables loaded from the same resource. setImageDrawable then
        // installs the wrapped, tinted instance.
        final Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, color));
        imageView.setImageDrawable(wrapped);
    }

    @Nullable
    public static Bitmap bitmapFromIntArray(final int width, final int height, final int[] data) {
        if (data == null) {
            return null;
        }

        // The ints are copied in order into an ARGB_8888 bitmap, so the array should hold at least
        // width × height entries, one per pixel, row by row; a 2×3 image needs 6.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        IntBuffer buffer = IntBuffer.wrap(data);
        image.copyPixelsFromBuffer(buffer);

        return image;
    }

    @Nullable
    public static BitmapDrawable bitmapDrawableFromIntArray(final Resources resources,
                                                            final int width, final int height,
                                                            final int[] data) {
        // The result is null only when data is null, since that is the only case in which
        // bitmapFromIntArray returns null.
        final Bitmap bitmap = bitmapFromIntArray(width, height, data);
        if (bitmap != null) {
            return new BitmapDrawable(resources, bitmap);
        }
        return null;
    }

}
