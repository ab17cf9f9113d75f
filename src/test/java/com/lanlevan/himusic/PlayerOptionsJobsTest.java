package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Jobs 26 and 28: player options (speed, sleep timer), share from the video controller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerOptionsJobsTest {

    @org.junit.After
    public void stopPlayer() throws Exception {
        new PlayerJobsTest().stopPlayer();
    }

    private Activity main;
    private SongData song;

    @Before
    public void startAndPlay() throws Exception {
        main = PlayerJobsTest.launchMain();
        CacheManager.getInstance().saveQueueByModel(3);
        song = PlayerJobsTest.song(0);
    }

    private void play() throws InterruptedException {
        ArrayList<SongData> list = new ArrayList<>();
        list.add(song);
        PlayerFunction.getInstance().playSongList(list, 0, true, false);
        PlayerJobsTest.await("loaded", () -> PlayerManger.getInstance().mExoPlayer != null
                && PlayerManger.getInstance().mExoPlayer.getCurrentMediaItem() != null);
    }

    @Test
    public void speedReachesThePlayerAndTheSleepTimerRunsOut() throws Exception {
        play();
        PrefsUtil.getInstance().putFloat("KEY_PLAYER_SPEED", 1.5f);
        PlayerManger.getInstance().setPlaySpeed();
        assertEquals(1.5f, PlayerManger.getInstance().mExoPlayer.getPlaybackParameters().speed, 0f);

        PlayerManger.getInstance().mSleepCloseTime = 2;
        PlayerJobsTest.await("timer counted down and turned off", () -> PlayerManger.getInstance().mSleepCloseTime == -1);
    }

    @Test
    public void shareFromTheVideoControllerSendsTheYoutubeLink() throws Exception {
        song.setUrl("");
        song.setIsYt();
        PlayerFunction.getInstance().addSong(song);
        PlayerJobsTest.await("YouTube song current", () -> PlayerFunction.getInstance().isYoutubeSong());
        PlayerModelManger.getInstance().mViewPlayerControllerLayout.findViewById(R.id.view_player_surface_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(song.getName() + " https://youtu.be/" + song.getMediaId() + "\n#"));
    }
}
