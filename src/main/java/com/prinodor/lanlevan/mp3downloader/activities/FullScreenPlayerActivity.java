/*
 * Shows the full-screen player and handles rotation between portrait and landscape. A shared text
 * link is resolved to a video id and then to video info off the main thread, and the result is
 * played. An OrientationEventListener watches the device angle, and onConfigurationChanged locks
 * each new orientation, switches immersive mode and broadcasts the player mode. Static flags let a
 * recreated instance restore landscape and let other code check whether the activity is alive.
 * EventBus messages rotate the screen, finish it, or lock and unlock sensor rotation.
 */
package com.prinodor.lanlevan.mp3downloader.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.YtVideoInfo;
import com.prinodor.lanlevan.mp3downloader.player.PlayerUtils;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

public class FullScreenPlayerActivity extends AppCompatActivity {
    public static boolean sIsAlive;
    /**
     * Written in onConfigurationChanged and read in the next onCreate, so a recreated activity
     * starts in landscape immersive mode if the last one was landscape.
     */
    public static boolean sIsBeforeDestroyLandscape;
    private boolean mIsLockOrientation = false;
    private OrientationEventListener mOrientationListener;
    /**
     * The last angle band acted on: 0 near upright, 1 near 90 degrees, 2 near 270 degrees. A
     * repeated reading in the same band does nothing.
     */
    private int mOrientation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared link, if any, is handled before the EventBus subscription and orientation
        // listener are set up.
        handleIntent();

        EventBus.getDefault().register(this);
        sIsAlive = true;

        // Sensor rotation is locked unless the preference is false; the lock and unlock events
        // change it later.
        mIsLockOrientation = PrefsUtils.getBoolean("key_lock_player_orientation", true);

        mOrientationListener = new OrientationEventListener(FullScreenPlayerActivity.this) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (mIsLockOrientation) {
                    return;
                }

                FullScreenPlayerActivity.this.orientationChanged(orientation);
            }
        };
        mOrientationListener.enable();

        // Restores the immersive landscape state saved by a previous instance.
        if (sIsBeforeDestroyLandscape) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * The device angle is mapped to three bands: 80..100 gives 1, 260..280 gives 2, and 0..10 or
     * 350..359 gives 0. Entering a new band resets the request to UNSPECIFIED, so the system may
     * rotate, and onConfigurationChanged then locks again. For example, 95 with mOrientation 0
     * unlocks and stores 1. A value such as 45, or the unknown value -1, matches no band and
     * changes nothing.
     */
    private void orientationChanged(int orientation) {

        if ((80 <= orientation && orientation <= 100)) {

            if (mOrientation != 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mOrientation = 1;
            }
        }
        if (260 <= orientation && orientation <= 280) {

            if (mOrientation != 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mOrientation = 2;
            }
        } else {
            // Values 80..100 also reach this else branch but fail both checks here, so band 1 is
            // not overwritten.
            if ((0 <= orientation && orientation <= 10) || (350 <= orientation && orientation <= 359)) {
                if (mOrientation != 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mOrientation = 0;
                }
            }
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the system bars and sends msg_switch_full. Landscape hides them and sends
        // msg_switch_video_full. Both record the result for recreation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            sendBroadcast(new Intent("msg_switch_full"));
            sIsBeforeDestroyLandscape = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            sendBroadcast(new Intent("msg_switch_video_full"));
            sIsBeforeDestroyLandscape = true;
        }
        // Locks the orientation just reached; only orientationChanged or an explicit request
        // unlocks it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only ACTION_SEND with text/plain is handled; other launch intents play nothing here.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            String id = intent.getStringExtra(Intent.EXTRA_TEXT);
            System.out.println("---- share: " + id);
            handleText(id);
        }
    }

    private void handleText(String url) {
        // The id is extracted from the shared text and looked up through the repository on the io
        // scheduler. The result comes back on the main thread, and AutoDispose drops it if the
        // activity's lifecycle ends first. If id extraction or the lookup fails, the activity
        // finishes.
        Single.fromCallable(() -> YoutubeStreamLinkHandlerFactory.getInstance().getId(url))
                .flatMap(id -> BasicApp.getInstance().getRepository().ytVideoInfo(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new DisposableSingleObserver<YtVideoInfo.Data>() {
                    @Override
                    public void onSuccess(@NonNull YtVideoInfo.Data data) {
                        System.out.println("---- play");
                        PlayerUtils.play(FullScreenPlayerActivity.this, OnlineMusicVO.parseOnlineMusic(data));
                        sendBroadcast(new Intent("msg_switch_full"));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        finish();
                        System.out.println("---- handle failed");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示悬浮窗
        sendBroadcast(new Intent("msg_show_floating_window"));
        // Same broadcasts as BaseActivity.onResume, but the floating window is shown without
        // checking whether the service is running.
        if (FloatingPlayerService.sPlayerType == 0) {
            sendBroadcast(new Intent("msg_switch_before"));
        } else if (FloatingPlayerService.sPlayerType == 4) {
            sendBroadcast(new Intent("msg_switch_bottom_bar"));
        }
    }

    @Override
    protected void onDestroy() {
        sIsAlive = false;
        mOrientationListener.disable();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // When MainActivity is not alive, a close broadcast is sent and the whole task is removed,
        // so leaving the player does not leave an empty task behind.
        if (MainActivity.sIsAlive) {
            super.finish();
        } else {
            sendBroadcast(new Intent("com.kuri.music.floating_player_close"));
            finishAndRemoveTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Messages not listed here are ignored.
        switch (event.getMsg()) {
            case "full_screen_activity_landscape": // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "full_screen_activity_portrait": // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "full_screen_activity_finish":
                finish();
                break;
            case "lock_player_orientation":
                mIsLockOrientation = true;
                break;
            case "un_lock_player_orientation":
                mIsLockOrientation = false;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键退出全屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back only switches to portrait. In portrait it switches the player to
            // the bottom bar and finishes. The key is consumed in both cases.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                sendBroadcast(new Intent("msg_switch_bottom_bar"));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
