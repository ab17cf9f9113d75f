package com.lanlevan.himusic.utils;

/**
 * String checks used across the app.
 */
public class TextUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when str is one or more decimal digits and nothing else, so "12" but not "", "1.5",
     * "-3" or "1,234".
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }
}
