/*
 * Wraps the IronSource interstitial behind OnAdListener. setListener registers callbacks that
 * clear the loading flag, record the ready and close times, resume music after an ad closes and
 * send analytics events. showAd has a preload path that only requests an ad, and a show path that
 * checks permission, the remote switch and a cooldown counted from the last close before it shows
 * a ready ad or requests one. setListener should run before loadAd, because only the callbacks
 * clear mIsLoadingAd.
 */
package com.lanlevan.himusic.utils.ad.ironsource;

import android.app.Activity;

import com.lanlevan.himusic.interfaces.OnAdListener;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IsInterstitialAd implements OnAdListener {

    /**
     * 0 means never shown, so the first show always passes the cooldown.
     */
    private long mLastShowAdTime = 0;  //上次展示广告时间
    private long mLastLoadAdTime = 0;  //上次加载广告时间
    /**
     * Set when a request starts and cleared by the ready or failed callback; while it is set,
     * loadAd sends no new request.
     */
    private boolean mIsLoadingAd = false;  //是否加载广告中
    /**
     * Holds milliseconds once read; 0 means not yet read, so showAd keeps reading the config while
     * it stays 0.
     */
    private int mIntervalTime = 0;  //广告展示间隔时间
    /**
     * Whether music was playing when the last ad was shown; onAdClosed uses it to resume playback.
     */
    private boolean mIsPlaying = false;

    @Override
    public void setListener() {
        LogUtils.d(IsAdUtils.TAG, "---- 插页 setListener");
        // Removing first leaves only this instance's listener registered.
        IronSource.removeInterstitialListener();
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 Ready");
                mLastLoadAdTime = System.currentTimeMillis();
                mIsLoadingAd = false;
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 LoadFailed " + ironSourceError.toString());
                mIsLoadingAd = false;
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 Opened");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 Closed");
                // Prepares the next ad as soon as one closes.
                if (!isReady()) {
                    loadAd();
                }
                // The cooldown is counted from when the ad closed, not from when it opened.
                mLastShowAdTime = System.currentTimeMillis();
                //是否恢复播放
                if (mIsPlaying) {
                    PlayerFunction.getInstance().playing();
                }
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_OPEN_CLOSE);
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 ShowFailed");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 Clicked");
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_OPEN_CLICK);
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 插页 ShowSucceeded");
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_OPEN_SHOW);
            }
        });
    }

    @Override
    public void loadAd() {
        if (mIsLoadingAd) {
            return;
        }
        mIsLoadingAd = true;
        //请求广告
        LogUtils.d(IsAdUtils.TAG, "showInterstitialAd : 加载");
        IronSource.loadInterstitial();
    }

    @Override
    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void showAd(Activity activity, boolean isLoad) {
        // The preload path makes no permission, switch or cooldown check.
        if (isLoad) {
            if (!isReady()) {
                loadAd();
            }
            return;
        }
        if (!DownloadPermissionUtils.hasBbPermission()) {  //权限限制
            LogUtils.d(IsAdUtils.TAG, "showInterstitialAd : 没有权限，不展示");
            return;
        }
        if (!UserUtils.getInstance().getAdConfig().getIs_show_open_ad()) {  //开关关闭
            LogUtils.d(IsAdUtils.TAG, "showInterstitialAd : 展示开关关闭，不展示");
            return;
        }
        if (mIntervalTime == 0) {  //首次读取间隔配置
            mIntervalTime = UserUtils.getInstance().getAdConfig().getOpen_ad_interval();
            LogUtils.d(IsAdUtils.TAG, "开屏间隔秒数:" + mIntervalTime);
            // The config value is in seconds, so 30 becomes 30000 ms. A config of 0 leaves this at
            // 0, so the next call reads the config again and no cooldown applies.
            mIntervalTime = mIntervalTime * 1000;
        }
        if (System.currentTimeMillis() - mLastShowAdTime < mIntervalTime) {  //处于间隔冷却期
            LogUtils.d(IsAdUtils.TAG, "showInterstitialAd : 处于间隔冷却期,不展示广告");
            return;
        }
        if (isReady()) {
            //展示广告
            LogUtils.d(IsAdUtils.TAG, "showInterstitialAd : 展示");
            // Playback state is captured just before showing so that onAdClosed can resume it.
            mIsPlaying = PlayerManger.getInstance().sIsPlaying;
            IronSource.showInterstitial();
        } else {
            // When no ad is ready, this call only requests one and shows nothing; a later call can
            // show it.
            loadAd();
        }
    }

    @Override
    public void onDestroy() {

    }
}
