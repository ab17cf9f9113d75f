/*
 * Runs MainViewModel.checkAppUpdate against the local test server and checks, on a plain activity,
 * both the new-version state and whether a view showing the new-version text is on screen. The
 * first test starts the app first; the second turns off the config's version check and expects
 * neither the state nor the text. The recursive shows helper walks the whole decor view tree
 * looking for the text.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.utils.UpdateVersionUtils;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update check against v2/kv/updateConfig (MainViewModel.checkAppUpdate). */
@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest extends ServerTestSupport {

    /**
     * Depth-first search of the view tree; true as soon as any TextView's text equals the given
     * string, false when none matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // Sets up the app state the update check needs before the model runs.
        startApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new MainViewModel(RuntimeEnvironment.getApplication()).checkAppUpdate(activity);

        // The check ends once the update config has been stored, so the assertions wait for that
        // first.
        await(() -> UserUtils.getInstance().getAppConfig().getUpdateConfig() != null);
        assertTrue(UpdateVersionUtils.hasNewVersion(activity));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.new_version)));
    }

    @Test
    public void noUpdateWithoutTheServersVersionCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With show_version_check off, an update config is still fetched, but no new version is
        // reported or shown.
        UserUtils.getInstance().getAppConfig().setShow_version_check(false);

        new MainViewModel(RuntimeEnvironment.getApplication()).checkAppUpdate(activity);

        await(() -> UserUtils.getInstance().getAppConfig().getUpdateConfig() != null);
        assertFalse(UpdateVersionUtils.hasNewVersion(activity));
        assertFalse(shows(activity.getWindow().getDecorView(), activity.getString(R.string.new_version)));
    }
}
