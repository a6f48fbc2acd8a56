/*
 * Formats whole seconds as zero-padded hours, minutes and seconds, using a US locale so the digits
 * stay ASCII.
 */
package com.welverex.sns.utils;

import java.util.Locale;

/** Formats a duration in seconds as hh:mm:ss. */
public class TimeFormatter {

    private static final TimeFormatter INSTANCE = new TimeFormatter();

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    public String formatDuration(Integer seconds) {
        // 3725 gives 01:02:05; hours have no cap, so 360000 gives 100:00:00, and a null argument
        // throws when it is unboxed.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
