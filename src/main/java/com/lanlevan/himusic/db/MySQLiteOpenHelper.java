/*
 * Opens the greenDAO database and, on any schema version change, hands the upgrade to
 * MigrationHelper instead of a plain drop-and-recreate. It gives callbacks that drop and recreate
 * every table through DaoMaster, and it lists the seven DAO classes whose tables the migration
 * covers, so a new table must also be added to that list.
 */
package com.lanlevan.himusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanlevan.himusic.bean.db.AdConfigDataDao;
import com.lanlevan.himusic.bean.db.AppConfigDao;
import com.lanlevan.himusic.bean.db.DaoMaster;
import com.lanlevan.himusic.bean.db.MusicStatisticsInfoDao;
import com.lanlevan.himusic.bean.db.SearchHistoryDataDao;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.bean.db.SongPlayListDataDao;
import com.lanlevan.himusic.bean.db.UserInfoDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Runs the same way for every oldVersion/newVersion pair; neither number is looked at.
		MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
			@Override
			public void onCreateAllTables(Database db, boolean ifNotExists) {
				DaoMaster.createAllTables(db, ifNotExists);
			}

			@Override
			public void onDropAllTables(Database db, boolean ifExists) {
				DaoMaster.dropAllTables(db, ifExists);
			}
		}, SearchHistoryDataDao.class, SongPlayListDataDao.class, SongDataDao.class,
				AppConfigDao.class, UserInfoDao.class, AdConfigDataDao.class, MusicStatisticsInfoDao.class);
	}
}
