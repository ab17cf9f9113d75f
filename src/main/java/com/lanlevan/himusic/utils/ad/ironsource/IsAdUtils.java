/*
 * Initialises the IronSource SDK and sends interstitial and rewarded show requests to helper
 * objects that are created in the init callback. Until that callback runs, isInit reports false
 * and both show methods only log and return; the banner code polls isInit before loading. A log
 * listener watches SDK messages so that one specific message ends a pending rewarded request with
 * a toast.
 */
package com.lanlevan.himusic.utils.ad.ironsource;

import android.app.Activity;
import android.content.Context;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.interfaces.OnRewardedListener;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

public class IsAdUtils {

    /**
     * Lazily created shared instance.
     */
    private static IsAdUtils isAdUtils;
    public static String TAG = "AdUtils";
    public static String FROM_ACT_MAIN = "主页请求";
    public static String FROM_ACT_FOREGROUND_BACK = "从后台返回";
    public static String FROM_ACT_PAGE_BACK = "从二级页面返回";
    public static String FROM_ACT_PLAYER = "播放页请求";
    public static String FROM_MINE_DOWNLOAD = "我的板块-添加下载次数 请求";
    public static String FROM_DOWNLOAD_DIALOG = "下载弹窗-添加下载次数 请求";
    private IsInterstitialAd mIsInterstitialAd;
    private IsRewardedAd mIsRewardedAd;
    /**
     * Set to true in the init callback and read through isInit.
     */
    public boolean mIsIronSourceInit = false;

    /**
     * 单例
     */
    public static IsAdUtils getInstance() {
        if (isAdUtils == null) {
            isAdUtils = new IsAdUtils();
        }
        return isAdUtils;
    }

    public void init(Activity activity) {
        LogUtils.d(TAG, "---- ironsource init");
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String msg, int level) {
                LogUtils.d(TAG, "---- ironsource log: msg:" + msg + ",code:" + level + ",tag:" + ironSourceTag);
                // An exact match on this one SDK message shows the failure toast and closes the
                // loading dialog.
                if (msg.equals("Rewarded Video is not initiated with manual load")) {
                    ToastUtils.showToast(AppUtils.getResource().getString(R.string.get_ad_fail));
                    DialogLoading.getInstance().dismissLoading();
                }
            }
        });
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", () -> {
            LogUtils.d(TAG, "---- ironsource ad初始化完成");
            mIsIronSourceInit = true;
            mIsInterstitialAd = new IsInterstitialAd();
            mIsRewardedAd = new IsRewardedAd();
            // Listeners are registered before the first request, so the interstitial preload below
            // updates its loading flag.
            mIsInterstitialAd.setListener();
            // Passing true only preloads: showAd skips every check and loads if no ad is ready.
            mIsInterstitialAd.showAd(null, true);
            mIsRewardedAd.setListener();
        });
    }

    public boolean isInit() {
        return mIsIronSourceInit;
    }

    public void showInterstitialAd(String from) {
        if (mIsInterstitialAd == null) {
            LogUtils.d(TAG, "showInterstitialAd : 未初始化");
            return;
        }
        // The from label is only logged; the interstitial applies its own permission, switch and
        // cooldown checks.
        LogUtils.d(TAG, "showInterstitialAd : " + from);
        mIsInterstitialAd.showAd(null, false);
    }

    public void showRewardAd(String from, Context context, OnRewardedListener listener) {
        if (mIsRewardedAd == null) {
            LogUtils.d(TAG, "showRewardAd : 未初始化");
            return;
        }
        LogUtils.d(TAG, "showRewardAd : " + from);
        // The caller's listener is set before showing so that this request's result reaches it.
        mIsRewardedAd.setOnRewardedListener(listener);
        mIsRewardedAd.showAd(null, false);
    }

}
