/*
 * Robolectric tests that drive the running app's Mine tab and its popups against the local server.
 * Each test calls start, which starts the server, launches the app and fails unless the tab bar
 * holds four tabs within 20 seconds; most tests then select the tab at index 3. shown counts the
 * visible TextViews whose text matches, so a test can tell whether a dialog title is on screen.
 * popupButton finds a view inside the decor view's last child, the newest popup. The YouTube
 * import test plays the web page's part itself, calling the WebViewClient and the JavaScript
 * bridge by hand.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.mine.FragmentMineFeedBack;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import localserver.LocalServer;

/** On the Mine tab: YouTube playlists import, local music, extra downloads for a rewarded ad, and the rating prompt with its limits. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set by start and read by each test after it, so start must run before any use of tabs.
     */
    private TabLayout tabs;

    private Activity start() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        tabs = activity.findViewById(R.id.view_tabs);
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        return activity;
    }

    /**
     * Recursive count. A matching shown TextView counts 1 and stops there, and a ViewGroup sums
     * its children. For example, one visible dialog title gives 1 and a hidden or absent one gives
     * 0. contentEquals compares the CharSequence's characters, so spanned text matches as well.
     */
    private static int shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return 1;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    /** A button of the popup shown last (popups lie over the screen, as the decor view's last child). */
    private static View popupButton(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // findViewById returns null when the newest popup has no view with that id.
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    @Test
    public void rewardedAdAddsTheConfiguredDownloadsToTodaysCount() throws Exception {
        Activity activity = start();
        tabs.getTabAt(3).select();
        // The condition is never true, so the wait only lets 500 ms of work run while the tab
        // settles.
        AppStart.runUntil(() -> false, 500);
        TextView remaining = activity.findViewById(R.id.tv_download_num_tv);
        // The shown count must read 20 before the ad, the base the 25 below is built on.
        assertTrue(AppStart.runUntil(() -> remaining.getText().toString().contains("20"), 5_000));

        // Opens the add-downloads dialog directly, with the Mine download source, instead of
        // through a button.
        AppDialogUtil.showAddDownloadNumDialog(IsAdUtils.FROM_MINE_DOWNLOAD, activity);
        AppStart.runUntil(() -> false, 300);
        // Confirming the dialog is expected to grant the ad's downloads, which moves the shown
        // count from 20 to 25.
        popupButton(activity, R.id.tv_confirm).performClick();
        assertTrue("20 free + 5 for the ad", AppStart.runUntil(() -> remaining.getText().toString().contains("25"), 5_000));
    }

    @Test
    public void ratingPromptShowsOnMineForAReturningUserAtMostOnceIn30Minutes() throws Exception {
        // Marks the launch as not the first. noRatingPromptOnTheFirstLaunch does not set this key
        // and expects no prompt.
        PrefsUtil.getInstance().putBoolean("KEY_APP_FIRST", false);
        Activity activity = start();
        String title = activity.getString(R.string.rating_dialog_title);
        View decor = activity.getWindow().getDecorView();
        tabs.getTabAt(3).select();
        AppStart.runUntil(() -> false, 300);
        // Exactly one visible title means the prompt shows once and is not stacked twice.
        assertEquals(1, shown(decor, title));

        popupButton(activity, R.id.tv_cancel).performClick();
        assertTrue(AppStart.runUntil(() -> shown(decor, title) == 0, 3_000));
        // Leaving the tab and coming back within the same few hundred milliseconds, far under 30
        // minutes, must not bring the prompt back.
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        AppStart.runUntil(() -> false, 300);
        assertEquals(0, shown(decor, title));
    }

    @Test
    public void noRatingPromptOnTheFirstLaunch() throws Exception {
        Activity activity = start();
        tabs.getTabAt(3).select();
        AppStart.runUntil(() -> false, 300);
        // No rating title may be visible anywhere under the decor view.
        assertEquals(0, shown(activity.getWindow().getDecorView(), activity.getString(R.string.rating_dialog_title)));
    }

    /** The account's YouTube playlists, the web page's part played through the dialog's JavaScript bridge. */
    @Test
    public void youTubeAccountPlaylistsShowAndTheSelectedOnesAreImported() throws Exception {
        Activity activity = start();
        tabs.getTabAt(3).select();
        AppStart.runUntil(() -> false, 300);
        // The import button opens a popup that holds the WebView.
        activity.findViewById(R.id.btn_import_yt_link).performClick();
        WebView web = (WebView) popupButton(activity, R.id.view_web);
        ShadowWebView page = shadowOf(web);
        // Robolectric's WebView loads no pages, so the test calls onPageFinished for each URL the
        // real page would reach.
        page.getWebViewClient().onPageFinished(web, "https://accounts.google.com/ServiceLogin");
        assertTrue("the sign-in page", web.isShown());

        page.getWebViewClient().onPageFinished(web, "https://studio.youtube.com/channel/UCana");
        // The client is expected to turn a Studio channel URL into that channel's playlists page,
        // keeping the channel id.
        assertEquals("YouTube Studio leads to the channel's playlists", "https://www.youtube.com/channel/UCana/playlists", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, "https://www.youtube.com/channel/UCana/playlists");
        // Template for one grid playlist item. Its two slots take an id suffix and a title, so
        // "road" and "Road" give the playlistId PLroad titled Road. Single quotes keep it readable
        // here and are turned into double quotes below.
        String playlist = "{'gridPlaylistRenderer':{'playlistId':'PL%s','title':{'runs':[{'text':'%s'}]},"
                + "'thumbnail':{'thumbnails':[{'url':''}]},'videoCountShortText':{'simpleText':'3'}}}";
        // The nesting follows the path the bridge is expected to walk to the grid items. The two
        // items lead to the adapter count of 2 checked below.
        String data = ("{'contents':{'twoColumnBrowseResultsRenderer':{'tabs':[{'tabRenderer':{'selected':true,'content':"
                + "{'sectionListRenderer':{'contents':[{'itemSectionRenderer':{'contents':[{'gridRenderer':{'items':["
                + String.format(playlist, "road", "Road") + "," + String.format(playlist, "rain", "Rain") + "]}}]}}]}}}}]}}}").replace('\'', '"');
        // The bridge is looked up by its registered name. setAccessible lets the reflective call
        // through when the bridge's class is not public.
        Object bridge = page.getJavascriptInterface("local_obj");
        Method sourceCode = bridge.getClass().getMethod("sourceCode", String.class);
        sourceCode.setAccessible(true);
        // Hands the bridge page source with ytInitialData inside a script tag, as a page's HTML
        // carries it.
        sourceCode.invoke(bridge, "<head><script>var ytInitialData = " + data + ";</script></head>");
        // Robolectric never completes evaluateJavascript by itself, so the test runs the last
        // callback with a null result.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        AppStart.runUntil(() -> false, 300);
        RecyclerView list = (RecyclerView) popupButton(activity, R.id.view_recyclerView);
        assertTrue("the playlists", list.isShown());
        assertEquals(2, list.getAdapter().getItemCount());

        // Select, then import. The wait below expects both playlists to be stored and the sheet to
        // be closed.
        popupButton(activity, R.id.view_select_btn).performClick();
        popupButton(activity, R.id.view_import_btn).performClick();
        // The web view leaving the window stands for the sheet closing, and playlist type 4 must
        // then hold two entries.
        assertTrue("both stored, the sheet closed", AppStart.runUntil(() -> !web.isAttachedToWindow()
                && CacheManager.getInstance().getPlaylistHandler().getSongPlayList(4).size() == 2, 10_000));
    }

    /** The feedback page closed before its keyboard opens leaves nothing to run. */
    @Test
    public void feedbackPageClosedAtOnceLeavesNothingToRun() throws Exception {
        Activity activity = start();
        // Pushes the feedback page onto the home fragment. idle runs only the tasks due now, so
        // the page is popped before any of its delayed work.
        FragmentMineFeedBack.startFragment(MainActivity.mFragmentMainHome);
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        // Moving the clock a second lets any task the page posted run after it is gone. The test
        // passes if nothing throws and no fragment remains under the page's class-name tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(FragmentMineFeedBack.class.getName()));
    }

    /** With no songs on the device, Local music ends on its pages' empty state. */
    @Test
    public void localMusicOfADeviceWithoutSongsShowsTheEmptyState() throws Exception {
        // With the audio and video read permissions granted, the local music pages can query the
        // device. Robolectric's device has no songs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Activity activity = start();
        tabs.getTabAt(3).select();
        AppStart.runUntil(() -> false, 300);
        activity.findViewById(R.id.btn_local_music_link).performClick();
        View root = activity.getWindow().getDecorView();
        // The empty state is recognised by the net_error_tips text shown anywhere on screen.
        assertTrue(AppStart.runUntil(() -> shown(root, activity.getString(R.string.net_error_tips)) > 0, 10_000));
    }
}
