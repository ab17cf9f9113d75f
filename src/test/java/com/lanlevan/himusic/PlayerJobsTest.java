/*
 * Robolectric playback tests, run against the local server in an app started afresh for each test.
 * launchMain clears the app's static singletons by reflection, starts the server, launches the app
 * and waits for four tabs. PlayerOptionsJobsTest reuses it, together with song, await, topPopup
 * and tapMenu. song builds a SongData from a Catalog entry, and uri reads ExoPlayer's current item
 * so a test can tell which song is loaded. Waits go through await, which fails the test if its
 * condition does not hold within 15 seconds.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.player.FragmentPlayerRelated;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.stx.xhb.androidx.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import localserver.Catalog;
import localserver.LocalServer;

/** Play a list, the transport controls, the controls outside the app (widget), the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerJobsTest extends RunningAppTest {

    /**
     * The launched activity, set in startApp before each test.
     */
    private Activity main;
    /**
     * Looked up on every call, because forgetSingletons drops the instance between tests.
     */
    private final PlayerFunction player() { return PlayerFunction.getInstance(); }

    /** The app's singletons outlive a test in Robolectric's sandbox: each test starts the program afresh. */
    static void forgetSingletons() throws Exception {
        // Each pair names a class under com.lanlevan.himusic and one of its static fields, and the
        // loop sets each field to null. A misspelled class or field throws, which fails the
        // launch.
        String[][] fields = {{"utils.media.player.PlayerFunction", "playerFunction"}, {"utils.media.player.PlayerManger", "playerManger"},
                {"utils.media.player.PlayerModelManger", "playerModelManger"}, {"utils.media.player.MediaSessionUtils", "mediaSessionUtils"},
                {"manager.DaoManager", "mDaoSession"}, {"manager.CacheManager", "manager"}, {"utils.UserUtils", "userUtils"}};
        for (String[] field : fields) {
            java.lang.reflect.Field f = Class.forName("com.lanlevan.himusic." + field[0]).getDeclaredField(field[1]);
            // Needed to write fields that are not public.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The message names the step that timed out.
        assertTrue(what, AppStart.runUntil(done, 15_000));
    }

    /** The app started afresh against the local server, once its main frame (the four tabs) stands. */
    static Activity launchMain() throws Exception {
        // Cleared before the launch, so the new app does not reach objects left by an earlier
        // test.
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
        // The index selects a Catalog.songs() entry, and an index past its end throws.
        com.google.gson.JsonObject entry = Catalog.songs().get(index);
        SongData song = new SongData();
        song.setMediaId(entry.get("id").getAsString());
        song.setName(entry.get("title").getAsString());
        song.setArtist(entry.get("artist").getAsString());
        song.setIsMp3();
        // uri() is compared with this URL to tell which song the player loaded.
        song.setUrl(Catalog.audioUrl(song.getMediaId()));
        return song;
    }

    private ArrayList<SongData> playThree() throws InterruptedException {
        ArrayList<SongData> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) list.add(song(i));
        CacheManager.getInstance().saveQueueByModel(3); // repeat one: the one-second tones don't move on by themselves
        // Starts at index 1, the middle song, so next and previous both have a neighbour.
        player().playSongList(list, 1, true, false);
        await("second song loaded", () -> uri().equals(list.get(1).getUrl()));
        return list;
    }

    static String uri() {
        SimpleExoPlayer exo = PlayerManger.getInstance().mExoPlayer;
        // Returns an empty string when there is no ExoPlayer or no current item, so a comparison
        // with a song URL fails instead of throwing.
        return exo == null || exo.getCurrentMediaItem() == null ? "" : exo.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void playAListLoadsTheChosenSongRecordsHistoryAndShowsThePlayer() throws Exception {
        ArrayList<SongData> list = playThree();
        String id = list.get(1).getMediaId();
        // The current song's id is expected to be saved under CUR_SONG_ID as soon as playSongList
        // returns.
        assertEquals(id, PrefsUtil.getInstance().getString("CUR_SONG_ID", ""));
        // Song list type 2, which the test reads as history, must come to contain the chosen id.
        await("history row", () -> CacheManager.getInstance().getSongHandler().getSongAllList(2).stream().anyMatch(s -> s.getMediaId().equals(id)));
        await("queue saved", () -> CacheManager.getInstance().getSongHandler().getSongAllList(8).size() == 3);
        // Catalog.EVENTS holds the bodies the local server received. One must carry "play" and the
        // song id.
        await("play event", () -> Catalog.EVENTS.stream().anyMatch(event -> event.contains("\"play\"") && event.contains(id)));
        await("player page shown", () -> main.findViewById(R.id.view_player_page).getVisibility() == View.VISIBLE);
    }

    /** A queue of YouTube songs: the player page shows the first one's length and time, a drag seeks it, and at its end the second plays. */
    @Test
    public void aYoutubeSongShowsItsLengthAndTimeAndTheQueueMovesOnAtItsEnd() throws Exception {
        ArrayList<SongData> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SongData song = song(i);
            // YouTube songs with an empty URL, so uri() cannot tell them apart. The test follows
            // the length text and the current id instead.
            song.setIsYt();
            song.setUrl("");
            list.add(song);
        }
        player().playSongList(list, 0, true, false);
        View page = main.findViewById(R.id.view_player_page);
        TextView length = page.findViewById(R.id.view_total_time_tv);
        await("length shown", () -> length.getText().toString().equals("02:30"));
        // Moves the fake clock 20 seconds. The check treats progress as milliseconds, so 20_000
        // means the time has moved at least 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SeekBar bar = page.findViewById(R.id.view_seekBar);
        assertTrue("time moves", bar.getProgress() >= 20_000);
        // the seek bar dragged to 97 %: the YouTube player goes on from there, so the song ends within seconds
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.97f;
        // A down and an up at the same point make one tap, and SeekBar sets its progress from the
        // touch's x. For example, a width of 300 with 16 of padding on each side gives x = 16 +
        // 268 × 0.97 = 275.96.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both times are 0 and the y is the bar's middle. Only x picks the position.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The queue has moved on only when the current id is the second song's and the length
        // shows that song's 02:43.
        await("second song", () -> list.get(1).getMediaId().equals(player().getCurSongId()) && length.getText().toString().equals("02:43"));
    }

    /** The first view of that class in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, so the first match in pre-order wins. The loop condition
        // ends at once for a view that is not a ViewGroup.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aHomeBannerSongPlaysInTheYoutubePlayerAndPlayPauseTogglesItThenAnMp3StopsIt() throws Exception {
        View decor = main.getWindow().getDecorView();
        // find returns null until the banner is inflated, so the banner is checked before its
        // ViewPager, which must hold at least one slide.
        await("banner slide", () -> find(decor, XBanner.class) != null && find(find(decor, XBanner.class), ViewPager.class).getChildCount() > 0);
        ViewPager slides = find(find(decor, XBanner.class), ViewPager.class);
        slides.getChildAt(0).performClick();
        PlayerManger manager = PlayerManger.getInstance();
        await("playing in the YouTube player", () -> manager.mYouTubePlayer != null && manager.sIsPlaying);
        // The first slide's extraData is expected to be the id of the song it starts.
        assertEquals(Catalog.root().getAsJsonArray("slideshow").get(0).getAsJsonObject().get("extraData").getAsString(), player().getCurSongId());

        View playPause = main.findViewById(R.id.view_player_page).findViewById(R.id.view_play_pause_btn);
        playPause.performClick();
        await("paused", () -> !manager.sIsPlaying);
        playPause.performClick();
        await("playing again", () -> manager.sIsPlaying);
        // While a YouTube song plays, the ExoPlayer field is expected to be null.
        assertTrue("ExoPlayer released", manager.mExoPlayer == null);

        // an MP3 after it, paused: the YouTube player stands too, so the time shown stays
        ArrayList<SongData> mp3 = new ArrayList<>();
        mp3.add(song(1));
        // Plays an MP3 while the YouTube player still stands. The check below expects the shown
        // time to freeze once it is paused.
        player().playSongList(mp3, 0, true, false);
        await("MP3 loaded", () -> uri().equals(mp3.get(0).getUrl()));
        playPause.performClick();
        await("paused", () -> !manager.sIsPlaying);
        TextView time = main.findViewById(R.id.view_player_page).findViewById(R.id.view_current_time_tv);
        String shown = time.getText().toString();
        // Five one-second steps, and the current-time text must not change in any of them.
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, time.getText().toString());
        }
    }

    @Test
    public void playerPageButtonsMoveThroughTheQueueAndCycleTheOrder() throws Exception {
        ArrayList<SongData> list = playThree();
        main.findViewById(R.id.view_next_btn).performClick();
        // With three songs, next from the last wraps to the first and previous from the first goes
        // to the last.
        await("third song", () -> uri().equals(list.get(2).getUrl()));
        main.findViewById(R.id.view_next_btn).performClick();
        await("wraps to the first", () -> uri().equals(list.get(0).getUrl()));
        main.findViewById(R.id.view_prev_btn).performClick();
        await("back to the last", () -> uri().equals(list.get(2).getUrl()));

        // playThree saved model 3, and each press moves to the next model. The presses give 1, 2,
        // 3, so 3 wraps back to 1.
        int[] cycle = {1, 2, 3};
        for (int model : cycle) {
            main.findViewById(R.id.view_play_order_btn).performClick();
            assertEquals(model, CacheManager.getInstance().getQueueByModel());
        }
        // The presses through every model, the one the label calls shuffle included, must leave
        // the current song unchanged.
        assertEquals("shuffle keeps the song", list.get(2).getMediaId(), player().getCurSongId());
    }

    /** One press of the notification's or the widget's buttons acts once while the service runs (the widget's receiver takes it, not the service too). */
    @Test
    public void eachPressOutsideTheAppActsOnce() throws Exception {
        ArrayList<SongData> list = playThree();
        // The player service's last foreground notification. actions[2] is the button the test
        // expects to mean next.
        android.app.Notification shown = shadowOf(PlayerManger.getInstance().mNotificationService).getLastForegroundNotification();
        shown.actions[2].actionIntent.send();
        await("next from the notification", () -> uri().equals(list.get(2).getUrl()));
        // The extra 300 ms would let a duplicate handling of the same press show up before the
        // one-step check.
        AppStart.runUntil(() -> false, 300);
        assertEquals("one song on", list.get(2).getMediaId(), player().getCurSongId());

        // setPackage keeps the broadcast inside the app. The action string is the one the test
        // sends as the widget's previous press.
        main.sendBroadcast(new Intent("com.free.hi_music.player_prev").setPackage(main.getPackageName()));
        await("previous from the widget", () -> uri().equals(list.get(1).getUrl()));
        AppStart.runUntil(() -> false, 300);
        assertEquals("one song back", list.get(1).getMediaId(), player().getCurSongId());
    }

    /** Opens a row's ⋮ menu and taps its entry with that label, as the user does. */
    static void tapMenu(Activity activity, View moreButton, int label) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons ignore a repeat within a second
        moreButton.performClick();
        // The label is resolved to its text, and the visible row showing that text is tapped.
        tapText(activity, activity.getString(label));
    }

    /** The ⋮ button of the first row of the page of that class pushed last, once it lists its rows. */
    static View firstRowMenu(Activity main, Class<?> pageClass) throws InterruptedException {
        // A one-element array lets the lambda hand the found view out.
        View[] button = new View[1];
        await("rows of " + pageClass.getSimpleName(), () -> {
            // Pages are looked up by their class's full name, the tag they are expected to be
            // pushed under.
            Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(pageClass.getName());
            // Stays null until the page, its view and a row's more button all exist.
            button[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.view_more_btn);
            return button[0] != null;
        });
        return button[0];
    }

    /** The popup shown last: popups lie over the screen, as the decor view's last child. */
    static View topPopup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Index count-1 is the child added last.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Taps the row (a menu entry, a playlist) that shows that text, once it shows. */
    static void tapText(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Polls until the text is on screen, then looks it up again for the tap.
        await("shown: " + text, () -> AppStartTest.shownText(root, text) != null);
        View entry = AppStartTest.shownText(root, text);
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        // Clicks the nearest ancestor with a click listener, found by the climb above, because a
        // row takes the click, not its label.
        entry.performClick();
    }

    /** In shuffle the chosen song plays, and the list it was chosen from keeps its order. */
    @Test
    public void shufflePlaysTheChosenSongAndLeavesTheListAsItWas() throws Exception {
        ArrayList<SongData> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) list.add(song(i));
        // A copy taken before playing. List equality compares element by element, so any
        // reordering of list fails the check.
        ArrayList<SongData> shown = new ArrayList<>(list);
        CacheManager.getInstance().saveQueueByModel(2);
        // Starts at index 4 under model 2, the model the test treats as shuffle.
        player().playSongList(list, 4, true, false);
        await("chosen song loaded", () -> uri().equals(list.get(4).getUrl()));
        // The saved queue must hold all ten songs.
        await("queue saved", () -> CacheManager.getInstance().getSongHandler().getSongAllList(8).size() == 10);
        assertEquals(shown, list);
    }

    /** The related tab lists the shown song's items; a reply that comes for the song before is dropped. */
    @Test
    public void relatedTabShowsOnlyTheShownSongsItems() throws Exception {
        // A one-element array lets the lambda keep the fragment it finds.
        FragmentPlayerRelated[] related = {null};
        await("related tab", () -> {
            // Keeps the last matching fragment that already has a view.
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentPlayerRelated && f.getView() != null) related[0] = (FragmentPlayerRelated) f;
            }
            return related[0] != null;
        });
        View list = related[0].getView().findViewById(R.id.view_recyclerView);
        SongData first = song(0);
        SongData second = song(1);
        first.setIsYt();
        second.setIsYt();
        related[0].showPage(first);
        await("its items", () -> list.getVisibility() == View.VISIBLE);
        // The second song and then an MP3 are shown without waiting. Any reply for the second song
        // arrives while the MP3 is shown and must be dropped, so the list must stay hidden for the
        // five seconds below.
        related[0].showPage(second);
        related[0].showPage(song(2));   // an MP3 has none
        assertFalse("the reply for the song before", AppStart.runUntil(() -> list.getVisibility() == View.VISIBLE, 5_000));
    }

    @Test
    public void playNextInsertsAfterTheCurrentSongAndRemovalKeepsTheCurrentOne() throws Exception {
        ArrayList<SongData> list = playThree();
        // The current song's id is expected to be set once the queue is saved. addNextSong is
        // called only after that.
        await("queue saved", () -> player().mCurSongData.getId() != null);
        // The queue is [s0, s1, s2] at position 1. After adding s0 as next, the checks below
        // expect s1 first and s0 second, with the position 0.
        player().addNextSong(list.get(0));
        assertEquals(list.get(1).getMediaId(), player().getSongQueue().get(0).getMediaId());
        assertEquals(list.get(0).getMediaId(), player().getSongQueue().get(1).getMediaId());
        assertEquals(0, player().mPosition);
        assertTrue(player().songQueueRemove(2));
        // After both removals, one entry is left and the current id is still the second song's.
        assertTrue("the first song can be removed too", player().songQueueRemove(0));
        assertEquals(1, player().getSongQueue().size());
        assertEquals(list.get(1).getMediaId(), player().getCurSongId());
    }

    @Test
    public void playNextFromAHomeRowMenuAndRemoveFromAQueueRowMenu() throws Exception {
        ArrayList<SongData> list = playThree();
        await("queue saved", () -> player().mCurSongData.getId() != null);
        String freshFinds = "PLhot0000000000000000000000000002";
        // Opens a song list page for this playlist id. Its first row's menu then adds that row as
        // next.
        FragmentSongList.startFragment(MainActivity.mFragmentMainHome, 5, freshFinds, new AlbumSummary(freshFinds, "Fresh Finds", "", "", 20, false), null);
        tapMenu(main, firstRowMenu(main, FragmentSongList.class), R.string.next_play);
        await("added after the current song", () -> player().getSongQueue().size() == 4);
        assertEquals(list.get(1).getMediaId(), player().getSongQueue().get(player().mPosition).getMediaId());
        // The queue entry right after the current one must carry the id the test expects for that
        // list's first row.
        assertEquals("kDnNfribxUd", player().getSongQueue().get(player().mPosition + 1).getMediaId());

        // Opens the queue popup. Its rows are read from the newest popup.
        main.findViewById(R.id.iv_queue).performClick();
        RecyclerView rows = topPopup(main).findViewById(R.id.view_recyclerView);
        await("queue rows", () -> rows.getChildCount() == 4);
        // The fourth row's menu removes it, and the current song must stay the second one.
        tapMenu(main, rows.getChildAt(3).findViewById(R.id.view_more_btn), R.string.remove_playlist);
        await("last row removed", () -> player().getSongQueue().size() == 3);
        assertEquals(list.get(1).getMediaId(), player().getCurSongId());
    }
}
