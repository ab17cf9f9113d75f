/*
 * Builds one adaptive anchored banner AdView on the first loadAd call, starts its load, and places
 * it into the placeholder ViewGroup when a load succeeds. Failed loads are retried up to three
 * times, except invalid-request errors. pause, resume and destroy forward to the view and do
 * nothing before it exists.
 */
package com.prinodor.lanlevan.mp3downloader.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prinodor.lanlevan.mp3downloader.utils.DisplayUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;

public class BannerAd {
  private final Context mContext;
  private final ViewGroup mAdPlaceholder;
  private AdView mAdView;
  private int mRetryCount = 0;
  private static final int MAX_RETRY_COUNT = 3;
  private static final long WATCH_AD_TIME = 8_000;
  private long mOpenAdTime = 0;

  public BannerAd(Context context, ViewGroup adPlaceholder) {
    this.mContext = context;
    this.mAdPlaceholder = adPlaceholder;

  }

  public void loadAd() {
    // An ID shorter than 10 characters counts as unset, so no banner is built.
    if (AdUtils.AD_BANNER.length() < 10) return;
    // Later calls return without reloading once the view exists. If getAdView returned null, the
    // next call tries again.
    if (this.mAdView == null) {
      this.mAdView = getAdView(this.mContext);
      if (this.mAdView == null) return;
      this.mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          // An invalid request would fail the same way again, so it is not retried. mRetryCount
          // never resets, so one instance makes at most three extra load attempts.
          if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
            return;
          if (mRetryCount < MAX_RETRY_COUNT) {
            mAdView.loadAd(new AdRequest.Builder().build());
            mRetryCount++;
            System.out.println("---- retry banner");
          }
        }

        @Override
        public void onAdLoaded() {
          // A placeholder that already holds any child is left unchanged. Adding mAdView a second
          // time would throw, because it would already have a parent.
          if (mAdPlaceholder.getChildCount() > 0) {
            return;
          }

          mAdPlaceholder.addView(mAdView);
        }
      });
    }
  }

  private AdView getAdView(Context context) {
    // Without download permission no view is created and loadAd stays a no-op.
    if (DownloadPermissionUtils.hasDownloadPermission()) {
      AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(
              context, DisplayUtils.getBannerWidth(context));
      AdView adView = new AdView(context);
      adView.setAdSize(adSize);
      adView.setAdUnitId(AdUtils.AD_BANNER);
      adView.loadAd(new AdRequest.Builder().build());
      return adView;
    } else {
      return null;
    }
  }

  public void pause() {
    if (this.mAdView != null) {
      this.mAdView.pause();
    }
  }

  public void resume() {
    if (this.mAdView != null) {
      this.mAdView.resume();
    }
  }

  public void destroy() {
    if (this.mAdView != null) {
      this.mAdView.destroy();
    }
  }
}
