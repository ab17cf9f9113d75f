/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour.
 */
package com.lanlevan.himusic.utils;

public class FormatUtils {
    public static String formatTime(Long time) {
        Long timeAll = time / 1000;
        if (timeAll / 3600 == 0) {
            return String.format("%02d:%02d", (timeAll - (timeAll / 3600) * 3600) / 60, timeAll % 60);
        }
        // Example: 3725000 ms gives 3725 s, which formats as 01:02:05.
        return String.format("%02d:%02d:%02d", timeAll / 3600, (timeAll - (timeAll / 3600) * 3600) / 60, timeAll % 60);


    }
}
