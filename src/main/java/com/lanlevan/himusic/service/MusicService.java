/*
 * A started, unbound service that owns the player's lifetime. onCreate sets up the ExoPlayer and
 * Ytb players, starts the PlayerManger timer, initialises PlayerFunction and stores itself on
 * PlayerManger. onDestroy tears the player down and stops the windows through PlayerModelManger.
 */
package com.lanlevan.himusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;

public class MusicService extends Service {

    public MusicService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("MusicService", "onCreate success");
        PlayerManger.getInstance().initExoPlayer(this);
        PlayerManger.getInstance().initYtbPlayer();
        PlayerManger.getInstance().startTimer();
        PlayerFunction.getInstance().init();
        PlayerManger.getInstance().mMusicService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default Service return value, which is START_STICKY for current targets, so
        // the system may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.d("MusicService", "onDestroy success");
        PlayerManger.getInstance().onDestroy();
        PlayerModelManger.getInstance().stopWindows();
        super.onDestroy();
    }
}
