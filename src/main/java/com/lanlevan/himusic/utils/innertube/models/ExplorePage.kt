/*
 * Holds explore results: new album and video releases plus mood-and-genre entries; unlike its
 * neighbours it is not marked serializable.
 */
package com.lanlevan.himusic.utils.innertube.models

import com.lanlevan.himusic.utils.innertube.Innertube

data class ExplorePage(
    val newReleaseAlbums: List<Innertube.AlbumItem>,
    val newReleaseVideos: List<Innertube.VideoItem>,
    val moodAndGenres: List<MoodAndGenres.Item>,
)
