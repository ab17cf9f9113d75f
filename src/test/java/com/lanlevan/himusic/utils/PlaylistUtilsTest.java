/*
 * Drives the playlist sync against the test server that ServerTestSupport provides. Before each
 * test the app starts, the playlist handler initialises and one catalogue song is stored as a
 * favourite under list number 1, which every later lookup also uses. uploadThenForget sends the
 * playlist up, waits for the server's playlist version to rise by one, then removes the song
 * locally so that only the server copy remains. The tests then call checkUserNeedSync and watch
 * whether the song comes back and which version PlaylistUtils records.
 */
package com.lanlevan.himusic.utils;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.db.handler.SongHandler;
import com.lanlevan.himusic.manager.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Catalog;

/** The backend playlist sync (PlaylistUtils): upload with the next version, restore when versions differ. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistUtilsTest extends ServerTestSupport {

    /**
     * The third catalogue song's id; setup stores this song and every check compares against it.
     */
    private final String mSongId = Catalog.songs().get(2).get("id").getAsString();

    @Before
    public void registerAndLoveASong() {
        startApp();
        // One-element arrays let the lambdas set a flag that await polls, since a captured local
        // must be effectively final.
        boolean[] done = new boolean[1];
        CacheManager.getInstance().getPlaylistHandler().init(ok -> done[0] = true);
        await(() -> done[0]);
        SongData song = new SongData();
        song.setMediaId(mSongId);
        song.setName(Catalog.songs().get(2).get("title").getAsString());
        song.setIsYt();
        boolean[] inserted = new boolean[1];
        // The await passes only when the callback reports true, so a failed insert never lets
        // setup finish.
        songs().insertSongList(song, "", 1, false, ok -> inserted[0] = ok);
        await(() -> inserted[0]);
    }

    private static SongHandler songs() {
        return CacheManager.getInstance().getSongHandler();
    }

    private static int serverVersion() {
        // Blocks on the user-info call and returns its playlist version; the await loops call it
        // again on every poll.
        return AppApi.getInstance().userInfo().toBlocking().value().getPlaylistVer();
    }

    /** Uploads, then drops the favourite here, as on another phone of the same user. */
    private int uploadThenForget() {
        int before = serverVersion();
        PlaylistUtils.getInstance().sendBackEndPlaylist(ok -> { });
        // Polls until the server holds the next version, e.g. 4 becomes 5, because the upload's
        // callback is ignored.
        await(() -> serverVersion() == before + 1);
        boolean[] removed = new boolean[1];
        songs().removeSong(mSongId, 1, false, ok -> removed[0] = true);
        await(() -> removed[0]);
        // Returns the version the server now holds, the one a restore is expected to adopt.
        return before + 1;
    }

    @Test
    public void anUploadCarriesTheNextVersionAndARestoreBringsTheFavouriteBack() {
        int version = uploadThenForget();

        // The test expects this sync to restore the song that was just removed and to take on the
        // server's version.
        PlaylistUtils.getInstance().checkUserNeedSync();

        await(() -> songs().getSongAllList(1).size() == 1);
        assertEquals(mSongId, songs().getSongAllList(1).get(0).getMediaId());
        // After the restore the local version must equal the server's.
        await(() -> PlaylistUtils.getInstance().getPlaylistVersion() == version);
    }

    @Test
    public void matchingVersionsRestoreNothing() {
        int version = uploadThenForget();
        PlaylistUtils.getInstance().checkUserNeedSync();
        // The first sync restores the song and aligns the versions, which sets up the matching
        // case below.
        await(() -> songs().getSongAllList(1).size() == 1 && PlaylistUtils.getInstance().getPlaylistVersion() == version);
        boolean[] removed = new boolean[1];
        songs().removeSong(mSongId, 1, false, ok -> removed[0] = true);
        await(() -> removed[0]);
        // The value 1 is only a marker: the await below waits for it to become 0.
        PrefsUtil.getInstance().putLong("key_latest_upload_playlist_time", 1L);

        PlaylistUtils.getInstance().checkUserNeedSync();

        // the user's info came back (storing it clears the upload time) and versions matched
        await(() -> PrefsUtil.getInstance().getLong("key_latest_upload_playlist_time", 1L) == 0L);
        // Half a second more after the reply gives any restore that was started time to land
        // before the list is checked empty.
        long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
        assertTrue(songs().getSongAllList(1).isEmpty());
    }
}
