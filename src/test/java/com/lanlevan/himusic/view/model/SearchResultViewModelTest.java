/*
 * Drives SearchResultViewModel against the local server's search pages. The next helper runs a
 * request and waits until the watched LiveData holds a new list object or the model reports no
 * more results. Video results are paged through until isNoMore, and each id is checked to be new.
 * The other tests cover playlist fields, an empty search, and a new search overriding a pending
 * page load.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.Catalog;

/** YouTube search results read from the results page, then from its continuations. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultViewModelTest extends ServerTestSupport {

    /**
     * A fresh model per test, so the first-page and no-more states start clean.
     */
    private SearchResultViewModel mModel;

    @Before
    public void setUp() {
        mModel = new SearchResultViewModel(RuntimeEnvironment.getApplication());
    }

    /** The next list the model posts. */
    private <T> List<T> next(androidx.lifecycle.LiveData<List<T>> data, Runnable request) {
        // Keeps the old list reference; the wait compares by identity, so a newly posted list
        // counts even if its contents are equal.
        List<T> before = data.getValue();
        request.run();
        await(() -> data.getValue() != before || Boolean.TRUE.equals(mModel.getIsNoMore().getValue()));
        return data.getValue();
    }

    @Test
    public void videoResultsPageThroughTheContinuationsToTheEnd() {
        // The test pairs type 1 with getVideoResult and type 2 with getPlaylistResult.
        mModel.setSearchType(1);
        Set<String> seen = new HashSet<>();

        List<YtOnlineMusic> page = next(mModel.getVideoResult(), () -> mModel.loadData("music"));
        while (!Boolean.TRUE.equals(mModel.getIsNoMore().getValue())) {
            // seen.add returns false for a repeat, so any video appearing on two pages fails here.
            for (YtOnlineMusic music : page) assertTrue(seen.add(music.getVideoId()));
            page = next(mModel.getVideoResult(), () -> mModel.loadMoreData("music"));
        }

        // The union of pages must cover the catalog exactly, with no song missing.
        assertEquals(Catalog.songs().size(), seen.size());
        assertFalse(mModel.isFirstPage());
    }

    @Test
    public void playlistResultsCarryTheirNameAndAuthor() {
        mModel.setSearchType(2);

        List<YtOnlinePlaylist> playlists = next(mModel.getPlaylistResult(), () -> mModel.loadData("Calm"));

        assertEquals("Calm Music", playlists.get(0).getName());
        assertEquals("Editors", playlists.get(0).getAuthor());
    }

    @Test
    public void aSearchWithNoResultsIsEmpty() {
        mModel.setSearchType(1);

        mModel.loadData("nothing matches this");

        assertTrue(await(mModel.getIsEmpty()));
    }

    @Test
    public void aNewSearchIgnoresTheEarlierSearchsPendingPage() {
        mModel.setSearchType(1);
        next(mModel.getVideoResult(), () -> mModel.loadData("music"));

        // The pending page load from the first search is still open when the new search starts.
        mModel.loadMoreData("music");
        mModel.loadData("Night Sky");
        // Waits three seconds of real time so the earlier search's page has time to arrive; it
        // must not advance the model past the first page.
        long until = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > until);

        assertTrue(mModel.isFirstPage());
    }
}
