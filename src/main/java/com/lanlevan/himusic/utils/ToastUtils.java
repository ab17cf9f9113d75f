package com.lanlevan.himusic.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context. showToast and showMainToast may be called from any thread
 * and post to the main thread when needed.
 */
public class ToastUtils {

    public static void showToast(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppUtils.getUIHandler().post(() -> showToast(message));
            return;
        }
        Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showMainToast(final String message) {
        showToast(message);
    }

    /**
     * An error message, shown long when isLong is set; safe from any thread.
     */
    public static void toastError(final String message, final boolean isLong) {
        AppUtils.getUIHandler().post(() -> Toast.makeText(AppUtils.getAppContext(), message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
