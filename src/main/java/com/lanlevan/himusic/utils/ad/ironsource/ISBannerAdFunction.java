/*
 * Manages one banner ad inside a ViewGroup supplied by the caller and reports its progress through
 * OnAdBannerListener. bindBanner releases the previous banner and then checks the permission, the
 * remote switch and a pause window. If those pass, startTimer waits for IsAdUtils to report init,
 * and load then creates the banner, registers its listener and requests it. Load callbacks move
 * the shared state between loading, success and error, and setErrorNum counts consecutive failures
 * to open the pause window. load creates nothing while a banner exists, so each new banner depends
 * on releaseBanner clearing the old one, which bindBanner does first.
 */
package com.lanlevan.himusic.utils.ad.ironsource;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.MyTimeTask;
import com.lanlevan.himusic.utils.UserUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.util.TimerTask;

public class ISBannerAdFunction {

    /**
     * Lazily created shared instance, so failure counts and the pause window carry across screens
     * and binds.
     */
    private static ISBannerAdFunction function;
    private IronSourceBannerLayout mBanner;
    private ViewGroup mAdPlaceholder;
    private OnAdBannerListener mOnAdBannerListener;
    private MyTimeTask mMyTimeTask;
    private int STATE_SUCCESS = 1;
    private int STATE_ERROR = 2;
    private int STATE_LOADING = 3;
    /**
     * True once the current banner has loaded; a later load failure then keeps the success state
     * instead of reporting an error.
     */
    private boolean mIsHasAd = false;
    private boolean mIsShow = false;
    /**
     * Holds one of the STATE_ values; it starts as loading and is changed by the setState methods
     * and by the init wait timing out.
     */
    private int state = STATE_LOADING;
    private int TIME_OUT_SECOND = 5000;
    private int CONTINUOUS_ERROR_NUM = 0;  // 连续错误次数
    private int CONTINUOUS_ERROR_MAX_NUM = 15;  // 连续错误最大次数
    private long mNoAdTime = 0;  // 暂停请求截止时间
    /**
     * Counts timer ticks spent waiting for SDK init and is reset on each bind.
     */
    private int mNotSdkInitNum = 0;
    private String mFormType = IsAdUtils.FROM_ACT_MAIN;

    /**
     * 单例
     */
    public static ISBannerAdFunction getInstance() {
        if (function == null) {
            function = new ISBannerAdFunction();
        }
        return function;
    }

    public boolean isShow() {
        return mIsShow;
    }

    /**
     * 释放banner
     */
    public void releaseBanner() {
        // Stopping the timer first makes any pending init tick see a different timer and return,
        // so it cannot load a banner that is being released.
        stopTimer();
        if (mAdPlaceholder != null) {
            // Detaches the banner view before the SDK destroys it, and drops the placeholder so a
            // late onAdLoaded has nothing to add to.
            mAdPlaceholder.removeAllViews();
            mAdPlaceholder = null;
        }
        if (mBanner != null) {
            IronSource.destroyBanner(mBanner);
            mBanner.removeBannerListener();
            mBanner = null;
        }
    }

    public void bindBanner(Activity activity, ViewGroup viewGroup, String from, OnAdBannerListener listener) {
        // The listener is stored before any check because setStateError reports through
        // mOnAdBannerListener.
        this.mOnAdBannerListener = listener;
        this.mFormType = from;
        // Clearing the old banner first lets load create a new one, since load returns early while
        // mBanner is set.
        releaseBanner();
        if (!DownloadPermissionUtils.hasBbPermission()) { //权限限制
            LogUtils.d(IsAdUtils.TAG, "Banner Ad : 没有权限，不展示");
            setStateError();
            return;
        }
        if (!UserUtils.getInstance().getAdConfig().getIs_show_banner_ad()) { //开关关闭
            LogUtils.d(IsAdUtils.TAG, "Banner Ad : 展示开关关闭，不展示");
            setStateError();
            return;
        }
        // Inside the pause set by setErrorNum, for example up to 15 minutes after the 15th
        // straight failure, a bind fails at once without a request.
        if (mNoAdTime > System.currentTimeMillis()) {
            LogUtils.d(IsAdUtils.TAG, "Banner Ad: 连续多次无广告，暂停请求");
            setStateError();
            return;
        }
        mAdPlaceholder = viewGroup;
        setStateLoading();
        // Reset for each bind so the new banner's first failure reports an error and the init wait
        // gets a full ten ticks.
        mIsHasAd = false;
        mNotSdkInitNum = 0;
        startTimer(activity, listener);
    }

    private void setStateError() {
        state = STATE_ERROR;
        mIsShow = false;
        mOnAdBannerListener.OnLoadError();
    }

