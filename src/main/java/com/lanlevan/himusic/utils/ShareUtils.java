package com.lanlevan.himusic.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * The app's page in the Play store.
     */
    public static String getDownloadGooglePlayUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Offers the app's name and store link to any app that shares text.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName(context) + "\n" + getDownloadGooglePlayUrl(context));
        Intent chooser = Intent.createChooser(intent, AppUtils.getAppName(context));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
