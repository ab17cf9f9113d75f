/*
 * Manages the current user's playlist rows and their song rows through greenDAO DAOs taken from
 * the shared DaoManager session. Writes and existence checks mostly run as runnables queued in a
 * transaction on a fresh async session, and report back through boolean or result listeners, so
 * those callbacks fire later and off the calling thread. The plain getters and count methods
 * instead query synchronously on the caller's thread. Most playlist queries are scoped to the user
 * id read from UserUtils when the query runs, while song rows are keyed by playlistId alone. The
 * create, insert and collect paths first run an existence check, and that check's callback decides
 * whether to write.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.db.SongPlayListDataDao;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the database and in the listeners passed to each call.
 */
public class PlaylistHandler {
    /**
     * Makes sure six built-in playlists exist for the current user, each identified by its name
     * and a type code, and tells the caller true once all six creations have called back.
     */
    public void init(OnBooleanBackListener onBooleanBackListener) {
        // A single-element array lets the anonymous listener change the count; it counts
        // callbacks, not successes.
        int[] curNum = {0};
        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isSuccess) {
                curNum[0]++;
                // The threshold 6 matches the six createPlayList calls below, so adding or
                // removing one needs this number changed. For example, after the fifth callback
                // curNum is 5 and nothing fires; the sixth makes it 6 and the caller gets true.
                // The callbacks come from separate async sessions, so their order can vary.
                if (curNum[0] >= 6 && onBooleanBackListener != null) {
                    onBooleanBackListener.OnBoolean(true);
                }
            }
        };
        createPlayList("Download", 6, false, listener);
        createPlayList("Favorite", 1, false, listener);
        createPlayList("History", 2, false, listener);
        createPlayList("OrderPlaying", 8, false, listener);
        createPlayList("Playing", 7, false, listener);
        createPlayList("LocalMusic", 9, false, listener);
    }

    /**
     * 创建自定义歌单
     *
     * @param name
     * @param type
     */
    public void createPlayList(String name, int type, boolean isShowToast, OnBooleanBackListener listener) {
        // Existence is checked by name, type and current user; a match counts as success and
        // returns true without inserting, so repeated calls do not create duplicates.
        isHasPlayList(name, type, new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isHas) {
                if (isHas) {
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.has_playlist_name));
                    }
                    if (listener != null) {
                        listener.OnBoolean(true);
                    }
                } else {
                    // The new row starts with zero songs and an empty cover, and it belongs to the
                    // user who is current when the callback runs.
                    SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                    SongPlayListData songPlayListData = new SongPlayListData();
                    songPlayListData.setName(name);
                    songPlayListData.setSongNum(0);
                    songPlayListData.setType(type);
                    songPlayListData.setCover("");
                    songPlayListData.setUserId(UserUtils.getInstance().getCurUserId());
                    songPlayListDataDao.insert(songPlayListData);
                    // The listener is told before the success toast is shown.
                    if (listener != null) {
                        listener.OnBoolean(true);
                    }
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.create_success));
                    }
                }
            }
        });
    }

    /**
     * 创建自定义歌单
     *
     * @param name
     * @param type
     */
    public void createPlayList(String name, int type, boolean isShowToast, OnResultBackListener<SongPlayListData> listener) {
        // Same flow as the boolean overload, but a duplicate yields null while a fresh insert
        // yields the inserted entity, which carries the key greenDAO assigns on insert.
        isHasPlayList(name, type, new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isHas) {
                if (isHas) {
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.has_playlist_name));
                    }
                    if (listener != null) {
                        listener.OnResult(null);
                    }
                } else {
                    SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                    SongPlayListData songPlayListData = new SongPlayListData();
                    songPlayListData.setName(name);
                    songPlayListData.setSongNum(0);
                    songPlayListData.setType(type);
                    songPlayListData.setCover("");
                    songPlayListData.setUserId(UserUtils.getInstance().getCurUserId());
                    songPlayListDataDao.insert(songPlayListData);
                    if (listener != null) {
                        listener.OnResult(songPlayListData);
                    }
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.create_success));
                    }
                }
            }
        });
    }

    /**
     * 添加自定义歌单
     *
     * @param playListData
     */
    public void insertPlayList(SongPlayListData playListData, boolean isShowToast, OnBooleanBackListener listener) {
        // A null row fails at once with false, before any database work.
        if (playListData == null) {
            if (listener != null) {
                listener.OnBoolean(false);
            }
            return;
        }
        // Duplicate detection uses the incoming row's name and type together with the current
        // user, not the userId stored on the row.
        isHasPlayList(playListData.getName(), playListData.getType(), new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isHas) {
                if (isHas) {
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.has_playlist_name));
                    }
                    if (listener != null) {
                        listener.OnBoolean(true);
                    }
                } else {
                    // Clearing the id makes the insert take a new database-assigned key instead of
                    // the key the object already carries.
                    playListData.setId(null);
                    DaoManager.getDaoSession().getSongPlayListDataDao().insert(playListData);
                    if (listener != null) {
                        listener.OnBoolean(true);
                    }
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.create_success));
                    }
                }
            }
        });
    }

    /**
     * 检查是否已经有自定义歌单
     *
     * @param name
     * @param type
     */
    public void isHasPlayList(String name, int type, OnBooleanBackListener listener) {
        // The query runs in a transaction on a new async session, so the listener is called from
        // that async work after this method has returned.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                // limit(1) is used because only the presence of a row matters.
                List<SongPlayListData> playlistList = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Name.eq(name), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId()), SongPlayListDataDao.Properties.Type.eq(type)).limit(1).list();
                if (listener != null) {
                    listener.OnBoolean(playlistList != null && playlistList.size() > 0 ? true : false);
                }
            }
        });
    }

    /**
     * 检查是否已经有自定义歌单
     *
     * @param name
     * @param type
     */
    public void isHasPlayList(String name, int type, OnResultBackListener<SongPlayListData> listener) {
        // Uses the same async path, but returns the first matching row itself, or null when none
        // exists.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                List<SongPlayListData> playlistList = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Name.eq(name), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId()), SongPlayListDataDao.Properties.Type.eq(type)).limit(1).list();
                if (listener != null) {
                    listener.OnResult(playlistList != null && playlistList.size() > 0 ? playlistList.get(0) : null);
                }
            }
        });
    }

    /**
     * 更新自定义歌单
     *
     * @param playListData
     */
    public void updatePlayList(SongPlayListData playListData) {
        // Queued asynchronously; greenDAO's update finds the row by the entity's primary key, so
        // playListData must already carry its id.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                songPlayListDataDao.update(playListData);
            }
        });
    }

    /**
     * 按照类型获取数据
     *
     * @param type
     */
    public List<SongPlayListData> getSongPlayList(int type) {
        // Runs synchronously on the caller's thread and returns the current user's playlists of
        // this type, most recently updated first.
        SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
        return songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Type.eq(type), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).orderDesc(SongPlayListDataDao.Properties.UpdateTime).list();
    }

    /**
     * 按照类型获取数据
     *
     * @param type
     */
    public List<SongPlayListData> getSongPlayList(int type, String userId) {
        // Same query, with an explicit user id instead of the current user.
        SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
        return songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Type.eq(type), SongPlayListDataDao.Properties.UserId.eq(userId)).orderDesc(SongPlayListDataDao.Properties.UpdateTime).list();
    }

    /**
     * 获取歌单信息
     *
     * @return
     */
    public SongPlayListData getSongPlayListOne(String playlistId) {
        SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
        // Matches on playlistId only, across all users and types, and returns the first row or
        // null.
        List<SongPlayListData> list = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.PlaylistId.eq(playlistId)).limit(1).list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * 获取歌单歌曲数量
     *
     * @param type
     * @return
     */
    public long getPlaylistSongCountNum(int type) {
        // Finds the playlist for this type through the song handler held by CacheManager; if none
        // is found the count is 0.
        SongPlayListData songPlayListData = CacheManager.getInstance().getSongHandler().getPlaylist(type);
        if (songPlayListData == null) {
            return 0;
        }
        String playlistId = songPlayListData.getPlaylistId();
        SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
        // Counts the song rows whose PlaylistId equals that playlist's id.
        return songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).count();
    }

    /**
     * 获取歌单歌曲数量
     *
     * @param playlistId
     * @return
     */
    public long getPlaylistSongCountNum(String playlistId) {
        SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
        return songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).count();
    }

    /**
     * 获取歌单信息
     *
     * @param playlistId
     * @return
     */
    public ArrayList<SongData> getSongListOne(String playlistId) {
        SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
        // Despite the list return type, descending UpdateTime with limit(1) gives at most one
        // song: the playlist's most recently updated one.
        List<SongData> songDataList = songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).orderDesc(SongDataDao.Properties.UpdateTime).limit(1).list();
        return (ArrayList<SongData>) (songDataList == null ? new ArrayList<SongData>() : songDataList);
    }

    /**
     * 获取歌单信息
     *
     * @param type
     * @return
     */
    public ArrayList<SongData> getSongListOne(int type) {
        // Returns an empty list when no playlist exists for this type.
        SongPlayListData songPlayListData = CacheManager.getInstance().getSongHandler().getPlaylist(type);
        if (songPlayListData == null) {
            return new ArrayList<>();
        }
        return getSongListOne(songPlayListData.getPlaylistId());
    }

    /**
     * 检查是否已经收藏歌单
     *
     * @param playlistId
     * @param playType
     */
    public void isCollectPlaylist(String playlistId, int playType, OnBooleanBackListener listener) {
        // Checks whether the current user already has a row with this playlistId and type; unlike
        // createPlayList's check, the name is not part of the match.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                List<SongPlayListData> songPlayListDataList = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Type.eq(playType), SongPlayListDataDao.Properties.PlaylistId.eq(playlistId), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).orderDesc(SongPlayListDataDao.Properties.UpdateTime).limit(1).list();
                listener.OnBoolean(songPlayListDataList != null && songPlayListDataList.size() > 0);
            }
        });
    }

    /**
     * 检查是否已经收藏歌单
     *
     * @param playlistId
     * @param playType
     */
    public void isCollectPlaylist(String playlistId, int playType, OnResultBackListener<SongPlayListData> listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                List<SongPlayListData> songPlayListDataList = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.Type.eq(playType), SongPlayListDataDao.Properties.PlaylistId.eq(playlistId), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).orderDesc(SongPlayListDataDao.Properties.UpdateTime).limit(1).list();
                // Gives the matching row, the newest by UpdateTime, or null; collectPlaylist uses
                // this row's id to replace it.
                listener.OnResult(songPlayListDataList != null && songPlayListDataList.size() > 0 ? songPlayListDataList.get(0) : null);
            }
        });
    }

    /**
     * 移除歌单
     *
     * @param id
     */
    public void removePlaylist(long id) {
        // Deletes a single row by its primary key on an async session.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                songPlayListDataDao.deleteByKey(id);
            }
        });
    }

    /**
     * 移除歌单
     *
     * @param playlistId
     */
    public void removePlaylist(String playlistId) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                // Removes every row with this playlistId, whatever its user or type. The delete
                // does not detach entities, so objects already loaded stay in greenDAO's identity
                // scope.
                songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.PlaylistId.eq(playlistId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    /**
     * 移除歌单
     *
     * @param playlistId
     */
    public void delPlaylist(String playlistId) {
        // The playlist rows are deleted on an async session, while the song rows below are deleted
        // at once on the caller's thread. The two deletes are therefore not in one transaction,
        // and they may finish in either order.
        removePlaylist(playlistId);
        SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
        songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 收藏歌单
     *
     * @param playlistId
     * @param playType
     */
    public void collectPlaylist(String playlistId, int playType, String name, String author, String cover, long num, boolean isShowToast, OnBooleanBackListener listener) {
        // Collecting replaces any existing row for this playlistId, type and user. The old row is
        // deleted by key and a new row with the given metadata is inserted, so collecting again
        // refreshes the name, author, cover and count.
        isCollectPlaylist(playlistId, playType, new OnResultBackListener<SongPlayListData>() {
            @Override
            public void OnResult(SongPlayListData data) {
                if (data != null) {
                    // This delete is queued on its own async session, separate from the insert
                    // transaction below.
                    removePlaylist(data.getId().longValue());
                }
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                        SongPlayListData songPlayListData = new SongPlayListData();
                        songPlayListData.setPlaylistId(playlistId);
                        songPlayListData.setName(name);
                        songPlayListData.setAuthor(author);
                        // num is narrowed to int, so counts above Integer.MAX_VALUE wrap around.
                        songPlayListData.setSongNum((int) num);
                        songPlayListData.setType(playType);
                        songPlayListData.setCover(cover);
                        songPlayListData.setUserId(UserUtils.getInstance().getCurUserId());
                        // Insert errors are printed and swallowed; the toast and listener below
                        // still run, and the listener gets true.
                        try {
                            songPlayListDataDao.insert(songPlayListData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.insert_success));
                        }
                        if (listener != null) {
                            listener.OnBoolean(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 移除收藏歌单
     *
     * @param playlistId
     * @param playType
     */
    public void removeCollectPlaylist(String playlistId, int playType, boolean isShowToast, OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
                // The playlist row is filtered by type and current user; songs are keyed by
                // playlistId alone, so they are deleted only when no user still has this list.
                // Both deletes share one transaction.
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.PlaylistId.eq(playlistId), SongPlayListDataDao.Properties.Type.eq(playType), SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
                // For example, if two users collected the same list and the first removes it, the
                // count here is 1 and the songs stay.
                if (songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.PlaylistId.eq(playlistId), SongPlayListDataDao.Properties.Type.eq(playType)).count() == 0) {
                    songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
                // Reports true whether or not any row matched.
                if (listener != null) {
                    listener.OnBoolean(true);
                }
                if (isShowToast) {
                    ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.msg_delete_success));
                }
            }
        });
    }

    /**
     * 导入自定义歌单
     *
     * @param list
     * @param isShowToast
     * @param listener
     */

    public void importYtPlaylists(ArrayList<YtOnlinePlaylist> list, boolean isShowToast, OnBooleanBackListener listener) {
        // A null or empty list fails right away: it shows import_failed through showToast rather
        // than showMainToast and reports false.
        if (list == null || list.size() == 0) {
            if (isShowToast) {
                ToastUtils.showToast(AppUtils.getResource().getString(R.string.import_failed));
            }
            if (listener != null) {
                listener.OnBoolean(false);
            }
            return;
        }
        // Completion is counted across the async collect callbacks. With 3 playlists the callbacks
        // raise mCurNum to 1, 2 and then 3, and only the third reaches mMaxNum, so the listener
        // and the success toast fire once.
        int mMaxNum = list.size();
        int[] mCurNum = {0};
        for (YtOnlinePlaylist ytListItem : list) {
            // Toasts for single items are turned off. collectPlaylist's callback only ever passes
            // true, so each item counts toward completion.
            collectPlaylist(ytListItem.getPlaylistId(), ytListItem.getType(), ytListItem.getName(), ytListItem.getAuthor(), ytListItem.getCoverUrl(), ytListItem.getSongCount(), false, new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isSuccess) {
                    mCurNum[0]++;
                    if (mCurNum[0] >= mMaxNum) {
                        if (listener != null) {
                            listener.OnBoolean(true);
                        }
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.import_success));
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新歌单
     *
     * @param playlistId
     * @param songNum
     */
    public void updatePlaylistData(String playlistId, int songNum) {
        // Looks up the row by playlistId alone, through the playlist handler held by CacheManager;
        // an unknown id is ignored without any callback or error.
        SongPlayListData playListData = CacheManager.getInstance().getPlaylistHandler().getSongPlayListOne(playlistId);
        if (playListData == null) {
            return;
        }
        // Only songNum changes. The update is then queued asynchronously, so a read made right
        // after this returns may still see the old count.
        playListData.setSongNum(songNum);
        updatePlayList(playListData);
    }
}
