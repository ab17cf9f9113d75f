/*
 * Runs the app's two playback engines, an ExoPlayer for ordinary media and an embedded YouTube
 * player, and reports their state, times and errors to PlayerFunction and MediaSessionUtils.
 * initExoPlayer(Context) and initYtbPlayer each create their engine once and install listeners
 * that turn engine states into media-session codes. changePlayer later switches engines to match
 * whether the current song is a YouTube song: it releases the ExoPlayer or only pauses the YouTube
 * player, and swaps which player view is visible. A one-second timer drives a sleep countdown and
 * reports the ExoPlayer position, and setPlaySpeed pushes the stored speed to whichever engine
 * exists.
 */
package com.lanlevan.himusic.utils.media.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.service.MusicService;
import com.lanlevan.himusic.service.NotificationService;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.MyTimeTask;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.TimerTask;

public class PlayerManger {
    // 媒体会话播放状态
    private static final int STATE_NONE = 0;
    /**
     * Codes passed to MediaSessionUtils.updatePlaybackState by both engine listeners.
     */
    private static final int STATE_STOPPED = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_BUFFERING = 6;

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static PlayerManger playerManger;
    private PlayerManger() {
    }
    public static PlayerManger getInstance() {
        if (playerManger == null) {
            playerManger = new PlayerManger();
        }
        return playerManger;
    }

    /**
     * Public views assigned by outside code; PlayerModelManger moves these same objects between
     * its mode containers.
     */
    public PlayerView mViewPlayerView = null;
    public YouTubePlayerView mYouTubePlayerView = null;
    public ImageView mViewCoverImage;

    private MyTimeTask mMyTimeTask;
    private Context mContext;

    /**
     * Set by changePlayer from PlayerFunction.isYoutubeSong.
     */
    public boolean mIsYtPlayer;
    public NotificationService mNotificationService;
    public MusicService mMusicService;
    public SimpleExoPlayer mExoPlayer;
    public YouTubePlayer mYouTubePlayer;
    /**
     * Written by both engine listeners, so it reflects whichever engine reported last.
     */
    public boolean sIsPlaying = false;

    /**
     * Counted down by one on each timer tick; any value of zero or below means no sleep timer is
     * running.
     */
    public long mSleepCloseTime = -1;//睡眠时间
    /**
     * Loaded from the KEY_PLAYER_SPEED preference by setPlaySpeed, defaulting to 1.0.
     */
    public float mSpeed = 1.0F;//播放速度

    //初始化播放器资源
    public void initExoPlayer(Context context) {
        // The context is stored before the early return so that the private initExoPlayer can
        // rebuild the player after releaseExoPlayer has nulled it.
        mContext = context;
        // A second call returns here, so the listener is not created or attached twice.
        if (mExoPlayer != null)
            return;

        mExoPlayer = new SimpleExoPlayer.Builder(context).build();
        // Kept in a field so that engine switching can detach it and attach it again.
        mExoPlayerListener = new Player.Listener() {
            // Publishes PLAYING or PAUSED from the play/pause intent alone, before
            // onPlaybackStateChanged reports readiness.
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                LogUtils.d("MusicService", "onPlayWhenReadyChanged:" + playWhenReady);
                MediaSessionUtils.getInstance().updatePlaybackState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                LogUtils.d("ExoPlayerListener  onPlaybackStateChanged:" + 0);
                int state;
                // Idle and any unlisted state map to STATE_NONE.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                    default:
                        state = STATE_NONE;
                        break;

                    case Player.STATE_BUFFERING:
                        PlayerFunction.getInstance().playerStateBuffering();
                        state = STATE_BUFFERING;
                        break;

                    case Player.STATE_READY:
                        PlayerFunction.getInstance().playerStateReady();
                        // On READY the duration goes to both PlayerFunction and the media-session
                        // metadata, and a ready player that is not set to play is reported as
                        // paused.
                        PlayerFunction.getInstance().playerTotalTime(mExoPlayer.getDuration());
                        state = mExoPlayer != null && mExoPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED;
                        MediaSessionUtils.getInstance().updateMetaData(mExoPlayer.getDuration());
                        break;

                    // onPlayEnd has already requested the replay or the next song before STOPPED
                    // is published.
                    case Player.STATE_ENDED:
                        onPlayEnd();
                        state = STATE_STOPPED;
                        break;
                }
                MediaSessionUtils.getInstance().updatePlaybackState(state);
            }

            // Errors end the song with false and report a play error but do not advance the queue,
            // unlike a normal end.
            @Override
            public void onPlayerError(PlaybackException error) {
                LogUtils.d("ExoPlayerListener  error");
                PlayerFunction.getInstance().playerStateEnd(false);
                PlayerFunction.getInstance().playError("exoplayer onPlayerError");
            }

