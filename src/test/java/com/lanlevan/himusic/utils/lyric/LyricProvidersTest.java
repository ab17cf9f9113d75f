package com.lanlevan.himusic.utils.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.bean.db.AdConfigData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.utils.LyricsUtils;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/**
 * LyricUtils asks the file cache first, then the enabled network providers in order (the lyric
 * API, lrclib, KuGou, YouTube Music), against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricProvidersTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void enableNetworkProviders() {
        // the app's API client, as any screen's view model builds it at the start
        CrashApplication.getsInstance().getAppComponent().getApi();
        // as the app config from the backend sets them: KuGou, lrclib and YouTube Music shown
        UserUtils.getInstance().setAdConfig(new AdConfigData(null, 0, 0, 0, false, false, true, true, 0, -1));
    }

    static SongData song(String mediaId, String title, String artist, String length) {
        SongData song = new SongData();
        song.setMediaId(mediaId);
        song.setName(title);
        song.setArtist(artist);
        song.setLengthText(length);
        return song;
    }

    static LyricResult lyrics(SongData song, boolean hasDownloadPermission) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<LyricResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        LyricUtilsKt.getLyrics(context, song, hasDownloadPermission, lyricResult -> {
            result.set(lyricResult);
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void theFileCacheComesFirstThenTheLyricApi() throws Exception {
        LyricsUtils.writeLyrics("U8JZpDE0iGX", "[00:01.00]kept in a file");
        LyricResult cached = lyrics(song("U8JZpDE0iGX", "Morning Light", "Aria Lane", "2:30"), true);
        assertEquals("FileCache", cached.getProvider().getName());
        assertEquals("[00:01.00]kept in a file\n", cached.getLyric());

        LyricsUtils.delLyrics("U8JZpDE0iGX");
        LyricResult served = lyrics(song("U8JZpDE0iGX", "Morning Light", "Aria Lane", "2:30"), true);
        assertEquals("ApiPathUrl", served.getProvider().getName());
        assertTrue(served.getLyric().contains("the light goes on"));
    }

    @Test
    public void withoutDownloadPermissionNoNetworkProviderIsAsked() throws Exception {
        LyricResult none = lyrics(song("U8JZpDE0iGX", "Morning Light", "Aria Lane", "2:30"), false);
        assertEquals("", none.getLyric());
        assertEquals("YTM", none.getProvider().getName());
    }

    @Test
    public void lrclibTakesATrackOfTheSameLengthAndArtistElseKuGouTriesWithItsWiderMargin() throws Exception {
        // no media id: the file cache and the lyric API have nothing to look up
        LyricResult lrclib = lyrics(song("", "Night Sky", "Delta Pulse", "3:11"), true);
        assertEquals("LrcLib", lrclib.getProvider().getName());
        assertTrue(lrclib.getLyric().contains("the sky goes on"));

        // 7 s longer than lrclib's track: beyond its 5 s, within KuGou's 8 s
        assertEquals("KG", lyrics(song("", "Night Sky", "Delta Pulse", "3:16"), true).getProvider().getName());

        // another artist: lrclib refuses it and KuGou finds no song by that name
        LyricResult otherArtist = lyrics(song("", "Night Sky", "Aria Lane", "3:09"), true);
        assertEquals("", otherArtist.getLyric());
    }

    @Test
    public void youTubeMusicIsAskedLast() throws Exception {
        // a video id: the lyric API doesn't know it; without title and artist lrclib and KuGou are skipped
        LyricResult ytm = lyrics(song("v8DklZDOCj2", "", "", ""), true);
        assertEquals("YTM", ytm.getProvider().getName());
        assertTrue(ytm.getLyric().contains("the sky goes on"));
    }
}
