/*
 * Lazily opens a greenDAO database and hands out one shared DaoSession, which initDataBase builds
 * on first use. getDaoSession clears the session's identity-scope cache before every return, so
 * entities are reloaded from the database and not reused.
 */
package com.lanlevan.himusic.manager;

import com.lanlevan.himusic.bean.db.DaoMaster;
import com.lanlevan.himusic.bean.db.DaoSession;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.db.MySQLiteOpenHelper;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理类
 */
public class DaoManager {
    private static DaoSession mDaoSession;
    private DaoMaster mDaoMaster;

    public static DaoSession getDaoSession() {
        if (mDaoSession == null) {
            initDataBase();
        }
        mDaoSession.clear();
        return mDaoSession;
    }

    private static void initDataBase() {
        setDebugMode(false);
        String packageName = CrashApplication.getsInstance().mContext.getApplicationContext().getPackageName();
        // The file is named after the package, so com.example.app becomes com.example.app.db.
        String DBName = packageName + ".db";
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(CrashApplication.getsInstance(), DBName, null);
        DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mDaoSession.clear();
    }

    public static void setDebugMode(boolean flag) {
        // Turns SQL logging and migration logging on or off together; initDataBase always turns
        // them off.
        MigrationHelper.DEBUG = flag;
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }
}
