/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicShelfRenderer.Content into an Innertube.SongItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val searchSongFromShelf1: (MusicShelfRenderer.Content) -> Innertube.SongItem =
    Innertube.SongItem::from
