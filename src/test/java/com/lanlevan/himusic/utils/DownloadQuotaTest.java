/*
 * Tests the daily download quota in DownloadUtils, which takes its daily free count from the ad
 * config held by UserUtils. Each successful isCanDownload uses up one download, addCanDownloadNum
 * raises what is left, and a stored record from an earlier day is replaced by a full count. The
 * quota is read from and written to the preference "day_consume_download_num" as JSON of a
 * DownloadConfig.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.GsonUtils;
import com.lanlevan.himusic.bean.db.AdConfigData;
import com.lanlevan.himusic.bean.support.app.DownloadConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The free downloads of a day: used up one by one, topped up by a reward, counted again each day. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQuotaTest {

    /** The ad config the app holds until the server's arrives (another test may have set one). */
    @Before
    public void defaultAdConfig() {
        UserUtils.getInstance().setAdConfig(new AdConfigData());
    }

    private static int freePerDay() {
        // Read from the config on each call, so the tests follow whatever a default AdConfigData
        // holds.
        return UserUtils.getInstance().getAdConfig().getFree_download_count();
    }

    @Test
    public void theDaysFreeDownloadsRunOutAndARewardAddsMore() {
        // Every free download succeeds once; the next attempt is refused and leaves zero.
        assertEquals(freePerDay(), DownloadUtils.getCanDownloadNum());
        for (int i = 0; i < freePerDay(); i++) {
            assertTrue(DownloadUtils.isCanDownload());
        }
        assertFalse(DownloadUtils.isCanDownload());
        assertEquals(0, DownloadUtils.getCanDownloadNum());

        int reward = UserUtils.getInstance().getAdConfig().getAdd_download_num();
        // The reward raises the count from zero to exactly the reward; one download then leaves
        // reward − 1.
        DownloadUtils.addCanDownloadNum(reward);
        assertEquals(reward, DownloadUtils.getCanDownloadNum());
        assertTrue(DownloadUtils.isCanDownload());
        assertEquals(reward - 1, DownloadUtils.getCanDownloadNum());
    }

    @Test
    public void aNewDayStartsTheCountAgain() {
        // Yesterday's record with the whole allowance used must not count today: the full daily
        // number is back.
        long yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        PrefsUtil.getInstance().putString("day_consume_download_num", GsonUtils.toJson(new DownloadConfig(yesterday, freePerDay())));

        assertEquals(freePerDay(), DownloadUtils.getCanDownloadNum());
        assertTrue(DownloadUtils.isCanDownload());
        assertEquals(freePerDay() - 1, DownloadUtils.getCanDownloadNum());
    }
}
