/*
 * Keeps a shared pool of up to three PAG native ads and binds one of them to an ad layout.
 * loadNewAd empties the pool and fires three independent requests. Each successful load appends to
 * the list, and an ad event is posted through EventBusUtil only when the list holds exactly three
 * ads. Views then call inflateAd with an index below getAdSize.
 */
package com.lanlevan.himusic.utils.ad.tt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.facebook.ads.MediaView;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class TtNativeAd {

    private static TtNativeAd sInstance;
    /**
     * Number of parallel requests in one round, and the pool size that triggers the ready event.
     */
    private final int mMaxAdCount = 3;
    //穿山甲
    private final List<PAGNativeAd> mTTAdList = new ArrayList<>();
    //穿山甲广告
    PAGNativeRequest request = new PAGNativeRequest();

    public static TtNativeAd getInstance() {
        if (sInstance == null) {
            synchronized (TtNativeAd.class) {
                if (sInstance == null) {
                    sInstance = new TtNativeAd();
                }
            }
        }
        return sInstance;
    }

    public List<PAGNativeAd> getTTAdList() {
        return mTTAdList;
    }

    public void loadNewAd() {
        // Loading needs a native placement id and the permission checked by hasBbPermission;
        // without them the old pool is kept as is.
        if (TtAdUtils.getInstance().getTtNativeAdId().equals("")) {
            return;
        }
        if (!DownloadPermissionUtils.hasBbPermission()) {
            return;
        }
        // Clearing first means indices handed out earlier can point past the end until new ads
        // arrive.
        mTTAdList.clear();
        loadTtAd();
    }

    public int getAdSize() {
        return mTTAdList.size();
    }


    private void loadTtAd() {
        for (int i = 0; i < mMaxAdCount; i++) {
            PAGNativeAd.loadAd(TtAdUtils.getInstance().getTtNativeAdId(), request, new PAGNativeAdLoadListener() {
                // Errors are dropped, so a round in which one request fails leaves two ads and
                // never posts the event.
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onAdLoaded(PAGNativeAd ad) {
                    mTTAdList.add(ad);
                    // Loads can finish in any order; the third success makes the size 3 and sends
                    // the event once.
                    if (mTTAdList.size() == mMaxAdCount) {
                        EventBusUtil.SendAdEvent(1);
                    }
                }

            });
        }
    }

    /**
     * Precondition: index is below getAdSize, and adView is a ViewGroup holding the views looked
     * up here, since it is cast for registration.
     */
    public void inflateAd(int index, View adView) {
        final PAGNativeAd ad = getInstance().getTTAdList().get(index);
        PAGNativeAdData data = getInstance().getTTAdList().get(index).getNativeAdData();
        MediaView mediaView = adView.findViewById(R.id.native_ad_icon);
        ImageView adImageView = adView.findViewById(R.id.ad_cover);
        TextView titleView = adView.findViewById(R.id.native_ad_title);
        TextView callToActionView = adView.findViewById(R.id.native_ad_sponsored_label);
        titleView.setText(data.getTitle());
        callToActionView.setText(data.getDescription());
        PAGImageItem imageItem = data.getIcon();
        // The icon is loaded into ad_cover only when the ad has an icon URL; otherwise the view
        // keeps its previous image.
        if (imageItem != null && imageItem.getImageUrl() != null) {
            ImageLoaderUtils.loadImg(imageItem.getImageUrl(), adImageView);
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        clickViews.add(titleView);
        clickViews.add(callToActionView);
        clickViews.add(adImageView);

        ad.registerViewForInteraction((ViewGroup) adView, clickViews, null, null, null);
    }

    public int getMaxAdCount() {
        return mMaxAdCount;
    }
}
