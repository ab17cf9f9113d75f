/*
 * These Robolectric tests sign in with Google from the Mine tab against the local server. openMine
 * starts the server, launches the app, waits up to 20 s for four tabs and selects the fourth.
 * signIn is then called, and the test polls with AppStart.runUntil until login state, header text
 * or prefs reach the expected values. Each test sets the himusic.signin.account system property
 * before openMine. The empty value is the failing case.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Google sign-in from the Mine header, and sign-out, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Activity openMine() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        // launch returns as soon as no further activity is started, because its done check is
        // always false and the quiet time is 0.
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        tabs.getTabAt(3).select();
        // With a condition that never holds, this just runs the main looper for about 300 ms and
        // ignores the false result.
        AppStart.runUntil(() -> false, 300);
        return activity;
    }

    /** Mine header → login dialog, whose button sends event 1; the sign-in screen's answer comes back as request 999's result. */
    private void signIn(Activity activity) throws Exception {
        activity.findViewById(R.id.view_user_layout).performClick();
        AppStart.runUntil(() -> false, 300);
        EventBusUtil.SendGoogleLoginEvent(1);
        AppStart.runUntil(() -> false, 300);
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, signInScreen.requestCode);
        // The started intent is passed back as its own result data with RESULT_OK.
        shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_OK, signInScreen.intent);
    }

    @Test
    public void signInShowsTheAccountInTheMineHeaderAndSignOutClearsIt() throws Exception {
        System.setProperty("himusic.signin.account", "ana@example.com");
        Activity activity = openMine();
        TextView name = activity.findViewById(R.id.tv_userName);
        assertEquals(activity.getString(R.string.sign_in), name.getText().toString());

        signIn(activity);
        assertTrue("logged in", AppStart.runUntil(() -> UserUtils.getInstance().isUserLogin(), 20_000));
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        assertTrue("the account's name", AppStart.runUntil(() -> name.getText().toString().startsWith("User "), 10_000));

        String version = "key_login_user_playlist_version_net";
        // -1 is the default that stands for "no value stored", so the wait passes once login has
        // stored a version.
        assertTrue("the account's playlist version", AppStart.runUntil(() -> PrefsUtil.getInstance().getInt(version, -1) != -1, 10_000));
        // The test expects this event, sent after a login, to log the user out.
        EventBusUtil.SendGoogleLoginEvent(2);
        assertTrue("logged out", AppStart.runUntil(() -> !UserUtils.getInstance().isUserLogin(), 20_000));
        assertNull(UserUtils.getInstance().getLoginUserInfo());
        // Getting the -1 default back shows that logout did not leave a stored version under this
        // key.
        assertEquals("the next account starts from no version", -1, PrefsUtil.getInstance().getInt(version, -1));
        assertTrue("sign in again", AppStart.runUntil(() -> activity.getString(R.string.sign_in).contentEquals(name.getText()), 10_000));
    }

    @Test
    public void signInWithoutAccountShowsTheErrorAndStaysLoggedOut() throws Exception {
        System.setProperty("himusic.signin.account", "");
        Activity activity = openMine();
        signIn(activity);
        // Runs the looper for about 500 ms so the result can be handled and the toast posted.
        AppStart.runUntil(() -> false, 500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google Login Error:"));
        assertFalse(UserUtils.getInstance().isUserLogin());
    }
}
