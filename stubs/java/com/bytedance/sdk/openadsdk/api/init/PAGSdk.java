// Stand-in for Pangle's PAGSdk (com.bytedance.sdk.openadsdk, not rebuilt here): the ad service is
// not reached; init reports success on the main thread, or failure without an app id.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PAGSdk {

    public static void init(Context context, final PAGConfig config, final PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (!TextUtils.isEmpty(config.getAppId())) {
                    callback.success();
                } else {
                    callback.fail(4000, "app id is empty");
                }
            }
        });
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
