/*
 * Wraps one SDK interstitial that starts loading when the wrapper is constructed, provided the
 * unit ID has at least 10 characters. Otherwise the inner ad stays null, isLoaded and
 * showInterstitial return false and getInterstitialAd returns null. Nothing here loads again after
 * the ad is shown.
 */
package com.prinodor.lanlevan.mp3downloader.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
  private final Context mContext;
  private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

  public InterstitialAd(Context context) {
    this.mContext = context;
    init();
  }

  private void init() {
    if (AdUtils.AD_INTERSTITIAL.length() < 10) return;
    this.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.mContext);
    this.mInterstitialAd.setAdUnitId(AdUtils.AD_INTERSTITIAL);
    this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Returns true only when a loaded ad was asked to show.
   */
  public boolean showInterstitial() {
    if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
      this.mInterstitialAd.show();
      return true;
    } else {
      return false;
    }
  }

  public boolean isLoaded() {
    return this.mInterstitialAd != null && this.mInterstitialAd.isLoaded();
  }

  public com.google.android.gms.ads.InterstitialAd getInterstitialAd() {
    return mInterstitialAd;
  }
}
