/*
 * Reacts to the whole app moving between foreground and background, and keeps a static
 * sIsForeground flag that other code can read. On stop, a playing track either switches to mode 3
 * or, if the background permission check fails, pauses and prompts the user about window playback.
 * On every resume after the first, it picks a player mode from the current page state. It may then
 * stop the window lyric, and it either clears a pending login click or shows an interstitial ad.
 */
package com.lanlevan.himusic.crash;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;

public class MyApplicationObserver implements LifecycleObserver {
    /**
     * Starts true because the app is in front when the observer is created, and is then kept up to
     * date by onStop and onResume.
     */
    public static boolean sIsForeground = true;
    private final Context mContext;
    /**
     * Stays false until the first ON_RESUME, so the app's first launch skips the mode switch and
     * the ad.
     */
    private boolean mInitStart = false;

    public MyApplicationObserver(Context context) {
        mContext = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        sIsForeground = false;
        LogUtils.d("MyApplicationObserver", "后台");
        // When the player allows window mode, a playing track switches to mode 3 and nothing else
        // is done.
        if (PlayerModelManger.getInstance().isCanWindows()) {
            if (PlayerManger.getInstance().sIsPlaying) {
                LogUtils.d("MyApplicationObserver", "小窗播放");
                PlayerModelManger.getInstance().toggleModel(3);
            }
        } else {
            // Without that permission, a playing track is paused, since it can neither keep
            // playing here nor move to a window.
            if (!DownloadPermissionUtils.hasBbPermission()) {
                if (PlayerManger.getInstance().sIsPlaying) {
                    LogUtils.d("MyApplicationObserver", "暂停播放");
                    PlayerFunction.getInstance().pause();
                    // The flag makes the prompt show at most once while it stays true.
                    if (!PlayerModelManger.getInstance().isShowWindowsPermissionDialog) {
                        Activity activity = AppActivityManager.getInstance().getTopActivity();
                        if (activity == null) {
                            // Returning before the flag is set means a later stop tries the prompt
                            // again once an activity is on top.
                            return;
                        }
                        PlayerModelManger.getInstance().isShowWindowsPermissionDialog = true;
                        // If the window play permission is granted, a confirm dialog asks to turn
                        // on window play; otherwise the user is sent to the permission settings.
                        if (AppPermissionUtils.isHasWindowPlayPermission(activity)) {
                            DialogConfirm.getInstance().show(activity,
                                    activity.getResources().getString(R.string.windows_play_title),
                                    activity.getResources().getString(R.string.windows_play_desc),
                                    false, new DialogConfirm.ConfirmCallback() {
                                        @Override
                                        public void OnConfirm() {
                                            // Saves the window play choice before resuming
                                            // playback.
                                            PlayerFunction.getInstance().saveIsWindowsPlay(true);
                                            PlayerFunction.getInstance().playing();
                                        }

                                        @Override
                                        public void OnCancel() {

                                        }
                                    }, false);
                        } else {
                            AppPermissionUtils.openWindowPlayPermission(activity);
                        }
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        sIsForeground = true;
        LogUtils.d("MyApplicationObserver", "前台");
        // The first resume comes right after launch, so it only records that startup is over.
        if (!mInitStart) {
            mInitStart = true;
        } else {
            int model;
            // For example, a full-screen controller on the play page gives mode 4, a normal play
            // page gives 1, and any other page gives 2.
            if (PlayerFunction.getInstance().mIsShowPlayPage) {
                if (PlayerModelManger.getInstance().mUIPlayerController != null && PlayerModelManger.getInstance().mUIPlayerController.isFull()) {
                    model = 4;
                } else {
                    model = 1;
                }
            } else {
                model = 2;
            }
            PlayerModelManger.getInstance().toggleModel(model);

            // If window lyrics are no longer wanted, the floating lyric is stopped on return.
            if (!PlayerModelManger.getInstance().isShowWindowsLyric) {
                PlayerModelManger.getInstance().stopWindowsLyric();
            }

            // Coming back from a login click consumes that flag and skips the ad once, so the user
            // is not shown an interstitial after logging in.
            if (UserUtils.getInstance().isClickLogin()){
                UserUtils.getInstance().setIsClickLogin(false);
            }else {
                IsAdUtils.getInstance().showInterstitialAd(IsAdUtils.FROM_ACT_FOREGROUND_BACK);
            }
        }

    }
}
