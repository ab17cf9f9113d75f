/*
 * Lazily created singleton that starts the PAG ad SDK with the configured app id and exposes the
 * native ad placement id that TtNativeAd reads. init gives callers no result; the SDK outcome is
 * only logged.
 */
package com.lanlevan.himusic.utils.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;

import java.util.Objects;

public class TtAdUtils {


    private static TtAdUtils ttAdUtils;
    //穿山甲广告
    private String mTtAppAdId = "YOUR_PANGLE_APP_ID";
    private String mTtNativeAdId = "";


    public static TtAdUtils getInstance() {
        if (ttAdUtils == null) {
            ttAdUtils = new TtAdUtils();
        }
        return ttAdUtils;
    }

    public void init(Context context) {
        // An empty app id skips SDK start-up entirely and leaves nothing else changed.
        if (Objects.equals(mTtAppAdId, "")) {
            return;
        }
        LogUtils.d(IsAdUtils.TAG, "---- tt init");
        // Debug logging is on and multi-process support is off; the callback below only logs
        // success or the failure message.
        PAGSdk.init(context, new PAGConfig.Builder()
                .appId(mTtAppAdId)
                .appIcon(R.mipmap.ic_launcher)
                .debugLog(true)
                .supportMultiProcess(false)
                .build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                LogUtils.d(IsAdUtils.TAG, "---- tt sdk 初始化成功");
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.d(IsAdUtils.TAG, "---- tt sdk 初始化失败 " + msg);
            }
        });
    }


    public String getTtNativeAdId() {
        return mTtNativeAdId;
    }
}
