// Stand-in for android-youtube-player's YouTubePlayerCallback (com.pierfrancescosoffritti; the
// IFrame player is not rebuilt here).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerCallback {
    void onYouTubePlayer(YouTubePlayer youTubePlayer);
}
