/*
 * Maps search rows to song, album and artist items. Each mapper dereferences the row's list item
 * with !!, so a row without one throws. Album and artist take their link from the row itself
 * rather than from the title run.
 */
package com.lanlevan.himusic.utils.innertube.utils

import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer

/*
 * Search results. searchPage hands on only the rows that hold a list item.
 */

fun Innertube.SongItem.Companion.from(content: MusicShelfRenderer.Content): Innertube.SongItem =
    from(content.musicResponsiveListItemRenderer!!)

/** An album row: "Album • artist • year". */
fun Innertube.AlbumItem.Companion.from(content: MusicShelfRenderer.Content): Innertube.AlbumItem {
    // The title is the first run of column 0, while the browse endpoint comes from the row's own
    // link.
    val renderer = content.musicResponsiveListItemRenderer!!
    // Column 1 gives artists by page type, the year as the last four-digit text, and a subtitle of
    // every text rejoined. For example, ["Album", "X", "2020"] gives year "2020" and subtitle
    // "Album • X • 2020".
    val details = renderer.flexRuns(1)
    return Innertube.AlbumItem(
        info = Innertube.Info(renderer.flexRuns(0).firstOrNull()?.text, renderer.navigationEndpoint?.browseEndpoint),
        playlistId = null,
        authors = details.ofPageType(PAGE_TYPE_ARTIST),
        year = details.texts().lastOrNull { it.matches(Regex("\\d{4}")) },
        subTitle = details.texts().joinToString(" • "),
        thumbnail = renderer.firstThumbnail
    )
}

/** An artist row: "Artist • subscribers". */
fun Innertube.ArtistItem.Companion.from(content: MusicShelfRenderer.Content): Innertube.ArtistItem {
    // The subscriber text is the last text of column 1. A row with only a kind label, such as
    // ["Artist"], gets that label instead.
    val renderer = content.musicResponsiveListItemRenderer!!
    return Innertube.ArtistItem(
        info = Innertube.Info(renderer.flexRuns(0).firstOrNull()?.text, renderer.navigationEndpoint?.browseEndpoint),
        subscribersCountText = renderer.flexRuns(1).texts().lastOrNull(),
        thumbnail = renderer.firstThumbnail,
        indexColumnRenderer = renderer.customIndexColumn?.musicCustomIndexColumnRenderer
    )
}
