/*
 * Static logging methods that take a tag and a line, all with empty bodies, so every call through
 * them does nothing.
 */
package com.lanlevan.himusic.utils;

public class LogUtils {

    private static final boolean IS_CLOSE_LOGCAT = false;
    private static final int mLevel = 2;

    public static void a(String tag, String line) {
    }

    public static void d(String tag, String line) {
    }

    public static void d(String line) {
    }

    public static void v(String tag, String line) {
    }

    public static void i(String tag, String line) {
    }

    public static void w(String tag, String line) {
    }

    public static void e(String tag, String line) {
    }

}
