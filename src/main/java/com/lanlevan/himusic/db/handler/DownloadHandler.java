/*
 * Handles a finished download by finding the song stored under the downloaded path and, if one
 * exists, removing that song record through the song handler and deleting the local file, all
 * inside an asynchronous greenDAO transaction.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.FileUtils;

import java.util.List;

/**
 * 下载 处理
 */
public class DownloadHandler {

    /**
     * 下载完成，删除对应路径的歌曲数据
     *
     */
    public void downloadComplete(final String path) {

        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();

                // Only the first song whose Url equals the path is removed; if none matches, the
                // local file is kept.
                List<SongData> res = songDataDao.queryBuilder().where(SongDataDao.Properties.Url.eq(path)).limit(1).list();
                if (res != null && res.size() > 0) {
                    CacheManager.getInstance().getSongHandler().removeSong(res.get(0).getId().longValue(), null);
                    // 删除本地的
                    FileUtils.deleteLocalFile(path);
                }
            }
        });


    }

}
