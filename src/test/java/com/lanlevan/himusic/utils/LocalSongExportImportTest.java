/*
 * Tests the export and import of local playlists through the storage host served in the tests.
 * Export collects the type-10 lists with their songs, stores them compressed under a code and puts
 * the code on the clipboard. The test reads that code back from the host and checks the JSON.
 * Import fetches a code stored in the other app's format, creates the lists and their songs, and
 * reports the result with a toast. The tests wait for the toast before reading the new rows.
 */
package com.lanlevan.himusic.utils;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lxj.xpopup.impl.LoadingPopupView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Local playlists exported to a code through the storage host, and imported from one. */
@RunWith(RobolectricTestRunner.class)
public class LocalSongExportImportTest extends ServerTestSupport {

    /**
     * A real activity gives the export and import their context, clipboard and popups.
     */
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        startApp();
    }

    private static List<SongPlayListData> localPlaylists() {
        // Type 10 holds the lists that export reads and import writes.
        return CacheManager.getInstance().getPlaylistHandler().getSongPlayList(10);
    }

    @Test
    public void anExportOfTwoPlaylistsIsStoredUnderTheCodeThatIsCopied() throws Exception {
        for (String name : new String[]{"Road", "Night"}) {
            // One-element arrays serve as holders the listeners can write and await can poll.
            SongPlayListData[] created = new SongPlayListData[1];
            // The lambda's parameter type is written out, which fixes the listener type it
            // implements.
            CacheManager.getInstance().getPlaylistHandler().createPlayList(name, 10, false, (SongPlayListData data) -> created[0] = data);
            await(() -> created[0] != null);
            SongData song = new SongData();
            song.setMediaId("local-" + name);
            song.setName(name + " Story");
            song.setUrl("/sdcard/Music/" + name + ".mp3");
            song.setIsLocal(true);
            boolean[] inserted = new boolean[1];
            CacheManager.getInstance().getSongHandler().insertSongList(song, created[0].getPlaylistId(), 0, false, ok -> inserted[0] = ok);
            await(() -> inserted[0]);
        }

        // The export runs in the background; the clipboard gaining a clip marks its end.
        LocalSongExportUtils.getInstance().startExport(mActivity, new ArrayList<>(localPlaylists()));

        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        await(clipboard::hasPrimaryClip);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied code is looked up on the host, and its uncompressed JSON carries the lists
        // under "localPlayList".
        JSONObject export = new JSONObject(StrZipUtil.uncompress(AppApi.getInstance().getStorageInfo(code).toBlocking().value()));
        JSONArray playlists = export.getJSONArray("localPlayList");
        assertEquals(2, playlists.length());
        for (int i = 0; i < 2; i++) {
            JSONObject playlist = playlists.getJSONObject(i);
            // Matched by name, since the order of the exported lists is not checked; each first
            // song keeps its file path.
            assertEquals("/sdcard/Music/" + playlist.getString("name") + ".mp3",
                    playlist.getJSONArray("music").getJSONObject(0).getString("filePath"));
        }
    }

    private static JSONObject song(String title, String videoId) throws Exception {
        // One song in the other app's export format, with its file path built from the video id.
        return new JSONObject().put("filePath", "/sdcard/Music/" + videoId + ".mp3").put("playlistId", "7")
                .put("title", title).put("author", "Delta Pulse").put("coverUrl", "").put("albumId", "3")
                .put("videoId", videoId).put("albumName", "");
    }

    /** Stores the other app's export of the playlist "Evening" with these songs, imports its code and returns the songs stored. */
    private List<SongData> importEveningFromTheOtherApp(JSONObject... songs) throws Exception {
        // One playlist "Evening" with its song count, under the other app's name, stored on the
        // host to get a code it holds.
        JSONObject playlist = new JSONObject().put("playlistId", "7").put("name", "Evening").put("coverUrl", "")
                .put("songCount", songs.length).put("music", new JSONArray(Arrays.asList(songs)));
        String export = new JSONObject().put("appName", "com.lanlevan.himusic.us")
                .put("localPlayList", new JSONArray().put(playlist)).toString();
        String code = AppApi.getInstance().saveStorageInfo(StrZipUtil.compress(export)).toBlocking().value();

        LocalSongImportUtils.getInstance().startImportData(mActivity, code);

        // The success toast marks the end of the import; the only local list must then be
        // "Evening".
        await(() -> mActivity.getString(R.string.import_success).equals(ShadowToast.getTextOfLatestToast()));
        SongPlayListData imported = localPlaylists().get(0);
        assertEquals("Evening", imported.getName());
        return CacheManager.getInstance().getSongHandler().getSongAllList(imported.getPlaylistId());
    }

    @Test
    public void anImportFromTheOtherAppCreatesItsPlaylists() throws Exception {
        assertEquals("Night Sky", importEveningFromTheOtherApp(song("Night Sky", "night-sky")).get(0).getName());
    }

    @Test
    public void aSongWithoutAlbumIdIsImportedWithTheRestOfItsPlaylist() throws Exception {
        // The middle song has no "albumId", yet all three songs must still be stored.
        JSONObject noAlbum = song("Dawn", "dawn");
        noAlbum.remove("albumId");
        assertEquals(3, importEveningFromTheOtherApp(song("Night Sky", "night-sky"), noAlbum, song("Noon", "noon")).size());
    }

    @Test
    public void aCodeTheServerDoesNotHoldIsRefused() {
        // A code the host does not hold must give the error toast and create no list.
        LocalSongImportUtils.getInstance().startImportData(mActivity, "999999");

        await(() -> mActivity.getString(R.string.error_matching_code).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(localPlaylists().isEmpty());
        // Idling the main looper for one second lets the loading popup close before the decor view
        // is searched for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) assertFalse("the loading popup closes", decor.getChildAt(i) instanceof LoadingPopupView);
    }
}
