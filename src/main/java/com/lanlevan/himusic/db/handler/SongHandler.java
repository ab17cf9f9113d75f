/*
 * Reads and writes songs and the playlists that hold them through the greenDAO session from
 * DaoManager. A playlist is found by a type number and a user id, with type 6 looked up under the
 * guest id and every other type under the current user id; songs are then matched by media id
 * within that playlist id. Most public methods queue their work on a new async session and call an
 * OnBooleanBackListener or OnSongBackListener from that background work, while the plain getters
 * query synchronously on the caller's thread. Several async methods start a further async session,
 * so their listener fires only when that second session runs.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.db.SongPlayListDataDao;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnSongBackListener;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.FileUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class SongHandler {

    /**
     * Reports asynchronously whether the song is in the current user's type 1 playlist; the
     * listener is called from the async session's worker, not posted to the main thread.
     */
    public void isCollectSong(final String mediaId, final OnBooleanBackListener listener) {
        isSongHas(mediaId, 1, listener);
    }

    /**
     * Same check against the type 6 playlist, which isSongHas resolves under the guest id rather
     * than the current user id.
     */
    public void isDownloadSong(final String mediaId, final OnBooleanBackListener listener) {
        isSongHas(mediaId, 6, listener);
    }

    /**
     * Returns at once when the listener is null, since the callback is the only output. Otherwise
     * it finds the type 6 playlist, then the first row with this media id in it, and hands that
     * row or null to the listener on the main thread through startMainRunnable.
     */
    public void getSongDownloadData(final String mediaId, final OnSongBackListener listener) {
        if (null == listener) return;
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListData data = getPlaylist(6);
                // This null result is posted to the main thread too, like the result below.
                if (null == data) {
                    AppActivityManager.getInstance().startMainRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnResult(null);
                        }
                    });
                    return;
                }
                // limit(1) keeps one row when the same media id was stored more than once in the
                // playlist; no order is set, so which duplicate comes back is not fixed.
                List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                        .where(SongDataDao.Properties.MediaId.eq(mediaId),
                                SongDataDao.Properties.PlaylistId.eq(data.getPlaylistId()))
                        .limit(1).list();
                AppActivityManager.getInstance().startMainRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnResult(null != list && list.size() > 0 ? list.get(0) : null);
                    }
                });
            }
        });
    }

    /**
     * 检测歌单 开启子线程
     */
    public void isSongHas(final String mediaId, final int type, final OnBooleanBackListener listener) {
        // Unlike getPlaylist, this picks the most recently updated playlist of the type through
        // orderDesc on UpdateTime, so with two type 1 playlists for the same user the newer one is
        // searched.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListDataDao playListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                String userId = UserUtils.getInstance().getCurUserId();
                if (6 == type) {
                    userId = UserUtils.getInstance().getGuestId();
                }
                List<SongPlayListData> list = playListDataDao.queryBuilder()
                        .where(SongPlayListDataDao.Properties.Type.eq(type),
                                SongPlayListDataDao.Properties.UserId.eq(userId))
                        .orderDesc(SongPlayListDataDao.Properties.UpdateTime)
                        .limit(1).list();
                if (null == list || list.size() == 0) {
                    // With no playlist of this type the song cannot be in one, so false is
                    // reported straight from this transaction.
                    listener.OnBoolean(false);
                } else {
                    // The membership test runs in a second async session started by isHasSong, so
                    // the listener is called later, from that session.
                    isHasSong(mediaId, list.get(0).getPlaylistId(), listener);
                }
            }
        });
    }

    /**
     * Existence check by playlist id and media id; the descending UpdateTime order and limit(1)
     * only cap the result at the newest matching row, and the listener gets true when at least one
     * row matches.
     */
    public void isSongHas(final String mediaId, final String playlistId, final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                        .where(
                                SongDataDao.Properties.PlaylistId.eq(playlistId),
                                SongDataDao.Properties.MediaId.eq(mediaId)
                        )
                        .orderDesc(SongDataDao.Properties.UpdateTime)
                        .limit(1).list();
                if (null == list || list.size() == 0) {
                    listener.OnBoolean(false);
                } else {
                    listener.OnBoolean(true);
                }
            }
        });
    }

    /**
     * Synchronous lookup on the caller's thread; returns the first row matching both ids, or null
     * when none does.
     */
    public SongData getSongData(String mediaId, String playlistId) {
        List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                .where(
                        SongDataDao.Properties.MediaId.eq(mediaId),
                        SongDataDao.Properties.PlaylistId.eq(playlistId)
                )
                .limit(1).list();
        if (null == list || list.size() == 0) return null;
        return list.get(0);
    }

    public ArrayList<SongData> getSongList(String playlistId, int pos, int pageSize) {
        // Pages are zero-based: pos 2 with pageSize 20 gives offset 40, so rows 41 to 60 of the
        // playlist are returned, newest UpdateTime first.
        List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                .where(
                        SongDataDao.Properties.PlaylistId.eq(playlistId)
                )
                .orderDesc(SongDataDao.Properties.UpdateTime)
                .offset(pos * pageSize)
                .limit(pageSize)
                .list();
        // A null result is replaced by a new ArrayList so callers never get null; the cast below
        // holds only when the query's own list is an ArrayList.
        if (null == list) list = new ArrayList<>();
        return (ArrayList<SongData>) list;
    }

    /**
     * Resolves the type's playlist with getPlaylist, using the guest id for type 6, and pages
     * through it; a missing playlist yields an empty list instead of null.
     */
    public ArrayList<SongData> getSongList(int type, int pos, int pageSize) {
        SongPlayListData playListData = getPlaylist(type);
        if (null == playListData) {
            return new ArrayList<>();
        }
        return getSongList(playListData.getPlaylistId(), pos, pageSize);
    }

    /**
     * Same query as getSongList without offset or limit, so every song of the playlist is loaded
     * at once, newest first.
     */
    public ArrayList<SongData> getSongAllList(String playlistId) {
        List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                .where(
                        SongDataDao.Properties.PlaylistId.eq(playlistId)
                )
                .orderDesc(SongDataDao.Properties.UpdateTime)
                .list();
        if (null == list) list = new ArrayList<>();
        return (ArrayList<SongData>) list;
    }

    /**
     * YouTube songs (type 1) saved with an empty name and artist, such as those restored from the
     * backend by id alone, for the info lookup to fill in.
     */
    public List<SongData> getEmptyInfoSongList() {
        // All three conditions must hold, so a song with an empty name but a set artist, or a song
        // of another type, is not returned.
        return DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                .where(SongDataDao.Properties.Name.eq(""),
                        SongDataDao.Properties.Artist.eq(""),
                        SongDataDao.Properties.Type.eq(1))
                .list();
    }

    /**
     * Whole-playlist variant of getSongList(int, int, int), returning the same empty list when the
     * playlist is missing.
     */
    public ArrayList<SongData> getSongAllList(int type) {
        SongPlayListData playListData = getPlaylist(type);
        if (null == playListData) {
            return new ArrayList<>();
        }
        return getSongAllList(playListData.getPlaylistId());
    }

    /**
     * Deletes by primary key, then reports true without checking whether a row with that key
     * existed.
     */
    public void removeSong(final long id, final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DaoManager.getDaoSession().getSongDataDao().deleteByKey(id);
                if (null != listener) {
                    listener.OnBoolean(true);
                }
            }
        });
    }

    /**
     * Uses the handler held by CacheManager, not this instance, for the playlist lookup, the row
     * lookup and the delete. A missing playlist gives false and, if asked, a playlist_empty toast;
     * a found row is deleted by id in a further async session, which then calls the listener.
     */
    public void removeSong(final String mediaId, final int type, final boolean isShowToast,
                           final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListData playListData = CacheManager.getInstance().getSongHandler().getPlaylist(type);
                if (null == playListData) {
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                    }
                    if (null != listener) listener.OnBoolean(false);
                    return;
                }
                SongData songData = CacheManager.getInstance().getSongHandler().getSongData(mediaId, playListData.getPlaylistId());
                // When the song is not in the playlist the listener gets false, so that a caller
                // such as PlayerFunction.addPlayHistory can go on to insert it; the success toast
                // below is still shown.
                if (null == songData) {
                    if (null != listener) listener.OnBoolean(false);
                } else {
                    // The listener is passed on, so true arrives from that nested session, not
                    // from this one.
                    CacheManager.getInstance().getSongHandler().removeSong(songData.getId(), listener);
                    if (6 == type) {
                        // For type 6 the stored url is handed to FileUtils.deleteLocalFile; this
                        // runs right after the row delete is queued, not after it completes.
                        FileUtils.deleteLocalFile(songData.getUrl());
                    }
                }
                if (isShowToast) {
                    ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.msg_delete_success));
                }
            }
        });
    }

    /**
     * Unlike removeSong, this calls the listener without a null check on both the missing-playlist
     * and success paths, so a non-null listener is required.
     */
    public void removeAllSong(final int type, final boolean isShowToast,
                              final OnBooleanBackListener listener) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListData playListData = CacheManager.getInstance().getSongHandler().getPlaylist(type);
                if (null == playListData) {
                    if (isShowToast) {
                        ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                    }
                    listener.OnBoolean(false);
                    return;
                }
                // A single bulk DELETE by playlist id; executeDeleteWithoutDetachingEntities
                // leaves SongData objects already loaded in the session's identity scope in place
                // after their rows are gone.
                DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                        .where(SongDataDao.Properties.PlaylistId.eq(playListData.getPlaylistId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                listener.OnBoolean(true);
                if (isShowToast) {
                    ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.msg_delete_success));
                }
            }
        });
    }

    /**
     * 检测歌曲
     */
    public void isHasSong(final String mediaId, final String playlistId,
                          final OnBooleanBackListener listener) {
        // Reports whether any row has both this media id and this playlist id; with a null
        // listener the query still runs but nothing is reported.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                        .where(
                                SongDataDao.Properties.MediaId.eq(mediaId),
                                SongDataDao.Properties.PlaylistId.eq(playlistId)
                        )
                        .limit(1).list();
                if (null != listener) listener.OnBoolean(null != list && list.size() > 0);
            }
        });
    }

    /**
     * 检测歌曲
     */
    public void isHasSong(final String mediaId, final String playlistId,
                          final OnSongBackListener listener) {
        // Same query as the boolean form, but it hands the first matching row, or null, to the
        // listener so the caller can change and save it, as insertSongListUpdate does.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SongData> list = DaoManager.getDaoSession().getSongDataDao().queryBuilder()
                        .where(
                                SongDataDao.Properties.MediaId.eq(mediaId),
                                SongDataDao.Properties.PlaylistId.eq(playlistId)
                        )
                        .limit(1).list();
                if (null != listener) listener.OnResult(null != list && list.size() != 0 ? list.get(0) : null);
            }
        });
    }

    /**
     * Synchronous, and type 6 swaps in the guest id before querying; returns null when the user
     * has no playlist of that type. No order is set, so with several matches the row returned may
     * differ from the newest one that isSongHas(String, int, …) picks.
     */
    public SongPlayListData getPlaylist(final int type) {
        String userId = UserUtils.getInstance().getCurUserId();
        // download playlists belong to the guest user
        if (6 == type) {
            userId = UserUtils.getInstance().getGuestId();
        }
        List<SongPlayListData> list = DaoManager.getDaoSession().getSongPlayListDataDao().queryBuilder()
                .where(
                        SongPlayListDataDao.Properties.Type.eq(type),
                        SongPlayListDataDao.Properties.UserId.eq(userId)
                )
                .limit(1)
                .list();
        if (null == list || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * For type > 0 the playlist comes from getPlaylist(type) and the playlistId argument is
     * ignored; for type 0 or below the given playlistId is used and must exist as a playlist row.
     * The song is inserted only when that playlist has no row with its media id: a duplicate gives
     * false and a has_song toast, and a new row gives true and an insert_success toast. The passed
     * SongData is changed in place, with its playlist id set and its id cleared.
     */
    public void insertSongList(final SongData songData, String playlistId, final int type,
                               final boolean isShowToast, final OnBooleanBackListener listener) {
        // A one-element array lets the anonymous Runnable overwrite the playlist id, which a
        // captured parameter, being effectively final, cannot be.
        final String[] tempPlaylistId = {playlistId};
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListData playListData = null;
                if (type > 0) {
                    playListData = getPlaylist(type);
                    if (null == playListData) {
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                        }
                        if (null != listener) listener.OnBoolean(false);
                        return;
                    }
                    tempPlaylistId[0] = playListData.getPlaylistId();
                }
                songData.setPlaylistId(tempPlaylistId[0]);
                // playListData is still null here only when type <= 0, so this branch checks that
                // the caller's playlist id exists before a song is attached to it.
                if (null == playListData) {
                    SongPlayListDataDao playListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                    List<SongPlayListData> list = playListDataDao.queryBuilder()
                            .where(
                                    SongPlayListDataDao.Properties.PlaylistId.eq(songData.getPlaylistId())
                            )
                            .limit(1).list();
                    if (null == list || list.size() == 0) {
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                        }
                        if (null != listener) listener.OnBoolean(false);
                        return;
                    }
                }
                // The duplicate check and the insert both run inside this callback, in the async
                // session that isHasSong starts after the checks above.
                isHasSong(songData.getMediaId(), tempPlaylistId[0], new OnBooleanBackListener() {
                    @Override
                    public void OnBoolean(boolean is) {
                        if (is) {
                            if (isShowToast) {
                                ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.has_song));
                            }
                            if (null != listener) listener.OnBoolean(false);
                            return;
                        }
                        SongDataDao dataDao = DaoManager.getDaoSession().getSongDataDao();
                        // Clearing the id lets insert assign a new key instead of reusing one the
                        // object carried from another row.
                        songData.setId(null);
                        dataDao.insert(songData);
                        if (null != listener) listener.OnBoolean(true);
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.insert_success));
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves and checks the playlist just as insertSongList does, but an existing row is
     * refreshed instead of rejected: its update time is copied from songData and saved, which
     * moves it ahead in the UpdateTime-descending lists when the new time is later. The listener
     * gets true in both the update case and the insert case.
     */
    public void insertSongListUpdate(final SongData songData, String playlistId, final int type,
                                     final boolean isShowToast, final OnBooleanBackListener listener) {
        final String[] tempPlaylistId = {playlistId};
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SongPlayListData playListData = null;
                if (type > 0) {
                    playListData = getPlaylist(type);
                    if (null == playListData) {
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                        }
                        if (null != listener) listener.OnBoolean(false);
                        return;
                    }
                    tempPlaylistId[0] = playListData.getPlaylistId();
                }
                songData.setPlaylistId(tempPlaylistId[0]);
                if (null == playListData) {
                    SongPlayListDataDao playListDataDao = DaoManager.getDaoSession().getSongPlayListDataDao();
                    List<SongPlayListData> list = playListDataDao.queryBuilder()
                            .where(
                                    SongPlayListDataDao.Properties.PlaylistId.eq(songData.getPlaylistId())
                            )
                            .limit(1).list();
                    if (null == list || list.size() == 0) {
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.playlist_empty));
                        }
                        if (null != listener) listener.OnBoolean(false);
                        return;
                    }
                }
                isHasSong(songData.getMediaId(), tempPlaylistId[0], new OnSongBackListener() {

                    @Override
                    public void OnResult(SongData data) {
                        if (null != data) {
                            // update time
                            data.setUpdateTime(songData.getUpdateTime());
                            // updateSong queues yet another async session, so the listener below
                            // may be told true before the new time is written.
                            updateSong(data);
                            if (isShowToast) {
                                ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.insert_success));
                            }
                            if (null != listener) listener.OnBoolean(true);
                            return;
                        }
                        SongDataDao dataDao = DaoManager.getDaoSession().getSongDataDao();
                        songData.setId(null);
                        dataDao.insert(songData);
                        if (null != listener) listener.OnBoolean(true);
                        if (isShowToast) {
                            ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.insert_success));
                        }
                    }
                });
            }
        });
    }

    /**
     * Queues an update of the row whose key is songData's id; there is no callback, so callers
     * cannot tell when the write happens.
     */
    public void updateSong(final SongData songData) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DaoManager.getDaoSession().getSongDataDao().update(songData);
            }
        });
    }

}
