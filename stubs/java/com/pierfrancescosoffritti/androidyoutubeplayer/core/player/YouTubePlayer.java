// Stand-in for android-youtube-player's YouTubePlayer (com.pierfrancescosoffritti; the IFrame
// player is not rebuilt here).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

/**
 * Lacks the library player's cueVideo and setVolume, among other methods.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void mute();

    void unMute();

    void seekTo(float time);

    void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate);

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);
}
