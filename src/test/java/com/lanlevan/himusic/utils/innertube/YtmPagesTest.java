/*
 * Exercises the YouTube Music screens end to end: each test builds a view model or calls a
 * YTMDataFromKt function that requests pages from the local server, then reads the LiveData or
 * callback result. Values are posted from request threads, so await keeps running the Robolectric
 * main looper until one appears. clear empties a LiveData so that the await after a loadMore waits
 * for the new page. Continuations are driven until the no-more or empty flag turns true, which
 * marks the last page.
 */
package com.lanlevan.himusic.utils.innertube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import org.robolectric.RuntimeEnvironment;

import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.data.YtmArtistPage;
import com.lanlevan.himusic.bean.data.YtmListData;
import com.lanlevan.himusic.bean.data.YtmRankCharts;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.innertube.models.ExplorePage;
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData;
import com.lanlevan.himusic.view.model.MorePageViewModel;
import com.lanlevan.himusic.view.model.SearchResultViewModel;
import com.lanlevan.himusic.view.model.SongListModel;
import com.lanlevan.himusic.view.model.YtmRankViewModel;
import com.lanlevan.himusic.view.model.YtmSingerDetailsViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/**
 * The YouTube Music pages through the view models and YTMDataFrom.kt, against the local
 * server's music.youtube.com, which pages its lists three items at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class YtmPagesTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; every test's requests go to it.
        LocalServer.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the live data holds a value (posted from the request's thread). */
    static <T> T await(LiveData<T> data) throws InterruptedException {
        // await gives up after 30 s and returns whatever is there, possibly null, so a missing
        // page ends the test instead of hanging it.
        long end = System.currentTimeMillis() + 30_000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            // Runs the queued main-thread tasks, where posted values land; the sleep lets the
            // request thread make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    /** Clears a value so that the next await waits for the next page. */
    static <T> void clear(LiveData<T> data) {
        ((MutableLiveData<T>) data).setValue(null);
    }

    /**
     * Reduces a song list to its titles so that whole pages can be compared in order.
     */
    static List<String> titles(List<YtOnlineMusic> songs) {
        List<String> titles = new ArrayList<>();
        for (YtOnlineMusic song : songs) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void songSearchPagesWithItsContinuation() throws Exception {
        SearchResultViewModel model = new SearchResultViewModel(app());
        // With type 5 the results arrive in getMusicResult.
        model.setSearchType(5);
        model.loadData("Blue Harbor");
        // The first page holds three songs, and isNoMore is false because a continuation exists.
        assertEquals(List.of("River Road", "Quiet Fire", "Hollow Road"), titles(await(model.getMusicResult())));
        assertEquals(false, await(model.getIsNoMore()));
        YtOnlineMusic first = model.getMusicResult().getValue().get(0);
        assertEquals("lD6gNCFbaEP", first.getVideoId());
        assertEquals("UCBlue_Harbor", first.getArtistBrowseId());
        assertEquals("Harbor Tales", first.getAlbumName());

        // Both values are cleared before loadMore; otherwise await would return the first page's
        // values at once.
        clear(model.getMusicResult());
        clear(model.getIsNoMore());
        model.loadMoreData("Blue Harbor");
        // The continuation brings only the one remaining song and then reports no more.
        assertEquals(List.of("Wild Fire"), titles(await(model.getMusicResult())));
        assertEquals(true, await(model.getIsNoMore()));
    }

    @Test
    public void albumAndArtistSearchesKeepTheirKind() throws Exception {
        SearchResultViewModel albums = new SearchResultViewModel(app());
        // Type 6 fills getAlbumResult and type 4 fills getSingerResult; no other result list is
        // read here.
        albums.setSearchType(6);
        albums.loadData("Tales");
        List<YtmAlbumData> found = await(albums.getAlbumResult());
        assertEquals(3, found.size());
        assertEquals("Harbor Tales", found.get(0).getAlbumName());
        assertEquals("MPREb_Harbor_Tales", found.get(0).getAlbumId());
        assertEquals("2024", found.get(0).getYear());
        assertEquals("Blue Harbor", found.get(0).getAuthor());

        SearchResultViewModel artists = new SearchResultViewModel(app());
        artists.setSearchType(4);
        artists.loadData("Aria");
        List<YtmArtistData> singers = await(artists.getSingerResult());
        // One artist matches, and that first page already reports no more.
        assertEquals(1, singers.size());
        assertEquals("UCAria_Lane", singers.get(0).getArtistId());
        assertEquals(true, await(artists.getIsNoMore()));
    }

    @Test
    public void artistPageHasItsSectionsAndAnUnknownArtistFails() throws Exception {
        YtmSingerDetailsViewModel model = new YtmSingerDetailsViewModel(app());
        model.loadData("Aria Lane", "UCAria_Lane");
        List<YtmArtistPage> sections = await(model.getResult());
        // Six sections come in this order: songs, albums, videos, playlists, related artists and
        // description, each read through its own getter.
        assertEquals(6, sections.size());
        assertEquals(List.of("Morning Light", "Summer Song", "Velvet Light"), titles(sections.get(0).getSongList()));
        // The section endpoints carry params such as songs, the same value the more page test
        // passes to setYtmConfig.
        assertEquals("songs", sections.get(0).getEndPoint().getParams());
        assertEquals("Aria Sessions", sections.get(1).getAlbumList().get(0).getAlbumName());
        assertEquals("albums", sections.get(1).getEndPoint().getParams());
        assertEquals(List.of("Morning Light (Official Video)", "Summer Song (Official Video)"), titles(sections.get(2).getVideoList()));
        assertFalse(sections.get(3).getPlaylistList().isEmpty());
        assertEquals("UCFern_Avenue", sections.get(4).getSingerList().get(0).getArtistId());
        assertTrue(sections.get(5).getDescribe().startsWith("Aria Lane makes pop music"));

        YtmSingerDetailsViewModel unknown = new YtmSingerDetailsViewModel(app());
        unknown.loadData("Nobody", "UCNobody");
        // An unknown browse id makes the model raise its error flag.
        assertEquals(true, await(unknown.getIsError()));
    }

    @Test
    public void albumComesWholeAndPlaylistPages() throws Exception {
        SongListModel album = new SongListModel(app());
        // Config 11, with album data set, makes loadData bring the album's tracks.
        album.setConfig(11, "", null);
        YtmAlbumData albumData = new YtmAlbumData();
        albumData.setAlbumName("Harbor Tales");
        albumData.setAlbumId("MPREb_Harbor_Tales");
        album.setYtmAlbumData(albumData);
        album.loadData();
        List<SongData> tracks = await(album.getList());
        // All four tracks arrive at once, each carrying the album's name and artist; 163_000 ms is
        // 2:43.
        assertEquals(4, tracks.size());
        assertEquals("Harbor Tales", tracks.get(0).getAlbum());
        assertEquals("Blue Harbor", tracks.get(0).getArtist());
        assertEquals(163_000, tracks.get(0).getDuration());

        SongListModel playlist = new SongListModel(app());
        // Config 12 with a playlist set makes loadData and loadMore page through it.
        playlist.setConfig(12, "", null);
        YtOnlinePlaylist list = new YtOnlinePlaylist();
        list.setName("Hot Hits");
        list.setPlaylistId("VLPLhot0000000000000000000000000001");
        playlist.setYtOnlinePlaylist(list);
        playlist.loadData();
        List<String> names = new ArrayList<>();
        for (SongData song : await(playlist.getList())) names.add(song.getName());
        // Three loadMore calls after the first page make four pages of three songs, so the 12
        // names below run in order from first to last.
        for (int page = 1; page < 4; page++) {
            clear(playlist.getList());
            playlist.loadMore();
            for (SongData song : await(playlist.getList())) names.add(song.getName());
        }
        assertEquals(12, names.size());
        assertEquals("Morning Light", names.get(0));
        assertEquals("Glass Story", names.get(11));
        // isEmpty turns true once the pages run out.
        assertEquals(true, await(playlist.getIsEmpty()));
    }

    @Test
    public void morePagesOfAnArtistsSongsAndOfAMood() throws Exception {
        MorePageViewModel songs = new MorePageViewModel(app());
        // Type 205 with params songs and the artist's id gives the artist's song list, paged as
        // three songs and then one.
        songs.setType(205);
        songs.setYtmConfig("songs", "UCAria_Lane");
        songs.loadData();
        assertEquals(List.of("Morning Light", "Summer Song", "Velvet Light"), titles(await(songs.getMusicList())));
        clear(songs.getMusicList());
        clear(songs.getIsEmpty());
        songs.loadMore();
        // The second page is one song, and isEmpty then marks the end.
        assertEquals(List.of("Little Song"), titles(await(songs.getMusicList())));
        assertEquals(true, await(songs.getIsEmpty()));

        MorePageViewModel mood = new MorePageViewModel(app());
        // Type 807 with a mood's params and browse id gives grouped playlists through
        // getMoodPlaylistList.
        mood.setType(807);
        mood.setYtmConfig("mood_chill", "FEmusic_moods_and_genres_category");
        mood.loadData();
        List<YtmMoodPlaylistData> groups = await(mood.getMoodPlaylistList());
        assertEquals(2, groups.size());
        assertEquals("Calm evenings", groups.get(0).getTitle());
        assertEquals("VLPLmood000000000000000000000000001", groups.get(0).getPlaylists().get(0).getPlaylistId());
    }

    @Test
    public void chartsOfTheSavedCountryAndNoneForAnother() throws Exception {
        // initData reads the saved country, sets getSelectCountry to true and makes getCurCountry
        // that country.
        PrefsUtil.getInstance().putString("rank_select_country", "US");
        YtmRankViewModel model = new YtmRankViewModel(app());
        model.initData();
        assertEquals(true, await(model.getSelectCountry()));
        assertEquals("US", model.getCurCountry().getId());
        model.loadRankData();
        YtmRankCharts charts = await(model.getRankChartsData());
        YtmListData<YtOnlineMusic> videos = charts.getVideoList().get(0);
        assertEquals(List.of("Night Sky (Official Video)", "Morning Light (Official Video)", "Golden Dream (Official Video)"), titles(videos.getList()));
        // The rank number is text, and the first two videos carry rank types 1 and -1 as the
        // server gives them.
        assertEquals("1", videos.getList().get(0).getRankNum());
        assertEquals(1, videos.getList().get(0).getRankType());
        assertEquals(-1, videos.getList().get(1).getRankType());
        YtmListData<YtmArtistData> artists = charts.getArtistList().get(0);
        assertEquals("UCDelta_Pulse", artists.getList().get(0).getArtistId());
        assertEquals(3, artists.getList().size());

        // A country the server has no charts for ends in the error flag rather than an empty
        // chart.
        PrefsUtil.getInstance().putString("rank_select_country", "FR");
        YtmRankViewModel france = new YtmRankViewModel(app());
        france.initData();
        await(france.getSelectCountry());
        france.loadRankData();
        assertEquals(true, await(france.getIsError()));
    }

    @Test
    public void relatedItemsOfASongComeFromItsArtistAndGenre() throws Exception {
        AtomicReference<RelatedData> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // This call takes a callback instead of filling LiveData, so a latch waits up to 30 s and
        // an AtomicReference carries the result across threads.
        YTMDataFromKt.requestYtmRelatedVideo("l8DklZDOCj2", related -> {
            result.set(related);
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        RelatedData related = result.get();
        List<String> songs = new ArrayList<>();
        for (SongData song : related.getSongs()) songs.add(song.getName() + " / " + song.getArtist());
        // Each related song is joined as name / artist so that order and pairing are checked
        // together.
        assertEquals(List.of("Ocean Waves / Delta Pulse", "Lantern Sky / Delta Pulse", "Crimson Waves / Delta Pulse"), songs);
        assertEquals("Pulse Tales", related.getAlbums().get(0).getAlbumName());
        assertEquals("UCDelta_Pulse", related.getArtists().get(0).getArtistId());
        assertFalse(related.getPlaylists().isEmpty());
    }

    @Test
    public void explorePageHoldsNewReleasesAndMoods() throws Exception {
        AtomicReference<ExplorePage> page = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        YTMDataFromKt.requestNewAlbumAndMood(result -> {
            page.set(result);
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNotNull(page.get());
        // ExplorePage keeps raw items; ytmConvertAlbumData and ytmConvertVideoData turn them into
        // the app's list types before counting.
        List<YtmAlbumData> albums = YTMDataFromKt.ytmConvertAlbumData(page.get().getNewReleaseAlbums());
        assertEquals(6, albums.size());
        assertEquals("Aria Sessions", albums.get(0).getAlbumName());
        assertEquals("Album", albums.get(0).getSubTitle());
        // The mood entry's endpoint params, the same value the mood more page takes.
        assertEquals("mood_chill", page.get().getMoodAndGenres().get(0).getEndpoint().getParams());
        assertEquals(9, YTMDataFromKt.ytmConvertVideoData(page.get().getNewReleaseVideos()).size());
    }
}
