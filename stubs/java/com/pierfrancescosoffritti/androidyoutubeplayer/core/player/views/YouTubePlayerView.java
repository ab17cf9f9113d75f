// Stand-in for android-youtube-player's YouTubePlayerView (com.pierfrancescosoffritti): the real
// view renders YouTube's IFrame player in a WebView, which needs JavaScript and the YouTube
// service, so it is not rebuilt. This view becomes ready once it has been created (on the next
// turn of the main thread) and hands out a player that plays nothing: it reports to its listeners
// the video id it is given and the state changes that load, play, pause, seek and rate changes
// bring, on the main thread. No sound; a clock on the main looper: on load it asks YouTube
// (youtubei/v1/player, off the main thread) for the video's length and reports it, reports the
// current second about every second while playing, at the rate set, and ENDED at the end.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        player.stop();
    }

    private final class Player implements YouTubePlayer {
        final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
        private String videoId;
        /** Counts the loads, so that a length learned for an earlier video is dropped. */
        private int loads;
        /** The video's length in seconds, 0 until learned. */
        private float duration;
        /** The position in seconds at playingSince, or where it stopped. */
        private float position;
        /** The clock's time when playing began, or -1 while it stands. */
        private long playingSince = -1;
        private float rate = 1;
        private final Runnable clock = new Runnable() {
            @Override
            public void run() {
                float now = currentPosition();
                if (duration > 0 && now >= duration) {
                    stop();
                    position = duration;
                    currentSecond(duration);
                    state(PlayerConstants.PlayerState.ENDED);
                } else {
                    currentSecond(now);
                    tick();
                }
            }
        };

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

        private float currentPosition() {
            if (playingSince < 0) return position;
            return position + (SystemClock.uptimeMillis() - playingSince) / 1000f * rate;
        }

        private void start() {
            if (playingSince < 0) playingSince = SystemClock.uptimeMillis();
            tick();
        }

        private void stop() {
            position = currentPosition();
            playingSince = -1;
            main.removeCallbacks(clock);
        }

        /** The clock's next report: a second on, or the end if that comes sooner. */
        private void tick() {
            main.removeCallbacks(clock);
            if (playingSince < 0) return;
            long delay = 1000;
            if (duration > 0) delay = Math.min(delay, (long) Math.ceil((duration - currentPosition()) * 1000 / rate));
            main.postDelayed(clock, Math.max(delay, 0));
        }

        /** Asks YouTube for the video's length, then reports it on the main thread. */
        private void learnDuration(final String videoId) {
            final int load = ++loads;
            Thread fetch = new Thread(new Runnable() {
                @Override
                public void run() {
                    final float length;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.youtube.com/youtubei/v1/player").openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(new JSONObject().put("videoId", videoId).toString().getBytes(StandardCharsets.UTF_8));
                        }
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int read; (read = in.read(buffer)) > 0; ) body.write(buffer, 0, read);
                        }
                        JSONObject details = new JSONObject(body.toString("UTF-8")).optJSONObject("videoDetails");
                        length = details == null ? 0 : Float.parseFloat(details.optString("lengthSeconds", "0"));
                    } catch (Exception e) {
                        return; // the length stays unknown, and the video plays on without an end
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released || load != loads || length <= 0) return;
                            duration = length;
                            for (YouTubePlayerListener listener : listeners()) listener.onVideoDuration(Player.this, length);
                            tick();
                        }
                    });
                }
            });
            fetch.setDaemon(true);
            fetch.start();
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
            stop();
            duration = 0;
            position = startSeconds;
            learnDuration(videoId);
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
            start();
        }

        @Override
        public void play() {
            if (videoId == null || released) return;
            // As on YouTube, play after the end starts the video again.
            if (duration > 0 && playingSince < 0 && position >= duration) position = 0;
            state(PlayerConstants.PlayerState.PLAYING);
            start();
        }

        @Override
        public void pause() {
            if (videoId == null || released) return;
            stop();
            state(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void mute() {
        }

        @Override
        public void unMute() {
        }

        @Override
        public void seekTo(float time) {
            if (videoId == null || released) return;
            position = time;
            if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
            currentSecond(time);
            tick();
        }

        @Override
        public void setPlaybackRate(final PlayerConstants.PlaybackRate playbackRate) {
            if (released) return;
            if (playbackRate != PlayerConstants.PlaybackRate.UNKNOWN) {
                // RATE_0_25 is 0.25, RATE_1_5 is 1.5.
                boolean playing = playingSince >= 0;
                stop();
                rate = Float.parseFloat(playbackRate.name().substring("RATE_".length()).replace('_', '.'));
                if (playing) start();
            }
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
