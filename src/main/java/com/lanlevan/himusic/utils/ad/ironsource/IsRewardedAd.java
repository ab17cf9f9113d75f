/*
 * Wraps the IronSource rewarded video behind the app's OnAdListener contract and passes SDK events
 * on to one OnRewardedListener. setListener installs the SDK callbacks. showAd then either plays a
 * video that is already available, or starts a load and marks the request as user driven. The
 * isByUserLoad flag is the state shared between showAd and the callbacks: onAdAvailable plays a
 * video only while it is set, and an open, a show failure or unavailability clears it. Reward,
 * open, close and failure are passed on only when a listener has been set.
 */
package com.lanlevan.himusic.utils.ad.ironsource;

import android.app.Activity;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.interfaces.OnAdListener;
import com.lanlevan.himusic.interfaces.OnRewardedListener;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public class IsRewardedAd implements OnAdListener {

    /**
     * Receives open, reward, close and failure events; it may be null, and every callback checks
     * it before use.
     */
    private OnRewardedListener mOnRewardedListener;
    //是否手动加载
    private boolean isByUserLoad = false;

    @Override
    public void setListener() {
        LogUtils.d(IsAdUtils.TAG, "---- 激励视频 setListener");

        // Removes any previously set rewarded video listener before the new ones below are
        // installed.
        IronSource.removeRewardedVideoListener();
        // The manual-load listener only logs; all behaviour the app sees comes from the listener
        // set after it.
        IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdReady");
            }

            @Override
            public void onAdLoadFailed(IronSourceError error) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdLoadFailed:" + error.toString());
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdOpened");
            }

            @Override
            public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdShowFailed:" + error.toString());
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdClicked");
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdRewarded");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频Manual onAdClosed");
            }
        });

        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频onAdAvailable");
                // Plays only when a user request is pending and the SDK reports a video. If a
                // request is pending but isReady is still false, the request ends as a failure.
                // With no pending request, nothing happens.
                if (isByUserLoad && isReady()) {
                    isByUserLoad = false;
                    IronSource.showRewardedVideo();
                } else if (isByUserLoad) {
                    isByUserLoad = false;
                    if (mOnRewardedListener != null) {
                        mOnRewardedListener.onFail();
                    }
                }

            }

            @Override
            public void onAdUnavailable() {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频onAdUnavailable");
                // Clears the pending request and reports failure whether or not a user asked for a
                // video.
                isByUserLoad = false;
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onFail();
                }
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频打开");
                // Opening ends the pending request, so a later availability event cannot start a
                // second video.
                isByUserLoad = false;
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onOpen();
                }
            }

            @Override
            public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频显示错误: " + error.toString());
                // A failure to show is also shown to the user as a toast built from the
                // get_ad_fail string.
                ToastUtils.showToast(AppUtils.getResource().getString(R.string.get_ad_fail));
                isByUserLoad = false;
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onFail();
                }
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频点击");

                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_REWARD_CLICK);
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频奖励");

                // The reward goes to the listener before the analytics event; closing arrives
                // separately through onAdClosed.
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onRewarded();
                }

                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_REWARD_SHOW);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 激励视频关闭");
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onClose();
                }
            }
        });

    }

    @Override
    public void loadAd() {
        LogUtils.d(IsAdUtils.TAG, "---- 激励视频 loadAd");
        IronSource.loadRewardedVideo();
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void showAd(Activity context, boolean isByUserLoad) {
        // If a video is ready it plays at once; otherwise the flag makes onAdAvailable play it
        // once the load triggered here reports availability.
        if (isReady()) {
            IronSource.showRewardedVideo();
        } else {
            this.isByUserLoad = true;
            loadAd();
        }
    }

    /**
     * Replaces any previous receiver; passing null stops forwarding, since every callback checks
     * for null.
     */
    public void setOnRewardedListener(OnRewardedListener mOnRewardedListener) {
        this.mOnRewardedListener = mOnRewardedListener;
    }


    @Override
    public void onDestroy() {
    }
}
