/*
 * Receives typed results of Innertube queries through one method per content kind. Paged lists
 * cover songs, videos, albums, artists and playlists. Separate methods take a single artist page
 * and a list of playlists grouped by mood.
 */
package com.lanlevan.himusic.interfaces;

import com.lanlevan.himusic.utils.innertube.Innertube;

import java.util.ArrayList;

public interface OnInnertubeListener {
    void onMusicResult(Innertube.ItemsPage<Innertube.SongItem> result);
    void onVideoResult(Innertube.ItemsPage<Innertube.VideoItem> result);
    void onAlbumResult(Innertube.ItemsPage<Innertube.AlbumItem> result);
    void onArtistResult(Innertube.ItemsPage<Innertube.ArtistItem> result);
    void onPlaylistResult(Innertube.ItemsPage<Innertube.PlaylistItem> result);
    void onArtistPageResult(Innertube.ArtistPage result);
    void onMoodPlaylistResult(ArrayList<Innertube.PlaylistForMood> result);
}
