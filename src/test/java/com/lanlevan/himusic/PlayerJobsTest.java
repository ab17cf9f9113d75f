package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.stx.xhb.androidx.XBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import localserver.Catalog;
import localserver.LocalServer;

/** Jobs 22-25: play a list, the transport controls, the controls outside the app (widget), the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerJobsTest {

    private Activity main;
    private final PlayerFunction player() { return PlayerFunction.getInstance(); }

    /** The app's singletons outlive a test in Robolectric's sandbox: each test starts the program afresh. */
    static void forgetSingletons() throws Exception {
        String[][] fields = {{"utils.media.player.PlayerFunction", "playerFunction"}, {"utils.media.player.PlayerManger", "playerManger"},
                {"utils.media.player.PlayerModelManger", "playerModelManger"}, {"utils.media.player.MediaSessionUtils", "mediaSessionUtils"},
                {"manager.DaoManager", "mDaoSession"}, {"manager.CacheManager", "manager"}, {"utils.UserUtils", "userUtils"}};
        for (String[] field : fields) {
            java.lang.reflect.Field f = Class.forName("com.lanlevan.himusic." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The service's own teardown (players, timer, receiver), then the singletons go, so the next test class starts afresh. */
    @After
    public void stopPlayer() throws Exception {
        if (PlayerManger.getInstance().mNotificationService != null) PlayerManger.getInstance().mNotificationService.onDestroy();
        forgetSingletons();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, AppStart.runUntil(done, 15_000));
    }

    /** The app started afresh against the local server, once its main frame (the four tabs) stands. */
    static Activity launchMain() throws Exception {
        forgetSingletons();
        LocalServer.start();
        Activity main = AppStart.launch(() -> false, 0);
        View bar = main.findViewById(R.id.view_tabs);
        await("main frame", () -> ((com.google.android.material.tabs.TabLayout) bar).getTabCount() == 4);
        return main;
    }

    @Before
    public void startApp() throws Exception {
        main = launchMain();
    }

    static SongData song(int index) {
        com.google.gson.JsonObject entry = Catalog.songs().get(index);
        SongData song = new SongData();
        song.setMediaId(entry.get("id").getAsString());
        song.setName(entry.get("title").getAsString());
        song.setArtist(entry.get("artist").getAsString());
        song.setIsMp3();
        song.setUrl(Catalog.audioUrl(song.getMediaId()));
        return song;
    }

    private ArrayList<SongData> playThree() throws InterruptedException {
        ArrayList<SongData> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) list.add(song(i));
        CacheManager.getInstance().saveQueueByModel(3); // repeat one: the one-second tones don't move on by themselves
        player().playSongList(list, 1, true, false);
        await("second song loaded", () -> uri().equals(list.get(1).getUrl()));
        return list;
    }

    static String uri() {
        SimpleExoPlayer exo = PlayerManger.getInstance().mExoPlayer;
        return exo == null || exo.getCurrentMediaItem() == null ? "" : exo.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void playAListLoadsTheChosenSongRecordsHistoryAndShowsThePlayer() throws Exception {
        ArrayList<SongData> list = playThree();
        String id = list.get(1).getMediaId();
        assertEquals(id, PrefsUtil.getInstance().getString("CUR_SONG_ID", ""));
        await("history row", () -> CacheManager.getInstance().getSongHandler().getSongAllList(2).stream().anyMatch(s -> s.getMediaId().equals(id)));
        await("queue saved", () -> CacheManager.getInstance().getSongHandler().getSongAllList(8).size() == 3);
        await("play event", () -> Catalog.EVENTS.stream().anyMatch(event -> event.contains("\"play\"") && event.contains(id)));
        await("player page shown", () -> main.findViewById(R.id.view_player_page).getVisibility() == View.VISIBLE);
    }

    /** The first view of that class in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aHomeBannerSongPlaysInTheYoutubePlayerAndPlayPauseTogglesIt() throws Exception {
        View decor = main.getWindow().getDecorView();
        await("banner slide", () -> find(decor, XBanner.class) != null && find(find(decor, XBanner.class), ViewPager.class).getChildCount() > 0);
        ViewPager slides = find(find(decor, XBanner.class), ViewPager.class);
        slides.getChildAt(0).performClick();
        PlayerManger manager = PlayerManger.getInstance();
        await("playing in the YouTube player", () -> manager.mYouTubePlayer != null && manager.sIsPlaying);
        assertEquals(Catalog.root().getAsJsonArray("slideshow").get(0).getAsJsonObject().get("extraData").getAsString(), player().getCurSongId());

        View playPause = main.findViewById(R.id.view_player_page).findViewById(R.id.view_play_pause_btn);
        playPause.performClick();
        await("paused", () -> !manager.sIsPlaying);
        playPause.performClick();
        await("playing again", () -> manager.sIsPlaying);
    }

    @Test
    public void playerPageButtonsMoveThroughTheQueueAndCycleTheOrder() throws Exception {
        ArrayList<SongData> list = playThree();
        main.findViewById(R.id.view_next_btn).performClick();
        await("third song", () -> uri().equals(list.get(2).getUrl()));
        main.findViewById(R.id.view_next_btn).performClick();
        await("wraps to the first", () -> uri().equals(list.get(0).getUrl()));
        main.findViewById(R.id.view_prev_btn).performClick();
        await("back to the last", () -> uri().equals(list.get(2).getUrl()));

        int[] cycle = {1, 2, 3};
        for (int model : cycle) {
            main.findViewById(R.id.view_play_order_btn).performClick();
            assertEquals(model, CacheManager.getInstance().getQueueByModel());
        }
        assertEquals("shuffle keeps the song", list.get(2).getMediaId(), player().getCurSongId());
    }

    @Test
    public void theWidgetsNextButtonMovesOn() throws Exception {
        ArrayList<SongData> list = playThree();
        new com.lanlevan.himusic.provider.MusicWidgetProvider().onReceive(main, new Intent("com.free.hi_music.player_next"));
        await("next from the widget", () -> uri().equals(list.get(2).getUrl()));
    }

    @Test
    public void playNextInsertsAfterTheCurrentSongAndRemovalKeepsTheCurrentOne() throws Exception {
        ArrayList<SongData> list = playThree();
        await("queue saved", () -> player().mCurSongData.getId() != null);
        player().addNextSong(list.get(0));
        assertEquals(list.get(1).getMediaId(), player().getSongQueue().get(0).getMediaId());
        assertEquals(list.get(0).getMediaId(), player().getSongQueue().get(1).getMediaId());
        assertEquals(0, player().mPosition);
        assertFalse("the current song can't be removed", player().songQueueRemove(0));
        assertTrue(player().songQueueRemove(2));
        assertEquals(2, player().getSongQueue().size());
        assertEquals(list.get(1).getMediaId(), player().getCurSongId());
    }
}
