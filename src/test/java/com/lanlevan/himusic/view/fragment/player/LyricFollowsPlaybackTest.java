/*
 * Checks that the player's lyric fragment picks as current the last line whose start time the play
 * position has reached. A test lyric is written under a media id, the fragment is added to a
 * themed activity and loaded, and the test waits until the lyric list is visible. Only after that
 * does the test register on the default EventBus, so it records only the lines sent as event 23
 * after each updateLyricTime call. Because the updates run asynchronously, each step polls with
 * waitFor while idling the main looper. The recorded lines are compared in order at the end.
 */
package com.lanlevan.himusic.view.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.LyricsUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The lyric tab marks the line whose start the play position has passed last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricFollowsPlaybackTest {
    /**
     * EventBus subscribers with no thread mode run on the thread that posts, which may not be the
     * test thread, so the list is synchronized.
     */
    private final List<String> mShownLines = Collections.synchronizedList(new ArrayList<>());

    // The current line goes to the floating lyric window as event 23.
    @Subscribe
    public void onPlayControlEvent(PlayControlEvent event) {
        if (event.getActId() == 23) mShownLines.add(event.getExtStr());
    }

    @After
    public void tearDown() {
        // Without unregistering, the default bus would keep this test instance, and later tests
        // would post into it.
        EventBus.getDefault().unregister(this);
    }

    private void waitFor(Runnable idle, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about five seconds of real time; on timeout it returns
        // quietly and the following assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle.run();
        }
    }

    private final Runnable idle = () -> shadowOf(Looper.getMainLooper()).idle();

    /** Shows the lyric tab with the given timed lines and waits until they are listed. */
    private FragmentPlayerLyric showLyric(String lines) throws InterruptedException {
        // Initialises the app helper with the Robolectric application before the fragment uses it.
        AppUtils.init(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme goes on before setup so the fragment's themed attributes resolve when its
        // layout inflates.
        controller.get().setTheme(R.style.DarkTheme);
        FragmentActivity activity = controller.setup().get();
        FragmentPlayerLyric fragment = FragmentPlayerLyric.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        SongData song = new SongData();
        song.setMediaId("song-1");
        song.setName("Night Drive");
        // Stores the timed lines under the song's media id, so loadLyric finds them by that id.
        LyricsUtils.writeLyrics("song-1", lines);
        PlayerFunction.getInstance().mIsShowPlayPage = true;
        fragment.loadLyric(song, false);
        View lyricList = activity.findViewById(R.id.rv_lyric);
        waitFor(idle, () -> lyricList.getVisibility() == View.VISIBLE);
        // Registers only after the list is visible, so any event sent while loading is not
        // counted.
        EventBus.getDefault().register(this);
        return fragment;
    }

    @Test
    public void currentLineIsTheLastOneStartedAtThePosition() throws Exception {
        FragmentPlayerLyric fragment = showLyric("[00:01.00]first\n[00:05.00]second\n[00:09.00]third\n"
                + "[00:13.00]fourth\n[00:17.00]fifth\n[00:21.00]sixth\n[00:25.00]last\n");

        fragment.updateLyricTime(6000);    // "second" began at 5 s, "third" waits for 9 s
        waitFor(idle, () -> mShownLines.size() == 1);
        fragment.updateLyricTime(30000);   // past the last start
        waitFor(idle, () -> mShownLines.size() == 2);
        // At 500 ms no line has started yet, and the first line is still reported.
        fragment.updateLyricTime(500);     // before the first start
        waitFor(idle, () -> mShownLines.size() == 3);
        assertEquals(Arrays.asList("second", "last", "first"), mShownLines);
    }

    @Test
    public void hundredthsInATimeTagAreFractionsOfASecond() throws Exception {
        FragmentPlayerLyric fragment = showLyric("[00:01.00]first\n[00:05.50]second\n[00:09.00]last\n");

        fragment.updateLyricTime(5200);    // "second" starts at 5.5 s, not 5.05 s
        waitFor(idle, () -> mShownLines.size() == 1);
        // At 5200 ms only "first" has started (at 1.0 s), so that is the line sent.
        assertEquals(Arrays.asList("first"), mShownLines);
    }
}
