/*
 * Stores UserInfo rows keyed by a type number and loads a stored row back into UserUtils, each
 * method on its own greenDAO async session. insert replaces the rows of the same type, get copies
 * a found row into UserUtils before calling back, and remove deletes by type.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.db.UserInfoDao;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.UserUtils;

import java.util.List;

public class UserInfoHandler {

    /**
     * Null data is ignored. Deleting every row of the type before inserting, both in one
     * transaction, leaves one row per type as far as this method is concerned.
     */
    public void insert(final UserInfo data) {
        if (null == data) return;
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                UserInfoDao userInfoDao = DaoManager.getDaoSession().getUserInfoDao();
                userInfoDao.queryBuilder()
                        .where(UserInfoDao.Properties.Type.eq(data.getType()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                userInfoDao.insert(data);
            }
        });
    }

    public void get(final int type, final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> list = DaoManager.getDaoSession().getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.Type.eq(type))
                        .limit(1).list();
                if (null != list && list.size() > 0) {
                    // Only types 1 and 2 are copied into UserUtils; a row found for any other type
                    // still reports true without touching UserUtils.
                    if (type == 1) {
                        UserUtils.getInstance().setUserInfo(list.get(0), false);
                    } else if (type == 2) {
                        UserUtils.getInstance().setLoginUserInfo(list.get(0), false, false);
                    }
                    if (null != listener) listener.OnBoolean(true);
                } else {
                    if (null != listener) listener.OnBoolean(false);
                }
            }
        });
    }

    public void remove(final int type, final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DaoManager.getDaoSession().getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.Type.eq(type))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                // Called without a null check, so the listener must not be null; true is reported
                // even when no row of the type existed.
                listener.OnBoolean(true);
            }
        });
    }
}
