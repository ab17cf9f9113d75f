package com.lanlevan.himusic.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String helpers for search filters and request parameters.
 */
public class StringUtil {

    /**
     * Whether text contains keyword, ignoring case. A null text or keyword never matches.
     */
    public static boolean isMatch(String text, String keyword) {
        if (text == null || keyword == null) return false;
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /**
     * The UTF-8 bytes of str in Base64, on one line.
     */
    public static String toBase64fromString(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
