/*
 * Reads and writes playlists stored through greenDAO, mostly through the playlist and song
 * handlers held by CacheManager. Getters return playlists by type, and getPlaylistAllData also
 * fills in song count, cover and songs; syncPlaylist inserts or updates one playlist for the
 * current user. mergePlaylist copies a guest's liked songs, created playlists and collected
 * playlists to the logged-in user in one asynchronous transaction, giving copied playlists new ids
 * built from the clock plus the shared offset mCreateId.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.db.SongPlayListDataDao;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单相关操作
 *
 */
public class PlaylistFunHandler {
    /**
     * Offset added to the clock when new playlist ids are made; both merge methods start from it
     * and store their last value back, so a later call does not reuse earlier offsets.
     */
    private int mCreateId = 0;
    /**
     * 获取本地歌单
     *
     * @return
     */
    public List<SongPlayListData> getLocalPlaylist() {
        List<SongPlayListData> songPlayList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(10);
        return songPlayList;
    }


    /**
     * 获取在线歌单
     *
     * @return
     */
    public List<SongPlayListData> getOnlinePlaylist() {
        List<SongPlayListData> songPlayList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(3);
        return songPlayList;
    }


    /**
     * 获取收藏歌单
     *
     * @return
     */
    public List<SongPlayListData> getCollectPlaylist() {
        // Unlike the other getters this queries the DAO directly: playlists of type 5 or 4 that
        // also belong to the current user, newest UpdateTime first.
        SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
        List<SongPlayListData> list = songPlayListDataDao.queryBuilder().
                whereOr(SongPlayListDataDao.Properties.Type.eq(5), SongPlayListDataDao.Properties.Type.eq(4)).
                where(SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).
                orderDesc(SongPlayListDataDao.Properties.UpdateTime).list();
        return list;
    }


