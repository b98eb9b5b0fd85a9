package com.telnono.commons.utils;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as shown to the user (in the locale of the given resources) and as sent to the server.
 * Timestamps are epoch milliseconds.
 */
public final class AdvancedDateUtils {

    /**
     * The same pattern the Gson of the networking module reads and writes.
     */
    private static final String REMOTE_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private AdvancedDateUtils() {
    }

    /**
     * The UTC server form, for example "2019-03-05T14:05:00.000+0000". Zero or less means no date
     * and gives null.
     */
    @Nullable
    public static String toRemoteDate(long timestamp) {
        if (timestamp <= 0) {
            return null;
        }
        final SimpleDateFormat format = new SimpleDateFormat(REMOTE_DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }

    /**
     * "last seen 5 minutes ago"; an empty string when the time is unknown (zero or less).
     */
    public static String getUserActivity(Resources resources, long lastSeen) {
        if (lastSeen <= 0) {
            return "";
        }
        return resources.getString(R.string.last_seen, DateUtils.getRelativeTimeSpanString(
                lastSeen, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * The time of day, for example "2:05 PM".
     */
    public static String createActivityTime(Resources resources, long timestamp) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale(resources)).format(new Date(timestamp));
    }

    /**
     * The time of day for today, otherwise the date, followed by the time when withTime is set.
     */
    public static String createActivityDate(Resources resources, long timestamp, boolean withTime) {
        if (DateUtils.isToday(timestamp)) {
            return createActivityTime(resources, timestamp);
        }
        final String date = DateFormat.getDateInstance(DateFormat.SHORT, locale(resources)).format(new Date(timestamp));
        return withTime ? date + ", " + createActivityTime(resources, timestamp) : date;
    }

    /**
     * The day header of the message list: "Today", "Yesterday", "3 days ago", then the date.
     */
    public static String createMessageDayDate(Resources resources, long timestamp) {
        return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    private static Locale locale(Resources resources) {
        return resources.getConfiguration().locale;
    }
}
