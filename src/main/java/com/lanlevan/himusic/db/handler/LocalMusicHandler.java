/*
 * Replaces the songs of the local music playlist with a freshly scanned list. Inside an
 * asynchronous greenDAO transaction it looks up the playlist of type 9 through the song handler,
 * deletes every song row tied to that playlist id, then inserts each scanned song under that id.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;

import java.util.ArrayList;

/**
 * 本地音乐
 */
public class LocalMusicHandler {

    /**
     * 保存扫描到的音乐
     */
    public void saveList(final ArrayList<SongData> list) {

        // A null or empty scan leaves the stored songs untouched instead of clearing them.
        if (list == null || list.size() == 0) {
            return;
        }
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                SongPlayListData curLocalList = CacheManager.getInstance().getSongHandler().getPlaylist(9);
                if (curLocalList == null) {
                    return;
                }
                SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
                // 先删除 当前歌曲列表
                songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(curLocalList.getPlaylistId())).
                        buildDelete().executeDeleteWithoutDetachingEntities();
                for (SongData data : list) {
                    // Clearing the id lets greenDAO assign a new key, so a song object that
                    // already had a row is inserted again instead of clashing with it.
                    data.setId(null);
                    data.setPlaylistId(curLocalList.getPlaylistId());
                    songDataDao.insert(data);
                }
            }
        });


    }
}
