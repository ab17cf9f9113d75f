package com.lanlevan.himusic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

/**
 * Rating: first the app's own star dialog; four stars or more go on to the app's store page.
 */
public class RatingUtils {

    public static void startRateNow(Context context) {
        AppDialogUtil.showStarRatingDialog(context);
    }

    /**
     * Opens the store app on this app's page, or the same page in a browser when no store app is
     * there.
     */
    public static void rateNow(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUtils.getDownloadGooglePlayUrl(context)));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
