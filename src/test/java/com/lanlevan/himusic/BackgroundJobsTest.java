/*
 * Moves the activity through pause/stop and restart/resume with AppStart.current. After leaving,
 * it waits until MyApplicationObserver reports the app as not in the foreground. Three rounds run
 * in order and share one playing song and one AppConfig, and each round starts from the state the
 * last one left. With bb_enable off and no window play, leaving pauses the song. With overlays
 * allowed and window play saved, leaving floats the player, and coming back hides it. With
 * bb_enable and the open-ad switch on, no window shows, and the IronSource log must report an
 * interstitial after the return.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.lanlevan.himusic.crash.MyApplicationObserver;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app leaving for the background and coming back, as crash/MyApplicationObserver sees it
 * through ProcessLifecycleOwner: the song pauses without background play, floats with window play, and the
 * interstitial shows on return when the ad switches are on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundJobsTest extends RunningAppTest {

    /** The user leaves the app (home), then comes back to it. */
    private static void leave() throws InterruptedException {
        // Pause then stop is the order Android uses when the user goes home. The wait makes sure
        // the lifecycle observer has seen it before anything is asserted.
        AppStart.current.pause().stop();
        PlayerJobsTest.await("in the background", () -> !MyApplicationObserver.sIsForeground);
    }

    private static void comeBack() {
        // Restart then resume mirrors the user returning to the task.
        AppStart.current.restart().resume();
    }

    @Test
    public void leavingPausesOrFloatsThePlayerAndComingBackShowsTheInterstitial() throws Exception {
        PlayerJobsTest.launchMain();
        SongData song = PlayerJobsTest.song(0);
        song.setUrl("");
        song.setIsYt();
        PlayerFunction.getInstance().addSong(song);
        PlayerManger player = PlayerManger.getInstance();
        PlayerJobsTest.await("playing", () -> player.sIsPlaying);
        AppConfig config = UserUtils.getInstance().getAppConfig();
        // With bb_enable off, the first round expects leaving to pause the song.
        config.setBb_enable(false);

        leave();
        PlayerJobsTest.await("paused without background play", () -> !player.sIsPlaying);
        comeBack();

        // Overlay permission plus saved window play make the next leave float the player instead
        // of pausing it.
        ShadowSettings.setCanDrawOverlays(true);
        PlayerFunction.getInstance().saveIsWindowsPlay(true);
        // Starts the song again, since the first round left it paused.
        PlayerFunction.getInstance().playing();
        PlayerJobsTest.await("playing again", () -> player.sIsPlaying);
        leave();
        PlayerJobsTest.await("floating player", () -> PlayerModelManger.getInstance().isShowPlayerWindows());
        // A second toggleModel(3) while the window already shows must not hide it.
        PlayerModelManger.getInstance().toggleModel(3);
        assertTrue("asked for again, it stays", PlayerModelManger.getInstance().isShowPlayerWindows());
        comeBack();
        PlayerJobsTest.await("back in the page", () -> !PlayerModelManger.getInstance().isShowPlayerWindows());

        config.setBb_enable(true);
        UserUtils.getInstance().getAdConfig().setIs_show_open_ad(true);
        List<String> adLog = new CopyOnWriteArrayList<>();
        // A CopyOnWriteArrayList lets the listener add messages while the wait below reads the
        // list.
        IronSource.setLogListener((tag, message, level) -> adLog.add(message));
        leave();
        // Checked right after leaving: with background play allowed, the player neither pauses nor
        // floats.
        assertFalse("no window while background play is allowed", PlayerModelManger.getInstance().isShowPlayerWindows());
        comeBack();
        PlayerJobsTest.await("interstitial", () -> adLog.contains("Interstitial shown"));
    }
}
