package com.lanlevan.himusic.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.GroupFolder;
import com.lanlevan.himusic.bean.data.GroupSinger;
import com.lanlevan.himusic.bean.db.SongData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        // Android 15 keeps storage scoped, so songs are played from their content URI.
        assertEquals("content://media/external/audio/media/2", first.getUrl());

        List<GroupSinger> singers = LocalMediaUtils.getInstance().groupingSinger(app, songs);
        assertEquals(1, singers.size());
        assertEquals(2, singers.get(0).getLocalMusics().size());

        List<GroupFolder> folders = LocalMediaUtils.getInstance().groupingFolder(app, songs);
        assertEquals(1, folders.size());
        assertEquals(app.getString(R.string.music), folders.get(0).getFolderName());
        assertEquals("/Music", folders.get(0).getFolderPath());
    }
}
