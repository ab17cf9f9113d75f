/*
 * Exercises SplashViewModel.getConfig against the local server on a cold start. The first run
 * registers the device and stores a config that allows downloads. restartWithStoredConfig then
 * turns downloads off in the stored config, backdates it, and simulates a new process. The next
 * start shows whether the stored config was used (downloads stay off) or fetched again (downloads
 * on). An unknown device id also makes the server assign a new user.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;


/** The cold start's guest registration and remote config (SplashViewModel). */
@RunWith(RobolectricTestRunner.class)
public class SplashViewModelTest extends ServerTestSupport {


    /** Runs getConfig; returns whether the app's config allowed downloads when success came. */
    private boolean startAndSeeDownloadable() {
        SplashViewModel model = new SplashViewModel(RuntimeEnvironment.getApplication());
        // A one-element array lets the observer lambda write the result back.
        boolean[] downloadable = new boolean[1];
        // Reads the config at the moment success is posted, before anything later can change it.
        model.getSuccess().observeForever(success -> downloadable[0] = UserUtils.getInstance().getAppConfig().isDownloadable());
        model.getConfig();
        assertTrue(await(model.getSuccess()));
        return downloadable[0];
    }

    @Test
    public void aFirstStartRegistersTheDeviceAndLoadsItsConfig() {
        assertTrue(startAndSeeDownloadable());

        assertFalse(UserUtils.getInstance().isEmptyUser());
        // the YouTube Music features follow appConfig's show_ytm_version
        await(() -> UserUtils.getInstance().getAdConfig().getIs_show_ytm());
    }

    /** The stored config (downloads off) with the given age, in a new process. */
    private void restartWithStoredConfig(long ageInDays) {
        // Waits until the first start has saved its config to the database, so there is a row to
        // overwrite.
        await(() -> !DaoManager.getDaoSession().getAppConfigDao().loadAll().isEmpty());
        AppConfig stored = UserUtils.getInstance().getAppConfig();
        stored.setDownloadable(false);
        // Example: for an age of 2 the create time is now minus 172,800,000 ms.
        long createTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageInDays);
        stored.setCreateTime(createTime);
        CacheManager.getInstance().getAppConfigHandler().insertAppConfig(stored);
        // The insert may complete later, so the test waits until the row holds the backdated time.
        await(() -> DaoManager.getDaoSession().getAppConfigDao().loadAll().get(0).getCreateTime() == createTime);
        ServerTestSupport.newProcess();
    }

    @Test
    public void aConfigUnderThreeDaysOldIsUsedAtOnce() {
        startAndSeeDownloadable();
        restartWithStoredConfig(2);

        // A 2-day-old config is reused, so the downloads-off value written above is what success
        // sees.
        assertFalse(startAndSeeDownloadable());
    }

    @Test
    public void aConfigThreeDaysOldIsFetchedAgain() {
        startAndSeeDownloadable();
        restartWithStoredConfig(4);

        // A 4-day-old config is fetched again, and the server's config allows downloads.
        assertTrue(startAndSeeDownloadable());
    }

    @Test
    public void aDeviceTheServerDoesNotKnowRegistersAgain() {
        startAndSeeDownloadable();
        String user = UserUtils.getInstance().getUserInfo().getId();
        restartWithStoredConfig(4);
        // A device id the server has not seen makes the start register again.
        PrefsUtil.getInstance().putString("key_device_id", "a-device-the-server-has-not-seen");

        assertTrue(startAndSeeDownloadable());
        // The new registration gives a different user id from the first start.
        assertNotEquals(user, UserUtils.getInstance().getUserInfo().getId());
    }
}
