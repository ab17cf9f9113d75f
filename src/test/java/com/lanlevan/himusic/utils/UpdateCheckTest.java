/*
 * Sets an app config with the version check shown and an update config parsed from backend-style
 * JSON carrying a chosen version code, then asks UpdateVersionUtils.hasNewVersion. The installed
 * code comes from AppUtils.getVersionCode; a code one above it must be offered and an equal one
 * must not.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UpdateConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update offer: only for a published version code above the installed one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static boolean offeredFor(int publishedCode) {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig();
        config.setShow_version_check(true);
        // The version check is switched on first, which leaves the published code as the one value
        // that varies between calls.
        UserUtils.getInstance().setAppConfig(config);
        // The update config arrives as the backend's JSON, parsed as MainViewModel parses it.
        UserUtils.getInstance().setAppUpdateConfig(new Gson().fromJson(
                "{\"data\":{\"versionCode\":" + publishedCode + ",\"url\":\"\",\"forceUpdate\":false}}", UpdateConfig.class));
        return UpdateVersionUtils.hasNewVersion(app);
    }

    @Test
    public void onlyAHigherPublishedVersionIsOffered() {
        int installed = AppUtils.getVersionCode(RuntimeEnvironment.getApplication());
        assertTrue(offeredFor(installed + 1));
        // Equal codes are refused: with 10 installed, 11 is offered but 10 is not.
        assertFalse(offeredFor(installed));
    }
}
