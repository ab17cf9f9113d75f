/*
 * Tests the playlist handler against a real greenDAO database under Robolectric. Each test starts
 * from an emptied database with "guest-1" as the current user. It drives the handler through
 * DbTestSupport's helpers, waiting with awaitBoolean or awaitResult where a listener answers and
 * polling with until where the call answers nothing, as mergePlaylist does. It then reads rows
 * back with the handler's synchronous getters. Signing in with setLoginUserInfo changes whose rows
 * the getters return by default, while the guest's rows stay readable by passing its id.
 */
package com.lanlevan.himusic.db.handler;

import static com.lanlevan.himusic.db.handler.DbTestSupport.awaitBoolean;
import static com.lanlevan.himusic.db.handler.DbTestSupport.createList;
import static com.lanlevan.himusic.db.handler.DbTestSupport.initPlaylists;
import static com.lanlevan.himusic.db.handler.DbTestSupport.song;
import static com.lanlevan.himusic.db.handler.DbTestSupport.until;
import static com.lanlevan.himusic.db.handler.DbTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Playlists as the Mine page, the playlist dialogs and the sign-in drive them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistHandlerTest {

    /**
     * Both handlers are fetched in setUp after freshDatabase has dropped the CacheManager
     * singleton, so they come from the new manager rather than an earlier test's.
     */
    private PlaylistHandler playlists;
    private SongHandler songs;

    @Before
    public void setUp() throws Exception {
        // The reset must come first: it nulls the UserUtils singleton, so a user set before it
        // would be lost.
        DbTestSupport.freshDatabase();
        // Every row the tests create is owned by this id until a test signs in another user.
        UserUtils.getInstance().setUserInfo(user("guest-1"), false);
        playlists = CacheManager.getInstance().getPlaylistHandler();
        songs = CacheManager.getInstance().getSongHandler();
    }

    @Test
    public void initCreatesEachDefaultListOnceWithItsOwnId() throws Exception {
        // Running init twice checks that the second run finds the default lists and adds none.
        initPlaylists();
        initPlaylists();

        Set<String> ids = new HashSet<>();
        // Each of these six types must hold exactly one list owned by the guest, and the set must
        // end with six distinct ids, so no two defaults share an id.
        for (int type : new int[]{6, 1, 2, 8, 7, 9}) {
            List<SongPlayListData> ofType = playlists.getSongPlayList(type);
            assertEquals("type " + type, 1, ofType.size());
            assertEquals("guest-1", ofType.get(0).getUserId());
            ids.add(ofType.get(0).getPlaylistId());
        }
        assertEquals(6, ids.size());
    }

    @Test
    public void aNameIsRefusedOnlyWhenTheSameTypeHasIt() throws Exception {
        // Names are unique per type: a second "Road" of type 10 is refused with null, but "Road"
        // of type 3 is accepted.
        SongPlayListData created = createList("Road", 10);
        assertNotNull(created);
        assertNull(createList("Road", 10));
        assertNotNull(createList("Road", 3));

        // The refused call left the first list as it was: type 10 still holds one list with the id
        // returned first.
        assertEquals(1, playlists.getSongPlayList(10).size());
        assertEquals(created.getPlaylistId(), playlists.getSongPlayList(10).get(0).getPlaylistId());
        assertEquals(1, playlists.getSongPlayList(3).size());
    }

    @Test
    public void collectingAgainReplacesTheEarlierCopyAndRemovingDropsItsSongs() throws Exception {
        // Collecting "PL1" of type 4 twice must leave a single row carrying the second call's name
        // and song count, 12 rather than 10.
        PlaylistFunHandler fun = CacheManager.getInstance().getPlaylistFunHandler();
        assertTrue(awaitBoolean(listener -> playlists.collectPlaylist("PL1", 4, "Old name", "Author", "old.png", 10, false, listener)));
        assertTrue(awaitBoolean(listener -> playlists.isCollectPlaylist("PL1", 4, listener)));
        assertTrue(awaitBoolean(listener -> playlists.collectPlaylist("PL1", 4, "New name", "Author", "new.png", 12, false, listener)));
        // getCollectPlaylist is polled for up to ten seconds until it shows a single row before
        // the fields are checked.
        until("one copy", () -> fun.getCollectPlaylist().size() == 1);
        SongPlayListData collected = fun.getCollectPlaylist().get(0);
        assertEquals("New name", collected.getName());
        assertEquals(12, collected.getSongNum());

        // A song stored under "PL1" checks that removing the collected list also deletes the songs
        // kept under its id.
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("s1"), "PL1", 0, false, listener)));
        assertTrue(awaitBoolean(listener -> playlists.removeCollectPlaylist("PL1", 4, false, listener)));
        assertFalse(awaitBoolean(listener -> playlists.isCollectPlaylist("PL1", 4, listener)));
        assertEquals(0, songs.getSongAllList("PL1").size());
    }

    @Test
    public void mergeCopiesTheGuestsListsToTheSignedInUser() throws Exception {
        // The guest builds one of each kind: a favourite inserted by type 1 with an empty list id,
        // an own list of type 10 with one song, and a collected "PL9" of type 5.
        initPlaylists();
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("fav"), "", 1, false, listener)));
        SongPlayListData own = createList("Mine", 10);
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("own"), own.getPlaylistId(), 0, false, listener)));
        assertTrue(awaitBoolean(listener -> playlists.collectPlaylist("PL9", 5, "Album", "Band", "a.png", 8, false, listener)));
        PlaylistFunHandler fun = CacheManager.getInstance().getPlaylistFunHandler();

        // After sign-in, init creates the account's default lists, and isCollectSong answering
        // false shows the guest's favourite is not the account's before the merge.
        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        initPlaylists();
        assertFalse(awaitBoolean(listener -> songs.isCollectSong("fav", listener)));
        // mergePlaylist gives no answer, so each merged result below is polled.
        fun.mergePlaylist();

        until("favourite merged", () -> songs.getSongAllList(1).size() == 1);
        assertEquals("fav", songs.getSongAllList(1).get(0).getMediaId());
        // The account's type-10 list must exist and already hold the copied song before it is
        // read.
        until("own list merged with its song", () -> playlists.getSongPlayList(10).size() == 1
                && songs.getSongAllList(playlists.getSongPlayList(10).get(0).getPlaylistId()).size() == 1);
        SongPlayListData merged = playlists.getSongPlayList(10).get(0);
        assertEquals("Mine", merged.getName());
        // The copy is owned by the signed-in account, while the guest's list keeps its id and its
        // song, so merging copies rows rather than moving them.
        assertEquals("account-7", merged.getUserId());
        until("collection merged", () -> fun.getCollectPlaylist().size() == 1);
        assertEquals("Album", fun.getCollectPlaylist().get(0).getName());
        // The guest keeps its own lists.
        assertEquals(1, playlists.getSongPlayList(10, "guest-1").size());
        assertEquals(1, songs.getSongAllList(own.getPlaylistId()).size());
    }

    @Test
    public void removingACollectedListKeepsAnotherUsersCopy() throws Exception {
        // Both users collect "PL1" of type 4, while one song is stored under "PL1" between the two
        // collections.
        assertTrue(awaitBoolean(listener -> playlists.collectPlaylist("PL1", 4, "Album", "Band", "a.png", 1, false, listener)));
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("s1"), "PL1", 0, false, listener)));
        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        assertTrue(awaitBoolean(listener -> playlists.collectPlaylist("PL1", 4, "Album", "Band", "a.png", 1, false, listener)));

        // Removing as "account-7" must leave the guest's row of type 4 and the song under "PL1".
        assertTrue(awaitBoolean(listener -> playlists.removeCollectPlaylist("PL1", 4, false, listener)));
        assertFalse(awaitBoolean(listener -> playlists.isCollectPlaylist("PL1", 4, listener)));
        assertEquals("the guest's copy is kept", 1, playlists.getSongPlayList(4, "guest-1").size());
        assertEquals("the guest's copy keeps its songs", 1, songs.getSongAllList("PL1").size());
    }

    /** The merge's clock is Robolectric's, which stands still: both loops run in one millisecond. */
    @Test
    @Config(instrumentedPackages = "com.lanlevan.himusic.db.handler.PlaylistFunHandler")
    public void mergeGivesTheGuestsCreatedAndOnlineListsIdsOfTheirOwn() throws Exception {
        // One list of type 10 and one of type 3 make the merge create two new ids within the same
        // instant.
        SongPlayListData own = createList("Mine", 10);
        SongPlayListData online = createList("Online", 3);
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("own"), own.getPlaylistId(), 0, false, listener)));
        assertTrue(awaitBoolean(listener -> songs.insertSongList(song("online"), online.getPlaylistId(), 0, false, listener)));

        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        CacheManager.getInstance().getPlaylistFunHandler().mergePlaylist();

        until("both lists merged", () -> playlists.getSongPlayList(10).size() == 1 && playlists.getSongPlayList(3).size() == 1);
        String mineId = playlists.getSongPlayList(10).get(0).getPlaylistId();
        String onlineId = playlists.getSongPlayList(3).get(0).getPlaylistId();
        // Identical ids would mean both merged lists collided on one id.
        assertNotEquals("the merged lists share one id", mineId, onlineId);
        until("songs copied", () -> songs.getSongAllList(mineId).size() == 1 && songs.getSongAllList(onlineId).size() == 1);
        // The song under the type-3 id is "online", so each song went with its own list.
        assertEquals("online", songs.getSongAllList(onlineId).get(0).getMediaId());
    }
}
