/*
 * Loads a YouTube playlist's songs through SongListModel in two pages from the local server. The
 * model is configured as type 4 with the playlist id and given a playlist object, and loadData
 * posts the first page. loadMore posts a new list object holding the rest, after which isNoMore is
 * true.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.db.SongData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.Catalog;

/** A YouTube playlist's songs (type 4), a page at a time through NewPipe. */
@RunWith(RobolectricTestRunner.class)
public class SongListModelTest extends ServerTestSupport {

    @Test
    public void aLongPlaylistLoadsInPagesUntilTheLast() {
        String id = "PLmix00000000000000000000000000001";
        // The expected total is read from the catalog, so the test follows the served playlist's
        // size.
        int total = Catalog.playlist(id).getAsJsonArray("songs").size();
        SongListModel model = new SongListModel(RuntimeEnvironment.getApplication());
        model.setConfig(4, id, null);
        YtOnlinePlaylist playlist = new YtOnlinePlaylist();
        playlist.setPlaylistId(id);
        model.setYtOnlinePlaylist(playlist);

        model.loadData();
        List<SongData> first = await(model.getList());
        assertFalse(model.isNoMore());
        model.loadMore();
        // Waits on identity, because loadMore posts a new list rather than adding to the first.
        await(() -> model.getList().getValue() != first);

        // The two pages add up to the whole playlist, so this playlist fits in exactly two pages.
        assertEquals(total, first.size() + model.getList().getValue().size());
        assertEquals(Catalog.songs().get(0).get("id").getAsString(), first.get(0).getMediaId());
        assertTrue(model.isNoMore());
    }
}
