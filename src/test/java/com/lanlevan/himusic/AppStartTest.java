/*
 * Runs the app's launch under Robolectric against the in-process LocalServer and checks what the
 * started MainActivity shows. The first test starts the server and then checks the config, one
 * default playlist for each of six types, the four tab titles, a filled Home list and a hidden
 * bottom player bar. The second test stops the server first and waits for the net-error page. It
 * then starts the server again and taps that page to retry. AppStart.runUntil is used as a wait on
 * a condition with a millisecond limit, and it returns whether the condition held. Other tests
 * reuse shownText.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** The app's start as Android runs it (README "Start"), with the local server up and down. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFetchesConfigCreatesPlaylistsAndFillsHome() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        assertTrue(activity instanceof MainActivity);
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        // The tabs are only built once the config has arrived, so four tabs is the sign that
        // start-up got through.
        assertTrue("tabs after the config", AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));

        assertNotNull(UserUtils.getInstance().getAppConfig());
        // Each of these six types must hold exactly one playlist right after start, with no
        // duplicates from repeated creation.
        for (int type : new int[] {6, 1, 2, 8, 7, 9}) {
            assertEquals("default playlist of type " + type, 1,
                    CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type).size());
        }
        String[] titles = {"Home", "Find", "Recommend", "Mine"};
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.textView)).getText().toString());
        }
        RecyclerView home = activity.findViewById(R.id.view_recyclerView);
        // The adapter stays null until Home loads, so it is checked before its count. Five items
        // is the lower bound for the server's Home data.
        assertTrue("Home filled from the server", AppStart.runUntil(
                () -> home.getAdapter() != null && home.getAdapter().getItemCount() >= 5, 20_000));
        // The bottom player bar stays hidden after a fresh start.
        assertEquals(View.GONE, activity.findViewById(R.id.view_bottom_player_bar).getVisibility());
    }

    @Test
    public void serverDownShowsTimeoutPageAndRetryLoadsTabs() throws Exception {
        LocalServer.stop();
        Activity activity = AppStart.launch(() -> false, 0);
        String netError = activity.getString(R.string.net_error);
        View root = activity.getWindow().getDecorView();
        // The longer 30-second limit leaves time for the requests to fail against the stopped
        // server.
        assertTrue("timeout page", AppStart.runUntil(() -> shownText(root, netError) != null, 30_000));

        LocalServer.start();
        ((View) shownText(root, netError).getParent()).performClick();
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        assertTrue("tabs after the retry", AppStart.runUntil(() -> tabs.getTabCount() == 4, 30_000));
    }

    /**
     * Depth-first search for the first TextView that is shown and whose text equals the given
     * string. It returns null when none matches, which lets callers poll it until the view
     * appears.
     */
    static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
