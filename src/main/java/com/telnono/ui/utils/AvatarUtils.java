/*
 * Builds initials avatars. A name's hash picks one of five paired text and background colors, and
 * its first letters are drawn bold on a 256 px square drawable that is set into the ImageView. The
 * text color is returned after passing through mult. With COLOR_MULT_DARKER at 1, mult leaves that
 * color unchanged.
 */
package com.telnono.ui.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.telnono.commons.utils.Strings;

public final class AvatarUtils {

    public static final float COLOR_MULT_DARKER = 1F;

    public static final int DEFAULT_SIZE_PX = 256;
    public static final int TEXT_SIZE_PX = 96;

    public static final int MAX_TEXT_SIZE = 2;

    /**
     * TEXT_COLORS and BACKGROUND_COLORS are indexed with the same number, so they must keep the
     * same length and order; entry i of one pairs with entry i of the other.
     */
    public static final int[] TEXT_COLORS = new int[]{
            Color.parseColor("#4356E9"),
            Color.parseColor("#FF5038"),
            Color.parseColor("#8BD92F"),
            Color.parseColor("#E7C246"),
            Color.parseColor("#252937")
    };

    public static final int[] BACKGROUND_COLORS = new int[]{
            Color.parseColor("#D9DDFB"),
            Color.parseColor("#F7E3E0"),
            Color.parseColor("#EAF2E0"),
            Color.parseColor("#FAF3DA"),
            Color.parseColor("#EAEAEB")
    };

    private AvatarUtils() {
        // Prevent instantiation class with private constructor.
    }

    /**
     * Sets a letters avatar generated from the name.
     *
     * @param imageView View to set drawable: {@link ImageView}.
     * @param name      Name
     * @return text color used for the avatar
     */
    public static int populateTextAvatar(final ImageView imageView, final String name) {
        if (imageView == null) {
            throw new IllegalArgumentException("ImageView cannot be null");
        }

        // A null or empty name clears the image and returns white.
        if (Strings.isNullOrEmpty(name)) {
            imageView.setImageDrawable(null);
            return mult(Color.WHITE, COLOR_MULT_DARKER);
        }

        // Math.abs is applied after the remainder, which keeps the index in 0..4 even for negative
        // hash codes: a hash of -7 gives -7 % 5 = -2, so index 2.
        final int colorNum = Math.abs(name.hashCode() % TEXT_COLORS.length);
        final String letters = Strings.generateFirstNameLetters(name);
        // One or two letters are used as they are; three or more are cut to the first one, so
        // "ABC" becomes "A".
        final String validLetters = letters.length() > MAX_TEXT_SIZE ? letters.substring(0, 1) : letters;

        imageView.setImageDrawable(TextDrawable.builder().beginConfig()
                .textColor(TEXT_COLORS[colorNum]).useFont(Typeface.DEFAULT_BOLD)
                .fontSize(TEXT_SIZE_PX)
                .width(DEFAULT_SIZE_PX)
                .height(DEFAULT_SIZE_PX)
                .endConfig()
                .rect()
                .build(validLetters.toUpperCase(), BACKGROUND_COLORS[colorNum]));

        return mult(TEXT_COLORS[colorNum], COLOR_MULT_DARKER);
    }

    /**
     * Each RGB channel is multiplied, truncated toward zero and floored at 0, while alpha is kept.
     * For red 200 and mult 0.5, red becomes 100.
     */
    public static int mult(final int color, final float mult) {
        final int alpha = Color.alpha(color);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, Math.max((int) (red * mult), 0), Math.max((int) (green * mult), 0),
                Math.max((int) (blue * mult), 0));
    }

}
