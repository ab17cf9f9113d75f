/*
 * Runs the app's playback as a media browser service. onCreate hands this instance to
 * PlayerManger, sets up its players and timer, initialises PlayerFunction, registers a receiver
 * for screen-off, unlock, close-system-dialogs and audio-becoming-noisy broadcasts, and builds the
 * media session last. onDestroy undoes this: it unregisters the receiver and shuts down
 * PlayerManger, the PlayerModelManger windows, the media session and the widget. Browser clients
 * get a root id chosen by package: the app itself gets "real_playlist" and any other package gets
 * "empty_media". onLoadChildren answers according to that id.
 */
package com.lanlevan.himusic.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.lanlevan.himusic.provider.MusicWidgetProvider;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.media.player.MediaSessionUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends MediaBrowserServiceCompat {

    private static final String TAG = "NotificationService";
    private PlayerReceiver mReceiver;

    public NotificationService() {
    }

    /**
     * 生命周期 初始化
     */
    @Override
    public void onCreate() {
        LogUtils.d(TAG, "onCreate success");
        super.onCreate();
        // The service reference is stored on the manager before any of the initialisation calls
        // below run.
        PlayerManger.getInstance().mNotificationService = this;
        PlayerManger.getInstance().initExoPlayer(this);
        PlayerManger.getInstance().initYtbPlayer();
        PlayerManger.getInstance().startTimer();
        PlayerFunction.getInstance().init();
        registerReceiver();
        MediaSessionUtils.getInstance().initMediaSession(this);
    }

    /**
     * 注册监听
     */
    private void registerReceiver() {
        // Screen, system-dialog and headphone broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        // 1000 is the system high-priority value, so for ordered broadcasts this receiver is
        // placed ahead of normal-priority receivers.
        intentFilter.setPriority(1000);
        //锁屏事件
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //解锁事件
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // 耳机插拔
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The notification's prev / next / play-pause go to the manifest's MusicWidgetProvider,
        // as the widget's do, so a press acts once whether this service runs or not.

        mReceiver = new PlayerReceiver();
        // From API 26 the overload that takes a flags argument is used, which registers the
        // receiver as exported so broadcasts sent by other apps can reach it. Earlier versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 生命周期 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy success");
        // mReceiver is only assigned in registerReceiver, so this check avoids unregistering a
        // receiver that was never registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        PlayerManger.getInstance().onDestroy();
        PlayerModelManger.getInstance().stopWindows();
        MediaSessionUtils.getInstance().onDestroy();
        MusicWidgetProvider.onDestroy(this);
    }

    /**
     * 控制权限等
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        BrowserRoot browserRoot = null;
        LogUtils.e("MediaSessionManager", "onGetRoot: clientPackageName=" + clientPackageName + " clientUid=" + clientUid +
                " pid=" + Binder.getCallingPid() + " uid=" + Binder.getCallingUid());
        // Every client gets a non-null root, so none is refused; only the id differs, based on a
        // comparison with this app's own package name.
        if (clientPackageName.equals(this.getApplicationInfo().packageName)) {
            browserRoot = new BrowserRoot("real_playlist", null);
        } else {
            browserRoot = new BrowserRoot("empty_media", null);
        }
        return browserRoot;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        LogUtils.e("MediaSessionManager", "onLoadChildren: parentId=" + parentId);
        // After detach the framework waits for an explicit sendResult; each branch below calls it
        // once, synchronously.
        result.detach();
        if (TextUtils.equals("empty_media", parentId)) {
            // Other clients receive null rather than a list, while the app's own root gets an
            // empty list.
            result.sendResult(null);
        } else {
            result.sendResult(new ArrayList<>());
        }
    }
}
