/*
 * Lazily created singleton that gives one access point to persisted app settings and database
 * handlers. Three settings (queue model, windowed play, audio-only mode) are read and written
 * through PrefsUtil under fixed keys, with defaults for missing keys. Each handler getter builds
 * its handler on first call and then returns that same instance for the life of the manager, so
 * callers share one handler per type.
 */
package com.lanlevan.himusic.manager;

import com.lanlevan.himusic.db.handler.AppConfigHandler;
import com.lanlevan.himusic.db.handler.DownloadHandler;
import com.lanlevan.himusic.db.handler.LocalMusicHandler;
import com.lanlevan.himusic.db.handler.MusicStatistHandler;
import com.lanlevan.himusic.db.handler.PlayingHandler;
import com.lanlevan.himusic.db.handler.PlaylistFunHandler;
import com.lanlevan.himusic.db.handler.PlaylistHandler;
import com.lanlevan.himusic.db.handler.SearchHistoryHandler;
import com.lanlevan.himusic.db.handler.SongHandler;
import com.lanlevan.himusic.db.handler.UserInfoHandler;
import com.lanlevan.himusic.utils.PrefsUtil;

public class CacheManager {
    private static CacheManager manager;
    private UserInfoHandler mUserInfoHandler;
    private SearchHistoryHandler mSearchHistoryHandler;
    private DownloadHandler mDownloadHandler;
    private PlaylistHandler mPlaylistHandler;
    private SongHandler mSongHandler;
    private PlayingHandler mPlayingHandler;
    private LocalMusicHandler mLocalMusicHandler;
    private PlaylistFunHandler mPlaylistFunHandler;

    private AppConfigHandler mAppConfigHandler;

    private MusicStatistHandler mMusicStatistHandler;

    public static CacheManager getInstance() {
        if (manager == null) {
            manager = new CacheManager();
        }
        return manager;
    }

    /**
     * Returns 1 when QUEUE_BY_MODEL has never been saved. saveQueueByModel writes the same key, so
     * both must keep the identical string.
     */
    public int getQueueByModel() {
        return PrefsUtil.getInstance().getInt("QUEUE_BY_MODEL", 1);
    }

    public void saveQueueByModel(int model) {
        PrefsUtil.getInstance().putInt("QUEUE_BY_MODEL", model);
    }

    /**
     * Returns false until saveIsWindowsPlay stores a value under IS_OPEN_WINDOWS_PLAY.
     */
    public boolean getIsWindowsPlay() {
        return PrefsUtil.getInstance().getBoolean("IS_OPEN_WINDOWS_PLAY", false);
    }

    public void saveIsWindowsPlay(boolean isWindowsPlay) {
        PrefsUtil.getInstance().putBoolean("IS_OPEN_WINDOWS_PLAY", isWindowsPlay);
    }

    /**
     * Returns false until saveIsOnlyAudio stores a value under ONLY_AUDIO_MODEL.
     */
    public boolean getIsOnlyAudio() {
        return PrefsUtil.getInstance().getBoolean("ONLY_AUDIO_MODEL", false);
    }

    public void saveIsOnlyAudio(boolean isOnlyAudio) {
        PrefsUtil.getInstance().putBoolean("ONLY_AUDIO_MODEL", isOnlyAudio);
    }

    /**
     * Same pattern for every handler getter below: the handler is built on first request and
     * cached in its field, and later calls return that instance.
     */
    public SearchHistoryHandler getSearchHistoryHandler() {
        if (mSearchHistoryHandler == null) {
            mSearchHistoryHandler = new SearchHistoryHandler();
        }
        return mSearchHistoryHandler;
    }
    public DownloadHandler getDownloadHandler() {
        if (mDownloadHandler == null) {
            mDownloadHandler = new DownloadHandler();
        }
        return mDownloadHandler;
    }
    public PlaylistHandler getPlaylistHandler() {
        if (mPlaylistHandler == null) {
            mPlaylistHandler = new PlaylistHandler();
        }
        return mPlaylistHandler;
    }
    public SongHandler getSongHandler() {
        if (mSongHandler == null) {
            mSongHandler = new SongHandler();
        }
        return mSongHandler;
    }
    public PlayingHandler getPlayingHandler() {
        if (mPlayingHandler == null) {
            mPlayingHandler = new PlayingHandler();
        }
        return mPlayingHandler;
    }

    public LocalMusicHandler getLocalMusicHandler() {
        if (mLocalMusicHandler == null) {
            mLocalMusicHandler = new LocalMusicHandler();
        }
        return mLocalMusicHandler;
    }

    public PlaylistFunHandler getPlaylistFunHandler() {
        if (mPlaylistFunHandler == null) {
            mPlaylistFunHandler = new PlaylistFunHandler();
        }
        return mPlaylistFunHandler;
    }

    public AppConfigHandler getAppConfigHandler() {
        if (mAppConfigHandler == null) {
            mAppConfigHandler = new AppConfigHandler();
        }
        return mAppConfigHandler;
    }

    public UserInfoHandler getUserInfoHandler() {
        if (mUserInfoHandler == null) {
            mUserInfoHandler = new UserInfoHandler();
        }
        return mUserInfoHandler;
    }

    public MusicStatistHandler getMusicStatistHandler() {
        if (mMusicStatistHandler == null) {
            mMusicStatistHandler = new MusicStatistHandler();
        }
        return mMusicStatistHandler;
    }
}
