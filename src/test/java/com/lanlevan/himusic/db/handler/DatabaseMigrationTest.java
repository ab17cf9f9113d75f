/*
 * Checks the schema migration on a real upgrade. A version-1 SQLiteOpenHelper creates the old song
 * and playlist tables in the app's database file and inserts one playlist and one song. The helper
 * is closed before the app opens the file. The app then opens the file at its current schema,
 * which runs the migration. The test reads the playlist back by type 10 for the user guest-1,
 * reads the song back by its playlist id, and waits for a row in the statistics table, which did
 * not exist in version 1.
 */
package com.lanlevan.himusic.db.handler;

import static com.lanlevan.himusic.db.handler.DbTestSupport.user;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An update of the app opens a database of the schema before: MySQLiteOpenHelper's migration keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {

    /** The tables of schema version 1: no statistics, no ad config, songs without type and browse ids. */
    private static final class VersionOneHelper extends SQLiteOpenHelper {
        /**
         * Version 1 is passed to SQLiteOpenHelper, so onCreate writes the old schema into a new
         * file.
         */
        VersionOneHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any column marked NOT NULL here must be given a value by the insert below, or
            // insertOrThrow throws.
            db.execSQL("CREATE TABLE \"SONG_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,"
                    + "\"ARTIST\" TEXT,\"COVER\" TEXT,\"URL\" TEXT,\"DOWNLOAD_URL\" TEXT,\"LYRIC\" TEXT,"
                    + "\"DURATION\" INTEGER NOT NULL ,\"PLAYED_COUNT\" INTEGER NOT NULL ,\"PLAYLIST_ID\" TEXT,"
                    + "\"SIZE\" INTEGER NOT NULL ,\"ALBUM\" TEXT,\"ALBUM_ID\" INTEGER NOT NULL ,"
                    + "\"IS_VIDEO\" INTEGER NOT NULL ,\"UPDATE_TIME\" INTEGER NOT NULL ,\"LENGTH_TEXT\" TEXT,"
                    + "\"IS_LOCAL\" INTEGER NOT NULL ,\"MEDIA_ID\" TEXT);");
            // TYPE and USER_ID must match what the app queries below for the playlist to be found
            // again.
            db.execSQL("CREATE TABLE \"SONG_PLAY_LIST_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"PLAYLIST_ID\" TEXT,\"NAME\" TEXT,\"AUTHOR\" TEXT,\"COVER\" TEXT,\"TYPE\" INTEGER NOT NULL ,"
                    + "\"SONG_NUM\" INTEGER NOT NULL ,\"UPDATE_TIME\" INTEGER NOT NULL ,\"USER_ID\" TEXT);");
        }

        /**
         * Never reached: this helper only ever opens the file at version 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Test
    public void upgradeKeepsPlaylistsAndSongsAndAddsTheNewTables() throws Exception {
        // The database is reset before the old schema is written, so the app opens the file only
        // afterwards.
        DbTestSupport.freshDatabase();
        Context context = RuntimeEnvironment.getApplication();
        // The file name is the package name plus ".db", the name the app's database is expected to
        // use; try-with-resources closes the helper before the app opens the file.
        try (VersionOneHelper old = new VersionOneHelper(context, context.getPackageName() + ".db")) {
            SQLiteDatabase db = old.getWritableDatabase();
            ContentValues playlist = new ContentValues();
            playlist.put("PLAYLIST_ID", "p-1");
            playlist.put("NAME", "Road");
            // Type 10 and user guest-1 are the values the playlist lookup below uses.
            playlist.put("TYPE", 10);
            playlist.put("SONG_NUM", 1);
            playlist.put("UPDATE_TIME", 1000L);
            playlist.put("USER_ID", "guest-1");
            db.insertOrThrow("SONG_PLAY_LIST_DATA", null, playlist);
            ContentValues song = new ContentValues();
            song.put("NAME", "Old song");
            song.put("MEDIA_ID", "m-1");
            song.put("PLAYLIST_ID", "p-1");
            // Each NOT NULL integer column is set to 0 so the old schema accepts the row.
            for (String column : new String[]{"DURATION", "PLAYED_COUNT", "SIZE", "ALBUM_ID", "IS_VIDEO", "IS_LOCAL"}) {
                song.put(column, 0);
            }
            song.put("UPDATE_TIME", 2000L);
            db.insertOrThrow("SONG_DATA", null, song);
        }

        // The current user is set to guest-1, the id the playlist row was written with.
        UserUtils.getInstance().setUserInfo(user("guest-1"), false);
        // The first database access through CacheManager opens the file at the app's schema, and
        // the version-1 rows are read only after the upgrade.
        List<SongPlayListData> lists = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(10);
        assertEquals(1, lists.size());
        assertEquals("Road", lists.get(0).getName());
        List<SongData> songs = CacheManager.getInstance().getSongHandler().getSongAllList("p-1");
        assertEquals(1, songs.size());
        assertEquals("Old song", songs.get(0).getName());
        // The MEDIA_ID value must survive the upgrade along with the name.
        assertEquals("m-1", songs.get(0).getMediaId());

        // The statistics table does not exist in version 1, so a counter can only be stored if the
        // upgrade added it.
        CacheManager.getInstance().getMusicStatistHandler().saveStatistHandler("Old song", "m-1", 1);
        DbTestSupport.until("a counter in the new table",
                () -> DaoManager.getDaoSession().getMusicStatisticsInfoDao().count() == 1);
    }
}
