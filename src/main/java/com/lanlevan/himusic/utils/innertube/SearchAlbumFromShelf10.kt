/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicShelfRenderer.Content into an Innertube.AlbumItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val searchAlbumFromShelf10: (MusicShelfRenderer.Content) -> Innertube.AlbumItem =
    Innertube.AlbumItem::from
