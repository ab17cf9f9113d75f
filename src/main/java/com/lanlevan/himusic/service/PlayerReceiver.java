/*
 * Maps player control actions and system events to PlayerFunction calls. The previous, next and
 * play/pause actions are ignored unless isCanBbController is true. Screen-off pauses playback only
 * when hasBbPermission is false and something is playing, while becoming noisy always pauses.
 */
package com.lanlevan.himusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;

public class PlayerReceiver extends BroadcastReceiver {

    /**
     * These are custom action strings; senders must use exactly these values to reach the matching
     * case.
     */
    public static final String Message_Prev = "com.free.hi_music.player_prev";
    public static final String Message_Next = "com.free.hi_music.player_next";
    public static final String Message_Play_Pause = "com.free.hi_music.player_play_pause";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A String switch throws NullPointerException on null, so a null action has to return
        // early.
        if (intent.getAction() == null) {
            return;
        }
        // Any action not listed matches no case and is ignored.
        switch (intent.getAction()) {
            case Message_Prev:
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }
                PlayerFunction.getInstance().playPrev(true);
                break;
            case Message_Next:
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }
                PlayerFunction.getInstance().playNext(true);
                break;
            case Message_Play_Pause:
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }
                PlayerFunction.getInstance().togglePlayPause();
                break;
            case Intent.ACTION_SCREEN_OFF:
                if (!DownloadPermissionUtils.hasBbPermission()) {
                    if (PlayerManger.getInstance().sIsPlaying) {
                        PlayerFunction.getInstance().pause();
                    }
                }
                break;
            // Sent when audio output is about to move to the speaker, for example when headphones
            // are unplugged.
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                PlayerFunction.getInstance().pause();
                break;
        }
    }
}
