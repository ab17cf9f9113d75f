/*
 * Maps AppConfig objects to rows of the APP_CONFIG table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, both bindValues overloads copy an entity's fields into a
 * prepared statement, and readKey and the readEntity overloads rebuild keys and entities from a
 * cursor. One column order ties it all together: a Property's ordinal is its position in CREATE
 * TABLE, its bind index is ordinal + 1, and its cursor index is offset + ordinal, so changing one
 * of these means changing all of them. Booleans are stored as INTEGER 0/1, and UpdateConfig is
 * stored as TEXT through a converter owned by this DAO.
 */
package com.lanlevan.himusic.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.himusic.db.ConverterUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppConfigDao extends AbstractDao<AppConfig, Long> {

    /**
     * Must match the quoted table name written out in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "APP_CONFIG";

    /**
     * Properties of entity AppConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only primary-key property and maps to the nullable "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Downloadable = new Property(1, boolean.class, "downloadable", false, "DOWNLOADABLE");
        public final static Property Ad_enable = new Property(2, boolean.class, "ad_enable", false, "AD_ENABLE");
        public final static Property Bb_enable = new Property(3, boolean.class, "bb_enable", false, "BB_ENABLE");
        public final static Property Bg_play_delay_duration = new Property(4, int.class, "bg_play_delay_duration", false, "BG_PLAY_DELAY_DURATION");
        public final static Property Ad_update = new Property(5, long.class, "ad_update", false, "AD_UPDATE");
        public final static Property Show_version_check = new Property(6, boolean.class, "show_version_check", false, "SHOW_VERSION_CHECK");
        /**
         * Declared as String.class because the column holds the converter's text form, while the
         * entity itself holds an UpdateConfig object.
         */
        public final static Property UpdateConfig = new Property(7, String.class, "updateConfig", false, "UPDATE_CONFIG");
        public final static Property Event_enable = new Property(8, boolean.class, "event_enable", false, "EVENT_ENABLE");
        public final static Property Event_download = new Property(9, boolean.class, "event_download", false, "EVENT_DOWNLOAD");
        public final static Property Event_play = new Property(10, boolean.class, "event_play", false, "EVENT_PLAY");
        public final static Property Ad_interstitial = new Property(11, String.class, "ad_interstitial", false, "AD_INTERSTITIAL");
        public final static Property Ad_banner = new Property(12, String.class, "ad_banner", false, "AD_BANNER");
        public final static Property Free_download_count = new Property(13, int.class, "free_download_count", false, "FREE_DOWNLOAD_COUNT");
        public final static Property Add_download_num = new Property(14, int.class, "add_download_num", false, "ADD_DOWNLOAD_NUM");
        public final static Property Open_ad_interval = new Property(15, int.class, "open_ad_interval", false, "OPEN_AD_INTERVAL");
        public final static Property Under_review = new Property(16, boolean.class, "under_review", false, "UNDER_REVIEW");
        public final static Property Code = new Property(17, int.class, "code", false, "CODE");
        public final static Property CreateTime = new Property(18, long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * This one instance serves both bindValues overloads and both readEntity overloads, so the
     * text written and the text parsed always go through the same converter.
     */
    private final ConverterUtils.UpdateConfigConverter updateConfigConverter = new ConverterUtils.UpdateConfigConverter();

    public AppConfigDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that DaoSession uses, so the DAO is tied to that session.
     */
    public AppConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists = true yields CREATE TABLE IF NOT EXISTS "APP_CONFIG" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only UPDATE_CONFIG, AD_INTERSTITIAL and AD_BANNER accept NULL; every other column is
        // INTEGER NOT NULL, which is why readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOADABLE\" INTEGER NOT NULL ," + // 1: downloadable
                "\"AD_ENABLE\" INTEGER NOT NULL ," + // 2: ad_enable
                "\"BB_ENABLE\" INTEGER NOT NULL ," + // 3: bb_enable
                "\"BG_PLAY_DELAY_DURATION\" INTEGER NOT NULL ," + // 4: bg_play_delay_duration
                "\"AD_UPDATE\" INTEGER NOT NULL ," + // 5: ad_update
                "\"SHOW_VERSION_CHECK\" INTEGER NOT NULL ," + // 6: show_version_check
                "\"UPDATE_CONFIG\" TEXT," + // 7: updateConfig
                "\"EVENT_ENABLE\" INTEGER NOT NULL ," + // 8: event_enable
                "\"EVENT_DOWNLOAD\" INTEGER NOT NULL ," + // 9: event_download
                "\"EVENT_PLAY\" INTEGER NOT NULL ," + // 10: event_play
                "\"AD_INTERSTITIAL\" TEXT," + // 11: ad_interstitial
                "\"AD_BANNER\" TEXT," + // 12: ad_banner
                "\"FREE_DOWNLOAD_COUNT\" INTEGER NOT NULL ," + // 13: free_download_count
                "\"ADD_DOWNLOAD_NUM\" INTEGER NOT NULL ," + // 14: add_download_num
                "\"OPEN_AD_INTERVAL\" INTEGER NOT NULL ," + // 15: open_ad_interval
                "\"UNDER_REVIEW\" INTEGER NOT NULL ," + // 16: under_review
                "\"CODE\" INTEGER NOT NULL ," + // 17: code
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 18: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists = false the statement is DROP TABLE "APP_CONFIG", which SQLite rejects
        // with an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIG\"";
        db.execSQL(sql);
    }

    /**
     * Has the same body as the SQLiteStatement overload below; any column change must be made in
     * both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfig entity) {
        // Statements are reused across entities, and clearing resets every parameter to NULL, so a
        // null field that is skipped below binds NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0 + 1. When the id is null the parameter stays NULL, and SQLite
            // assigns the AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }
        // Booleans are written as 1 or 0; readEntity turns them back with getShort(...) != 0.
        stmt.bindLong(2, entity.getDownloadable() ? 1L: 0L);
        stmt.bindLong(3, entity.getAd_enable() ? 1L: 0L);
        stmt.bindLong(4, entity.getBb_enable() ? 1L: 0L);
        // Int and long values are bound through bindLong; ints widen without loss.
        stmt.bindLong(5, entity.getBg_play_delay_duration());
        stmt.bindLong(6, entity.getAd_update());
        stmt.bindLong(7, entity.getShow_version_check() ? 1L: 0L);
 
        UpdateConfig updateConfig = entity.getUpdateConfig();
        if (updateConfig != null) {
            // Stores the converter's string form; a null UpdateConfig leaves column 8 NULL.
            stmt.bindString(8, updateConfigConverter.convertToDatabaseValue(updateConfig));
        }
        stmt.bindLong(9, entity.getEvent_enable() ? 1L: 0L);
        stmt.bindLong(10, entity.getEvent_download() ? 1L: 0L);
        stmt.bindLong(11, entity.getEvent_play() ? 1L: 0L);
 
        // Nullable TEXT column: when the value is null it is not bound and stays NULL after
        // clearBindings.
        String ad_interstitial = entity.getAd_interstitial();
        if (ad_interstitial != null) {
            stmt.bindString(12, ad_interstitial);
        }
 
        String ad_banner = entity.getAd_banner();
        if (ad_banner != null) {
            stmt.bindString(13, ad_banner);
        }
        stmt.bindLong(14, entity.getFree_download_count());
        stmt.bindLong(15, entity.getAdd_download_num());
        stmt.bindLong(16, entity.getOpen_ad_interval());
        stmt.bindLong(17, entity.getUnder_review() ? 1L: 0L);
        stmt.bindLong(18, entity.getCode());
        stmt.bindLong(19, entity.getCreateTime());
    }

    /**
     * Android SQLiteStatement variant of the method above, with the same indexes and null
     * handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadable() ? 1L: 0L);
        stmt.bindLong(3, entity.getAd_enable() ? 1L: 0L);
        stmt.bindLong(4, entity.getBb_enable() ? 1L: 0L);
        stmt.bindLong(5, entity.getBg_play_delay_duration());
        stmt.bindLong(6, entity.getAd_update());
        stmt.bindLong(7, entity.getShow_version_check() ? 1L: 0L);
 
        UpdateConfig updateConfig = entity.getUpdateConfig();
        if (updateConfig != null) {
            stmt.bindString(8, updateConfigConverter.convertToDatabaseValue(updateConfig));
        }
        stmt.bindLong(9, entity.getEvent_enable() ? 1L: 0L);
        stmt.bindLong(10, entity.getEvent_download() ? 1L: 0L);
        stmt.bindLong(11, entity.getEvent_play() ? 1L: 0L);
 
        String ad_interstitial = entity.getAd_interstitial();
        if (ad_interstitial != null) {
            stmt.bindString(12, ad_interstitial);
        }
 
        String ad_banner = entity.getAd_banner();
        if (ad_banner != null) {
            stmt.bindString(13, ad_banner);
        }
        stmt.bindLong(14, entity.getFree_download_count());
        stmt.bindLong(15, entity.getAdd_download_num());
        stmt.bindLong(16, entity.getOpen_ad_interval());
        stmt.bindLong(17, entity.getUnder_review() ? 1L: 0L);
        stmt.bindLong(18, entity.getCode());
        stmt.bindLong(19, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppConfig readEntity(Cursor cursor, int offset) {
        // Arguments must follow the AppConfig constructor's parameter order, which follows ordinal
        // order; for example, a stored DOWNLOADABLE of 1 reads as getShort = 1, and 1 != 0 gives
        // true.
        AppConfig entity = new AppConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // downloadable
            cursor.getShort(offset + 2) != 0, // ad_enable
            cursor.getShort(offset + 3) != 0, // bb_enable
            cursor.getInt(offset + 4), // bg_play_delay_duration
            cursor.getLong(offset + 5), // ad_update
            cursor.getShort(offset + 6) != 0, // show_version_check
            cursor.isNull(offset + 7) ? null : updateConfigConverter.convertToEntityProperty(cursor.getString(offset + 7)), // updateConfig
            cursor.getShort(offset + 8) != 0, // event_enable
            cursor.getShort(offset + 9) != 0, // event_download
            cursor.getShort(offset + 10) != 0, // event_play
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ad_interstitial
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ad_banner
            cursor.getInt(offset + 13), // free_download_count
            cursor.getInt(offset + 14), // add_download_num
            cursor.getInt(offset + 15), // open_ad_interval
            cursor.getShort(offset + 16) != 0, // under_review
            cursor.getInt(offset + 17), // code
            cursor.getLong(offset + 18) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppConfig entity, int offset) {
        // Fills an existing instance in place, using the same column-to-setter mapping as the
        // constructor-based overload; the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadable(cursor.getShort(offset + 1) != 0);
        entity.setAd_enable(cursor.getShort(offset + 2) != 0);
        entity.setBb_enable(cursor.getShort(offset + 3) != 0);
        entity.setBg_play_delay_duration(cursor.getInt(offset + 4));
        entity.setAd_update(cursor.getLong(offset + 5));
        entity.setShow_version_check(cursor.getShort(offset + 6) != 0);
        entity.setUpdateConfig(cursor.isNull(offset + 7) ? null : updateConfigConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setEvent_enable(cursor.getShort(offset + 8) != 0);
        entity.setEvent_download(cursor.getShort(offset + 9) != 0);
        entity.setEvent_play(cursor.getShort(offset + 10) != 0);
        entity.setAd_interstitial(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAd_banner(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFree_download_count(cursor.getInt(offset + 13));
        entity.setAdd_download_num(cursor.getInt(offset + 14));
        entity.setOpen_ad_interval(cursor.getInt(offset + 15));
        entity.setUnder_review(cursor.getShort(offset + 16) != 0);
        entity.setCode(cursor.getInt(offset + 17));
        entity.setCreateTime(cursor.getLong(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(AppConfig entity, long rowId) {
        // Writes the SQLite row id back into the entity; for example, an insert that returns row
        // id 5 makes getId() return 5, and 5 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppConfig entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and must not be
        // given null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppConfig entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations to run for AppConfig entities.
        return true;
    }

}
