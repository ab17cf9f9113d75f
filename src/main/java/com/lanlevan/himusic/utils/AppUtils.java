package com.lanlevan.himusic.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application for code that has no Context of its own, from CrashApplication.onCreate
 * on, and a Handler of the main thread.
 */
public class AppUtils {

    private static Application sApplication;
    private static Handler sUIHandler;

    public static void init(Application application) {
        sApplication = application;
        sUIHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Resources getResource() {
        return sApplication.getResources();
    }

    public static Handler getUIHandler() {
        return sUIHandler;
    }

    /**
     * The application's label, or "" if the package can't be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
