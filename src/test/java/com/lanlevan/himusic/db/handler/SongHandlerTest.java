/*
 * Tests SongHandler over an emptied database where "guest-1" is the user and its default lists
 * already exist. Each write answers a boolean through awaitBoolean, and reads come back
 * synchronously with getSongAllList, getSongList or the is-checks. Inserts name their target
 * either by a playlist id or by a type with an empty id, and removals name a media id and a type.
 * Later tests sign in "account-7" to check which rows follow the user.
 */
package com.lanlevan.himusic.db.handler;

import static com.lanlevan.himusic.db.handler.DbTestSupport.awaitBoolean;
import static com.lanlevan.himusic.db.handler.DbTestSupport.createList;
import static com.lanlevan.himusic.db.handler.DbTestSupport.initPlaylists;
import static com.lanlevan.himusic.db.handler.DbTestSupport.mediaIds;
import static com.lanlevan.himusic.db.handler.DbTestSupport.song;
import static com.lanlevan.himusic.db.handler.DbTestSupport.until;
import static com.lanlevan.himusic.db.handler.DbTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Songs in playlists, favourites, history and downloads, as the menus and the player use them. */
@RunWith(RobolectricTestRunner.class)
public class SongHandlerTest {

    private SongHandler songs;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase();
        UserUtils.getInstance().setUserInfo(user("guest-1"), false);
        // Init runs after the user is set, so the default lists belong to "guest-1"; inserts by
        // type with an empty id need those lists.
        initPlaylists();
        songs = CacheManager.getInstance().getSongHandler();
    }

    @Test
    public void aSongIsAddedOnceAndOnlyToAnExistingPlaylist() throws Exception {
        SongPlayListData own = createList("Road", 3);
        // The same media id in the same list is refused the second time.
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("a"), own.getPlaylistId(), 0, false, listener)));
        assertFalse(awaitBoolean(listener -> songs.insertSongList(song("a"), own.getPlaylistId(), 0, false, listener)));
        // An unknown list id and type 13 with an empty id are both refused, and nothing is stored
        // for them.
        assertFalse(awaitBoolean(listener -> songs.insertSongList(song("b"), "no-such-list", 0, false, listener)));
        assertFalse(awaitBoolean(listener -> songs.insertSongList(song("b"), "", 13, false, listener)));

        assertEquals(List.of("a"), mediaIds(songs.getSongAllList(own.getPlaylistId())));
        assertEquals(0, songs.getSongAllList("no-such-list").size());
    }

    @Test
    public void songsAreRemovedOneByOneOrCleared() throws Exception {
        SongPlayListData own = createList("Road", 10);
        for (String id : new String[]{"a", "b", "c"}) {
            assertTrue(awaitBoolean(listener -> songs.insertSongList(song(id), own.getPlaylistId(), 0, false, listener)));
        }
        // The second removal answers false because "b" is already gone.
        assertTrue(awaitBoolean(listener -> songs.removeSong("b", 10, false, listener)));
        assertFalse(awaitBoolean(listener -> songs.removeSong("b", 10, false, listener)));
        // Sorted because getSongAllList's order is not what this test checks.
        assertEquals(List.of("a", "c"), mediaIds(songs.getSongAllList(10)).stream().sorted().toList());

        assertTrue(awaitBoolean(listener -> songs.removeAllSong(10, false, listener)));
        assertEquals(0, songs.getSongAllList(10).size());
        // Clearing type 13 answers false after type 10 was cleared successfully.
        assertFalse(awaitBoolean(listener -> songs.removeAllSong(13, false, listener)));
    }

    @Test
    public void favouritesBelongToTheirListAndUser() throws Exception {
        // The favourite lands in type 1 only; the type-2 list stays empty.
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("fav"), "", 1, false, listener)));
        assertTrue(awaitBoolean(listener -> songs.isCollectSong("fav", listener)));
        assertEquals(0, songs.getSongAllList(2).size());

        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        initPlaylists();
        assertFalse(awaitBoolean(listener -> songs.isCollectSong("fav", listener)));

        // Sign-out is polled until isUserLogin turns false, because it is not awaited here; after
        // it the guest's favourite is found and removable again.
        UserUtils.getInstance().cleanLoginUserInfo();
        until("signed out", () -> !UserUtils.getInstance().isUserLogin());
        assertTrue(awaitBoolean(listener -> songs.removeSong("fav", 1, false, listener)));
        assertFalse(awaitBoolean(listener -> songs.isCollectSong("fav", listener)));
    }

    /** The calls of PlayerFunction.addPlayHistory: remove the song from History, then insert it again. */
    private void play(String mediaId, long time) throws Exception {
        // The removal's answer is ignored: on a song's first play there is nothing to remove and
        // it answers false.
        SongData songData = song(mediaId);
        songData.setUpdateTime(time);
        awaitBoolean(listener -> songs.removeSong(mediaId, 2, false, listener));
        assertTrue(awaitBoolean(listener -> songs.insertSongList(songData, "", 2, false, listener)));
    }

    @Test
    public void historyHoldsEachSongOnceWithTheNewestPlayOnTop() throws Exception {
        // "a" is replayed at 3000, after "b" at 2000, so it leads and still appears once.
        play("a", 1000);
        play("b", 2000);
        play("a", 3000);

        assertEquals(List.of("a", "b"), mediaIds(songs.getSongAllList(2)));
        // getSongList(2, 1, 1) returns only the second row, "b".
        assertEquals(List.of("b"), mediaIds(songs.getSongList(2, 1, 1)));
    }

    @Test
    public void downloadRowsStayWithTheGuestAndGoWithTheirFile() throws Exception {
        // A real three-byte file under the app's files directory, so the row's url points to a
        // file that exists and can be deleted.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.m4a");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        SongData downloaded = song("d1");
        downloaded.setUrl(file.getAbsolutePath());
        assertTrue(awaitBoolean(listener -> songs.insertSongList(downloaded, "", 6, false, listener)));

        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        initPlaylists();
        // After "account-7" signs in, the download is still found and listed under type 6.
        assertTrue(awaitBoolean(listener -> songs.isDownloadSong("d1", listener)));
        assertEquals(List.of("d1"), mediaIds(songs.getSongList(6, 0, 20)));

        // Completing the download with that path must remove the row and delete the file; both are
        // polled.
        CacheManager.getInstance().getDownloadHandler().downloadComplete(file.getAbsolutePath());
        until("download row removed", () -> songs.getSongAllList(6).isEmpty());
        until("file deleted", () -> !file.exists());
    }
}
