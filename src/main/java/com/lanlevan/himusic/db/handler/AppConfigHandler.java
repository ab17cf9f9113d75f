/*
 * Keeps two single-row config tables, app config and ad config, in the greenDAO database. Each
 * insert method clears its table and writes the new row in one queued transaction. Each get method
 * reads the first row back in a transaction, stores it in the UserUtils singleton and tells the
 * listener whether a row existed. All work runs off the calling thread, so callers learn the
 * outcome only through the listener.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.AdConfigData;
import com.lanlevan.himusic.bean.db.AdConfigDataDao;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.AppConfigDao;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.UserUtils;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

public class AppConfigHandler {

	public void insertAppConfig(AppConfig appConfig) {
		if(appConfig == null) {
			return;
		}

		// The delete and the insert share one transaction, so after commit the table holds exactly
		// this one row.
		DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
			@Override
			public void run() {
				AppConfigDao appConfigDao = DaoManager.getDaoSession().getAppConfigDao();
				DeleteQuery<AppConfig> deleteQuery = appConfigDao.queryBuilder().buildDelete();
				deleteQuery.executeDeleteWithoutDetachingEntities();

				appConfigDao.insert(appConfig);
			}
		});
	}


	public void getAppConfig(OnBooleanBackListener onBooleanBackListener) {
		DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
			@Override
			public void run() {
				AppConfigDao appConfigDao = DaoManager.getDaoSession().getAppConfigDao();
				List<AppConfig> appConfigs = appConfigDao.queryBuilder().limit(1).list();
				// Only the first row is read because the insert method keeps at most one. On an
				// empty table the listener gets false and UserUtils is left unchanged. The
				// listener must not be null here.
				boolean isAppConfig = appConfigs != null && appConfigs.size() > 0;

				if(isAppConfig) {
					UserUtils.getInstance().setAppConfig(appConfigs.get(0));
				}

				onBooleanBackListener.OnBoolean(isAppConfig);
			}
		});
	}



	public void insertAdConfig(AdConfigData adConfigData) {
		if(adConfigData == null) {
			return;
		}

		DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
			@Override
			public void run() {
				AdConfigDataDao adConfigDataDao = DaoManager.getDaoSession().getAdConfigDataDao();
				DeleteQuery<AdConfigData> deleteQuery = adConfigDataDao.queryBuilder().buildDelete();
				deleteQuery.executeDeleteWithoutDetachingEntities();

				adConfigDataDao.insert(adConfigData);
			}
		});
	}


	public void getAdConfig(OnBooleanBackListener onBooleanBackListener) {
		DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
			@Override
			public void run() {
				AdConfigDataDao adConfigDataDao = DaoManager.getDaoSession().getAdConfigDataDao();
				List<AdConfigData> adConfigDataList = adConfigDataDao.queryBuilder().limit(1).list();
				boolean isAdConfig = adConfigDataList != null && adConfigDataList.size() > 0;

				if(isAdConfig) {
					UserUtils.getInstance().setAdConfig(adConfigDataList.get(0));
				}

				if(onBooleanBackListener != null) {
					onBooleanBackListener.OnBoolean(isAdConfig);
				}
			}
		});
	}

}
