package com.lanlevan.himusic;

import com.lanlevan.himusic.utils.media.player.PlayerManger;

import org.junit.After;

/** Base of the tests that run the app: after each, its player is stopped and its singletons go. */
public abstract class RunningAppTest {

    /** The service's own teardown (players, timer, receiver), then the singletons go, so the next test class starts afresh. */
    @After
    public void stopPlayer() throws Exception {
        if (PlayerManger.getInstance().mNotificationService != null) PlayerManger.getInstance().mNotificationService.onDestroy();
        PlayerJobsTest.forgetSingletons();
    }
}
