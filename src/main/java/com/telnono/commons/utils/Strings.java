/*
 * String helpers: null-aware equality and list lookup, clock-style duration text, user-name
 * validation against a fixed character set and length, and extraction of a first name or initials
 * from a full name. Every getDurationTimeString overload reduces its input to a whole number of
 * seconds and calls the int version. Only the int version reads or fills the shared LRU cache of
 * formatted results, keyed by that second count.
 */
package com.telnono.commons.utils;

import android.util.LruCache;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public final class Strings {

    /**
     * Holds formatted text for up to 500 distinct second counts. The forward reference to
     * MAX_CACHED_DATES_AMOUNT still yields 500, because a static final int with a constant
     * initializer is a compile-time constant.
     */
    private static final LruCache<Integer, String> TIMES_CACHE = new LruCache<>(Strings.MAX_CACHED_DATES_AMOUNT);
    public static final char SPACE = ' ';
    /**
     * Allows only letters, digits and the characters _ + - @ . in any number. The * also matches
     * an empty string, which validateUserName rejects on its own.
     */
    public static final String ALLOWED_NAME_PATTERN = "^[a-zA-Z0-9_\\+\\-\\@\\.]*$";
    public static final int MAX_NAME_LENGTH = 150;

    public static final int DECI_SEC = 100;
    public static final int MAX_CACHED_DATES_AMOUNT = 500;
    public static final int SECONDS_IN_MINUTES = 60;
    public static final int SECONDS_IN_HOUR = 3600;
    public static final int MILLISECONDS_IN_A_SECOND = 1000;

    private static final Pattern COMPILED_NAME_PATTERN = Pattern.compile(ALLOWED_NAME_PATTERN);

    private Strings() {
        //Preventing instantiation
    }

    public static boolean equals(String one, String other) {
        // Two nulls are reported as not equal, so a null argument never matches anything, and
        // equalsList called with a null never returns true.
        if (one == null && other == null) {
            return false;
        }

        // Same reference gives true; otherwise the first argument must be non-null and equal by
        // value, so equals("a", null) is false.
        return one == other || one != null && one.equals(other);
    }

    public static boolean equalsList(String one, String[] others) {
        for (String other : others) {
            if (equals(one, other)) {
                return true;
            }
        }

        return false;
    }

    public static boolean equalsList(String one, List<String> others) {
        for (String other : others) {
            if (equals(one, other)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether a text is null or empty.
     * @param text the text to validate
     * @return true if it is, false otherwise.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String getDurationTimeString(String seconds) {
        try {
            return (Strings.getDurationTimeString(Integer.parseInt(seconds)));
        } catch (Exception e){
            Timber.e(e);
        }
        // Input that does not parse, such as "abc", is logged and returned unchanged instead of
        // formatted.
        return seconds;
    }

    public static String getDurationTimeStringDetailed(long milliseconds) {
        long seconds = (milliseconds / MILLISECONDS_IN_A_SECOND);
        // Keeps only the minutes within the hour, so whole hours vanish: 754,321 ms gives 754 s,
        // 12 min, 34 s and 3 tenths, "12:34.3", while 3,661,000 ms gives "1:01.0".
        long minutes = (seconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTES);
        seconds = (seconds % SECONDS_IN_MINUTES);
        long deciSeconds = (milliseconds % MILLISECONDS_IN_A_SECOND / DECI_SEC);

        return String.format(Locale.ENGLISH, "%d:%02d.%01d", minutes, seconds, deciSeconds);
    }

    public static String getDurationTimeString(long milliseconds) {
        // Integer division truncates, so 1,999 ms formats as one second.
        return (Strings.getDurationTimeString((int) (milliseconds / MILLISECONDS_IN_A_SECOND)));
    }

    public static String getDurationTimeString(float seconds) {
        return (Strings.getDurationTimeString((int) seconds));
    }

    public static String getDurationTimeString(int seconds) {
        String text = TIMES_CACHE.get(seconds);
        if (text != null) {
            return text;
        }

        // Hours are not capped: 3725 gives 1 h, 2 min, 5 s, "01:02:05", while 125 gives "02:05"
        // with no hour field.
        int hours = seconds / SECONDS_IN_HOUR;
        int minutes = (seconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTES);
        int secondsLeft = (seconds % SECONDS_IN_MINUTES);

        if (hours > 0) {
            text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secondsLeft);
            TIMES_CACHE.put(seconds, text);
            return text;
        } else {
            text = String.format(Locale.ENGLISH, "%02d:%02d", minutes, secondsLeft);
            TIMES_CACHE.put(seconds, text);
            return text;
        }
    }

    public static boolean validateUserName(String name) {
        // The null-or-empty check comes first so length() and the matcher never see null; names
        // over 150 characters fail before the regex runs.
        return !isNullOrEmpty(name)
                && name.length() <= MAX_NAME_LENGTH
                && COMPILED_NAME_PATTERN.matcher(name).matches();
    }

    public static String generateOnlyFirstName(String fullName) {
        //Cutting leading and trailing spaces
        fullName = fullName.trim();
        // After trimming, a space is either absent or past index 0, so "  Ann Lee " gives "Ann"
        // and a single word is returned whole; tabs are not treated as separators.
        int firstSpacingIndex = fullName.indexOf(SPACE);

        if (firstSpacingIndex > 0) {
            return fullName.substring(0, firstSpacingIndex);
        }

        return fullName;
    }

    public static String generateFirstNameLetters(String fullName) {
        if (isNullOrEmpty(fullName)) {
            return "";
        }

        StringBuilder shortName = new StringBuilder();

        // Takes the first character and every character right after a space: "Ann Lee" gives "AL",
        // while a double space adds the second space itself, so "a  b" gives "a b".
        for (int i = 0; i < fullName.length(); i++) {
            if (i == 0) {
                shortName.append(fullName.charAt(i));
            } else if (SPACE == fullName.charAt(i - 1)) {
                shortName.append(fullName.charAt(i));
            }
        }

        return shortName.toString();
    }
}
