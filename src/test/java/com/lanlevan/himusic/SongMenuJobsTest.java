/*
 * Drives a song's ⋮ menu through the app, at a fixed screen size, after a main activity is
 * launched before each test. searchResultMenu opens a search for "Night" and returns the first
 * result row's menu button. The favourites test taps "add to favourites" and waits for list 1 to
 * hold exactly one song, then taps "download" and waits for a DialogYtDownload. The playlist test
 * creates a playlist named "Road" from the add-to-playlist sheet and waits for the song to appear
 * in it. It then opens that playlist's song list and removes the song through its first row's
 * menu, waiting until the playlist is empty.
 */
package com.lanlevan.himusic;

import static com.lanlevan.himusic.PlayerJobsTest.await;
import static com.lanlevan.himusic.PlayerJobsTest.tapMenu;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.db.handler.SongHandler;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.ui.dialog.DialogYtDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Through a song's ⋮ menu: add to favourites, add to and remove from a playlist, download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongMenuJobsTest extends RunningAppTest {

    /**
     * Replaced before each test by a newly launched main activity.
     */
    private Activity main;

    @Before
    public void startApp() throws Exception {
        main = PlayerJobsTest.launchMain();
    }

    /**
     * Looked up through CacheManager on every call, rather than held across a test.
     */
    private static SongHandler songs() {
        return CacheManager.getInstance().getSongHandler();
    }

    private View searchResultMenu() throws InterruptedException {
        FragmentSearch.startFragment(MainActivity.mFragmentMainHome, "Night", true);
        return PlayerJobsTest.firstRowMenu(main, FragmentSearch.class);
    }

    @Test
    public void searchResultMenuAddsToFavouritesAndOpensTheDownload() throws Exception {
        View more = searchResultMenu();
        tapMenu(main, more, R.string.add2favorite);
        // The song list stored under id 1 has to gain exactly one song.
        await("favourite row", () -> songs().getSongAllList(1).size() == 1);

        tapMenu(main, more, R.string.download);
        await("download dialog", () -> PlayerJobsTest.topPopup(main) instanceof DialogYtDownload);
    }

    @Test
    public void searchResultMenuAddsToANewPlaylistAndThePlaylistsRowMenuRemovesIt() throws Exception {
        tapMenu(main, searchResultMenu(), R.string.add2playlist);
        PlayerJobsTest.tapText(main, main.getString(R.string.create_playlist));
        // The name dialog counts as open once the top popup contains the text field.
        await("name dialog", () -> PlayerJobsTest.topPopup(main).findViewById(R.id.view_et) != null);
        ((EditText) PlayerJobsTest.topPopup(main).findViewById(R.id.view_et)).setText("Road");
        PlayerJobsTest.topPopup(main).findViewById(R.id.tv_confirm).performClick();
        PlayerJobsTest.tapText(main, "Road"); // the open sheet lists the new playlist
        // The new playlist is found by name among the online playlists; get() throws if no
        // playlist named "Road" exists.
        SongPlayListData road = CacheManager.getInstance().getPlaylistFunHandler().getOnlinePlaylist().stream()
                .filter(playlist -> playlist.getName().equals("Road")).findFirst().get();
        await("song added", () -> songs().getSongAllList(road.getPlaylistId()).size() == 1);

        // Opens the playlist's own song list, passing 3 and the new playlist's id.
        FragmentSongList.startFragment(MainActivity.mFragmentMainHome, 3, road.getPlaylistId());
        tapMenu(main, PlayerJobsTest.firstRowMenu(main, FragmentSongList.class), R.string.remove_playlist);
        // The removal is confirmed by the playlist's song list becoming empty.
        await("song removed", () -> songs().getSongAllList(road.getPlaylistId()).isEmpty());
    }
}
