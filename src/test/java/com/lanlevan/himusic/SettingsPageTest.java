/*
 * Tests the settings page the way the user works it. openSettings starts the server, launches the
 * app, waits for the home screen's four tabs, opens the settings fragment and keeps its view in
 * page. It also empties the list of started activities, so nextStarted only ever sees restarts
 * caused by the test's own taps. Popups are read as the decor view's newest child, after a 300 ms
 * wait. The theme test and the language test expect a restart through TransferActivity. The cache
 * test expects the size label to read 0KB after clearing, and the title to copy the device id on
 * its fifth tap but not its fourth.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.activity.TransferActivity;
import com.lanlevan.himusic.view.fragment.mine.FragmentMineSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** On the settings page: the theme and language switches as the user makes them, clearing the cache, copying the device id. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Set by openSettings; the language test's second call replaces it with the page of the
     * restarted app.
     */
    private View page;

    private Activity openSettings() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        FragmentMineSetting.startFragment(MainActivity.mFragmentMainHome);
        AppStart.runUntil(() -> false, 300);
        Fragment settings = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(FragmentMineSetting.class.getName());
        page = settings.getView();
        // Activities started during launch and navigation are dropped here, so that later
        // assertions see only the restarts triggered by the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /**
     * Takes the decor view's last child, the most recently added view, as the open popup; callers
     * wait 300 ms first so the popup has actually been attached.
     */
    private static View popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * Returns and removes the oldest activity still recorded as started; it returns null when none
     * was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anotherThemeIsSavedAndRestartsTheAppTheSameThemeRestartsNothing() throws Exception {
        Activity activity = openSettings();
        page.findViewById(R.id.item_style).performClick();
        AppStart.runUntil(() -> false, 300);
        popup(activity).findViewById(R.id.tv_confirm).performClick();
        AppStart.runUntil(() -> false, 300);
        // Confirming the theme dialog without picking another theme must start no activity.
        assertNull("the current theme again: no restart", nextStarted());

        page.findViewById(R.id.item_style).performClick();
        AppStart.runUntil(() -> false, 300);
        popup(activity).findViewById(R.id.view_theme2).performClick();
        popup(activity).findViewById(R.id.tv_confirm).performClick();
        AppStart.runUntil(() -> false, 300);
        // The stored theme is read with a default of 1 and must now be 2, the value for the second
        // swatch.
        assertEquals(2, PrefsUtil.getInstance().getInt("key_app_theme_type", 1));
        // Changing the theme restarts the app through TransferActivity.
        assertEquals(TransferActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherLanguageRestartsTheAppInThatLanguage() throws Exception {
        Activity activity = openSettings();
        page.findViewById(R.id.item_language).performClick();
        AppStart.runUntil(() -> false, 300);
        RecyclerView languages = popup(activity).findViewById(R.id.view_recyclerView);
        // Position 5 is scrolled into view first, because findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        languages.scrollToPosition(5);
        AppStart.runUntil(() -> false, 300);
        languages.findViewHolderForAdapterPosition(5).itemView.performClick(); // Deutsch
        AppStart.runUntil(() -> false, 300);
        popup(activity).findViewById(R.id.tv_confirm).performClick();
        AppStart.runUntil(() -> false, 300);
        assertEquals(TransferActivity.class.getName(), nextStarted().getComponent().getClassName());

        openSettings(); // the restart: TransferActivity hands on to the launcher activity
        ViewGroup language = page.findViewById(R.id.item_language);
        // The language item's first child is its label, which after the restart is shown in
        // German.
        assertEquals("Sprache", ((TextView) language.getChildAt(0)).getText().toString());
    }

    @Test
    public void clearCacheAndFiveTitleTapsCopyTheDeviceId() throws Exception {
        Activity activity = openSettings();
        page.findViewById(R.id.item_cache).performClick();
        AppStart.runUntil(() -> false, 300);
        popup(activity).findViewById(R.id.tv_confirm).performClick();
        // Read straight after the confirm tap with no looper wait, so the label has to be updated
        // by the tap itself.
        assertEquals("0KB", ((TextView) page.findViewById(R.id.view_cur_cache_tv)).getText().toString());

        TextView title = page.findViewById(R.id.view_head).findViewById(R.id.view_bar_title);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the taps come well after the device's start
        // Four quick taps on the title must leave the clipboard empty.
        for (int tap = 0; tap < 4; tap++) title.performClick();
        assertTrue("four taps copy nothing", !clipboard.hasPrimaryClip());
        title.performClick();
        // The fifth tap copies the current user's device id as the clipboard's first item.
        assertEquals(UserUtils.getInstance().getDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
