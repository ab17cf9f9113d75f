/*
 * Starts the app against LocalServer and waits for the four tabs. It then opens Home's "more"
 * pages and a playlist page through their startFragment calls and counts what their lists show.
 * pageList finds a pushed page by its class name, used as the fragment tag. listed waits for a
 * minimum item count and returns the count without the type-9999 marker, and other tests reuse
 * both. The error-page test makes one backend route answer 500. It puts the normal routes back
 * with BackendRoutes.register, again in finally, so later tests meet the usual server. The topics
 * test scrolls Home until its row appears, then scrolls that page to load a second page.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.BackendRoutes;
import localserver.LocalServer;

/** The Home sections' "more" pages (the topics' paging on) and a backend playlist's songs, filled from the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /**
     * Shared start: the server is up and the config is loaded, shown by the four tabs.
     */
    private Activity start() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        return activity;
    }

    /** The list of the page of that class pushed last. */
    static RecyclerView pageList(Activity activity, Class<?> pageClass) throws Exception {
        // A condition that never holds just runs the looper for 300 ms, so the fragment
        // transaction commits before the lookup.
        AppStart.runUntil(() -> false, 300);
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(pageClass.getName());
        // The page's view may still be missing right after the commit. Up to five seconds are
        // allowed for it.
        AppStart.runUntil(() -> page.getView() != null, 5_000);
        return page.getView().findViewById(R.id.view_recyclerView);
    }

    /** The items the list shows once it shows at least {@code count}, the end-of-list marker (9999) left out. */
    static int listed(Activity activity, Class<?> pageClass, int count) throws Exception {
        RecyclerView list = pageList(activity, pageClass);
        // The result of the wait is not checked. A list that stays short returns its smaller
        // count, and the caller's assertEquals reports it.
        AppStart.runUntil(() -> list.getAdapter() != null && items(list) >= count, 10_000);
        return items(list);
    }

    private static int items(RecyclerView list) {
        int items = 0;
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Items that are not AppEntity count too. Only the marker is skipped, so 20 songs plus
            // the marker give 20.
            if (!(item instanceof AppEntity) || ((AppEntity<?>) item).getItemType() != 9999) items++;
        }
        return items;
    }

    /** A tap on Home's network error page reloads Home on the main thread. */
    @Test
    public void aTapOnHomesErrorPageLoadsItAgain() throws Exception {
        LocalServer.start();
        // Only this path fails, so Home's load errors while the config still loads and the tabs
        // still appear.
        LocalServer.route("api.backend.example", "/boxr-global/v2/other_playlists", request -> LocalServer.Response.text(500, "text/plain", "down"));
        try {
            Activity activity = start();
            android.view.View root = activity.getWindow().getDecorView();
            String netError = activity.getString(R.string.net_error);
            assertTrue("error page", AppStart.runUntil(() -> AppStartTest.shownText(root, netError) != null, 20_000));
            // The normal routes are restored before the tap, so the retry reaches a working
            // server.
            BackendRoutes.register();
            ((android.view.View) AppStartTest.shownText(root, netError).getParent()).performClick();
            RecyclerView home = activity.findViewById(R.id.view_recyclerView);
            // A non-null first item's data shows that Home was filled by the reload.
            assertTrue("Home filled", AppStart.runUntil(() -> home.isShown() && ((AppEntity<?>) ((BaseQuickAdapter<?, ?>) home.getAdapter()).getData().get(0)).getData() != null, 20_000));
        } finally {
            // Restores the routes even when an assertion above fails.
            BackendRoutes.register();
        }
    }

    @Test
    public void moreOpensSingersMp3AndRankingListsFromTheServer() throws Exception {
        Activity activity = start();
        // Each call pushes a new more page on top of Home. pageList reads the one pushed last, so
        // the three checks run in sequence.
        FragmentMorePage.startFragment(MainActivity.mFragmentMainHome, 704, "");
        assertEquals("singers", 6, listed(activity, FragmentMorePage.class, 6));
        FragmentMorePage.startFragment(MainActivity.mFragmentMainHome, 706, "");
        // The free-MP3 page's first page holds 20 items.
        assertEquals("free MP3, first page", 20, listed(activity, FragmentMorePage.class, 20));
        FragmentMorePage.startFragment(MainActivity.mFragmentMainHome, 708, "");
        assertEquals("rank playlists", 2, listed(activity, FragmentMorePage.class, 2));
    }

    /** The "more" button of the Home row with that title; scrolls the Home list on while the row isn't shown. */
    private static View moreOf(RecyclerView home, String title) {
        for (int i = 0; i < home.getChildCount(); i++) {
            TextView rowTitle = home.getChildAt(i).findViewById(R.id.view_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) return home.getChildAt(i).findViewById(R.id.view_more);
        }
        // Not shown yet: scrolls 200 px and returns null, so the next poll of runUntil looks
        // again.
        home.scrollBy(0, 200);
        return null;
    }

    @Test
    public void topicsShowMoreAndTheirPagePagesOn() throws Exception {
        Activity activity = start();
        RecyclerView home = MainActivity.mFragmentMainHome.getView().findViewById(R.id.view_recyclerView);
        View[] more = {null};
        // The assignment inside the lambda keeps the found button in the one-element array for use
        // after the wait.
        assertTrue("topics row", AppStart.runUntil(() -> (more[0] = moreOf(home, activity.getString(R.string.topic_music))) != null, 20_000));
        assertEquals(View.VISIBLE, more[0].getVisibility());
        more[0].performClick();
        assertEquals("first page", 20, listed(activity, FragmentMorePage.class, 20));
        RecyclerView list = pageList(activity, FragmentMorePage.class);
        int before = list.getAdapter().getItemCount();
        int[] inserted = {0};
        // Counting inserted rows shows that the next page was added as an insert, not as a reset
        // of the whole list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // A scroll far past the end reaches the bottom, which is what asks for the next page.
        list.scrollBy(0, 100_000);
        // 24 = the first page's 20 plus 4 from the second.
        assertEquals("second page", 24, listed(activity, FragmentMorePage.class, 24));
        // The growth in the adapter's count must equal the rows reported as inserted.
        assertEquals("its rows come in as inserted", list.getAdapter().getItemCount() - before, inserted[0]);
    }

    @Test
    public void backendPlaylistOpensWithItsSongs() throws Exception {
        Activity activity = start();
        AlbumSummary rank = new AlbumSummary("PLrank000000000000000000000000001", "Rank", "", "", 20, false);
        // Opens the playlist page for that id on top of Home, and expects at least 20 songs.
        FragmentSongList.startFragment(MainActivity.mFragmentMainHome, 5, rank.getId(), rank, null);
        assertTrue(listed(activity, FragmentSongList.class, 20) >= 20);
    }
}
