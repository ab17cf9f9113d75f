// Stand-in for android-youtube-player's YouTubePlayerView (com.pierfrancescosoffritti): the real
// view renders YouTube's IFrame player in a WebView, which needs JavaScript and the YouTube
// service, so it is not rebuilt. This view becomes ready once it has been created (on the next
// turn of the main thread) and hands out a player that plays nothing: it reports to its listeners
// the video id it is given and the state changes that load, play, pause, seek and rate changes
// bring, on the main thread. No sound, no clock: the position moves only by load and seek.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private final List<YouTubePlayerCallback> waiting = new ArrayList<>();
    private boolean ready;
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                ready = true;
                for (YouTubePlayerListener listener : player.listeners()) listener.onReady(player);
                for (YouTubePlayerCallback callback : new ArrayList<>(waiting)) callback.onYouTubePlayer(player);
                waiting.clear();
            }
        });
    }

    public void enableBackgroundPlayback(boolean enable) {
    }

    /** Replaces the player's controls with the given layout. */
    public View inflateCustomPlayerUi(int layoutId) {
        removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (ready) {
            callback.onYouTubePlayer(player);
        } else {
            waiting.add(callback);
        }
    }

    public boolean getIsYouTubePlayerReady() {
        return ready;
    }

    public void release() {
        released = true;
        ready = false;
        waiting.clear();
        player.listeners.clear();
    }

    private final class Player implements YouTubePlayer {
        final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
        private String videoId;

        List<YouTubePlayerListener> listeners() {
            return new ArrayList<>(listeners);
        }

        /** Reports on the main thread, as the WebView's JavaScript bridge does. */
        private void report(final Event event) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (released) return;
                    for (YouTubePlayerListener listener : listeners()) event.send(listener);
                }
            });
        }

        private void state(final PlayerConstants.PlayerState state) {
            report(new Event() {
                @Override
                public void send(YouTubePlayerListener listener) {
                    listener.onStateChange(Player.this, state);
                }
            });
        }

        private void currentSecond(final float time) {
            report(new Event() {
                @Override
                public void send(YouTubePlayerListener listener) {
                    listener.onCurrentSecond(Player.this, time);
                }
            });
        }

        @Override
        public void loadVideo(final String videoId, float startSeconds) {
            if (released) return;
            if (TextUtils.isEmpty(videoId)) {
                report(new Event() {
                    @Override
                    public void send(YouTubePlayerListener listener) {
                        listener.onError(Player.this, PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST);
                    }
                });
                return;
            }
            this.videoId = videoId;
            report(new Event() {
                @Override
                public void send(YouTubePlayerListener listener) {
                    listener.onVideoId(Player.this, videoId);
                }
            });
            state(PlayerConstants.PlayerState.UNSTARTED);
            state(PlayerConstants.PlayerState.BUFFERING);
            currentSecond(startSeconds);
            state(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            if (videoId != null && !released) state(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            if (videoId != null && !released) state(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void mute() {
        }

        @Override
        public void unMute() {
        }

        @Override
        public void seekTo(float time) {
            if (videoId != null && !released) currentSecond(time);
        }

        @Override
        public void setPlaybackRate(final PlayerConstants.PlaybackRate playbackRate) {
            if (released) return;
            report(new Event() {
                @Override
                public void send(YouTubePlayerListener listener) {
                    listener.onPlaybackRateChange(Player.this, playbackRate);
                }
            });
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }

    private interface Event {
        void send(YouTubePlayerListener listener);
    }
}
