/*
 * Moves SongPlayListData objects to and from SQLite through greenDAO's AbstractDao, with the Long
 * id as the key. Four places share one column order and must change together: Properties (ordinal
 * 0 to 8), createTable, both bindValues methods (parameters 1 to 9) and both readEntity methods
 * (cursor offset plus 0 to 8). On insert, greenDAO binds the values, runs the statement and then
 * calls updateKeyAfterInsert to store the new rowid on the entity. Reads go the other way,
 * building or refilling an entity from a cursor row.
 */
package com.lanlevan.himusic.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SongPlayListData to the SONG_PLAY_LIST_DATA table keyed by the Long id. The songs of a list
 * are SongData rows whose PLAYLIST_ID equals this row's PLAYLIST_ID.
 */
public class SongPlayListDataDao extends AbstractDao<SongPlayListData, Long> {

    /**
     * The same name createTable and dropTable use in their SQL.
     */
    public static final String TABLENAME = "SONG_PLAY_LIST_DATA";

    /**
     * Properties of entity SongPlayListData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its cursor offset; only Id is the primary key, mapped to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistId = new Property(1, String.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        /**
         * Type, SongNum and UpdateTime are primitives, which matches their NOT NULL columns.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property SongNum = new Property(6, int.class, "songNum", false, "SONG_NUM");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
    }


    public SongPlayListDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant ties the Dao to a DaoSession.
     */
    public SongPlayListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; only the three
        // primitive columns are NOT NULL, so the text columns can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_PLAY_LIST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" TEXT," + // 1: playlistId
                "\"NAME\" TEXT," + // 2: name
                "\"AUTHOR\" TEXT," + // 3: author
                "\"COVER\" TEXT," + // 4: cover
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"SONG_NUM\" INTEGER NOT NULL ," + // 6: songNum
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"USER_ID\" TEXT);"); // 8: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_PLAY_LIST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongPlayListData entity) {
        // Statements are reused, and null fields skip their bind, so clearing first is what turns
        // a skipped parameter into NULL; otherwise a list with a null cover saved right after one
        // with cover "x" would also get "x".
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(2, playlistId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        // Primitives are always bound; unset values go in as 0.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getSongNum());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongPlayListData entity) {
        // Binds the same nine parameters in the same order as the DatabaseStatement variant; an
        // edit to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(2, playlistId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getSongNum());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the start of the row; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SongPlayListData readEntity(Cursor cursor, int offset) {
        // Builds through the full constructor, so the stored playlistId and updateTime replace the
        // defaults; a NULL text column becomes null, while the NOT NULL columns are read directly.
        SongPlayListData entity = new SongPlayListData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlistId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // songNum
            cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SongPlayListData entity, int offset) {
        // Refills an existing entity in place; its @Transient fields, such as select and songData,
        // keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setSongNum(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SongPlayListData entity, long rowId) {
        // Giving the entity its rowid here is what lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SongPlayListData entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SongPlayListData entity) {
        // Assumes a non-null entity; a list not yet inserted has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity.
        return true;
    }
    
}
