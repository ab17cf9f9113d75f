// Stand-in for Pangle's PAGNativeAdLoadListener (com.bytedance.sdk.openadsdk, not rebuilt here).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdLoadListener {
    void onAdLoaded(PAGNativeAd ad);

    void onError(int code, String message);
}
