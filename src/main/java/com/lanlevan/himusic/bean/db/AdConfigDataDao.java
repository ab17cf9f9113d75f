/*
 * Maps AdConfigData to the AD_CONFIG_DATA table for greenDAO: createTable defines ten columns,
 * bindValues writes an entity into statement slots 1 to 10, and readKey and readEntity read them
 * back from cursor offsets offset to offset plus 9. Properties, the column list, the bind indices
 * and the cursor offsets share one order, so adding or moving a field means changing all four
 * together.
 */
package com.lanlevan.himusic.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdConfigDataDao extends AbstractDao<AdConfigData, Long> {

    public static final String TABLENAME = "AD_CONFIG_DATA";

    /**
     * Each Property's first argument is its ordinal, which equals the cursor offset used in
     * readEntity and is one less than the bind index in bindValues; the last argument is the
     * column name used in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Free_download_count = new Property(1, int.class, "free_download_count", false, "FREE_DOWNLOAD_COUNT");
        public final static Property Add_download_num = new Property(2, int.class, "add_download_num", false, "ADD_DOWNLOAD_NUM");
        public final static Property Open_ad_interval = new Property(3, int.class, "open_ad_interval", false, "OPEN_AD_INTERVAL");
        public final static Property Is_show_open_ad = new Property(4, boolean.class, "is_show_open_ad", false, "IS_SHOW_OPEN_AD");
        public final static Property Is_show_banner_ad = new Property(5, boolean.class, "is_show_banner_ad", false, "IS_SHOW_BANNER_AD");
        public final static Property Is_show_kg = new Property(6, boolean.class, "is_show_kg", false, "IS_SHOW_KG");
        public final static Property Is_show_lrcLib_lyric = new Property(7, boolean.class, "is_show_lrcLib_lyric", false, "IS_SHOW_LRC_LIB_LYRIC");
        public final static Property Show_ytm_version = new Property(8, int.class, "show_ytm_version", false, "SHOW_YTM_VERSION");
        public final static Property Show_ytm_load_url_version = new Property(9, int.class, "show_ytm_load_url_version", false, "SHOW_YTM_LOAD_URL_VERSION");
    }


    public AdConfigDataDao(DaoConfig config) {
        super(config);
    }

    public AdConfigDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves it
        // untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, which matches the primitive int and boolean fields
        // that always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FREE_DOWNLOAD_COUNT\" INTEGER NOT NULL ," + // 1: free_download_count
                "\"ADD_DOWNLOAD_NUM\" INTEGER NOT NULL ," + // 2: add_download_num
                "\"OPEN_AD_INTERVAL\" INTEGER NOT NULL ," + // 3: open_ad_interval
                "\"IS_SHOW_OPEN_AD\" INTEGER NOT NULL ," + // 4: is_show_open_ad
                "\"IS_SHOW_BANNER_AD\" INTEGER NOT NULL ," + // 5: is_show_banner_ad
                "\"IS_SHOW_KG\" INTEGER NOT NULL ," + // 6: is_show_kg
                "\"IS_SHOW_LRC_LIB_LYRIC\" INTEGER NOT NULL ," + // 7: is_show_lrcLib_lyric
                "\"SHOW_YTM_VERSION\" INTEGER NOT NULL ," + // 8: show_ytm_version
                "\"SHOW_YTM_LOAD_URL_VERSION\" INTEGER NOT NULL );"); // 9: show_ytm_load_url_version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfigData entity) {
        // Statements are reused across entities, so clearing first keeps an earlier entity's id
        // from staying bound when the current id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the _id AUTOINCREMENT column gets a new row id from
        // SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFree_download_count());
        stmt.bindLong(3, entity.getAdd_download_num());
        stmt.bindLong(4, entity.getOpen_ad_interval());
        // Booleans are written as 1 or 0, and the readEntity methods turn any non-zero value back
        // into true.
        stmt.bindLong(5, entity.getIs_show_open_ad() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_show_banner_ad() ? 1L: 0L);
        stmt.bindLong(7, entity.getIs_show_kg() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_show_lrcLib_lyric() ? 1L: 0L);
        stmt.bindLong(9, entity.getShow_ytm_version());
        stmt.bindLong(10, entity.getShow_ytm_load_url_version());
    }

    /**
     * Must stay identical to the DatabaseStatement overload above; it takes a raw Android
     * SQLiteStatement, and both bind the same ten slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfigData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFree_download_count());
        stmt.bindLong(3, entity.getAdd_download_num());
        stmt.bindLong(4, entity.getOpen_ad_interval());
        stmt.bindLong(5, entity.getIs_show_open_ad() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_show_banner_ad() ? 1L: 0L);
        stmt.bindLong(7, entity.getIs_show_kg() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_show_lrcLib_lyric() ? 1L: 0L);
        stmt.bindLong(9, entity.getShow_ytm_version());
        stmt.bindLong(10, entity.getShow_ytm_load_url_version());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's range, and a SQL NULL there gives a
        // null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdConfigData readEntity(Cursor cursor, int offset) {
        // Reads offsets 0 to 9 in Properties order; for example, a stored IS_SHOW_KG of 1 at
        // offset 6 becomes isShowKg true.
        AdConfigData entity = new AdConfigData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // free_download_count
                cursor.getInt(offset + 2), // add_download_num
                cursor.getInt(offset + 3), // open_ad_interval
                cursor.getShort(offset + 4) != 0, // is_show_open_ad
                cursor.getShort(offset + 5) != 0, // is_show_banner_ad
                cursor.getShort(offset + 6) != 0, // is_show_kg
                cursor.getShort(offset + 7) != 0, // is_show_lrcLib_lyric
                cursor.getInt(offset + 8), // show_ytm_version
                cursor.getInt(offset + 9) // show_ytm_load_url_version
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdConfigData entity, int offset) {
        // Fills an existing entity in place with the same offsets and conversions as the
        // constructing readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFree_download_count(cursor.getInt(offset + 1));
        entity.setAdd_download_num(cursor.getInt(offset + 2));
        entity.setOpen_ad_interval(cursor.getInt(offset + 3));
        entity.setIs_show_open_ad(cursor.getShort(offset + 4) != 0);
        entity.setIs_show_banner_ad(cursor.getShort(offset + 5) != 0);
        entity.setIs_show_kg(cursor.getShort(offset + 6) != 0);
        entity.setIs_show_lrcLib_lyric(cursor.getShort(offset + 7) != 0);
        entity.setShow_ytm_version(cursor.getInt(offset + 8));
        entity.setShow_ytm_load_url_version(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdConfigData entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so after an insert with a null
        // id getId returns the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdConfigData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdConfigData entity) {
        // An entity whose id was never set or read counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
