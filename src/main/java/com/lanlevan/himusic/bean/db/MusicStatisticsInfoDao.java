/*
 * Converts MusicStatisticsInfo objects to and from rows of one SQLite table for greenDAO. Writes
 * go through bindValues, which fills statement slots 1 to 7 from the getters. Reads go through
 * readEntity, which takes columns from a cursor offset in the same order. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. The Properties ordinals, the
 * CREATE column order, the bind slots and the cursor offsets must all stay in step.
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
 * Maps MusicStatisticsInfo to the MUSIC_STATISTICS_INFO table keyed by the Long id: one counter per
 * day (DATE, local midnight), value, type and user.
 */
public class MusicStatisticsInfoDao extends AbstractDao<MusicStatisticsInfo, Long> {

    public static final String TABLENAME = "MUSIC_STATISTICS_INFO";

    /**
     * Properties of entity MusicStatisticsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks id as the key. Each ordinal equals the
         * column's position in CREATE and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Num = new Property(4, int.class, "num", false, "NUM");
        public final static Property Date = new Property(5, long.class, "date", false, "DATE");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    }


    public MusicStatisticsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MusicStatisticsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_STATISTICS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NUM\" INTEGER NOT NULL ," + // 4: num
                "\"DATE\" INTEGER NOT NULL ," + // 5: date
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_STATISTICS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicStatisticsInfo entity) {
        // Clearing first matters because greenDAO reuses the statement. A null field is skipped
        // below and so goes in as NULL; without the clear it would keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, so property ordinal n goes to slot n+1. A null id stays
            // unbound, so the AUTOINCREMENT key assigns one on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        // type, num and date are primitives and are always bound, matching their NOT NULL columns;
        // an unset date is stored as 0.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getDate());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicStatisticsInfo entity) {
        // Binds the same slots as the overload above, for the platform statement type; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getDate());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same reader works on
        // joined rows. A NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicStatisticsInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull because getLong would give 0 instead of null.
        // For example, the row (7, NULL, 'v', 1, 3, 1000, NULL) at offset 0 gives id 7, a null
        // name, value 'v', type 1, num 3, date 1000 and a null userId.
        MusicStatisticsInfo entity = new MusicStatisticsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // num
            cursor.getLong(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicStatisticsInfo entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setNum(cursor.getInt(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicStatisticsInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity gains its key and later updates or
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicStatisticsInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MusicStatisticsInfo entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this table, not only insert and
        // delete them.
        return true;
    }
    
}
