package com.lanlevan.himusic.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context. showToast must run on the main thread; showMainToast may be
 * called from any thread and posts to the main thread when needed.
 */
public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showMainToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(message);
        } else {
            AppUtils.getUIHandler().post(() -> showToast(message));
        }
    }

    /**
     * An error message, shown long when isLong is set; safe from any thread.
     */
    public static void toastError(final String message, final boolean isLong) {
        AppUtils.getUIHandler().post(() -> Toast.makeText(AppUtils.getAppContext(), message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
