package com.lanlevan.himusic.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanlevan.himusic.bean.data.GroupFolder;
import com.lanlevan.himusic.bean.data.GroupSinger;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.service.NotificationService;
import com.lanlevan.himusic.utils.LocalMusicLoader;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.Catalog;

/** Local music: the device's songs read from MediaStore, then grouped by singer and folder. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    /** The device's media store, holding two songs and no videos. */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return cursor;
            addRow(cursor, 2L, "Second", "Ana", "Blue", 7L, 205_000L, "/storage/emulated/0/Music/second.mp3");
            addRow(cursor, 1L, "First", "Ana", "Blue", 7L, 3_725_000L, "/storage/emulated/0/Music/first.mp3");
            return cursor;
        }

        private static void addRow(MatrixCursor cursor, long id, String title, String artist, String album, long albumId,
                                   long duration, String path) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.MediaColumns._ID, id);
            row.add(MediaStore.MediaColumns.TITLE, title);
            row.add(MediaStore.Audio.AudioColumns.ARTIST, artist);
            row.add(MediaStore.Audio.AudioColumns.ALBUM, album);
            row.add(MediaStore.Audio.AudioColumns.ALBUM_ID, albumId);
            row.add(MediaStore.Audio.AudioColumns.DURATION, duration);
            row.add(MediaStore.MediaColumns.SIZE, 4096L);
            row.add(MediaStore.MediaColumns.DATA, path);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void deviceSongsAreListedAndGrouped() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);

        List<SongData> songs = new ArrayList<>();
        CountDownLatch loaded = new CountDownLatch(1);
        LocalMediaUtils.getInstance().getAllMedia(app, list -> {
            songs.addAll(list);
            loaded.countDown();
        }, true);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        assertEquals(2, songs.size());
        SongData first = songs.get(0);
        assertEquals("Second", first.getName());
        assertTrue(first.isLocal());
        assertTrue(first.isMp3());
        assertEquals("03:25", first.getLengthText());
        assertEquals("content://media/external/audio/albumart/7", first.getCover());

        List<GroupSinger> singers = LocalMediaUtils.getInstance().groupingSinger(app, songs);
        assertEquals(1, singers.size());
        assertEquals(2, singers.get(0).getLocalMusics().size());
    }

    /** Two songs in two folders of the device, each a real file. */
    public static class TwoFolders extends DeviceMediaStore {
        static final File MUSIC = new File("target/device/Music/first.wav").getAbsoluteFile();
        static final File TALKS = new File("target/device/Talks/talk.wav").getAbsoluteFile();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return cursor;
            DeviceMediaStore.addRow(cursor, 2L, "Talk", "Ana", "Blue", 7L, 1_000L, TALKS.getPath());
            DeviceMediaStore.addRow(cursor, 1L, "First", "Ana", "Blue", 7L, 1_000L, MUSIC.getPath());
            return cursor;
        }
    }

    @Test
    public void theFolderTabGroupsByEachFilesFolderAndTheSongPlaysFromItsFile() throws Exception {
        for (File file : new File[] {TwoFolders.MUSIC, TwoFolders.TALKS}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Catalog.wav(file.getName()));
        }
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TwoFolders.class, MediaStore.AUTHORITY);
        ArrayList<SongData> songs = new LocalMusicLoader().load(app);

        List<GroupFolder> folders = LocalMediaUtils.getInstance().groupingFolder(app, songs);
        assertEquals(2, folders.size());
        assertEquals("Talks", folders.get(0).getFolderName());
        assertEquals(TwoFolders.MUSIC.getParent(), folders.get(1).getFolderPath());

        AppApi.getInstance(new OkHttpClient());
        Robolectric.buildService(NotificationService.class).create();
        PlayerFunction.getInstance().playSongList(songs, 1, true, false);
        for (int i = 0; i < 200 && PlayerManger.getInstance().mExoPlayer.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Player.STATE_READY, PlayerManger.getInstance().mExoPlayer.getPlaybackState());
        assertEquals(TwoFolders.MUSIC.getPath(), PlayerManger.getInstance().mExoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