    /**
     * 同步歌单信息
     */
    public void syncPlaylist(final int type, final SongPlayListData playListData, final OnBooleanBackListener listener) {
        // The listener is called on every path, with false for a null playlist, so callers must
        // pass one.
        if (playListData == null) {
            listener.OnBoolean(false);
            return;
        }
        playListData.setType(type);
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao songPlayListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                // A row matches only when playlist id, current user and type all agree; the same
                // playlist id under another user or type is inserted as a separate row.
                List<SongPlayListData> res = songPlayListDataDao.queryBuilder().where(SongPlayListDataDao.Properties.PlaylistId.eq(playListData.getPlaylistId()),
                        SongPlayListDataDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId()),
                        SongPlayListDataDao.Properties.Type.eq(type)).limit(1).list();
                if (res != null && res.size() > 0) {
                    SongPlayListData data = res.get(0);
                    data.setType(type);
                    data.setCover(playListData.getCover());
                    data.setName(playListData.getName());
                    data.setSongNum(playListData.getSongNum());
                    data.setPlaylistId(playListData.getPlaylistId());
                    data.setUpdateTime(playListData.getUpdateTime());
                    songPlayListDataDao.update(data);
                } else {
                    // Nulling the id makes greenDAO insert a new row instead of reusing a key the
                    // caller's object may carry.
                    playListData.setId(null);
                    songPlayListDataDao.insert(playListData);
                }
                // This callback runs on the async session's worker thread, not on the caller's
                // thread.
                listener.OnBoolean(true);
            }
        });
    }


    /**
     * 获取歌单所有信息
     *
     * @param type
     * @return
     */
    public SongPlayListData getPlaylistAllData(int type) {
        // Only the first playlist of the type is used; its count and cover are recomputed from the
        // stored songs, the cover being the first song's cover, or an empty string when there are
        // no songs.
        List<SongPlayListData> songPlayList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type);
        if (songPlayList == null || songPlayList.size() == 0) {
            return null;
        }
        SongPlayListData data = songPlayList.get(0);

        ArrayList<SongData> songAllList = CacheManager.getInstance().getSongHandler().getSongAllList(data.getPlaylistId());
        int songNum = songAllList.size();
        data.setSongNum(songNum);
        data.setCover(songNum == 0 ? "" : songAllList.get(0).getCover());
        data.setSongData(songAllList);
        return data;
    }


    /**
     * Same filling as the type-based version, for one playlist looked up by id; the returned
     * object is changed in place.
     */
    public SongPlayListData getPlaylistAllData(String playListId) {
        SongPlayListData songPlayList = CacheManager.getInstance().getPlaylistHandler().getSongPlayListOne(playListId);
        if (songPlayList == null) {
            return null;
        }

        ArrayList<SongData> songAllList = CacheManager.getInstance().getSongHandler().getSongAllList(songPlayList.getPlaylistId());
        int songNum = songAllList.size();
        songPlayList.setSongNum(songNum);
        songPlayList.setCover(songNum == 0 ? "" : songAllList.get(0).getCover());
        songPlayList.setSongData(songAllList);
        return songPlayList;
    }

    /**
     * 合并游客歌单到当前登录用户
     */
    public void mergePlaylist() {
        if (!UserUtils.getInstance().isUserLogin()) {
            return;
        }
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Liked songs of type 1 are merged first, then created playlists of types 10 and
                // 3, then collected ones of types 5 and 4; the last four calls share mCreateId, so
                // each continues the offsets of the one before.
                String mCurGuestId = UserUtils.getInstance().getGuestId();
                // 我喜欢的音乐
                mergeGuestPlaylist(mCurGuestId, 1);
                // 我创建的歌单
                mergeGuestCreatePlaylist(mCurGuestId, 10);
                mergeGuestCreatePlaylist(mCurGuestId, 3);
                // 收藏
                mergeGuestCollectPlaylist(mCurGuestId, 5);
                mergeGuestCollectPlaylist(mCurGuestId, 4);
                ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.merge_success));
            }
        });
    }


    /**
     * 从游客列表
     *
     * @param mCurGuestId
     */
    private void mergeGuestPlaylist(final String mCurGuestId, final int type) {
        // The guest's playlists of this type are the sources and the current user's first playlist
        // of the same type is the single target; if either side is empty nothing is copied.
        List<SongPlayListData> fromList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type, mCurGuestId);
        List<SongPlayListData> toList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type);
        if (fromList == null || fromList.size() == 0 || toList == null || toList.size() == 0) {
            return;
        }
        final String toPlaylistId = toList.get(0).getPlaylistId();

        for (SongPlayListData playListData : fromList) {
            final String fromPlaylistId = playListData.getPlaylistId();
            // Each song is re-keyed and pointed at the target playlist so it inserts as a new row;
            // the guest's own rows are not deleted here.
            final ArrayList<SongData> songAllList = CacheManager.getInstance().getSongHandler().getSongAllList(fromPlaylistId);
            if (songAllList != null && songAllList.size() > 0) {
                for (int index = 0; index < songAllList.size(); index++) {
                    SongData songData = songAllList.get(index);
                    songData.setId(null);
                    songData.setPlaylistId(toPlaylistId);
                    final int finalIndex = index;
                    CacheManager.getInstance().getSongHandler().insertSongList(songData, toPlaylistId, 0, false, new OnBooleanBackListener() {
                        @Override
                        public void OnBoolean(boolean isBack) {
                            // Fires from the callback of the last index of a source playlist, e.g.
                            // index 4 of 5 songs; with several source playlists it can fire once
                            // per playlist.
                            if (finalIndex >= songAllList.size() - 1) {
                                if (type == 1) { // 更新喜欢
                                    EventBusUtil.SendCollectEvent(3, "", -1, null, false);
                                }
                            }
                        }
                    });
                }
            }
        }


    }


    /**
     * 我创建的歌单
     * @param mCurGuestId
     */
    private void mergeGuestCreatePlaylist(final String mCurGuestId, final int type) {
        List<SongPlayListData> fromList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type, mCurGuestId);
        if (fromList == null || fromList.size() == 0) {
            return;
        }
        // The counter keeps new playlist ids distinct across calls: it continues from where the
        // previous call stopped, so at time t the lists get t+n+1, t+n+2 and so on.
        int id = mCreateId;
        for (SongPlayListData playListData : fromList) {
            id++;
            // The source id is read before setPlaylistId overwrites it, because the callback still
            // needs it to find the guest's songs.
            final String fromPlaylistId = playListData.getPlaylistId();
            final String toPlaylistId = String.valueOf(System.currentTimeMillis() + id);
            playListData.setId(null);
            playListData.setUserId(UserUtils.getInstance().getCurUserId());
            playListData.setPlaylistId(toPlaylistId);
            CacheManager.getInstance().getPlaylistHandler().insertPlayList(playListData, false, new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isBack) {
                    if (isBack) {
                        // 插入歌单成功 , 再找出歌曲列表
                        ArrayList<SongData> songAllList = CacheManager.getInstance().getSongHandler().getSongAllList(fromPlaylistId);
                        // Songs are copied only after the playlist insert reports success, and one
                        // playlist event is sent per copied playlist.
                        if (songAllList != null && songAllList.size() > 0) {
                            for (SongData songData : songAllList) {
                                songData.setId(null);
                                songData.setPlaylistId(toPlaylistId);
                                CacheManager.getInstance().getSongHandler().insertSongList(songData, toPlaylistId, 0, false, null);
                            }
                        }
                        EventBusUtil.SendPlaylistEvent(3, "", type, null, false);
                    }
                }
            });
        }
        mCreateId = id;

    }


    /**
     * 收藏
     * @param mCurGuestId
     */
    private void mergeGuestCollectPlaylist(final String mCurGuestId, final int type) {
        final List<SongPlayListData> fromList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type, mCurGuestId);
        if (fromList == null || fromList.size() == 0) {
            return;
        }
        int id = mCreateId;
        for (SongPlayListData playListData : fromList) {
            id++;
            final String toPlaylistId = String.valueOf(System.currentTimeMillis() + id);
            // Collected playlists are copied without songs; only the playlist row is re-keyed and
            // given to the current user.
            playListData.setId(null);
            playListData.setUserId(UserUtils.getInstance().getCurUserId());
            playListData.setPlaylistId(toPlaylistId);
            // finalId is the 1-based position in fromList: with mCreateId 7 and three playlists,
            // id runs 8, 9, 10 and finalId 1, 2, 3, so only the third callback reaches
            // fromList.size() and sends the event.
            final int finalId = id - mCreateId;
            CacheManager.getInstance().getPlaylistHandler().insertPlayList(playListData, false, new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isBack) {
                    if (finalId >= fromList.size()) {
                        EventBusUtil.SendPlaylistEvent(3, "", type, null, false);
                    }
                }
            });
        }
        mCreateId = id;
    }


}