            // Drives the playing and paused UI states and keeps sIsPlaying in step.
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                sIsPlaying = isPlaying;
                if (sIsPlaying) {
                    PlayerFunction.getInstance().playerStatePlaying();
                } else {
                    PlayerFunction.getInstance().playerStatePause();
                }
            }
        };
        mExoPlayer.addListener(mExoPlayerListener);
    }

    /**
     * Needs mYouTubePlayerView to have been assigned first, and does nothing once a YouTube player
     * exists.
     */
    public void initYtbPlayer() {
        if (mYouTubePlayer != null) {
            return;
        }

        if (mYouTubePlayerView == null) {
            return ;
        }

        // Lets the embedded player keep playing when it is not on screen.
        mYouTubePlayerView.enableBackgroundPlayback(true);
        mYouTubePlayerListener = new MyYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                LogUtils.d("YouTubePlayerListener  onReady");
                PlayerFunction.getInstance().playerStateReady();
            }

            // Unstarted, unknown and paused all map to the paused code and the pause UI state.
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                LogUtils.d("YouTubePlayerListener  onStateChange:" + state);
                int mediaState = STATE_NONE;
                switch (state) {
                    case UNSTARTED:
                    case UNKNOWN:
                    case PAUSED:
                        sIsPlaying = false;
                        mediaState = STATE_PAUSED;
                        PlayerFunction.getInstance().playerStatePause();
                        break;

                    case BUFFERING:
                        mediaState = STATE_BUFFERING;
                        PlayerFunction.getInstance().playerStateBuffering();
                        break;

                    case ENDED:
                        sIsPlaying = false;
                        onPlayEnd();
                        mediaState = STATE_STOPPED;
                        break;

                    // The player is muted when a song is loaded in the ready callback below, so
                    // sound is restored as soon as playback really starts.
                    case PLAYING:
                        if (mYouTubePlayer != null) {
                            mYouTubePlayer.unMute();
                        }

                        // If PlayerFunction asked for a pause while loading, the song is paused at
                        // once and the flag is cleared; the early return means no PLAYING code is
                        // published.
                        if (PlayerFunction.getInstance().mIsYtReadyPause) {
                            PlayerFunction.getInstance().pause();
                            PlayerFunction.getInstance().mIsYtReadyPause = false;
                            return;
                        } else {
                            sIsPlaying = true;
                            mediaState = STATE_PLAYING;
                            PlayerFunction.getInstance().playerStatePlaying();
                        }
                        break;
                }
                MediaSessionUtils.getInstance().updatePlaybackState(mediaState);
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                LogUtils.d("YouTubePlayerListener  onError:" + error.name());
                PlayerFunction.getInstance().playerStateEnd(false);
                PlayerFunction.getInstance().playError("YouTubePlayerListener onError");
            }

            // Converts seconds to milliseconds, e.g. 12.5 becomes 12500; the true flag marks the
            // YouTube path, while the ExoPlayer timer passes false.
            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float current) {
                PlayerFunction.getInstance().playerCurrentTime((long) (current * (float) 1000), true);
            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
                LogUtils.d("YouTubePlayerListener  onVideoDuration:" + duration);
                // For example, a duration of 215.3 seconds becomes 215300 ms.
                long totalTime = (long) (duration * (float) 1000);
                PlayerFunction.getInstance().playerTotalTime(totalTime);
                MediaSessionUtils.getInstance().updateMetaData(totalTime);
            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
                LogUtils.d("YouTubePlayerListener  onVideoId:" + videoId);
            }
        };

        // Replaces the library's default controls with the app's own layout.
        mYouTubePlayerView.inflateCustomPlayerUi(R.layout.empty);
        mYouTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                // The player is kept and given the listener only when the view reports it ready,
                // and a song is loaded only if the current song is a YouTube song.
                if (mYouTubePlayerView.getIsYouTubePlayerReady()) {
                    mYouTubePlayer = youTubePlayer;
                    mYouTubePlayer.addListener(mYouTubePlayerListener);

                    if (PlayerFunction.getInstance().isYoutubeSong()) {
                        // 先静音播放，开始播放后再取消静音
                        mYouTubePlayer.mute();
                        PlayerFunction.getInstance().mediaPlayerSong(false);
                    }
                }
            }
        });
    }

    /**
     * Listener fields shared by the init, switching and release methods.
     */
    private MyYouTubePlayerListener mYouTubePlayerListener;
    private Player.Listener mExoPlayerListener;

    /**
     * Called from both engines' end callbacks; when CacheManager's queue mode is 3 the song goes
     * back to mediaPlayerSong(true) instead of advancing.
     */
    private void onPlayEnd() {
        PlayerFunction.getInstance().playerStateEnd(true);
        if (CacheManager.getInstance().getQueueByModel() == 3) {
            PlayerFunction.getInstance().mediaPlayerSong(true);
        } else {
            // 播放下一首
            PlayerFunction.getInstance().playNext(false);
        }
    }

    /**
     * Switches only when the target engine's view is not visible, so asking for the engine that is
     * already active changes nothing.
     */
    public void changePlayer() {
        mIsYtPlayer = PlayerFunction.getInstance().isYoutubeSong();
        if (mIsYtPlayer) {
            if (mYouTubePlayerView != null && mYouTubePlayerView.getVisibility() != View.VISIBLE) {
                releaseExoPlayer();
                initYtPlayer();
            }
        } else {
            if (mViewPlayerView != null && mViewPlayerView.getVisibility() != View.VISIBLE) {
                releaseYtPlayer();
                initExoPlayer();
            }
        }
    }

    /**
     * Clears the media session's player because the YouTube engine is not an ExoPlayer, then
     * reapplies the speed. The view is shown even if no YouTube player exists yet.
     */
    private void initYtPlayer() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.addListener(mYouTubePlayerListener);
            MediaSessionUtils.getInstance().setPlayer(null);
            setPlaySpeed();
        }
        mYouTubePlayerView.setVisibility(View.VISIBLE);
    }

    /**
     * The YouTube player stays alive; it only loses its listener, is paused and is hidden.
     */
    private void releaseYtPlayer() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.removeListener(mYouTubePlayerListener);
            mYouTubePlayer.pause();
        }
        mYouTubePlayerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Depends on mContext from initExoPlayer(Context); a player released by releaseExoPlayer is
     * rebuilt here, given to the media session and set to the stored speed before the view and
     * listener are attached.
     */
    private void initExoPlayer() {
        if (mContext == null)  {
            return;
        }

        if (mExoPlayer == null) {
            mExoPlayer = new SimpleExoPlayer.Builder(mContext).build();
            MediaSessionUtils.getInstance().setPlayer(mExoPlayer);
            setPlaySpeed();
        }
        mViewPlayerView.setPlayer(mExoPlayer);
        mExoPlayer.addListener(mExoPlayerListener);
        mViewPlayerView.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the engine completely and nulls it, so the next switch back builds a new one.
     */
    private void releaseExoPlayer() {
        if (mExoPlayer == null)
            return;
        mExoPlayer.removeListener(mExoPlayerListener);
        mExoPlayer.release();
        mExoPlayer = null;
        mViewPlayerView.setVisibility(View.INVISIBLE);
    }

    /** 启动播放时间轴 */
    public void startTimer() {
        // The task returns at once while neither engine exists, so neither the sleep countdown nor
        // position updates run.
        mMyTimeTask = new MyTimeTask(1000L, new TimerTask() {
            @Override
            public void run() {
                if (mExoPlayer == null && mYouTubePlayer == null) {
                    return;
                }

                // Example: a value of 3 becomes 2, 1, then 0 on three ticks; at 0 playback pauses
                // and the field returns to -1. playerUpdateSleep runs on every counting tick,
                // including that last one.
                if (mSleepCloseTime > 0) {
                    --mSleepCloseTime;
                    if (mSleepCloseTime == 0) {
                        mSleepCloseTime = -1;
                        PlayerFunction.getInstance().pause();
                    }
                    PlayerFunction.getInstance().playerUpdateSleep();
                }
                if (mViewPlayerView != null) {
                    // The position is read through a post to the view's UI thread rather than on
                    // the timer's thread, and is reported only while the ExoPlayer is playing.
                    mViewPlayerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                                PlayerFunction.getInstance().playerCurrentTime(mExoPlayer.getCurrentPosition(), false);
                            }
                        }
                    });
                }
            }
        });
        mMyTimeTask.start();
    }

    /**
     * ExoPlayer takes any float speed, but the YouTube player accepts only fixed rates, chosen
     * here by exact float match; an unlisted value such as 1.25 gives ExoPlayer 1.25 and YouTube
     * RATE_1.
     */
    public void setPlaySpeed() {
        mSpeed = PrefsUtil.getInstance().getFloat("KEY_PLAYER_SPEED", 1.0F);
        if (mExoPlayer != null) {
            mExoPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed));
        }
        if (mYouTubePlayer != null) {
            PlayerConstants.PlaybackRate rate = PlayerConstants.PlaybackRate.RATE_1;
            if (mSpeed == 0.25F) {
                rate = PlayerConstants.PlaybackRate.RATE_0_25;
            } else if (mSpeed == 0.5F) {
                rate = PlayerConstants.PlaybackRate.RATE_0_5;
            } else if (mSpeed == 0.8F) {
                rate = PlayerConstants.PlaybackRate.RATE_0_8;
            } else if (mSpeed == 1F) {
                rate = PlayerConstants.PlaybackRate.RATE_1;
            } else if (mSpeed == 1.2F) {
                rate = PlayerConstants.PlaybackRate.RATE_1_2;
            } else if (mSpeed == 1.5F) {
                rate = PlayerConstants.PlaybackRate.RATE_1_5;
            } else if (mSpeed == 2F) {
                rate = PlayerConstants.PlaybackRate.RATE_2;
            }
            mYouTubePlayer.setPlaybackRate(rate);
        }
    }

    /**
     * Nulls mYouTubePlayer, so a later initYtbPlayer call could create a new one.
     */
    public void onDestroy() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }

        if (mMyTimeTask != null) {
            mMyTimeTask.stop();
            mMyTimeTask = null;
        }

        if (mYouTubePlayerView != null) {
            mYouTubePlayerView.release();
        }

        mYouTubePlayer = null;
    }
}
