/*
 * Wires the seven entity DAOs into one greenDAO schema. The static helpers create or drop their
 * tables, the constructor registers each DAO class so sessions get a config for it, and the nested
 * helper builds the tables when the database is new. The same DAO list appears in three places, so
 * an entity added to one must be added to all.
 */
package com.lanlevan.himusic.bean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper. Raising it makes Android call the
     * helper's onUpgrade on databases that already exist.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE gets IF NOT EXISTS, so a second call leaves existing
        // tables alone; with false, any table already there makes it fail.
        AdConfigDataDao.createTable(db, ifNotExists);
        AppConfigDao.createTable(db, ifNotExists);
        MusicStatisticsInfoDao.createTable(db, ifNotExists);
        SearchHistoryDataDao.createTable(db, ifNotExists);
        SongDataDao.createTable(db, ifNotExists);
        SongPlayListDataDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdConfigDataDao.dropTable(db, ifExists);
        AppConfigDao.dropTable(db, ifExists);
        MusicStatisticsInfoDao.dropTable(db, ifExists);
        SearchHistoryDataDao.dropTable(db, ifExists);
        SongDataDao.dropTable(db, ifExists);
        SongPlayListDataDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdConfigDataDao.class);
        registerDaoClass(AppConfigDao.class);
        registerDaoClass(MusicStatisticsInfoDao.class);
        registerDaoClass(SearchHistoryDataDao.class);
        registerDaoClass(SongDataDao.class);
        registerDaoClass(SongPlayListDataDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; an upgrade
     * is left to the subclass (MySQLiteOpenHelper migrates the rows).
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the tables are created without IF NOT EXISTS; this relies on
            // onCreate running only for a new, empty database.
            createAllTables(db, false);
        }
    }

}
