/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicShelfRenderer.Content into an Innertube.ArtistItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val searchArtistFromShelf13: (MusicShelfRenderer.Content) -> Innertube.ArtistItem =
    Innertube.ArtistItem::from
