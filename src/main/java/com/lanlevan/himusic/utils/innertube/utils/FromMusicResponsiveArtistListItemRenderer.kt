/*
 * Turns a responsive list-item renderer into an artist item, taking the name from flex column 0,
 * subscriber text from column 1, plus the browse endpoint and the first thumbnail.
 */
package com.lanlevan.himusic.utils.innertube.utils

import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer

/**
 * Uses get rather than getOrNull, so a renderer with fewer than two flex columns throws.
 */
fun Innertube.ArtistItem.Companion.fromResponsiveArtist(renderer: MusicResponsiveListItemRenderer): Innertube.ArtistItem? {
    // The item is returned only when its endpoint carries a browseId; otherwise the result is
    // null.
    return Innertube.ArtistItem(
        info = Innertube.Info(
            name = renderer.flexColumns.get(0).musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.text,
            endpoint = renderer.navigationEndpoint?.browseEndpoint
        ),
        subscribersCountText = renderer.flexColumns.get(1).musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.text,
        thumbnail = renderer.thumbnail
            ?.musicThumbnailRenderer
            ?.thumbnail
            ?.thumbnails
            ?.firstOrNull(),
        indexColumnRenderer = renderer.customIndexColumn?.musicCustomIndexColumnRenderer
    ).takeIf { it.info?.endpoint?.browseId != null }
}
