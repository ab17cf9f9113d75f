/*
 * Moves UserInfo objects to and from SQLite through greenDAO's AbstractDao, keyed by the Long dbId
 * in the _id column. Its column order, from 0 dbId to 8 favoriteMusic, appears in Properties,
 * createTable, the two bindValues methods (parameters shifted up by one) and the two readEntity
 * methods (cursor offsets), and all must agree. An insert binds the values, runs the statement and
 * then records the new rowid on the entity through updateKeyAfterInsert. Reads build a new
 * UserInfo or refill an existing one from the current cursor row.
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
 * Maps UserInfo to the USER_INFO table. The key is the local row id dbId; the backend's user id
 * is the ID text column.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Shared by createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DbId is the primary key on _id, while Id is the plain ID text column; queries on the
         * backend user id should use Id.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        /**
         * Type and PlaylistVer are int properties, which matches their NOT NULL columns.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property VersionCode = new Property(5, String.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(6, String.class, "versionName", false, "VERSION_NAME");
        public final static Property PlaylistVer = new Property(7, int.class, "playlistVer", false, "PLAYLIST_VER");
        public final static Property FavoriteMusic = new Property(8, String.class, "favoriteMusic", false, "FAVORITE_MUSIC");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The overload that also passes a DaoSession to AbstractDao.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Turns a repeated create into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops deleted _id values from coming back; TYPE and PLAYLIST_VER are the
        // only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"VERSION_CODE\" TEXT," + // 5: versionCode
                "\"VERSION_NAME\" TEXT," + // 6: versionName
                "\"PLAYLIST_VER\" INTEGER NOT NULL ," + // 7: playlistVer
                "\"FAVORITE_MUSIC\" TEXT);"); // 8: favoriteMusic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing matters because a null field is simply not bound; after the clear, that
        // parameter is NULL instead of the previous user's value.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // Leaving parameter 1 unbound for a new user lets SQLite assign the rowid.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        // Bound without a null check because int has no null; 0 is written when unset.
        stmt.bindLong(5, entity.getType());
 
        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(6, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(7, versionName);
        }
        // Always bound, as 0 when never set.
        stmt.bindLong(8, entity.getPlaylistVer());
 
        String favoriteMusic = entity.getFavoriteMusic();
        if (favoriteMusic != null) {
            stmt.bindString(9, favoriteMusic);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same bindings in the same order as the DatabaseStatement version; both must change
        // together.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.getType());
 
        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(6, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(7, versionName);
        }
        stmt.bindLong(8, entity.getPlaylistVer());
 
        String favoriteMusic = entity.getFavoriteMusic();
        if (favoriteMusic != null) {
            stmt.bindString(9, favoriteMusic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset 0 of the row; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Offsets 4 and 7 are read without isNull because their columns are NOT NULL; each other
        // column maps NULL to null.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // versionName
            cursor.getInt(offset + 7), // playlistVer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // favoriteMusic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites all nine fields of an existing object, leaving nothing from its previous
        // state.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setVersionCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersionName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlaylistVer(cursor.getInt(offset + 7));
        entity.setFavoriteMusic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Without this, the entity would keep a null dbId and a later update could not locate its
        // row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Tolerates a null entity and returns null.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfo entity) {
        // Needs a non-null entity; false means the user has not been inserted yet.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls for this entity.
        return true;
    }
    
}
