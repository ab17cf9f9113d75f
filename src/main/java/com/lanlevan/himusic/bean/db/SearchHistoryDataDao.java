/*
 * Converts SearchHistoryData objects to and from rows of a three-column table: the key, the search
 * time and the search text. bindValues writes slots 1 to 3 from the getters, readEntity reads the
 * cursor from a given offset in the same order, and updateKeyAfterInsert stores the new row id in
 * the entity. All of these orders must match the Properties ordinals.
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
 * Maps SearchHistoryData to the SEARCH_HISTORY_DATA table keyed by the Long id, which grows with
 * each insert.
 */
public class SearchHistoryDataDao extends AbstractDao<SearchHistoryData, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_DATA";

    /**
     * Properties of entity SearchHistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchTime = new Property(1, long.class, "searchTime", false, "SEARCH_TIME");
        public final static Property Search_key = new Property(2, String.class, "search_key", false, "SEARCH_KEY");
    }


    public SearchHistoryDataDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEARCH_TIME is NOT NULL and SEARCH_KEY allows NULL, matching the entity's primitive long
        // and nullable String.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_TIME\" INTEGER NOT NULL ," + // 1: searchTime
                "\"SEARCH_KEY\" TEXT);"); // 2: search_key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryData entity) {
        // The statement is reused, so clearing drops the previous entity's values; a null
        // search_key is then stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // searchTime is a primitive long and is always bound, so an unset time is stored as 0.
        stmt.bindLong(2, entity.getSearchTime());
 
        String search_key = entity.getSearch_key();
        if (search_key != null) {
            stmt.bindString(3, search_key);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSearchTime());
 
        String search_key = entity.getSearch_key();
        if (search_key != null) {
            stmt.bindString(3, search_key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the read start inside a wider joined row; a NULL key gives null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryData readEntity(Cursor cursor, int offset) {
        // Reads the id at offset, the time at offset+1 and the text at offset+2. For instance,
        // (12, 1000, NULL) gives id 12, time 1000 and a null search key.
        SearchHistoryData entity = new SearchHistoryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // searchTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // search_key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchTime(cursor.getLong(offset + 1));
        entity.setSearch_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryData entity, long rowId) {
        // SQLite's new row id becomes the entity's key, so the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchHistoryData entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of stored rows.
        return true;
    }
    
}
