// Stand-in for Pangle's PAGNativeAdInteractionListener (com.bytedance.sdk.openadsdk, not rebuilt
// here).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdClicked();
}
