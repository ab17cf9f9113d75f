/*
 * Starts the app against the local server and waits for the four tabs. It then checks that, with
 * the server's banner switch off, the ad slot has no children and the banner layout is gone.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** The main screen's banner follows the server's ad switch (is_show_banner_ad, off in the local server's config). */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void bannerSwitchedOffByTheServerLeavesTheSlotEmptyAndHidden() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        ViewGroup slot = activity.findViewById(R.id.view_adz_layout);
        // A condition that never holds just runs the looper for a second, so a late banner load
        // would have time to land before the checks.
        AppStart.runUntil(() -> false, 1_000);
        // Confirms the switch really arrived off before judging the slot.
        assertFalse(UserUtils.getInstance().getAdConfig().getIs_show_banner_ad());
        assertEquals(0, slot.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.view_banner_layout).getVisibility());
    }
}
