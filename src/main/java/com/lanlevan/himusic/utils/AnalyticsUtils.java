/*
 * Wraps a lazily created FirebaseAnalytics instance that logs view and extension events only for
 * users on their first day. init must run before setUserProperty or either send method, since
 * those methods call the FirebaseAnalytics instance that init sets. initFirstEnter decides the
 * first-day flag from two preference values, the stored first-enter date and KEY_APP_FIRST. Both
 * send methods read that flag on every call. The public string constants are the event names
 * passed to those methods.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;

//Firebase 埋点统计
public class AnalyticsUtils {

    private static AnalyticsUtils analyticsUtils = null;

    /**
     * Lazy singleton with no synchronisation; every caller shares the one flag and analytics
     * instance.
     */
    public static AnalyticsUtils getInstance() {
        if (analyticsUtils == null) {
            analyticsUtils = new AnalyticsUtils();
        }
        return analyticsUtils;
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Starts false and is changed only by initFirstEnter, so send calls made before it log
     * nothing.
     */
    private boolean mIsFirstEnter = false;

    public boolean getIsFirstEnter() {
        return mIsFirstEnter;
    }

    //打开APP或者点击
    public void initFirstEnter() {
        sendAnalyticsViewEvent(ENTER_SPLASH_EVENT);
        String enterTimes = PrefsUtil.getInstance().getString("first_enter_date", "");
        //  非首次启动且无日期记录，证明是老用户
        if (!PrefsUtil.getInstance().getBoolean("KEY_APP_FIRST", true)
                && enterTimes.equals("")) {
            // A user past first launch with no stored date is marked "old-user". That value never
            // equals a formatted date, so every later call takes the else branch below and leaves
            // the flag false.
            mIsFirstEnter = false;
            PrefsUtil.getInstance().putString("first_enter_date", "old-user");
            return;
        }
        String nowDate = new SimpleDateFormat("yyyy-MM-DD").format(System.currentTimeMillis());

        // No stored date means this is the first recorded launch. Today's date is saved and,
        // because the flag is now true, the install event is actually logged.
        if (enterTimes.equals("")) {
            mIsFirstEnter = true;
            PrefsUtil.getInstance().putString("first_enter_date", nowDate);
            sendAnalyticsViewEvent(ACT_INSTALL_APP);
        } else {
            // The flag is true on any launch whose formatted date equals the saved one, so a user
            // who installed today keeps sending page events until the date changes.
            mIsFirstEnter = enterTimes.equals(nowDate);
        }
    }

    //设置用户埋点
    public void setUserProperty(boolean isAddActiveNum) {
        // The Firebase user id is the device id, while the logged-in user id goes into a separate
        // property.
        mFirebaseAnalytics.setUserId(UserUtils.getInstance().getDeviceId());
        String userid = UserUtils.getInstance().getCurUserId();
        mFirebaseAnalytics.setUserProperty("loginUserId", userid);
        if (isAddActiveNum) {
            // The counter is persisted before it is reported. For example, a stored 4 becomes 5,
            // is saved, and is sent as the string "5". A missing key starts from 0, so the first
            // count is 1.
            int usernum = 1 + PrefsUtil.getInstance().getInt("USER_ACTIVE_NUM", 0);
            PrefsUtil.getInstance().putInt("USER_ACTIVE_NUM", usernum);
            mFirebaseAnalytics.setUserProperty("active", String.valueOf(usernum));
        }
        LogUtils.d("AnalyticsEvent", "setUserProperty:" + userid);
    }

    //发送页面事件埋点，仅首日用户
    public void sendAnalyticsViewEvent(String eventName) {
        // Only first-day users produce events, so the isFirst value put in the bundle is always
        // true when logging happens.
        if (!mIsFirstEnter) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", mIsFirstEnter);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        LogUtils.d("AnalyticsEvent", "sendAnalyticsViewEvent:" + eventName);
    }

    //通用的发送事件埋点
    public void sendAnalyticsExtEvent(String eventName, String url) {
        if (!mIsFirstEnter) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", mIsFirstEnter);
        // Uses the same first-day gate as the view event; the extra string is carried under the
        // key "value".
        bundle.putString("value", url);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        LogUtils.d("AnalyticsEvent", "sendAnalyticsExtEvent:" + eventName);
    }

    public static String ENTER_SPLASH_EVENT = "page_splash";
    public static String ENTER_SEARCH_EVENT = "page_search";
    public static String ENTER_PLAYLIST_RANK_EVENT = "page_playlist_rank";
    public static String ENTER_PLAYLIST_FAVORITE_EVENT = "page_playlist_favorite";
    public static String ENTER_PLAYLIST_HISTORY_EVENT = "page_playlist_history";
    public static String ENTER_PLAYLIST_CREATED_EVENT = "page_playlist_created";
    public static String ENTER_PLAYLIST_DOWNLOAD_EVENT = "page_playlist_download";
    public static String ENTER_PLAYLIST_LOCAL_EVENT = "page_playlist_local";
    public static String ENTER_PLAYLIST_BACKEND_EVENT = "page_playlist_backend";
    public static String ENTER_PLAYLIST_YT_EVENT = "page_playlist_yt";
    public static String ENTER_PLAYER_CONTROLLER = "page_player_controller";
    public static String ENTER_PLAYER_LYRIC = "page_player_lyric";


    public static String ACT_LOGIN_CLICK = "act_login_click";
    public static String ACT_LOGIN_ERROR = "act_google_login_error_";
    public static String ACT_LOGIN_SUCCESS = "act_login_success";
    public static String ACT_AD_OPEN_CLICK = "act_ad_open_click";
    public static String ACT_AD_OPEN_SHOW = "act_ad_open_show";
    public static String ACT_AD_OPEN_CLOSE = "act_ad_open_close";
    public static String ACT_AD_REWARD_CLICK = "act_ad_reward_click";
    public static String ACT_AD_REWARD_SHOW = "act_ad_reward_show";
    public static String ACT_AD_BANNER_CLICK = "act_ad_banner_click";
    public static String ACT_AD_BANNER_SHOW = "act_ad_banner_show";
    public static String ACT_SEARCH = "act_search";
    public static String ACT_INSTALL_APP = "act_install_app";
    public static String ACT_UNINSTALL_APP = "act_uninstall_app";
    public static String ACT_PLAY_SONG = "act_play_song";
    public static String ACT_COLLECTION_SONG = "act_collect_song";
    public static String ACT_DOWNLOAD_SONG = "act_download_song";
    public static String ACT_CREATE_PLAYLIST = "act_create_playlist";

}
