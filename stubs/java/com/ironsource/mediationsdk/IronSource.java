// Stand-in for ironSource's IronSource (com.ironsource.mediationsdk, not rebuilt here): the ad
// service is not reached. Init completes; a loaded interstitial or rewarded ad is "shown" by
// reporting it opened, then (rewarded) its reward, then closed, through the listeners the app set;
// a banner shows a plain placeholder. Every answer comes on the main thread, as the SDK's do.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public class IronSource {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static LogListener logListener;
    private static boolean initialized;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static LevelPlayRewardedVideoManualListener rewardedManualListener;
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static boolean rewardedAvailable;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    private static void log(String message) {
        if (logListener != null) logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 1);
    }

    /**
     * The activity and appKey are ignored and no ad service is reached, so init always completes
     * on the next turn of the main loop. The SDK initialises with the app key.
     */
    public static void init(Activity activity, String appKey, final InitializationListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                log("init complete");
                if (listener != null) listener.onInitializationComplete();
            }
        });
    }

    /**
     * These bodies are empty, while the SDK's onResume and onPause pass the activity's lifecycle
     * on to the ad networks.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static void loadInterstitial() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                LevelPlayInterstitialListener listener = interstitialListener;
                if (!initialized) {
                    if (listener != null) listener.onAdLoadFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "not initialized"));
                    return;
                }
                interstitialReady = true;
                log("Interstitial loaded");
                if (listener != null) listener.onAdReady(new AdInfo("interstitial"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                LevelPlayInterstitialListener listener = interstitialListener;
                AdInfo adInfo = new AdInfo("interstitial");
                if (!interstitialReady) {
                    if (listener != null) listener.onAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "no ads to show"), adInfo);
                    return;
                }
                interstitialReady = false;
                log("Interstitial shown");
                if (listener == null) return;
                // All three callbacks fire at once and no ad screen appears, so onAdClosed follows
                // straight away. In the SDK it comes only when the user closes the full-screen ad.
                listener.onAdOpened(adInfo);
                listener.onAdShowSucceeded(adInfo);
                listener.onAdClosed(adInfo);
            }
        });
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedManualListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void removeRewardedVideoListener() {
        rewardedManualListener = null;
        rewardedListener = null;
    }

    public static void loadRewardedVideo() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdInfo adInfo = new AdInfo("rewarded");
                if (!initialized) {
                    if (rewardedManualListener != null) rewardedManualListener.onAdLoadFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "not initialized"));
                    if (rewardedListener != null) rewardedListener.onAdUnavailable();
                    return;
                }
                // The rewarded ad becomes available only through this call, even for the
                // LevelPlayRewardedVideoListener. In the SDK's automatic mode, that listener hears
                // of ads the SDK loads on its own after init.
                rewardedAvailable = true;
                log("Rewarded Video loaded");
                if (rewardedManualListener != null) rewardedManualListener.onAdReady(adInfo);
                if (rewardedListener != null) rewardedListener.onAdAvailable(adInfo);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdInfo adInfo = new AdInfo("rewarded");
                LevelPlayRewardedVideoBaseListener[] listeners = {rewardedManualListener, rewardedListener};
                if (!rewardedAvailable) {
                    for (LevelPlayRewardedVideoBaseListener listener : listeners) {
                        if (listener != null) listener.onAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "no ads to show"), adInfo);
                    }
                    return;
                }
                rewardedAvailable = false;
                log("Rewarded Video shown");
                Placement placement = new Placement("DefaultRewardedVideo", "Reward", 1);
                for (LevelPlayRewardedVideoBaseListener listener : listeners) {
                    if (listener != null) listener.onAdOpened(adInfo);
                }
                for (LevelPlayRewardedVideoBaseListener listener : listeners) {
                    if (listener != null) listener.onAdRewarded(placement, adInfo);
                }
                for (LevelPlayRewardedVideoBaseListener listener : listeners) {
                    if (listener != null) listener.onAdClosed(adInfo);
                }
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                banner.fill();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }
}
