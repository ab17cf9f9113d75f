/*
 * Keeps one instance for the process. It requests native ads in batches of five and holds them in
 * a shared list that other code reads through getNativeAdList. Each loadNewAd destroys and drops
 * the previous batch, then appends ads as they arrive. Only when the list reaches exactly five is
 * a "native_advanced_ad_changed" MessageEvent posted on the default EventBus, so a partly filled
 * batch announces nothing. populateUnifiedNativeAdView binds one ad's headline, icon, rating and
 * advertiser into a layout with the ad_headline, ad_app_icon, ad_advertiser and ad_stars views.
 */
package com.prinodor.lanlevan.mp3downloader.ad;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeAdvancedAd {
  private static NativeAdvancedAd sInstance;
  /**
   * getNativeAdList returns this list itself, so holders see new arrivals and the clear done by
   * clearOldAd.
   */
  private final List<UnifiedNativeAd> mNativeAdList = new ArrayList<>();

  private NativeAdvancedAd() {
  }

  /**
   * Creates the instance on the first call, checking again inside the class lock before
   * constructing it.
   */
  public static NativeAdvancedAd getInstance() {
    if (sInstance == null) {
      synchronized (NativeAdvancedAd.class) {
        if (sInstance == null) {
          sInstance = new NativeAdvancedAd();
        }
      }
    }
    return sInstance;
  }

  public void loadNewAd() {
    clearOldAd();
    AdLoader adLoader = new AdLoader.Builder(BasicApp.getInstance(), AdUtils.AD_NATIVE_ADVANCED)
            .forUnifiedNativeAd(unifiedNativeAd -> {
              mNativeAdList.add(unifiedNativeAd);
              // Five matches the count passed to loadAds, so the event fires once per fully loaded
              // batch.
              if (mNativeAdList.size() == 5) {
                EventBus.getDefault().post(new MessageEvent("native_advanced_ad_changed"));
              }
            })
            .withAdListener(new AdListener() {
              @Override
              public void onAdFailedToLoad(@NonNull LoadAdError lat) {
                // A failure is only logged; ads that already arrived stay in the list.
                Log.i("Ads", String.valueOf(lat.getResponseInfo()));
              }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder()
                    .build())
            .build();
    // Asks for up to five ads in one request; each one arrives separately in the callback above.
    adLoader.loadAds(new AdRequest.Builder().build(), 5);
  }

  public List<UnifiedNativeAd> getNativeAdList() {
    return mNativeAdList;
  }

  public void clearOldAd() {
    // Each ad is destroyed before the list is cleared, to release its resources.
    for (UnifiedNativeAd nativeAd : mNativeAdList) {
      nativeAd.destroy();
    }
    mNativeAdList.clear();
  }

  /**
   * The casts assume ad_headline and ad_advertiser are TextViews, ad_app_icon an ImageView and
   * ad_stars a RatingBar. A missing icon falls back to R.drawable.ad, loaded through the app's
   * theme context.
   */
  public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    // Set other ad assets.
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

    // The headline is guaranteed to be present in every UnifiedNativeAd.
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

    // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
    // check before trying to display them.
    if (nativeAd.getIcon() != null) {
      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(BasicApp.getInstance().getThemeContext().getDrawable(R.drawable.ad));
    }

    if (nativeAd.getStarRating() == null) {
      // GONE frees the rating's space in the layout when the ad has no star rating.
      adView.getStarRatingView().setVisibility(View.GONE);
    } else {
      ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getAdvertiser() == null) {
      // INVISIBLE hides a missing advertiser but keeps its space, unlike the rating above.
      adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
      ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    // This method tells the Google Mobile Ads SDK that you have finished populating your
    // native ad view with this native ad.
    adView.setNativeAd(nativeAd);
  }
}
