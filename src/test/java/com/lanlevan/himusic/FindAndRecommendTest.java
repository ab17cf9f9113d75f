/*
 * Each test starts from a freshly launched main screen and selects a tab by position: 1 for Find,
 * 2 for Recommend. holds scans a BaseQuickAdapter's data for an AppEntity that passes a predicate,
 * so a test can wait for a section of a given item type. Recommend must show a type-702 item whose
 * HomeColData entity is 211. Find's FM tile must get a click listener before it is tapped. A mood
 * tile must get a name before it opens FragmentMoodPlaylist, and that page's second row opens a
 * FragmentSongList with songs.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.fragment.main.FragmentMainRecommend;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.search.FragmentMoodPlaylist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

/**
 * From the tabs: a mood page's further playlists and one's songs (type 4), the Find tab's FM entry,
 * the Recommend tab's playlists section (related items of the default video seed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindAndRecommendTest extends RunningAppTest {

    private Activity main;

    /**
     * Runs before each test, so every test gets its own launched main screen.
     */
    @Before
    public void startApp() throws Exception {
        main = PlayerJobsTest.launchMain();
    }

    /**
     * Positions count from 0 in the tab order.
     */
    private void selectTab(int position) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(position).select();
    }

    /** True when the list's adapter holds an item that passes the test. */
    private static boolean holds(RecyclerView list, Predicate<AppEntity<?>> test) {
        // Returns false while the list or its adapter is missing, so it can be polled before the
        // page has loaded.
        if (list == null || list.getAdapter() == null) return false;
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Items that are not AppEntity are passed over.
            if (item instanceof AppEntity && test.test((AppEntity<?>) item)) return true;
        }
        return false;
    }

    @Test
    public void recommendShowsAPlaylistsSection() throws Exception {
        selectTab(2);
        FragmentMainRecommend recommend = null;
        // Keeps the last FragmentMainRecommend among the activity's fragments, the one the
        // selected tab shows.
        for (androidx.fragment.app.Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentMainRecommend) recommend = (FragmentMainRecommend) page;
        }
        RecyclerView list = recommend.getView().findViewById(R.id.view_recyclerView);
        PlayerJobsTest.await("playlists section", () -> holds(list, item -> item.getItemType() == 702
                && ((HomeColData<?>) item.getData()).getEntity() == 211));
    }

    @Test
    public void fmPlaysAPlaylist() throws Exception {
        selectTab(1);
        View fm = main.findViewById(R.id.view_fun_fm_layout);
        // The FM tile only gets its click listener once the section has loaded, so the test waits
        // for it before clicking.
        PlayerJobsTest.await("fun section", fm::hasOnClickListeners);
        fm.performClick();
        // More than one queued song plus a current id shows that a whole playlist started, not a
        // single song.
        PlayerJobsTest.await("a playlist plays", () -> PlayerFunction.getInstance().getSongQueue().size() > 1
                && PlayerFunction.getInstance().getCurSongId() != null);
    }

    @Test
    public void moodPageListsFurtherPlaylistsAndOneOpensItsSongs() throws Exception {
        selectTab(1);
        View tile = main.findViewById(R.id.view_mood_layout).findViewById(R.id.playlist1);
        // The tile's name stays empty until the mood tiles are filled.
        PlayerJobsTest.await("mood tiles", () -> ((TextView) tile.findViewById(R.id.playlist_name)).getText().length() > 0);
        tile.performClick();
        RecyclerView grid = HomeListsTest.pageList(main, FragmentMoodPlaylist.class);
        // Also waits for a view holder at position 1, so the row is laid out before it is clicked.
        PlayerJobsTest.await("further playlists", () -> holds(grid, item -> item.getItemType() == 804)
                && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_ripple_layout).performClick();
        // listed waits up to ten seconds for at least two songs and returns how many are listed.
        assertTrue("its songs", HomeListsTest.listed(main, FragmentSongList.class, 2) >= 2);
    }
}
