/*
 * Tests the search history and the play statistics, each test starting from an emptied database
 * with "guest-1" as the current user. History calls are synchronous. Statistics come from two
 * sources: saveStatistHandler for today's plays, and rows written straight through the DAO with a
 * past day and count. getTopData and getDayData answer through listeners and are waited on with
 * awaitResult. The day-data test also needs LocalServer running and the app's API built before it
 * asks for related songs.
 */
package com.lanlevan.himusic.db.handler;

import static com.lanlevan.himusic.db.handler.DbTestSupport.awaitResult;
import static com.lanlevan.himusic.db.handler.DbTestSupport.mediaIds;
import static com.lanlevan.himusic.db.handler.DbTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.db.MusicStatisticsInfo;
import com.lanlevan.himusic.bean.db.SearchHistoryData;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import localserver.LocalServer;

/** The search page's history and the play statistics that the recommendations read. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndStatisticsTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase();
        UserUtils.getInstance().setUserInfo(user("guest-1"), false);
    }

    @Test
    public void searchHistoryKeepsEachKeyOnceNewestFirstAtMostTen() {
        // Adding "rain" again moves it to the front instead of adding a second row; twelve more
        // keys then push the list to its cap of ten with "key11" first.
        SearchHistoryHandler history = CacheManager.getInstance().getSearchHistoryHandler();
        history.addSearchHistoryInfo("rain");
        history.addSearchHistoryInfo("sun");
        history.addSearchHistoryInfo("rain");
        assertEquals(List.of("rain", "sun"), keys(history.getSearchHistoryInfos()));

        for (int i = 0; i < 12; i++) {
            history.addSearchHistoryInfo("key" + i);
        }
        List<String> shown = keys(history.getSearchHistoryInfos());
        assertEquals(10, shown.size());
        assertEquals("key11", shown.get(0));

        history.removeAllSearchHistory();
        assertEquals(0, history.getSearchHistoryInfos().size());
    }

    /**
     * Keeps the handler's order so that the assertions check the order as well as the contents.
     */
    private static List<String> keys(List<SearchHistoryData> list) {
        List<String> keys = new ArrayList<>();
        for (SearchHistoryData data : list) {
            keys.add(data.getSearch_key());
        }
        return keys;
    }

    /** A counter stored on an earlier day, as saveStatistHandler left it then. */
    private static void playedDaysAgo(int days, String value, String name, int num) {
        // Today's date moved back by the given number of days and cut to midnight, so the row
        // falls on that calendar day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Inserted through the DAO rather than the handler, so the count and day are stored
        // exactly as given, owned by "guest-1".
        MusicStatisticsInfo info = new MusicStatisticsInfo(null, name, value, 1, num, day.getTimeInMillis(), "guest-1");
        DaoManager.getDaoSession().getMusicStatisticsInfoDao().insert(info);
    }

    private static List<MusicStatisticsInfo> top(int listNum) throws InterruptedException {
        // listNum caps the number of entries returned: top(1) gives one entry where top(15) gives
        // two.
        return awaitResult(listener -> CacheManager.getInstance().getMusicStatistHandler().getTopData(20, listNum, 1, listener));
    }

    @Test
    public void topDataWeighsRecentPlaysOfTheTypeInTheWindow() throws Exception {
        MusicStatistHandler statistics = CacheManager.getInstance().getMusicStatistHandler();
        // "vA" is played three times today and "vB" once; "UCx" is saved under type 2 and must not
        // appear among type 1's entries.
        for (int i = 0; i < 3; i++) {
            statistics.saveStatistHandler("Song A", "vA", 1);
        }
        statistics.saveStatistHandler("Song B", "vB", 1);
        statistics.saveStatistHandler("Artist", "UCx", 2);
        playedDaysAgo(10, "vB", "Song B", 5);
        playedDaysAgo(30, "vC", "Song C", 100);

        // Today counts 1 + 20 times, ten days ago 1 + 10 times; thirty days ago is outside the window.
        List<MusicStatisticsInfo> top = top(15);
        // Re-asks for up to ten seconds until the last entry reaches the 63 of "vA" (3 × 21),
        // since a read right after the saves may not count all three yet.
        for (long end = System.currentTimeMillis() + 10_000; top.get(top.size() - 1).getNum() < 63 && System.currentTimeMillis() < end; ) {
            top = top(15);
        }
        // Worked totals: "vB" has 1 × 21 + 5 × 11 = 76 and "vA" 3 × 21 = 63, so "vB" ranks first;
        // "vC" is outside the window.
        assertEquals(2, top.size());
        assertEquals("vB", top.get(0).getValue());
        assertEquals("Song B", top.get(0).getName());
        assertEquals(21 + 55, top.get(0).getNum());
        assertEquals("vA", top.get(1).getValue());
        assertEquals(63, top.get(1).getNum());
        assertEquals(1, top(1).size());

        UserUtils.getInstance().setLoginUserInfo(user("account-7"), false, false);
        // After sign-in, "account-7" owns no statistics rows, and the handler answers null rather
        // than an empty list.
        assertNull(top(15));
    }

    @Test
    public void dayDataIsBuiltFromTheTopSongsRelatedOnesAndKeptForTheDay() throws Exception {
        // The related-songs request goes to the local server started here.
        LocalServer.start();
        // The API that the view models asking for the day's songs have made by then.
        CrashApplication.getsInstance().getAppComponent().getApi();
        MusicStatistHandler statistics = CacheManager.getInstance().getMusicStatistHandler();
        String played = "lD6gNCFbaEP";
        // One play of yesterday makes this song the only top song from which the day data can be
        // built.
        playedDaysAgo(1, played, "River Road", 2);
        RelatedData related = awaitResult(listener -> YTMDataFromKt.requestYtmRelatedVideo(played, listener));
        assertFalse(related.getSongs().isEmpty());

        RelatedData day = awaitResult(statistics::getDayData);
        // Compared as sets, because the day's songs need not keep the order of the related list.
        assertEquals(new HashSet<>(mediaIds(related.getSongs())), new HashSet<>(mediaIds(day.getDaySongs())));

        // A stronger play added today must not change the day's list: the second call returns the
        // same ids in the same order.
        playedDaysAgo(0, "U8JZpDE0iGX", "Morning Light", 9);
        RelatedData again = awaitResult(statistics::getDayData);
        assertEquals(mediaIds(day.getDaySongs()), mediaIds(again.getDaySongs()));
    }
}
