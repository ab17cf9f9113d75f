/*
 * Builds a small music folder in a TemporaryFolder. Music holds two tagged tones with the same
 * artist and album, and Music/Live holds an untagged tone. The media store's folder is set through
 * a system property before the main screen launches. After Local music opens, pages walks the
 * fragment tree for the four FragmentLocalMusicPage lists. It keys them by their first item's type
 * in a TreeMap, so the counts come out in 501 to 504 order. The first song row is then tapped, and
 * the player's current media URI must equal that song's file path.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.song.FragmentLocalMusic;
import com.lanlevan.himusic.view.fragment.song.FragmentLocalMusicPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import localserver.Catalog;
import mediastore.MediaStoreStandIn;

/**
 * Mine → Local music lists the device's audio files (the media store over the folder that
 * himusic.music.folder names) by song, singer, album and each file's folder; a tapped song plays from its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalMusicTest extends RunningAppTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A one-second tone with an ID3v1 tag (title, artist, album) at its end. */
    private static void tagged(File file, String title, String artist, String album) throws IOException {
        byte[] wav = Catalog.wav(title);
        // The buffer is the tone plus 128 bytes, the size of an ID3v1 block, which starts with
        // "TAG".
        ByteBuffer data = ByteBuffer.allocate(wav.length + 128).put(wav).put("TAG".getBytes(StandardCharsets.ISO_8859_1));
        for (String field : new String[] {title, artist, album}) {
            // Each field is cut or zero-padded to 30 bytes by Arrays.copyOf. That gives 3 + 90 =
            // 93 bytes of the block, and the remaining 35 stay zero.
            data.put(Arrays.copyOf(field.getBytes(StandardCharsets.ISO_8859_1), 30));
        }
        Files.write(file.toPath(), data.array());
    }

    /** The lists of the four Local music pages, by their items' type (501 songs, 502 singers, 503 albums, 504 folders). */
    private static Map<Integer, RecyclerView> pages(List<Fragment> fragments, Map<Integer, RecyclerView> found) {
        // Recursive walk that fills and returns the same map, so the caller passes a new map for
        // each search.
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentLocalMusicPage && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.view_recyclerView);
                // A page counts only once its list has items, keyed by the first item's type. An
                // empty page is left out, so the wait below needs all four pages filled.
                if (list.getAdapter() != null && !items(list).isEmpty()) found.put(items(list).get(0).getItemType(), list);
            }
            // Pages are nested in child fragments. Only added fragments are asked for their child
            // manager.
            if (fragment.isAdded()) pages(fragment.getChildFragmentManager().getFragments(), found);
        }
        return found;
    }

    private static List<AppEntity> items(RecyclerView list) {
        // The raw AppEntity list behind the app's BaseAdapter.
        return ((BaseAdapter) list.getAdapter()).getData();
    }

    @Test
    public void localMusicListsTheFolderBySongSingerAlbumAndFolderAndATappedSongPlays() throws Exception {
        File music = folder.newFolder("Music");
        tagged(new File(music, "first.wav"), "First", "Ana", "Blue");
        tagged(new File(music, "second.wav"), "Second", "Ana", "Blue");
        // An untagged file in a subfolder adds the unknown singer and the second folder.
        Files.write(new File(folder.newFolder("Music", "Live"), "rain.wav").toPath(), Catalog.wav("rain"));
        System.setProperty(MediaStoreStandIn.FOLDER_PROPERTY, music.getPath());
        Activity main = PlayerJobsTest.launchMain();
        // Read-audio and read-video permissions are granted before Local music opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);

        FragmentLocalMusic.startFragment(MainActivity.mFragmentMainHome);
        FragmentManager shown = ((FragmentActivity) main).getSupportFragmentManager();
        // A new TreeMap on each poll keeps lists from an earlier poll from counting.
        PlayerJobsTest.await("four pages listed", () -> pages(shown.getFragments(), new TreeMap<>()).size() == 4);
        Map<Integer, RecyclerView> pages = pages(shown.getFragments(), new TreeMap<>());
        List<Integer> counts = new ArrayList<>();
        for (RecyclerView page : pages.values()) counts.add(items(page).size());
        // The TreeMap orders the keys 501, 502, 503, 504, so the counts are songs, singers,
        // albums, folders: 3, 2, 2, 2.
        assertEquals("songs, singers (Ana, <unknown>), albums (Blue, Live), folders (Music, Live)", Arrays.asList(3, 2, 2, 2), counts);

        RecyclerView songs = pages.get(501);
        SongData song = (SongData) items(songs).get(0).getData();
        // The one-second tone gives a length text of "00:01".
        assertEquals("00:01", song.getLengthText());
        // Waits for the first row to be laid out before clicking it.
        PlayerJobsTest.await("rows", () -> songs.findViewHolderForAdapterPosition(0) != null);
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_ripple_layout).performClick();
        // The current media item's URI string must equal the song's URL, the path of its file.
        PlayerJobsTest.await("playing from its file", () -> PlayerManger.getInstance().mExoPlayer != null
                && PlayerManger.getInstance().mExoPlayer.getCurrentMediaItem() != null
                && PlayerManger.getInstance().mExoPlayer.getCurrentMediaItem().localConfiguration.uri.toString().equals(song.getUrl()));
        // The URL names a real file in the folder, not a streamed source.
        assertTrue("its file", new File(song.getUrl()).isFile());
    }
}
