package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar handling: the pages draw under a transparent status bar, and its icons are white or
 * dark to stay readable on the theme or page behind them.
 */
public class StatusUtils {

    /**
     * Lets the content run under a transparent status bar.
     */
    public static void setFullToStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Icons follow the chosen theme: white on the dark themes, dark on the light one.
     */
    public static void initSystemBarColor(Activity activity) {
        setStatusFontColor(activity, !AppStyleUtils.getInstance().isWhiteStatusBar());
    }

    /**
     * Dark icons when isDarkFont, else white ones. Needs an Activity and API 23; otherwise nothing
     * changes.
     */
    public static void setStatusFontColor(Context context, boolean isDarkFont) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decorView = ((Activity) context).getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