    private void setStateLoading() {
        state = STATE_LOADING;
        mIsShow = true;
        mOnAdBannerListener.OnLoading();
    }

    private void setStateSuccess() {
        state = STATE_SUCCESS;
        mIsShow = true;
        mOnAdBannerListener.OnLoadSuccess();
    }

    // 等待SDK初始化完成后再加载，每秒检查一次，最多10次
    private void startTimer(Activity activity, OnAdBannerListener listener) {
        // If the SDK is already initialised, any waiting timer is cancelled and the banner loads
        // at once; this is also how a tick ends the wait.
        if (IsAdUtils.getInstance().isInit()) {
            if (mMyTimeTask != null) {
                mMyTimeTask.stop();
                mMyTimeTask = null;
            }
            load(activity);
        } else {
            // Only one wait timer exists at a time; a repeat call while it exists does nothing and
            // leaves the running timer to keep polling.
            if (mMyTimeTask == null) {
                // A one-element array lets the tick compare itself against its own timer, which is
                // stored just after construction.
                final MyTimeTask[] task = new MyTimeTask[1];
                mMyTimeTask = new MyTimeTask(1000, new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A tick from a timer that was stopped or replaced, for example
                                // after releaseBanner or a new bind, is ignored.
                                if (mMyTimeTask != task[0]) {
                                    return;
                                }
                                mNotSdkInitNum++;
                                // Give up after 10 ticks of 1000 ms, about 10 s. Only the listener
                                // captured for this bind is told, on the UI thread, and the state
                                // is set to error.
                                if (mNotSdkInitNum >= 10) {
                                    stopTimer();
                                    state = STATE_ERROR;
                                    mIsShow = false;
                                    if (listener != null) {
                                        listener.OnLoadError();
                                    }
                                } else {
                                    // Re-checks init: if it is ready, this timer is stopped and
                                    // the banner loads; otherwise the existing timer keeps
                                    // running.
                                    startTimer(activity, listener);
                                }
                            }
                        });
                    }
                });
                task[0] = mMyTimeTask;
                mMyTimeTask.start();
            }
        }
    }

    private void stopTimer() {
        if (mMyTimeTask != null) {
            mMyTimeTask.stop();
            mMyTimeTask = null;
        }
    }

    /**
     * onAdLoaded resets the count to 0. The 15th failure sets mNoAdTime to now plus 15 × 60 × 1000
     * = 900000 ms, a 15-minute pause, and restarts the count.
     */
    private void setErrorNum(){
        CONTINUOUS_ERROR_NUM ++;
        if(CONTINUOUS_ERROR_NUM >= CONTINUOUS_ERROR_MAX_NUM){
            mNoAdTime = System.currentTimeMillis()+ (CONTINUOUS_ERROR_MAX_NUM*60*1000);
            CONTINUOUS_ERROR_NUM = 0;
        }
    }

    public void setFormType(String formType) {
        mFormType = formType;
    }

    public void load(Activity activity) {
        // Only one banner exists at a time; releaseBanner clears it for the next bind.
        if (mBanner != null) {
            return;
        }
        LogUtils.d(IsAdUtils.TAG, "---- 横幅加载");
        final ISBannerSize size = ISBannerSize.BANNER;
        //动态的 可以改变尺寸
        size.setAdaptive(true);
        mBanner = IronSource.createBanner(activity, size);
        mBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅加载成功");
                // A success ends the failure streak that setErrorNum counts.
                CONTINUOUS_ERROR_NUM = 0;
                mIsHasAd = true;
                setStateSuccess();
                // The view is added only to an empty placeholder, so a later load of the same
                // banner does not add it a second time.
                if (mAdPlaceholder != null && mAdPlaceholder.getChildCount() == 0) {
                    mAdPlaceholder.addView(mBanner);
                }
                //发送事件
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_BANNER_SHOW);
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅加载失败 " + ironSourceError.toString());
                setErrorNum();
                // After a success in this bind, failures only count toward the pause and do not
                // change the shown state.
                if (!mIsHasAd) {
                    setStateError();
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅 onAdClicked");
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_AD_BANNER_CLICK);
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅 onAdLeftApplication");
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅 onAdScreenPresented");
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
                LogUtils.d(IsAdUtils.TAG, "---- 横幅 onAdScreenDismissed");
            }
        });
        LogUtils.d(IsAdUtils.TAG, "---- 横幅 请求");
        // The outcome is reported through the listener set above, not returned here.
        IronSource.loadBanner(mBanner);
    }

    /**
     * Callbacks for the host screen: OnLoading fires when a bind starts its request, while
     * OnLoadSuccess and OnLoadError follow the banner state.
     */
    public interface OnAdBannerListener {

        void OnLoadSuccess();

        void OnLoadError();

        void OnLoading();

    }

}
