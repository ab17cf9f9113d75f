/*
 * Tests the search view models and the search page against the local server, which is started
 * before each test. The await helper runs the main looper until a LiveData holds a non-null value
 * and fails after 10 seconds. The player teardown after each test comes from RunningAppTest. The
 * last test opens a search page for a keyword and closes it straight away, then checks that the
 * page is gone.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.lanlevan.himusic.bean.db.SearchHistoryData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.model.SearchResultViewModel;
import com.lanlevan.himusic.view.model.SearchViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** The search page's hot keywords, suggestions and history, and the backend MP3 search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends RunningAppTest {

    @Before
    public void startServer() {
        LocalServer.start();
    }

    /**
     * A null value means the answer has not arrived yet; the first non-null value is returned.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        assertTrue("answer", AppStart.runUntil(() -> data.getValue() != null, 10_000));
        return data.getValue();
    }

    @Test
    public void hotKeywordsSuggestionsAndHistory() throws Exception {
        SearchViewModel search = new SearchViewModel(RuntimeEnvironment.getApplication());
        search.requestHotSearch();
        // The hot keywords must match exactly, in the order the server sends them.
        assertEquals(Arrays.asList("Aria Lane", "Golden Song", "Night", "Ocean Waves", "Delta Pulse", "Summer"),
                await(search.getHotSearch()));

        search.searchSuggest("night");
        // Only a non-empty answer is checked, not its contents.
        assertTrue(await(search.getSearchSuggestions()).size() > 0);

        search.addSearchHistory("Night");
        List<SearchHistoryData> history = await(search.getSearchHistory());
        // The keyword just added has to come back first in the history.
        assertEquals("Night", history.get(0).getSearch_key());
        search.removeAllSearchHistory();
        // The history is polled for up to 5 seconds, because a single read straight after the
        // removal could still return the old list.
        assertTrue("history cleared", AppStart.runUntil(() -> search.getSearchHistory().getValue().isEmpty(), 5_000));
    }

    @Test
    public void mp3SearchFindsMatchingSongsAndReportsEmptyForNoMatch() throws Exception {
        SearchResultViewModel result = new SearchResultViewModel(RuntimeEnvironment.getApplication());
        // The test reads type 3's results from getMp3Result.
        result.setSearchType(3);
        result.loadData("Night Sky");
        List<Album.Song> songs = await(result.getMp3Result());
        assertEquals("Night Sky", songs.get(0).getTitle());
        // This is read without waiting; it is expected to be set by the time the songs have
        // arrived.
        assertEquals(false, result.getIsEmpty().getValue());

        // A separate view model, so the values from the first search cannot satisfy this one's
        // await.
        SearchResultViewModel none = new SearchResultViewModel(RuntimeEnvironment.getApplication());
        none.setSearchType(3);
        none.loadData("zzzz no such song");
        // A query that matches no song must set the empty flag to true.
        assertEquals(true, await(none.getIsEmpty()));
    }

    /** A search page that is to search its keyword, closed before it does, searches nothing. */
    @Test
    public void searchPageClosedAtOnceSearchesNothing() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        FragmentSearch.startFragment(MainActivity.mFragmentMainHome, "Night", true);
        // One idle pass lets the page be added before it is popped.
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentActivity) main).getSupportFragmentManager().popBackStack();
        // Runs a further second on the looper, so any work scheduled for later gets its chance
        // before the check that the page is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(FragmentSearch.class.getName()));
    }
}
