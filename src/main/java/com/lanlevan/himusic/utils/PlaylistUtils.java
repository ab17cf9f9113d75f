/*
 * Keeps the local playlist database in step with a backend copy and fills in songs that lack a
 * title or artist. checkUserNeedSync compares a version number kept in preferences with the one in
 * the server's user info. When the numbers differ, or an earlier pull never finished,
 * getBackEndPlaylist downloads everything and recoverPlaylist rewrites favorites, created
 * playlists and collected playlists locally. sendBackEndPlaylist goes the other way: it builds a
 * payload from the local database with the server version plus one, and uploads it. Both paths end
 * with inputEmptySongInfo, which looks up missing song details one at a time, five seconds apart.
 */
package com.lanlevan.himusic.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.support.resp.playlist.BackEndPlaylist;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.media.BeanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistUtils {

    private final String TAG = "PlaylistUtils";

    /**
     * Created on the first getInstance call and shared afterwards, so the version, upload flag and
     * fill state below are common to every caller.
     */
    private static PlaylistUtils playlistUtils;
    private AppApi mAppApi;
    /**
     * -1 means no version has been stored for the current account type. checkUserNeedSync treats
     * it as a reason to pull, and setPlaylistVersion refuses to replace it until the matching
     * recovered flag is set.
     */
    private int mPlaylistVersion = -1;

    /**
     * Set when a backend pull starts and cleared in both onNext and onError, so it is true only
     * while that request is outstanding.
     */
    public boolean sIsRecoveringPlaylist;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes; it only throttles uploads started without a
     * listener.
     */
    private final long MIN_UPLOAD_INTERVAL = 30 * 60 * 1000;
    /**
     * Cleared when an upload sequence starts and set back on failure or once the payload has been
     * handled, so a second listener-less upload started in between is dropped.
     */
    private boolean mCanUpload = true;

    public static PlaylistUtils getInstance() {
        if (playlistUtils == null) {
            playlistUtils = new PlaylistUtils();
        }

        return playlistUtils;
    }

    public PlaylistUtils() {
        // Reading the stored version here means mPlaylistVersion is valid before checkUserNeedSync
        // first compares it.
        mAppApi = AppApi.getInstance();
        getPlaylistVersion();
    }

    /**
     * The key depends on whether a user is logged in, so calling this after a login change reloads
     * the value for the new account type; -1 is returned when nothing was stored.
     */
    public int getPlaylistVersion() {
        mPlaylistVersion = PrefsUtil.getInstance().getInt(UserUtils.getInstance().isUserLogin()
                ? "key_login_user_playlist_version_net"
                : "key_playlist_version_local", -1);
        LogUtils.d(TAG, "---- 当前本地歌单版本号：" + mPlaylistVersion);
        return mPlaylistVersion;
    }

    /**
     * Checks run in a fixed order: a logged-in user's failed pull is retried first, then a
     * guest's, then a missing version, and only otherwise is the server asked for its current
     * version.
     */
    public void checkUserNeedSync() {
        if (UserUtils.getInstance().isEmptyUser()) {
            LogUtils.d(TAG, "---- 没有注册成功游客账号，也没有用户登录账号,不同步数据");
            return;
        }

        // Both flags default to true, so an account that never wrote a flag is treated as already
        // recovered and is not pulled for that reason alone.
        boolean userRecovered = PrefsUtil.getInstance().getBoolean("key_login_user_has_recovered_playlist", true);
        boolean guestRecovered = PrefsUtil.getInstance().getBoolean("key_guest_has_recovered_playlist", true);

        if (UserUtils.getInstance().getLoginUserInfo() != null && !userRecovered) {
            LogUtils.d(TAG, "---- 可能网络问题，登录时候拉取失败，后续重新拉取-登录用户");
            getBackEndPlaylist();
        } else if (UserUtils.getInstance().getLoginUserInfo() == null
                && UserUtils.getInstance().getUserInfo() != null && !guestRecovered) {
            LogUtils.d(TAG, "---- 可能网络问题，登录时候拉取失败，后续重新拉取-游客用户");
            getBackEndPlaylist();
        } else if (mPlaylistVersion == -1) {
            LogUtils.d(TAG, "---- 可能网络问题，登录时候拉取失败，版本号为-1，后续重新拉取");
            getBackEndPlaylist();
        } else {
            // Login state is captured before the request, so the returned user info is stored
            // under the account type that was active when the check began.
            boolean isLogin = UserUtils.getInstance().isUserLogin();
            mAppApi.userInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            if (isLogin) {
                                UserUtils.getInstance().setLoginUserInfo(userInfo, true, false);
                            } else {
                                UserUtils.getInstance().setUserInfo(userInfo, true);
                            }

                            // For example, local 5 and server 7 triggers a full pull; 7 and 7
                            // skips the pull and only fills missing song details.
                            int userNewPlaylistVer = userInfo.getPlaylistVer();
                            if (userNewPlaylistVer != mPlaylistVersion) {
                                LogUtils.d(TAG, "---- 前后端歌单版本号不一致(" + mPlaylistVersion + "/" + userNewPlaylistVer + ")，同步歌单");
                                getBackEndPlaylist();
                            } else {
                                LogUtils.d(TAG, "---- 前后端歌单版本号一致，无需同步歌单");
                                inputEmptySongInfo();
                            }
                        }
                    });
        }
    }

    public void getBackEndPlaylist() {
        // With neither a logged-in user nor a guest there is nothing to pull for, and no tips
        // event is sent.
        if (UserUtils.getInstance().getLoginUserInfo() == null
                && UserUtils.getInstance().getUserInfo() == null) return;

        LogUtils.d(TAG, "同步歌单");
        sIsRecoveringPlaylist = true;
        // The second number is 1 here, 2 on success and 3 on failure, letting listeners tell the
        // stages of one pull apart.
        EventBusUtil.SendPlaylistTipsEvent(1, 1);
        mAppApi.getBackEndPlaylist()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BackEndPlaylist.Data>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        sIsRecoveringPlaylist = false;
                        LogUtils.d(TAG, "---- 恢复后台歌单失败");
                        EventBusUtil.SendPlaylistTipsEvent(1, 3);
                    }

                    @Override
                    public void onNext(BackEndPlaylist.Data data) {
                        LogUtils.d(TAG, "---- 恢复后台歌单成功");
                        sIsRecoveringPlaylist = false;
                        EventBusUtil.SendPlaylistTipsEvent(1, 2);
                        recoverPlaylist(data);
                    }
                });
    }


    /**
     * Order matters: the recovered flag is written before setPlaylistVersion, because that method
     * skips the write while the version is -1 and the flag is still false. A null payload changes
     * nothing, including the flag and version.
     */
    private void recoverPlaylist(BackEndPlaylist.Data data) {
        if (data == null) {
            return;
        }

        // Favorite songs go into the first stored playlist of type 1; created playlists are saved
        // as type 3.
        savePlaylistSong(1, data.getFavorite().getSongs());

        savePlaylist(3, data.getSonglists());
        savePlaylist(data.getCollections());

        PrefsUtil.getInstance().putBoolean(UserUtils.getInstance().isUserLogin()
                ?  "key_login_user_has_recovered_playlist"
                : "key_guest_has_recovered_playlist", true);

        setPlaylistVersion(data.getPlaylistVer());

        // The fill pass is posted to the main looper with a 10-second delay, giving the
        // asynchronous inserts started above time to run first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEmptySongInfo();
            }
        }, 10 * 1000);
    }

    /**
     * Example: a guest whose version is -1 and whose guest flag is false keeps -1. Once
     * recoverPlaylist has set the flag, the same call stores the new version under
     * key_playlist_version_local.
     */
    private void setPlaylistVersion(int version) {
        if (!UserUtils.getInstance().isUserLogin()) {
            if (mPlaylistVersion == -1 && !PrefsUtil.getInstance()
                    .getBoolean("key_guest_has_recovered_playlist", false)) return;
            LogUtils.d(TAG, "---- 本地歌单版本号更改为：" + version);
            mPlaylistVersion = version;
            PrefsUtil.getInstance().putInt("key_playlist_version_local", mPlaylistVersion);
        } else {
            if (mPlaylistVersion == -1 && !PrefsUtil.getInstance()
                    .getBoolean("key_login_user_has_recovered_playlist", false)) return;
            LogUtils.d(TAG, "---- 线上歌单版本号更改为：" + version);
            mPlaylistVersion = version;
            PrefsUtil.getInstance().putInt("key_login_user_playlist_version_net", mPlaylistVersion);
        }
    }

    /**
     * Each collection is synced with one shared listener. The one-element array lets the anonymous
     * class count completions; when the count reaches the list size, a single playlist event with
     * type 4 is sent. An empty list produces no callbacks and no event.
     */
    private void savePlaylist(List<BackEndPlaylist.Collection> collections) {
        if (collections == null) return;
        final int[] curNum = {0};
        final int maxSize = collections.size();

        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isCreate) {
                curNum[0] ++;
                if (curNum[0] >= maxSize) {
                    LogUtils.d(TAG, "save playlist collection success");
                    EventBusUtil.SendPlaylistEvent(3, "",
                            4, null, false);
                }
            }
        };

        long updateTime = System.currentTimeMillis();
        for (BackEndPlaylist.Collection collection: collections) {
            SongPlayListData listData = BeanUtils.ToSongPlaylist(collection);
            // Timestamps grow by one per item from the current time (T+1, T+2, ...), so items keep
            // distinct, ordered update times even within the same millisecond.
            updateTime++;
            listData.setUpdateTime(updateTime);
            CacheManager.getInstance().getPlaylistFunHandler().syncPlaylist(
                    listData.getType(),
                    listData,
                    listener);
        }
    }

    private void savePlaylist(final int type, List<BackEndPlaylist.Songlist> list) {
        if (list == null) return;
        // The list is reversed in place, so the caller's data object is left in reversed order.
        Collections.reverse(list);

        final int[] curNum = {0};
        final int maxSize = list.size();
        // Counts playlists, not songs: each playlist reports once after its own sync callback,
        // whether or not it was newly created.
        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isCreate) {
                curNum[0] ++;
                if (curNum[0] >= maxSize) {
                    LogUtils.d(TAG, "save create playlist success:"+type);
                    EventBusUtil.SendPlaylistEvent(3, "",
                            type, null, false);
                }
            }
        };

        long updateTime = System.currentTimeMillis();
        for (BackEndPlaylist.Songlist songlist : list) {
            BackEndPlaylist.Infos infos = songlist.getInfos();
            SongPlayListData listData = BeanUtils.ToSongPlaylist(infos);
            updateTime++;
            listData.setUpdateTime(updateTime);

            CacheManager.getInstance().getPlaylistFunHandler().syncPlaylist(type, listData, new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isCreate) {
                    // Songs are inserted only when the sync reports a newly created playlist; a
                    // playlist that already existed keeps its current songs.
                    if (isCreate) {
                        List<BackEndPlaylist.Song> songList = songlist.getSongs();
                        if (songList != null) {
                            // The song list is reversed in place, then given increasing timestamps
                            // starting from the time of this callback.
                            Collections.reverse(songList);
                            LogUtils.d(TAG, infos.getName() + ",playlist song num:" + songList.size());

                            long time = System.currentTimeMillis();
                            for (BackEndPlaylist.Song song : songList) {
                                time++;
                                // Each song is inserted without a listener, so the completion
                                // count above does not wait for song writes.
                                savePlaylistSong(listData.getPlaylistId(), song, time);
                            }
                        }
                    }
                    listener.OnBoolean(true);
                }
            });
        }
    }

    /**
     * Saves one song with the given timestamp into a playlist; a null song is ignored and no
     * completion callback is requested.
     */
    private void savePlaylistSong(String playlistId, BackEndPlaylist.Song song, long time) {
        if (song == null) return;
        SongData songData = BeanUtils.ToSong(song);
        songData.setUpdateTime(time);
        CacheManager.getInstance().getSongHandler().insertSongListUpdate(
                songData,
                playlistId,
                0,
                false,
                null);
    }

    private void savePlaylistSong(final int type, List<BackEndPlaylist.Song> list) {
        if (list == null) return;

        List<SongPlayListData> songPlayList = CacheManager.getInstance().getPlaylistHandler().getSongPlayList(type);
        // Songs can only be restored when a playlist of this type already exists locally;
        // otherwise the whole list is dropped.
        if (songPlayList == null || songPlayList.size() == 0) return;

        final int[] curNum = {0};
        final int maxSize = list.size();

        SongPlayListData songPlayListData = songPlayList.get(0);
        Collections.reverse(list);

        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isCreate) {
                curNum[0] ++;
                // Fires once all songs have reported back, and sends the collect event only for
                // type 1; other types just log.
                if (curNum[0] >= maxSize) {
                    LogUtils.d(TAG, "save song success:"+type);
                    if (type == 1) {
                        EventBusUtil.SendCollectEvent(3, "",
                                -1, null, false);
                    }
                }
            }
        };

        long updateTime = System.currentTimeMillis();
        for (BackEndPlaylist.Song song : list) {
            updateTime++;
            SongData songData = BeanUtils.ToSong(song);
            songData.setUpdateTime(updateTime);
            CacheManager.getInstance().getSongHandler().insertSongListUpdate(
                    songData,
                    songPlayListData.getPlaylistId(),
                    0,
                    false,
                    listener);
        }
    }

    /**
     * With a listener this is an explicit upload that skips the interval and busy checks. The
     * listener gets false when there is no account or the user-info request fails, and true once
     * the payload is built, before the network upload starts.
     */
    public void sendBackEndPlaylist(OnBooleanBackListener listener) {
        if (UserUtils.getInstance().isEmptyUser()) {
            LogUtils.d(TAG, "---- 没有注册成功游客账号，也没有用户登录账号,不上传数据");
            if (listener != null) {
                listener.OnBoolean(false);
            }
            return;
        }

        if (listener == null) {
            long lastUploadTime = PrefsUtil.getInstance().getLong("key_latest_upload_playlist_time", 0);
            // Example: a last upload 10 minutes ago gives 600,000 ms, below 1,800,000, so the
            // upload is cancelled.
            if (System.currentTimeMillis() - lastUploadTime < MIN_UPLOAD_INTERVAL) {
                LogUtils.d(TAG, "---- 不久上传过了，此次上传取消");
                return;
            } else if (!mCanUpload) {
                LogUtils.d(TAG, "---- 已有正在上传的任务，此次上传取消");
                return;
            }
        }

        mCanUpload = false;

        // Fresh user info is fetched first because the payload takes the uid, the favorite field
        // and the server version from it.
        mAppApi.userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mCanUpload = true;
                        if (listener != null) {
                            listener.OnBoolean(false);
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Runs payload generation inside an asynchronous database session
                        // transaction rather than on the main thread where onNext is delivered.
                        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                BackEndPlaylist.Data data = generateBackEndPlaylist(userInfo);
                                if (listener != null) {
                                    listener.OnBoolean(true);
                                }

                                sendPlaylistNet(data);
                            }
                        });
                    }
                });
    }

    private void sendPlaylistNet(BackEndPlaylist.Data data) {
        // Without a payload nothing is sent and the busy flag is released.
        if (data == null) {
            mCanUpload = true;
            return;
        }

        LogUtils.d(TAG, "---- 开始上传歌单");


        mCanUpload = true;
        mAppApi.uploadMyPlaylist(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "---- 上传歌单失败:"+e.getMessage());
                        mCanUpload = true;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtils.d(TAG, "---- 上传歌单成功");
                        mCanUpload = true;
                        PrefsUtil.getInstance().putLong("key_latest_upload_playlist_time", System.currentTimeMillis());
                        // Storing the uploaded version keeps later checks quiet: server 7 leads to
                        // an upload of 8, the local version becomes 8, and a server that then
                        // reports 8 triggers no pull.
                        setPlaylistVersion(data.getPlaylistVer());
                    }
                });
    }

    /**
     * Any section whose local source is missing or empty is left unset on the payload. The version
     * is one above the server's, so the upload moves the server ahead of what it reported.
     */
    private BackEndPlaylist.Data generateBackEndPlaylist(UserInfo userInfo) {
        BackEndPlaylist.Data data = new BackEndPlaylist.Data();
        SongPlayListData favorite = CacheManager.getInstance().getPlaylistFunHandler()
                .getPlaylistAllData(1);
        if (favorite != null) {
            //拼接发给后台的fav
            data.setFavorite(handlerFavorite(userInfo.getFavoriteMusic(), favorite));
        }

        List<SongPlayListData> createLists = CacheManager.getInstance().getPlaylistFunHandler()
                .getOnlinePlaylist();
        if (createLists != null && createLists.size() > 0) {
            data.setSonglists(handlerPlaylist(createLists));
        }

        List<SongPlayListData> collectionList = CacheManager.getInstance().getPlaylistFunHandler()
                .getCollectPlaylist();
        if (collectionList != null && collectionList.size() > 0) {
            //拼接发给后台的collects
            data.setCollections(handlerCollectionPlaylist(collectionList));
        }

        data.setUid(userInfo.getId());
        // Example: the server reports 7, so the payload carries 8.
        data.setPlaylistVer(userInfo.getPlaylistVer() + 1);

        return data;
    }

    private ArrayList<BackEndPlaylist.Song> getSongs(ArrayList<SongData> songs) {
        ArrayList<BackEndPlaylist.Song> songArrayList = new ArrayList<>();

        // Reverses the stored list in place before converting, mirroring the reversal applied to
        // song lists when they are restored.
        Collections.reverse(songs);
        for (SongData songData : songs) {
            songArrayList.add(BackEndPlaylist.Song.parseSong(songData));
        }
        return songArrayList;

    }

    private BackEndPlaylist.Favorite handlerFavorite(String fav, SongPlayListData songPlaylist) {
        BackEndPlaylist.Favorite favorite = new BackEndPlaylist.Favorite();
        // The favorite's info is built from the local playlist together with the favorite string
        // taken from the server's user info.
        favorite.setInfos(BackEndPlaylist.Infos.parseInfos(songPlaylist, fav));
        favorite.setSongs(getSongs(songPlaylist.getSongList()));

        return favorite;
    }

    private List<BackEndPlaylist.Songlist> handlerPlaylist(List<SongPlayListData> lists) {
        List<BackEndPlaylist.Songlist> songlists = new ArrayList<>();

        for (SongPlayListData playlistData: lists) {
            BackEndPlaylist.Songlist songlist = new BackEndPlaylist.Songlist();

            // Each playlist is reloaded with its songs by id, because the list from
            // getOnlinePlaylist is only used for its ids here.
            SongPlayListData songPlaylist = CacheManager.getInstance().getPlaylistFunHandler().getPlaylistAllData(playlistData.getPlaylistId());
            songlist.setInfos(BackEndPlaylist.Infos.parseInfos(songPlaylist, songPlaylist.getPlaylistId()));
            songlist.setSongs(getSongs(songPlaylist.getSongList()));
            songlists.add(songlist);
        }
        return songlists;
    }

    private List<BackEndPlaylist.Collection> handlerCollectionPlaylist(List<SongPlayListData> lists) {
        List<BackEndPlaylist.Collection> songlists = new ArrayList<>();
        for (SongPlayListData playlistData: lists) {
            // Inserting at index 0 puts the collections in reverse query order, mirroring the
            // reversal on restore.
            songlists.add(0,BackEndPlaylist.Collection.parseCollection(
                    CollectionPlaylistIdUtils.removeSuffix(playlistData)));
        }
        return songlists;
    }


    /**
     * Blocks a second fill pass while one is running; it is cleared when the pass ends or finds no
     * songs.
     */
    private boolean isLoadingEmptySong;


    /**
     * Loads songs whose details are missing and handles at most the first 100. Each item is
     * processed only after the previous one reports back through the listener, so the items form
     * one sequential chain.
     */
    public void inputEmptySongInfo() {
        if (isLoadingEmptySong) return;

        isLoadingEmptySong = true;
        cacheSongInfo = null;
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SongData> songDataList = CacheManager.getInstance().getSongHandler().getEmptyInfoSongList();
                if (songDataList == null || songDataList.isEmpty()) {
                    LogUtils.d("inputEmptySongInfo", "songDataList isEmpty");
                    isLoadingEmptySong = false;
                    cacheSongInfo = null;
                    return;
                }

                // A fresh cache per pass lets repeated media ids within one batch reuse a single
                // lookup.
                cacheSongInfo = new HashMap<>();

                // at most 100 songs are filled in per run
                int maxSize = songDataList.size();
                if (maxSize > 100) {
                    maxSize = 100;
                }

                final int[] position = {0};
                final int finalMaxSize = maxSize;
                LogUtils.d("inputEmptySongInfo", "songDataList size:"+maxSize+",finalMaxSize:"+finalMaxSize);
                OnResultBackListener<Boolean> listener = new OnResultBackListener<Boolean>() {
                    @Override
                    public void OnResult(Boolean result) {
                        // Example with 3 songs: indexes 0, 1 and 2 are handled; after index 2
                        // reports, 2 >= 3 - 1, so the pass ends and clears its state.
                        if (position[0] >= finalMaxSize - 1) {
                            isLoadingEmptySong = false;
                            cacheSongInfo = null;
                            LogUtils.d("inputEmptySongInfo", "end");
                        } else {
                            try {
                                // The five-second pause runs on whatever thread delivered the
                                // previous result, spacing out the lookup requests.
                                Thread.sleep(5 * 1000);
                                position[0] ++;
                                searchEmptySongInfo(songDataList, position[0], this);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                };

                searchEmptySongInfo(songDataList, position[0], listener);
            }
        });
    }

    private HashMap<String, Innertube.SongInfo> cacheSongInfo = null;

    /**
     * Every path ends by calling listener.OnResult, so the chain in inputEmptySongInfo advances
     * even for skipped, cached or failed items.
     */
    private void searchEmptySongInfo(List<SongData> songDataList, int index, OnResultBackListener<Boolean> listener) {
        if (songDataList == null || songDataList.size() <= index) {
            listener.OnResult(true);
            return;
        }

        SongData songData = songDataList.get(index);
        // Skips songs with no media id, songs that already have a name or an artist, and songs
        // whose type is not 1.
        if (songData.getMediaId().equals("")
                || !songData.getName().equals("") || !songData.getArtist().equals("")
                || songData.getType() != 1) {
            listener.OnResult(true);
            return;
        }

        String videoId = songData.getMediaId();
        LogUtils.d("inputEmptySongInfo", "videoId:"+videoId);

        Innertube.SongInfo cacheSongInfo = this.cacheSongInfo.get(videoId);
        // A cached entry is used only if its id also matches the requested media id.
        if (cacheSongInfo != null && cacheSongInfo.getYtId().equals(videoId)) {
            songData.setName(cacheSongInfo.getTitle());
            songData.setArtist(cacheSongInfo.getArtist());
            LogUtils.d("inputEmptySongInfo", "has cache videoId:"+videoId);
            CacheManager.getInstance().getSongHandler().updateSong(songData);

            listener.OnResult(true);
        } else {
            YTMDataFromKt.requestYtmSongInfo(videoId, new OnResultBackListener<Innertube.SongInfo>() {
                @Override
                public void OnResult(Innertube.SongInfo songInfo) {
                    // A missing result, empty id or empty title leaves the song unchanged and is
                    // not cached, but the chain still moves on.
                    if (songInfo == null || songInfo.getYtId().isEmpty()
                            || songInfo.getTitle().isEmpty()) {
                        listener.OnResult(true);
                        return;
                    }

                    LogUtils.d("inputEmptySongInfo", "no cache videoId:"+videoId);
                    // Stored under the requested media id, so a later duplicate in the same pass
                    // takes the cached branch.
                    PlaylistUtils.this.cacheSongInfo.put(videoId, songInfo);
                    songData.setName(songInfo.getTitle());
                    songData.setArtist(songInfo.getArtist());

                    CacheManager.getInstance().getSongHandler().updateSong(songData);
                    listener.OnResult(true);
                }
            });
        }
    }
}
