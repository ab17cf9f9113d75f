/*
 * Maps SongData objects to rows of the SQLite table SONG_DATA through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. On writes, the base class calls a bindValues
 * variant to copy the 23 persisted fields into statement parameters 1 to 23. On reads, it calls
 * readEntity to rebuild an object from cursor columns offset+0 to offset+22. The column order in
 * createTable, the Properties ordinals, the bind indices and the cursor offsets must stay aligned,
 * because a field moved in one place but not the others lands in the wrong column; after an
 * insert, updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.lanlevan.himusic.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SongDataDao extends AbstractDao<SongData, Long> {

    /**
     * createTable and dropTable spell the table name again as a quoted literal, so a rename has to
     * change those strings as well.
     */
    public static final String TABLENAME = "SONG_DATA";

    /**
     * Properties of entity SongData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal equal to the column's cursor offset, the Java type, the
         * field name, a primary-key flag and the column name; only Id is flagged as the key, and
         * it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Lyric = new Property(6, String.class, "lyric", false, "LYRIC");
        /**
         * Properties of primitive type map to INTEGER NOT NULL columns, so these always hold a
         * value, with 0 when the field was never set.
         */
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property PlayedCount = new Property(8, long.class, "playedCount", false, "PLAYED_COUNT");
        public final static Property PlaylistId = new Property(9, String.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property Size = new Property(10, long.class, "size", false, "SIZE");
        public final static Property Album = new Property(11, String.class, "album", false, "ALBUM");
        public final static Property AlbumId = new Property(12, long.class, "albumId", false, "ALBUM_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 rather than as a separate boolean column
         * type.
         */
        public final static Property IsVideo = new Property(13, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property UpdateTime = new Property(14, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property LengthText = new Property(15, String.class, "lengthText", false, "LENGTH_TEXT");
        public final static Property IsLocal = new Property(16, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property MediaId = new Property(17, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property Type = new Property(18, int.class, "type", false, "TYPE");
        public final static Property BigCoverUrl = new Property(19, String.class, "bigCoverUrl", false, "BIG_COVER_URL");
        public final static Property ArtistBrowseId = new Property(20, String.class, "artistBrowseId", false, "ARTIST_BROWSE_ID");
        public final static Property AlbumBrowseId = new Property(21, String.class, "albumBrowseId", false, "ALBUM_BROWSE_ID");
        public final static Property PlaylistBrowseId = new Property(22, String.class, "playlistBrowseId", false, "PLAYLIST_BROWSE_ID");
    }


    /**
     * The first constructor passes only the config to the base class; the second also hands over
     * the session that owns this DAO.
     */
    public SongDataDao(DaoConfig config) {
        super(config);
    }
    
    public SongDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are not reused after a row is
        // deleted; String fields become nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTIST\" TEXT," + // 2: artist
                "\"COVER\" TEXT," + // 3: cover
                "\"URL\" TEXT," + // 4: url
                "\"DOWNLOAD_URL\" TEXT," + // 5: downloadUrl
                "\"LYRIC\" TEXT," + // 6: lyric
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"PLAYED_COUNT\" INTEGER NOT NULL ," + // 8: playedCount
                "\"PLAYLIST_ID\" TEXT," + // 9: playlistId
                "\"SIZE\" INTEGER NOT NULL ," + // 10: size
                "\"ALBUM\" TEXT," + // 11: album
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 12: albumId
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 13: isVideo
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 14: updateTime
                "\"LENGTH_TEXT\" TEXT," + // 15: lengthText
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 16: isLocal
                "\"MEDIA_ID\" TEXT," + // 17: mediaId
                "\"TYPE\" INTEGER NOT NULL ," + // 18: type
                "\"BIG_COVER_URL\" TEXT," + // 19: bigCoverUrl
                "\"ARTIST_BROWSE_ID\" TEXT," + // 20: artistBrowseId
                "\"ALBUM_BROWSE_ID\" TEXT," + // 21: albumBrowseId
                "\"PLAYLIST_BROWSE_ID\" TEXT);"); // 22: playlistBrowseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongData entity) {
        // Clearing first matters because parameters for null values are skipped rather than bound:
        // without it, a statement reused for a second entity whose id is null would still carry,
        // for example, id 5 from the first entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // SongData's String getters turn a null field into "", so most of these checks never skip,
        // and a stored row holds "" rather than NULL for a name that was never set.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }
 
        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(7, lyric);
        }
        // getDuration is not a plain read: when the field is 0 or less and lengthText is
        // non-empty, it converts lengthText, stores the result in the field and returns it, so
        // binding persists the derived duration.
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getPlayedCount());
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(10, playlistId);
        }
        stmt.bindLong(11, entity.getSize());
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(12, album);
        }
        stmt.bindLong(13, entity.getAlbumId());
        // Booleans are written as 1L or 0L, and readEntity turns them back with getShort(...) !=
        // 0.
        stmt.bindLong(14, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(15, entity.getUpdateTime());
 
        String lengthText = entity.getLengthText();
        if (lengthText != null) {
            stmt.bindString(16, lengthText);
        }
        stmt.bindLong(17, entity.getIsLocal() ? 1L: 0L);
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(18, mediaId);
        }
        stmt.bindLong(19, entity.getType());
 
        // getBigCoverUrl falls back to cover when bigCoverUrl is null or empty, so this column
        // receives the cover value and a reloaded entity then has bigCoverUrl equal to cover; if
        // cover is null too, the parameter stays NULL.
        String bigCoverUrl = entity.getBigCoverUrl();
        if (bigCoverUrl != null) {
            stmt.bindString(20, bigCoverUrl);
        }
 
        // The three browse-id getters map null or the literal text "null" to "", so that text is
        // never written to these columns.
        String artistBrowseId = entity.getArtistBrowseId();
        if (artistBrowseId != null) {
            stmt.bindString(21, artistBrowseId);
        }
 
        String albumBrowseId = entity.getAlbumBrowseId();
        if (albumBrowseId != null) {
            stmt.bindString(22, albumBrowseId);
        }
 
        String playlistBrowseId = entity.getPlaylistBrowseId();
        if (playlistBrowseId != null) {
            stmt.bindString(23, playlistBrowseId);
        }
    }

    /**
     * This does the same mapping for Android's SQLiteStatement. The two variants must be edited
     * together so that both write paths produce identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SongData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }
 
        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(7, lyric);
        }
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getPlayedCount());
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(10, playlistId);
        }
        stmt.bindLong(11, entity.getSize());
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(12, album);
        }
        stmt.bindLong(13, entity.getAlbumId());
        stmt.bindLong(14, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(15, entity.getUpdateTime());
 
        String lengthText = entity.getLengthText();
        if (lengthText != null) {
            stmt.bindString(16, lengthText);
        }
        stmt.bindLong(17, entity.getIsLocal() ? 1L: 0L);
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(18, mediaId);
        }
        stmt.bindLong(19, entity.getType());
 
        String bigCoverUrl = entity.getBigCoverUrl();
        if (bigCoverUrl != null) {
            stmt.bindString(20, bigCoverUrl);
        }
 
        String artistBrowseId = entity.getArtistBrowseId();
        if (artistBrowseId != null) {
            stmt.bindString(21, artistBrowseId);
        }
 
        String albumBrowseId = entity.getAlbumBrowseId();
        if (albumBrowseId != null) {
            stmt.bindString(22, albumBrowseId);
        }
 
        String playlistBrowseId = entity.getPlaylistBrowseId();
        if (playlistBrowseId != null) {
            stmt.bindString(23, playlistBrowseId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset+0 (_id) is read, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SongData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order rather than SongData's field declaration order, for
        // example isVideo, updateTime and lengthText as columns 13 to 15; NULL text columns become
        // null fields, which SongData's getters then present as "".
        SongData entity = new SongData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lyric
            cursor.getLong(offset + 7), // duration
            cursor.getLong(offset + 8), // playedCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // playlistId
            cursor.getLong(offset + 10), // size
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // album
            cursor.getLong(offset + 12), // albumId
            cursor.getShort(offset + 13) != 0, // isVideo
            cursor.getLong(offset + 14), // updateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lengthText
            cursor.getShort(offset + 16) != 0, // isLocal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mediaId
            cursor.getInt(offset + 18), // type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bigCoverUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // artistBrowseId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // albumBrowseId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // playlistBrowseId
        );
        // isDownload and isCollect are @Transient, so a loaded entity always has them false.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SongData entity, int offset) {
        // Overwrites every persisted field of an existing instance, which is how refresh reuses
        // it; the @Transient flags are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLyric(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // setDuration stores the raw column value, so a stored 0 is recomputed from lengthText the
        // next time getDuration is called.
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setPlayedCount(cursor.getLong(offset + 8));
        entity.setPlaylistId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.getLong(offset + 10));
        entity.setAlbum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAlbumId(cursor.getLong(offset + 12));
        entity.setIsVideo(cursor.getShort(offset + 13) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 14));
        entity.setLengthText(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsLocal(cursor.getShort(offset + 16) != 0);
        entity.setMediaId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setType(cursor.getInt(offset + 18));
        entity.setBigCoverUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setArtistBrowseId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAlbumBrowseId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPlaylistBrowseId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SongData entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row; writing it into the entity lets
        // later update, refresh or delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SongData entity) {
        // getKey accepts a null entity and returns null for it, as well as for an entity that was
        // never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SongData entity) {
        // Any entity carrying a non-null id counts as having a key, whether or not a row with that
        // id still exists in the table.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh operations against existing
        // rows of this table.
        return true;
    }
    
}
