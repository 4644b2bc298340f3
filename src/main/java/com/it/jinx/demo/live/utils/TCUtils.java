package com.it.jinx.demo.live.utils;

import java.util.Locale;

/**
 * Small helpers of the live screens.
 */
public class TCUtils {
    /**
     * Seconds as HH:mm:ss, e.g. 3725 gives "01:02:05". Hours keep counting past 99; a negative
     * value counts as 0.
     */
    public static String formattedTime(long second) {
        if (second < 0) second = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, (second % 3600) / 60, second % 60);
    }
}
