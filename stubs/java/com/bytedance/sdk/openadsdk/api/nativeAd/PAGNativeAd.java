// Stand-in for Pangle's PAGNativeAd (com.bytedance.sdk.openadsdk, not rebuilt here): the ad
// service is not reached. A request for an ad unit answers on the main thread with a plain
// native ad ("Ad", "Sponsored", no icon), or an error for an empty unit id; its click views
// report clicks to the interaction listener.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PAGNativeAd {

    private final PAGNativeAdData nativeAdData;

    private PAGNativeAd(PAGNativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    public static void loadAd(final String adUnitId, PAGNativeRequest request, final PAGNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onError(40006, "ad unit id is empty");
                } else {
                    listener.onAdLoaded(new PAGNativeAd(new PAGNativeAdData("Ad", "Sponsored", null)));
                }
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public void registerViewForInteraction(ViewGroup containerView, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final PAGNativeAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked();
                }
            });
        }
    }
}
