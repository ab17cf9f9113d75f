package com.lanlevan.himusic;

import static com.lanlevan.himusic.PlayerJobsTest.await;
import static com.lanlevan.himusic.PlayerJobsTest.tapMenu;

import android.app.Activity;
import android.view.View;

import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.db.handler.SongHandler;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.ui.dialog.DialogYtDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 31, 33 and 38 through a song's ⋮ menu: add to favourites, add to and remove from a playlist, download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongMenuJobsTest {

    private Activity main;

    @Before
    public void startApp() throws Exception {
        main = PlayerJobsTest.launchMain();
    }

    @After
    public void stopPlayer() throws Exception {
        new PlayerJobsTest().stopPlayer();
    }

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
        await("favourite row", () -> songs().getSongAllList(1).size() == 1);

        tapMenu(main, more, R.string.download);
        await("download dialog", () -> PlayerJobsTest.topPopup(main) instanceof DialogYtDownload);
    }

    @Test
    public void searchResultMenuAddsToAPlaylistAndThePlaylistsRowMenuRemovesIt() throws Exception {
        SongPlayListData[] road = new SongPlayListData[1];
        CacheManager.getInstance().getPlaylistHandler().createPlayList("Road", 3, false, (SongPlayListData data) -> road[0] = data);
        await("playlist", () -> road[0] != null);

        tapMenu(main, searchResultMenu(), R.string.add2playlist);
        PlayerJobsTest.tapText(main, "Road");
        await("song added", () -> songs().getSongAllList(road[0].getPlaylistId()).size() == 1);

        FragmentSongList.startFragment(MainActivity.mFragmentMainHome, 3, road[0].getPlaylistId());
        tapMenu(main, PlayerJobsTest.firstRowMenu(main, FragmentSongList.class), R.string.remove_playlist);
        await("song removed", () -> songs().getSongAllList(road[0].getPlaylistId()).isEmpty());
    }
}
