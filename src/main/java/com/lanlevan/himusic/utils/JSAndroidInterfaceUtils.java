/*
 * Exposes a callAndroid method to JavaScript in a WebView and shows each message it receives as a
 * toast.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JSAndroidInterfaceUtils {

    private Context context;
    private Handler deliver = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void callAndroid(final String msg) {
        // Bridge calls arrive off the main thread, so the toast is posted to the main looper.
        deliver.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("" + msg);
            }
        });
    }
}
