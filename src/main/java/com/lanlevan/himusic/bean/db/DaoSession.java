/*
 * Holds one DAO for each of seven entity types, all on the single Database passed to the
 * constructor. The constructor copies each DAO's config from the shared map, starts an identity
 * scope of the requested type on the copy, builds the DAO with this session, and registers it
 * under its entity class so AbstractDaoSession's generic methods can find it by class. The map
 * must hold an entry for each of the seven DAO classes; a missing one makes get return null and
 * the clone call throw a NullPointerException. clear() empties every identity scope, so entities
 * loaded afterwards are read again from the database.
 */
package com.lanlevan.himusic.bean.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are kept as fields so clear() can reach each DAO's identity scope after
     * construction.
     */
    private final DaoConfig adConfigDataDaoConfig;
    private final DaoConfig appConfigDaoConfig;
    private final DaoConfig musicStatisticsInfoDaoConfig;
    private final DaoConfig searchHistoryDataDaoConfig;
    private final DaoConfig songDataDaoConfig;
    private final DaoConfig songPlayListDataDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final AdConfigDataDao adConfigDataDao;
    private final AppConfigDao appConfigDao;
    private final MusicStatisticsInfoDao musicStatisticsInfoDao;
    private final SearchHistoryDataDao searchHistoryDataDao;
    private final SongDataDao songDataDao;
    private final SongPlayListDataDao songPlayListDataDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so sessions built from the
        // same map do not share cached entities.
        adConfigDataDaoConfig = daoConfigMap.get(AdConfigDataDao.class).clone();
        adConfigDataDaoConfig.initIdentityScope(type);

        appConfigDaoConfig = daoConfigMap.get(AppConfigDao.class).clone();
        appConfigDaoConfig.initIdentityScope(type);

        musicStatisticsInfoDaoConfig = daoConfigMap.get(MusicStatisticsInfoDao.class).clone();
        musicStatisticsInfoDaoConfig.initIdentityScope(type);

        searchHistoryDataDaoConfig = daoConfigMap.get(SearchHistoryDataDao.class).clone();
        searchHistoryDataDaoConfig.initIdentityScope(type);

        songDataDaoConfig = daoConfigMap.get(SongDataDao.class).clone();
        songDataDaoConfig.initIdentityScope(type);

        songPlayListDataDaoConfig = daoConfigMap.get(SongPlayListDataDao.class).clone();
        songPlayListDataDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Passing this ties each DAO to this session; all configs are prepared above before any
        // DAO is built.
        adConfigDataDao = new AdConfigDataDao(adConfigDataDaoConfig, this);
        appConfigDao = new AppConfigDao(appConfigDaoConfig, this);
        musicStatisticsInfoDao = new MusicStatisticsInfoDao(musicStatisticsInfoDaoConfig, this);
        searchHistoryDataDao = new SearchHistoryDataDao(searchHistoryDataDaoConfig, this);
        songDataDao = new SongDataDao(songDataDaoConfig, this);
        songPlayListDataDao = new SongPlayListDataDao(songPlayListDataDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Each entity class is registered with exactly one DAO, so AbstractDaoSession's
        // class-based calls dispatch to the matching DAO.
        registerDao(AdConfigData.class, adConfigDataDao);
        registerDao(AppConfig.class, appConfigDao);
        registerDao(MusicStatisticsInfo.class, musicStatisticsInfoDao);
        registerDao(SearchHistoryData.class, searchHistoryDataDao);
        registerDao(SongData.class, songDataDao);
        registerDao(SongPlayListData.class, songPlayListDataDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Only the cached entity instances are dropped; the DAOs and stored rows stay as they are.
     */
    public void clear() {
        adConfigDataDaoConfig.clearIdentityScope();
        appConfigDaoConfig.clearIdentityScope();
        musicStatisticsInfoDaoConfig.clearIdentityScope();
        searchHistoryDataDaoConfig.clearIdentityScope();
        songDataDaoConfig.clearIdentityScope();
        songPlayListDataDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public AdConfigDataDao getAdConfigDataDao() {
        return adConfigDataDao;
    }

    public AppConfigDao getAppConfigDao() {
        return appConfigDao;
    }

    public MusicStatisticsInfoDao getMusicStatisticsInfoDao() {
        return musicStatisticsInfoDao;
    }

    public SearchHistoryDataDao getSearchHistoryDataDao() {
        return searchHistoryDataDao;
    }

    public SongDataDao getSongDataDao() {
        return songDataDao;
    }

    public SongPlayListDataDao getSongPlayListDataDao() {
        return songPlayListDataDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
