/*
 * Keeps one shared playback state for the app: an ordered song list, a play list that is shuffled
 * in queue mode 2, the current index and the current song. It drives playback through
 * PlayerManger's ExoPlayer or YouTube player. Queue methods set mPosition and mCurSongData, then
 * saveCurSong saves the current id and may call mediaPlayerSong. That method plays a local file or
 * a cached download if one exists, otherwise plays online. For non-MP3 songs with no URL,
 * mediaPlaySongRun extracts an audio stream. Queue changes are saved through CacheManager's
 * playing handler, and state changes go to listeners as PlayControlEvent codes; init restores the
 * saved queue at startup.
 */
package com.lanlevan.himusic.utils.media.player;

import android.os.Handler;
import android.os.Looper;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.crash.MyApplicationObserver;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.interfaces.OnSongBackListener;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.extract.ExtractUtils;
import com.google.android.exoplayer2.MediaItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class PlayerFunction {

    /**
     * Created lazily by getInstance; every caller shares this one object and all of its queue
     * fields.
     */
    private static PlayerFunction playerFunction;
    private final int MAX_PLAYING_NUM = 500;//最大播放列表
    /**
     * The list that playNext, playPrev and mPosition walk; it is a copy of mSongOrderQueue,
     * reshuffled whenever it is rebuilt in mode 2.
     */
    public ArrayList<SongData> mSongQueue = new ArrayList<>();//乱序播放
    /**
     * Keeps the order the songs were given in; isListMatch compares against it, and it is saved
     * with the flag true, while mSongQueue is saved with false.
     */
    public ArrayList<SongData> mSongOrderQueue = new ArrayList<>();//顺序播放
    /**
     * Index into mSongQueue; init sets it to -1 when no saved queue exists.
     */
    public int mPosition = -1;//播放位置
    public SongData mCurSongData;
    /**
     * Empty means nothing is loaded, so togglePlayPause reloads the song; during extraction it
     * holds a non-empty placeholder, and otherwise the media id (YouTube) or the stream URL
     * (ExoPlayer).
     */
    private String mCurUrl = "";
    /**
     * When true, isYoutubeSong is false even for YouTube songs, so they go through ExoPlayer with
     * an extracted audio stream.
     */
    public boolean sIsAudioOnly = false;
    /**
     * Resume position in milliseconds for the next load; the YouTube path divides by 1000, so
     * 90500 loads at 90.5 seconds. It is cleared once used and by saveCurSong.
     */
    public long mSeekBarProgress = 0;
    /**
     * True while audioOnly waits for extraction; togglePlayPause ignores presses until the result
     * or an error arrives.
     */
    public boolean mIsLoadingAudioUrl = false;
    /**
     * Set when a YouTube video is loaded without starting playback; playError clears it.
     */
    public boolean mIsYtReadyPause = false;
    public boolean mIsOpenWindowsPlay = false;
    public boolean mIsShowPlayPage = false;

    public static PlayerFunction getInstance() {
        if (playerFunction == null) {
            playerFunction = new PlayerFunction();
        }
        return playerFunction;
    }

    private PlayerFunction() {
    }

    /**
     * 初始化
     */
    public void init() {
        // Runs on a worker thread because it reads preferences and the database; the UI event and
        // player load are posted back to the main thread by startMainRunnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化音乐播放状态
                sIsAudioOnly = CacheManager.getInstance().getIsOnlyAudio();
                mIsOpenWindowsPlay = CacheManager.getInstance().getIsWindowsPlay();
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the order queue with the saved song list; the saved current id
                        // is then used to pick the starting song.
                        mSongOrderQueue = CacheManager.getInstance().getSongHandler().getSongAllList(8);
                        String curId = PrefsUtil.getInstance().getString("CUR_SONG_ID", "");
                        if (mSongOrderQueue.isEmpty()) {
                            mPosition = -1;
                            mCurSongData = null;
                        } else {
                            setPlayingQueue(curId);
                            AppActivityManager.getInstance().startMainRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    playerUpdateSong();
                                    // At startup a non-YouTube song is prepared with isNowPlay
                                    // false, so it loads without playing and without a history
                                    // entry.
                                    if (!isYoutubeSong()) {
                                        mediaPlayerSong(false);
                                    }
                                }
                            });
                        }
                    }
                });

            }
        }).start();

    }


    /**
     * Rebuilds mSongQueue from mSongOrderQueue and points mPosition at curMediaId. Callers must
     * make sure the order queue is not empty, because the fallback reads index 0.
     */
    private void setPlayingQueue(String curMediaId) {
        boolean isRandomQueue = CacheManager.getInstance().getQueueByModel() == 2;
        ArrayList<SongData> playingList = new ArrayList<>(mSongOrderQueue);
        if (isRandomQueue) {
            //乱序则随机
            Collections.shuffle(playingList);
        }
        mSongQueue = playingList;
        for (int i = 0; i < mSongQueue.size(); i++) {
            SongData temp = mSongQueue.get(i);
            if (temp.getMediaId().equals(curMediaId)) {
                mPosition = i;
                mCurSongData = temp;
                break;
            }
        }
        // The first entry becomes current only when no match was found and no song was already
        // current.
        if (mCurSongData == null) {
            //第一首
            mPosition = 0;
            mCurSongData = mSongQueue.get(0);
        }
    }

    /**
     * Saves the current media id under CUR_SONG_ID so init can restore it, then can refresh the UI
     * and load the song; it does nothing without a current song or with an empty queue.
     */
    private void saveCurSong(boolean isShowUI, boolean isNowPlay) {
        if (mCurSongData != null && mSongQueue != null && !mSongQueue.isEmpty()) {
            //保存当前播放信息
            mSeekBarProgress = 0;
            PrefsUtil.getInstance().putString("CUR_SONG_ID", mCurSongData.getMediaId());
            //显示在界面上
            if (isShowUI) {
                playerUpdateSong();
            }
            if (isNowPlay) {
                mediaPlayerSong(true);
            }
        }
    }

    /**
     * 按当前播放模式重建播放队列，模式3不处理
     */
    public void changeModel() {
        if (mSongOrderQueue == null || mSongOrderQueue.isEmpty()) {
            return;
        }
        if (CacheManager.getInstance().getQueueByModel() == 3) {
            return;
        }
        // Rebuilding around the current song's id keeps it current; in mode 2 the rest of the
        // queue is reshuffled.
        if (mCurSongData != null) {
            setPlayingQueue(mCurSongData.getMediaId());
            updatePlayingQueue();
        }
    }


    /**
     * 设置播放列表播放
     *
     * @param songList
     * @param position
     * @param isChangeUI
     * @param isChangeModel 为true时不立即播放
     */
    public void playSongList(ArrayList<SongData> songList, int position, boolean isChangeUI, boolean isChangeModel) {
        if (songList == null || songList.isEmpty()) {
            return;
        }
        // A copy, so shuffling it and later changes to the queue leave the caller's list as it was.
        ArrayList<SongData> playList = new ArrayList<>(songList);
        // Does its work on a worker thread. mediaPlaySong later moves player calls to the main
        // looper, and pause posts its ExoPlayer call to the UI handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For the same list only the current song moves. With order [A,B,C], queue [C,A,B]
                // and position 1, B is found at queue index 2. An out-of-range position throws, is
                // caught, and falls through to the full rebuild with the position clamped.
                if (isListMatch(playList)) {
                    //列表参数不变
                    try {
                        int index = mSongQueue.indexOf(mSongOrderQueue.get(position));
                        mCurSongData = mSongQueue.get(index);
                        mPosition = index;
                        saveCurSong(isChangeUI, !isChangeModel);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int newPosition = position;
                // Clear plus addAll refills the existing order list object instead of replacing
                // it.
                mSongOrderQueue.clear();
                mSongOrderQueue.addAll(playList);
                //处理乱序规则
                int curModel = CacheManager.getInstance().getQueueByModel();

                // Clamps the position, for example 7 in a 5-song list becomes 4 and -2 becomes 0.
                if (newPosition < 0) {
                    //第一首
                    newPosition = 0;
                } else if (newPosition >= playList.size()) {
                    //最后一首
                    newPosition = playList.size() - 1;
                }
                boolean isRandomQueue = curModel == 2;
                if (isRandomQueue) {
                    // The chosen song is read before shuffling and then found again by media id,
                    // so the song the caller picked is still the one that plays.
                    SongData itemData = playList.get(newPosition);
                    if (itemData != null) {
                        //乱序则随机
                        Collections.shuffle(playList);
                        for (int i = 0; i < playList.size(); i++) {
                            SongData song = playList.get(i);
                            if (song.getMediaId().equals(itemData.getMediaId())) {
                                newPosition = i;
                                break;
                            }
                        }
                    }
                }
                mSongQueue = playList;
                mPosition = newPosition;
                mCurSongData = mSongQueue.get(mPosition);
                saveCurSong(isChangeUI, !isChangeModel);
                //is_show_ui
                if (isChangeUI) {
                    PlayerFunction.getInstance().showPlayingPage();
                }
                //保存播放列表
                if (isChangeModel) {
                    if (isRandomQueue) {
                        CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongQueue, false);
                    }
                } else {
                    CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongOrderQueue, true);
                    CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongQueue, false);
                }
                updatePlayingQueue();
            }
        }).start();
    }

    /**
     * True only when both lists have the same length and the same media ids in the same order; a
     * null list gives false.
     */
    public boolean isListMatch(ArrayList<SongData> playList) {
        if (playList == null || mSongOrderQueue == null) {
            return false;
        }
        if (mSongOrderQueue.size() != playList.size()) {
            return false;
        }
        for (int i = 0; i < playList.size(); i++) {
            SongData oldSong = mSongOrderQueue.get(i);
            SongData newSong = playList.get(i);
            if (!oldSong.getMediaId().equals(newSong.getMediaId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 播放列表
     *
     * @param position
     */
    public void songQueuePlaying(int position) {
        if (mSongQueue == null || mSongQueue.size() == 0) return;
        // Any out-of-range index, including negatives, plays the first song; for example 10 in a
        // 5-song queue gives 0.
        if (position <= 0 || position >= mSongQueue.size()) {
            //第一首
            position = 0;
        }
        mPosition = position;
        mCurSongData = mSongQueue.get(mPosition);
        saveCurSong(true, true);
    }


    /**
     * Removes only from mSongQueue and leaves mSongOrderQueue as it was. A removal at or before
     * the current index shifts it down by one, so with [A,B,C], current B (1), removing 1 leaves
     * [A,C] with mPosition 0, and playNext then plays C.
     */
    public boolean songQueueRemove(int position) {
        if (mSongQueue == null || mSongQueue.size() == 0 || position < 0 || position >= mSongQueue.size()) {
            return false;
        }
        mSongQueue.remove(position);
        if (position <= mPosition) {
            mPosition -= 1;
        }
        CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongQueue, false);
        return true;
    }

    /**
     * 添加到队列末尾
     *
     * @param songData
     */
    public void addSong(SongData songData) {
        if (songData == null) {
            return;
        }
        // Goes through addQueueNextSong, which puts the song right after the current one and, with
        // isNowPlay true, moves to it at once with no toast.
        addQueueNextSong(songData, true, false);
    }

    /**
     * 添加到下一首播放
     *
     * @param songData
     */
    public void addNextSong(SongData songData) {
        if (songData == null) {
            return;
        }
        // Inserts the song after the current one without playing it and shows the success toast.
        addQueueNextSong(songData, false, true);
    }


    /**
     * 添加队列
     *
     * @param song        要添加的歌曲
     * @param isNowPlay   是否立刻播放
     * @param isShowToast 是否提示添加成功
     */
    public void addQueueNextSong(SongData song, boolean isNowPlay, boolean isShowToast) {
        // Rebuilds the queue with any existing copy of the song removed and the song placed right
        // after the current one, which is matched by database id. With [A,B,C], current B, adding
        // D gives [A,B,D,C]; adding A gives [B,A,C].
        if (mSongQueue != null && !mSongQueue.isEmpty() && mCurSongData != null && mCurSongData.getId() != null) {
            //过滤重复歌曲
            String songId = song.getMediaId();
            //控制重新设置下位置
            ArrayList<SongData> newQueue = new ArrayList<>();
            long curMediaPosition = mCurSongData.getId();
            int newPosition = 0;
            int repeatNum = 0;
            for (int i = 0; i < mSongQueue.size(); i++) {
                SongData temp = mSongQueue.get(i);
                if (!temp.getMediaId().equals(songId)) {
                    newQueue.add(temp);
                } else {
                    repeatNum++;
                }
                if (temp.getId() != null && temp.getId() == curMediaPosition) {
                    //找到当前播放的音乐了
                    newPosition = newQueue.size() - 1;
                    newQueue.add(song);
                }
            }
            mPosition = newPosition;
            // The sizes match only if the song was inserted, which needs the current song to be
            // found by id; otherwise the queue stays as it was. Example: 3 songs, with A removed
            // once and then inserted, gives 3+1 == 3+1.
            if ((mSongQueue.size() + 1) == (newQueue.size() + repeatNum)) {
                //需要添加
                if (repeatNum == 0) {
                    //从未播放添加到顺序播放
                    mSongOrderQueue.add(song);
                    CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongOrderQueue, true);
                }
                mSongQueue = newQueue;
                CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongQueue, false);
            }
            if (isNowPlay) {
                // playNext moves from newPosition to newPosition+1, which is the song just
                // inserted.
                playNext(false);
            }
        } else {
            //列表为空进来了
            mSongQueue = new ArrayList<>();
            mSongQueue.add(song);
            mSongOrderQueue = new ArrayList<>();
            mSongOrderQueue.add(song);
            mPosition = 0;
            mCurSongData = song;
            saveCurSong(true, isNowPlay);
            showPlayingPage();
            CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongOrderQueue, true);
            CacheManager.getInstance().getPlayingHandler().savePlayingList(mSongQueue, false);
        }

        if (isShowToast) {
            ToastUtils.showToast(AppUtils.getResource().getString(R.string.add_success));
        }
        // Sent in both branches, whether or not the queue actually changed.
        addNextSongPlay();
    }

    /**
     * 播放上一首
     */
    public void playPrev(boolean isCanYesNo) {
        if (mSongQueue == null || mSongQueue.size() == 0) return;
        // Wraps around: from index 0 in a 5-song queue it goes to 4.
        if (mPosition <= 0) {
            mPosition = mSongQueue.size() - 1;
        } else {
            mPosition = mPosition - 1;
        }
        mCurSongData = mSongQueue.get(mPosition);
        saveCurSong(true, true);
    }

    public void playNext(boolean currentIsYesNo) {
        if (mSongQueue == null || mSongQueue.size() == 0) return;
        // Wraps to the first song after the last; a mPosition of -1 also becomes 0.
        if (mPosition >= (mSongQueue.size() - 1)) {
            mPosition = 0;
        } else {
            mPosition = mPosition + 1;
        }
        mCurSongData = mSongQueue.get(mPosition);
        saveCurSong(true, true);
    }

    public void togglePlayPause() {
        if (mCurSongData == null || mIsLoadingAudioUrl) {
            return;
        }
        // An empty URL means nothing was loaded or the last load failed, so a press reloads and
        // plays instead of toggling.
        if (mCurUrl.equals("")) {
            //未加载播放地址则重新加载
            mediaPlayerSong(true);
            return;
        }
        if (isYoutubeSong()) {
            if (PlayerManger.getInstance().mYouTubePlayer == null) {
                return;
            }
            // The YouTube branch reads PlayerManger's sIsPlaying flag, while the ExoPlayer branch
            // asks the player itself.
            if (PlayerManger.getInstance().sIsPlaying) {
                PlayerManger.getInstance().mYouTubePlayer.pause();
            } else {
                PlayerManger.getInstance().mYouTubePlayer.play();
            }
        } else {
            if (PlayerManger.getInstance().mExoPlayer == null) {
                return;
            }
            if (PlayerManger.getInstance().mExoPlayer.isPlaying()) {
                PlayerManger.getInstance().mExoPlayer.pause();
            } else {
                PlayerManger.getInstance().mExoPlayer.play();
            }
        }

    }

    public void pause() {
        if (PlayerManger.getInstance().mYouTubePlayer != null && isYoutubeSong()) {
            PlayerManger.getInstance().mYouTubePlayer.pause();
            return;
        }
        if (PlayerManger.getInstance().mExoPlayer != null) {
            try {
                // Posted to the UI handler so the ExoPlayer call runs on the main thread even when
                // pause is called from a worker thread, as in playSongList.
                AppUtils.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PlayerManger.getInstance().mExoPlayer.isPlaying()) {
                            PlayerManger.getInstance().mExoPlayer.pause();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playing() {
        // Unlike pause, the ExoPlayer call here runs directly on the calling thread.
        if (PlayerManger.getInstance().mYouTubePlayer != null && isYoutubeSong()) {
            PlayerManger.getInstance().mYouTubePlayer.play();
            return;
        }
        if (PlayerManger.getInstance().mExoPlayer != null) {
            if (!PlayerManger.getInstance().mExoPlayer.isPlaying()) {
                PlayerManger.getInstance().mExoPlayer.play();
            }
        }
    }

    public SongData getCurSong() {
        return mCurSongData;
    }

    public String getCurSongId() {
        return mCurSongData == null ? "" : mCurSongData.getMediaId();
    }

    public ArrayList<SongData> getSongQueue() {
        // Returns the live queue, not a copy, so changes made by a caller change the playing
        // queue.
        return mSongQueue == null ? new ArrayList<>() : mSongQueue;
    }


    public boolean isYoutubeSong() {
        if (mCurSongData == null) {
            return false;
        }
        // A YouTube song with no local or cached URL plays in the YouTube player, unless
        // audio-only mode sends it to ExoPlayer.
        return (!sIsAudioOnly && mCurSongData.isYt() && TextUtils.isEmpty(mCurSongData.getUrl()));
    }

    public boolean isYoutubeSongData(SongData songData) {
        if (songData == null) {
            return false;
        }
        // Same test without the audio-only setting, so it tells whether the song has no playable
        // file.
        return songData.isYt() && TextUtils.isEmpty(songData.getUrl());
    }

    public boolean isYoutubeSongData() {
        if (mCurSongData == null) {
            return false;
        }
        return isYoutubeSongData(mCurSongData);
    }

    /**
     * 播放成功加入历史记录
     */
    public void addPlayHistory() {
        if (mCurSongData == null) {
            return;
        }
        mCurSongData.setUpdateTime(System.currentTimeMillis());
        // Removes any existing history entry for this media id; only after the removal reports
        // back is a fresh copy with the new time inserted, whatever isOK says, so the song is
        // listed once.
        CacheManager.getInstance().getSongHandler().removeSong(mCurSongData.getMediaId(), 2, false, new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isOK) {
                CacheManager.getInstance().getSongHandler().insertSongList(mCurSongData.newSongData(), "", 2, false, null);
            }
        });
    }

    /**
     * Pauses the old song, shows buffering, then picks a source: a local file with a URL, else a
     * readable cached download, else online. A history entry is added only when the song is meant
     * to start now.
     */
    public void mediaPlayerSong(boolean isNowPlay) {
        if (mCurSongData == null) {
            return;
        }
        pause();
        if (isNowPlay) {
            addPlayHistory();
        }
        //先缓存loading效果
        PlayerFunction.getInstance().playerStateBuffering();
        //判断路径是否有缓存，有缓存直接使用缓存，无缓存优先使用直链
        if (mCurSongData.isLocal() && !TextUtils.isEmpty(mCurSongData.getUrl())) {
            LogUtils.d("media_loadVideo", "本地播放:" + mCurSongData.getUrl() + ",name:" + mCurSongData.getName());
            mCurSongData.setDownload(true);
            mediaPlaySong(isNowPlay);
            return;
        }
        // The callback may run on any thread; mediaPlaySong moves the player work onto the main
        // looper.
        CacheManager.getInstance().getSongHandler().getSongDownloadData(mCurSongData.getMediaId(), new OnSongBackListener() {
            @Override
            public void OnResult(SongData result) {
                if (result != null) {
                    String path = result.getUrl();
                    if (!TextUtils.isEmpty(path)) {
                        File checkFile = new File(path);
                        // The file must both exist and be readable; otherwise the song falls back
                        // to online playback.
                        if (checkFile.canRead() && checkFile.exists()) {
                            LogUtils.d("media_loadVideo", "有缓存:" + path + ",name:" + mCurSongData.getName());
                            mCurSongData.setDownload(true);
                            mCurSongData.setUrl(path);
                            mCurSongData.setIsVideo(result.isVideo);
                            mediaPlaySong(isNowPlay);
                            return;
                        }
                    }
                }
                // Clearing the URL makes isYoutubeSong true unless audio-only is on; in audio-only
                // mode the empty URL leads mediaPlaySongRun into audioOnly extraction.
                if (mCurSongData.isYt() && !TextUtils.isEmpty(mCurSongData.getMediaId())) {
                    //播放在线
                    mCurSongData.setUrl("");
                    mCurSongData.setIsVideo(true);
                    mCurSongData.setIsLocal(false);
                }
                // Non-YouTube songs without a cache keep their own URL for ExoPlayer.
                mCurSongData.setDownload(false);
                mediaPlaySong(isNowPlay);
            }
        });
    }

    private void mediaPlaySong(boolean isNowPlay) {
        // Player calls must run on the main thread, so calls from worker threads or callbacks are
        // posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mediaPlaySongRun(isNowPlay);
                }
            });
        } else {
            mediaPlaySongRun(isNowPlay);
        }
    }

    private void mediaPlaySongRun(boolean isNowPlay) {
        if (isNowPlay && getCurSong() != null) {
            AppApi.getInstance().postEvent("play", getCurSong().getMediaId());
        }
        // Player type is set before choosing a path, because isYoutubeSong decides which of the
        // two player fields is used.
        PlayerManger.getInstance().changePlayer();
        playerUpdateSongData();
        if (isYoutubeSong()) {
            //yt播放
            if (PlayerManger.getInstance().mYouTubePlayer == null) {
                return;
            }
            mCurUrl = getCurSong().getMediaId();
            LogUtils.d("media_loadVideo", "yt load url:" + mCurUrl + ",name:" + getCurSong().getName());
            if (mSeekBarProgress != 0) {
                // The YouTube player takes seconds, so the millisecond resume position is divided
                // by 1000.
                PlayerManger.getInstance().mYouTubePlayer.loadVideo(mCurUrl, mSeekBarProgress / 1000.0F);
                mSeekBarProgress = 0;
            } else {
                PlayerManger.getInstance().mYouTubePlayer.loadVideo(mCurUrl, 0);
            }
            if (!isNowPlay) {
                mIsYtReadyPause = true;
            }
        } else {
            //普通播放
            if (PlayerManger.getInstance().mExoPlayer == null) {
                return;
            }
            mCurUrl = getCurSong().getUrl();
            // With no URL, an MP3 entry has nothing else to try and reports an error only if it
            // was meant to play; other songs try an extracted audio stream.
            if (TextUtils.isEmpty(mCurUrl)) {
                if (getCurSong().isMp3()) {
                    mSeekBarProgress = 0;
                    if (isNowPlay) {
                        playError("MP3 Not Url");
                    }
                } else {
                    //强制仅仅播放音频
                    PlayerFunction.getInstance().playerStateBuffering();
                    audioOnly(isNowPlay);
                }
                return;
            }
            LogUtils.d("media_loadVideo", "exo load url:" + mCurUrl);
            PlayerManger.getInstance().mExoPlayer.setMediaItem(MediaItem.fromUri(mCurUrl));
            PlayerManger.getInstance().mExoPlayer.prepare();
            if (isNowPlay) {
                PlayerManger.getInstance().mExoPlayer.play();
            }
            // The seek comes after prepare, so a resume position such as one set by
            // downloadSuccess is applied to the new media item.
            if (mSeekBarProgress != 0) {
                PlayerManger.getInstance().mExoPlayer.seekTo(mSeekBarProgress);
                mSeekBarProgress = 0;
            }
        }

    }

    public void saveIsWindowsPlay(boolean isWindowsPlay) {
        mIsOpenWindowsPlay = isWindowsPlay;
        CacheManager.getInstance().saveIsWindowsPlay(mIsOpenWindowsPlay);
        toggleWindowsPlay();
    }


    /**
     * 是否仅仅播放音频 默认否
     */
    public void toggleAudioOnlyHandler() {
        // After the setting flips, the current song is reloaded with isNowPlay true, so it
        // switches between the YouTube player and ExoPlayer and also adds a history entry.
        sIsAudioOnly = !sIsAudioOnly;
        CacheManager.getInstance().saveIsOnlyAudio(sIsAudioOnly);
        toggleOnlyAudio();
        mediaPlayerSong(true);
    }

    /**
     * 是否可以操作播放
     *
     * @return
     */
    public boolean isCanBbController() {
        // Returns true when the permission check passes. In the background, if PlayerModelManger
        // reports windows are possible but none is shown, it switches to model 3 and returns true.
        // Otherwise playback is allowed only in the foreground or when windows are possible.
        if (DownloadPermissionUtils.hasBbPermission()) {
            return true;
        }
        if (!MyApplicationObserver.sIsForeground && PlayerModelManger.getInstance().isCanWindows() && !PlayerModelManger.getInstance().isShowPlayerWindows()) {
            //切换到后台播放
            PlayerModelManger.getInstance().toggleModel(3);
            return true;
        }
        return PlayerModelManger.getInstance().isCanWindows() || MyApplicationObserver.sIsForeground;
    }

    private void audioOnly(boolean isNowPlay) {
        if (mCurSongData == null) {
            return;
        }
        // A non-empty placeholder, so togglePlayPause does not start a second load while
        // extraction runs.
        mCurUrl = "loadingIng";
        mIsLoadingAudioUrl = true;
        String ytUrl = "https://www.youtube.com/watch?v=" + mCurSongData.getMediaId();
        // The media id is captured so that a result arriving after the user moved to another song
        // is dropped.
        String ytMediaId = mCurSongData.getMediaId();
        ExtractUtils.extractStream(ytUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<StreamInfo>() {
                    @Override
                    public void onSuccess(StreamInfo streamInfo) {
                        mIsLoadingAudioUrl = false;
                        if (mCurSongData == null || !mCurSongData.getMediaId().equals(ytMediaId)) {
                            return;
                        }
                        String yt_audioUrl = "";
                        if (streamInfo.getAudioStreams() != null && streamInfo.getAudioStreams().size() > 0) {
                            int num = streamInfo.getAudioStreams().size();
                            // Takes the last stream in the extractor's audio stream list.
                            AudioStream audioStream = streamInfo.getAudioStreams().get(num - 1);
                            yt_audioUrl = audioStream.getContent();
                        }
                        if (TextUtils.isEmpty(yt_audioUrl)) {
                            //无链接
                            mCurUrl = "";
                            mSeekBarProgress = 0;
                            if (isNowPlay) {
                                playError("only audio Not url");
                            }
                            return;
                        }
                        // The YouTube path may have left no ExoPlayer, so one is requested before
                        // the extracted URL is loaded.
                        if (PlayerManger.getInstance().mExoPlayer == null) {
                            PlayerManger.getInstance().changePlayer();
                        }
                        if (PlayerManger.getInstance().mExoPlayer != null) {
                            mCurUrl = yt_audioUrl;
                            LogUtils.d("media_loadVideo", "exo load yt_audioUrl:" + mCurUrl);
                            PlayerManger.getInstance().mExoPlayer.setMediaItem(MediaItem.fromUri(mCurUrl));
                            // Seeks to the saved millisecond position in the current window before
                            // prepare, then clears it so the next song starts at 0.
                            PlayerManger.getInstance().mExoPlayer.seekTo(PlayerManger.getInstance().mExoPlayer.getCurrentWindowIndex(), mSeekBarProgress);
                            PlayerManger.getInstance().mExoPlayer.prepare();
                            mSeekBarProgress = 0;
                            if (isNowPlay) {
                                PlayerManger.getInstance().mExoPlayer.play();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading flag is cleared before the stale check, so toggles work
                        // again even when the result is dropped.
                        mIsLoadingAudioUrl = false;
                        if (mCurSongData == null || !mCurSongData.getMediaId().equals(ytMediaId)) {
                            return;
                        }
                        mCurUrl = "";
                        mSeekBarProgress = 0;
                        if (isNowPlay) {
                            playError("only audio net error");
                        }
                    }
                });
    }

    /**
     * With more than 3 songs in the queue it shows a toast and skips to the next song; with 3 or
     * fewer it shows another toast and pauses.
     */
    public void playError(String tag) {
        LogUtils.d("playErrorTAG", "playError tag:" + tag);
        PlayerManger.getInstance().sIsPlaying = false;
        mIsYtReadyPause = false;
        if (mSongQueue != null && mSongQueue.size() > 3) {
            ToastUtils.showToast(AppUtils.getResource().getString(R.string.play_error));
            playNext(false);
        } else {
            ToastUtils.showToast(AppUtils.getResource().getString(R.string.play_error2));
            pause();
        }
    }

    /**
     * Only applies to the current song. It switches playback to the downloaded file at
     * seekBarProgress; because it bypasses saveCurSong, that position is not reset before the
     * load.
     */
    public void downloadSuccess(SongData songData, long seekBarProgress) {
        if (songData == null || mCurSongData == null || !songData.getMediaId().equals(mCurSongData.getMediaId())) {
            return;
        }
        pause();
        mSeekBarProgress = seekBarProgress;
        mCurSongData.setDownload(true);
        mCurSongData.setIsVideo(songData.getIsVideo());
        mCurSongData.setUrl(songData.getUrl());
        mediaPlayerSong(true);
    }


    /**
     * This method and the next three only pass player state to listeners as PlayControlEvent
     * codes.
     */
    public void playerStatePlaying() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_STATE_PLAYING);
    }

    public void playerStatePause() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_STATE_PAUSE);
    }

    public void playerStateBuffering() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_STATE_BUFFERING);
    }

    public void playerStateReady() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_STATE_READY);
    }

    /**
     * On a successful end of a YouTube song, statistics are saved for each non-empty id with types
     * 1 to 4. The progress throttle is reset so the next time update is always sent.
     */
    public void playerStateEnd(boolean isSucess) {
        if (isSucess) {
            if (getCurSong() != null && getCurSong().isYt()) {
                if (getCurSong().getMediaId() != null && !getCurSong().getMediaId().equals("")) {
                    CacheManager.getInstance().getMusicStatistHandler().saveStatistHandler(getCurSong().getName(), getCurSong().getMediaId(), 1);
                }
                if (getCurSong().getArtistBrowseId() != null && !getCurSong().getArtistBrowseId().equals("")) {
                    CacheManager.getInstance().getMusicStatistHandler().saveStatistHandler(getCurSong().getArtist(), getCurSong().getArtistBrowseId(), 2);
                }
                if (getCurSong().getAlbumBrowseId() != null && !getCurSong().getAlbumBrowseId().equals("")) {
                    CacheManager.getInstance().getMusicStatistHandler().saveStatistHandler(getCurSong().getAlbum(), getCurSong().getAlbumBrowseId(), 3);
                }
                if (getCurSong().getPlaylistBrowseId() != null && !getCurSong().getPlaylistBrowseId().equals("")) {
                    CacheManager.getInstance().getMusicStatistHandler().saveStatistHandler(getCurSong().getName(), getCurSong().getPlaylistBrowseId(), 4);
                }
            }
        }
        mLastUpdateTime = 0;
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_STATE_END);
    }

    public void playerTotalTime(long totalTime) {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_TOTAL_TIME, totalTime);
    }

    /**
     * Last position sent by playerCurrentTime in milliseconds; 0 after a song change or song end,
     * so the first update gets through.
     */
    private long mLastUpdateTime = 0;

    public void playerCurrentTime(long currentTime, boolean isSteep) {
        if (isSteep) {
            // With isSteep, forward updates less than 1000 ms after the last one are dropped: last
            // 5000 and current 5600 is skipped, 6000 is sent. A backward jump is always sent.
            if (currentTime >= mLastUpdateTime && (currentTime - mLastUpdateTime) < 1000) {
                // 小于 1秒 不刷新
                return;
            }
        }
        mLastUpdateTime = currentTime;
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_CURRENT_TIME, currentTime);
        // Each update that is sent also checks whether playback is still allowed, and pauses if
        // not.
        if (!isCanBbController()) {
            PlayerFunction.getInstance().pause();
        }
    }

    public void playerUpdateSong() {
        if (mCurSongData == null || mSongQueue == null || mSongQueue.size() == 0) {
            return;
        }
        // Resets the progress throttle so the new song's first position update is sent.
        mLastUpdateTime = 0;
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_UPDATE_SONG);
    }

    public void playerUpdateSongData() {
        if (mCurSongData == null || mSongQueue == null || mSongQueue.size() == 0) {
            return;
        }
        mLastUpdateTime = 0;
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_UPDATE_SONG_DATA);
    }

    /**
     * 音乐的定时选择
     */
    public void playerUpdateSleep() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_UPDATE_SLEEP);
    }


    public void showPlayingPage() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_SHOW_PLAYER_PAGE);
    }

    public void hidePlayingPage() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_HIDE_PLAYER_PAGE);
    }

    public void toggleOnlyAudio() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_ONLY_AUDIO_TOGGLE);
    }

    public void toggleWindowsPlay() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_WINDOWS_PLAY_TOGGLE);
    }

    public void addNextSongPlay() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_ADD_NEXT_SONG);
    }

    /**
     * 全屏
     */
    public void playerEnterFull() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_ENTER_FULL);
    }

    /**
     * 退出全屏
     */
    public void playerExitFull() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.PLAYER_EXIT_FULL);
    }

    public void windowsLyricShow() {
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.WINDOWS_LYRIC_SHOW);
    }

    public void windowsLyricText(String show_lyric) {
        // Sends code 23 with the lyric text as the event payload.
        EventBusUtil.SendPlayControlEvent(23, show_lyric);
    }

    public void updatePlayingQueue() {
        // Sends code 25 so queue listeners refresh after the queue is rebuilt.
        EventBusUtil.SendPlayControlEvent(25);
    }


}
