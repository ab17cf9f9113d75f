/*
 * Checks that the remote config outlives a restart. Before the test the database is fresh, so no
 * app config is stored. The test then sets an app config and an update config through UserUtils
 * and inserts an ad config through the handler. It waits until the handler reports both configs as
 * stored. Next it simulates a new process over the same database file, reads both configs back,
 * and checks the values that come back through UserUtils, including that an update is now offered.
 */
package com.lanlevan.himusic.db.handler;

import static com.lanlevan.himusic.db.handler.DbTestSupport.awaitBoolean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanlevan.himusic.bean.db.AdConfigData;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UpdateConfig;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.UpdateVersionUtils;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote config kept in the database for the next start, with the update that the update check offers. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigHandlerTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh database and fresh singletons.
        DbTestSupport.freshDatabase();
    }

    @Test
    public void configAndUpdateAndAdSettingsComeBackAfterARestart() throws Exception {
        AppConfigHandler handler = CacheManager.getInstance().getAppConfigHandler();
        // A fresh database holds no app config, so the lookup reports false.
        assertFalse(awaitBoolean(handler::getAppConfig));
        AppConfig appConfig = new AppConfig();
        appConfig.setShow_version_check(true);
        appConfig.setBb_enable(true);
        // The app and update configs are set through UserUtils rather than the handler, yet the
        // test expects both in the database after the restart.
        UserUtils.getInstance().setAppConfig(appConfig);
        UserUtils.getInstance().setAppUpdateConfig(new Gson().fromJson(
                "{\"data\":{\"versionCode\":99999,\"url\":\"https://app.example/get\",\"forceUpdate\":true}}",
                UpdateConfig.class));
        AdConfigData adConfig = new AdConfigData();
        adConfig.setFree_download_count(7);
        handler.insertAdConfig(adConfig);

        // Both reads must succeed before the restart; the InterruptedException is wrapped because
        // the supplier cannot throw checked exceptions.
        DbTestSupport.until("both configs stored", () -> {
            try {
                return awaitBoolean(handler::getAppConfig) && awaitBoolean(handler::getAdConfig);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        // A new process: the singletons go, the database file stays.
        DbTestSupport.freshDatabase();
        // The handler comes from the CacheManager rebuilt after the restart, so it reads from the
        // database file rather than from memory.
        AppConfigHandler reopened = CacheManager.getInstance().getAppConfigHandler();
        // These loads come before the UserUtils reads below, which expect the stored values.
        assertTrue(awaitBoolean(reopened::getAppConfig));
        assertTrue(awaitBoolean(reopened::getAdConfig));
        AppConfig loaded = UserUtils.getInstance().getAppConfig();
        assertTrue(loaded.isBb_enable());
        assertEquals("https://app.example/get", loaded.getUpdateConfig().getData().getUrl());
        assertTrue(loaded.getUpdateConfig().getData().isForceUpdate());
        // The stored update with versionCode 99999 makes an update available.
        assertTrue(UpdateVersionUtils.hasNewVersion(RuntimeEnvironment.getApplication()));
        // The ad config's free download count of 7 survives the restart.
        assertEquals(7, UserUtils.getInstance().getAdConfig().getFree_download_count());
    }
}
