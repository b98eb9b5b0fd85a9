/*
 * Maps a locale code such as "en_US" to a drawable named "flag_" plus its region part, looked up
 * by name in the app's package. It falls back to a placeholder when the code is empty or no such
 * drawable exists.
 */
package com.telnono.ui.utils;

import android.content.Context;

import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;

import timber.log.Timber;

public final class FlagResourceUtils {

    public static final char DELIMITER = '_';

    private FlagResourceUtils() {
        // Prevent instantiation class with private constructor.
    }

    public static int getFlagDrawableResourceFromLocale(final String localeCode, final Context context) {
        if (Strings.isNullOrEmpty(localeCode)) {
            return R.drawable.ic_locale_placeholder;
        }

        final String code;
        // For "en_US", the text after the first underscore, lowercased, gives "flag_us". A code
        // without an underscore is used as given, without lowercasing.
        if (localeCode.contains(DELIMITER + "")) {
            code = localeCode.substring(localeCode.indexOf(DELIMITER) + 1).toLowerCase();
        } else {
            code = localeCode;
        }

        final String flagName = String.format("flag_%s", code);
        final int flagResource = context.getResources().getIdentifier(
                flagName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource matches. That case is logged and answered with
        // the placeholder.
        if (flagResource == 0) {
            Timber.w("Wrong flag code: %s", code);
            return R.drawable.ic_locale_placeholder;
        }

        return flagResource;
    }

}
