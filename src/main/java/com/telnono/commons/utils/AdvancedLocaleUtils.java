package com.telnono.commons.utils;

import java.util.Locale;

/**
 * Locale codes in the app's "language_COUNTRY" form, for example "en_US".
 */
public final class AdvancedLocaleUtils {

    private AdvancedLocaleUtils() {
    }

    /**
     * The device's default locale as "en_US", or just the language ("en") when it has no country.
     */
    public static String getDefaultLocaleCode() {
        final Locale locale = Locale.getDefault();
        return Strings.isNullOrEmpty(locale.getCountry())
                ? locale.getLanguage()
                : locale.getLanguage() + "_" + locale.getCountry();
    }
}
