/*
 * Keeps the ad unit IDs in mutable static fields that the banner, interstitial and native ad
 * classes read when they build their ads. On debuggable builds the static block swaps in the fixed
 * IDs and both methods return early, so remote values never apply. Otherwise updateAdConfig
 * fetches the "adConfig" entry when the app config's ad_update stamp differs from the saved one,
 * and caches the IDs in preferences. initUnitId copies non-blank cached IDs into the fields, so it
 * must run before the ad objects are created or loaded to have any effect.
 */
package com.prinodor.lanlevan.mp3downloader.ad;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.models.AdConfig;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class AdUtils {
  public static String AD_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static String AD_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
  private static String AD_INTERSTITIAL_VIDEO = "";
  public static String AD_NATIVE_ADVANCED = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
  private static String AD_NATIVE_ADVANCED_VIDEO = "";
  private static String AD_REWARDED_VIDEO = "";

  static {
    // 设置测试广告id
    try {
      // An exception while reading the application flags is printed and leaves the declared IDs in
      // place.
      if ((BasicApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        AD_BANNER = "ca-app-pub-3940256099942544/6300978111";
        AD_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
        AD_NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void initUnitId() {
    if ((BasicApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      return;
    }
    String ad_banner = PrefsUtils.getString("key_ad_banner", "");
    // A missing key returns "" and a whitespace-only value trims to empty, so neither replaces the
    // current ID.
    if (!ad_banner.trim().isEmpty()) {
      AD_BANNER = ad_banner;
    }
    String ad_interstitial = PrefsUtils.getString("key_ad_interstitial", "");
    if (!ad_interstitial.trim().isEmpty()) {
      AD_INTERSTITIAL = ad_interstitial;
    }
    String ad_native_advanced = PrefsUtils.getString("key_ad_native_advanced", "");
    if (!ad_native_advanced.trim().isEmpty()) {
      AD_NATIVE_ADVANCED = ad_native_advanced;
    }
  }

  public static void updateAdConfig() {
    if ((BasicApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      return;
    }
    if (BasicApp.getInstance().getAppConfig() == null) return;
    // ad_update acts as a version stamp. If the config has 5 and 0 is saved, the fetch runs and
    // saves 5; the next call with 5 returns here. A config stamp of 0 never fetches while nothing
    // was saved.
    if (BasicApp.getInstance().getAppConfig().getAd_update() == PrefsUtils.getLong("key_ad_update_time", 0)) {
      return;
    }
    BasicApp.getInstance().getRepository()
            .keyValue("adConfig")
            .observeOn(Schedulers.io())
            .subscribe(new MyDisposableSingleObserver<ResponseBody>() {
                @Override
                public void onSuccess(@NonNull ResponseBody responseBody) {
                  try {
                    AdConfig config = new Gson().fromJson(responseBody.string(), AdConfig.class);
                    // Returning early skips saving the stamp, so the next call fetches again. The
                    // stamp is written after the three IDs, so it is saved only once all three
                    // have been written.
                    if (config == null || config.getData() == null) return;
                    PrefsUtils.putString("key_ad_banner", config.getData().getBanner());
                    PrefsUtils.putString("key_ad_interstitial", config.getData().getInterstitial());
                    PrefsUtils.putString("key_ad_native_advanced", config.getData().getNative_advanced());
                    PrefsUtils.putLong("key_ad_update_time", BasicApp.getInstance().getAppConfig().getAd_update());
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
            }
            );
  }
}
