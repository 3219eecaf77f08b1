package com.evrirex.other_toolslibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A countdown text for a duration in seconds: "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatTime(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The same text as formatTime for a duration in milliseconds; a started second counts as a
     * whole one, so a countdown ticks from the full time formatTime showed.
     */
    public static String formatMillisecond(long millis) {
        return formatTime((millis + 999) / 1000);
    }
}
