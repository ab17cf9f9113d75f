/*
 * Turns a list row into song and video items by reading its text columns. flexRuns gives the runs
 * of one column. ofPageType keeps the runs whose link opens a page of the given type, and texts
 * keeps the visible words. A missing column yields an empty list rather than an error, so the
 * matching fields come out null or empty.
 */
package com.lanlevan.himusic.utils.innertube.utils

import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer
import com.lanlevan.himusic.utils.innertube.models.Runs
import com.lanlevan.himusic.utils.innertube.models.Thumbnail

internal const val PAGE_TYPE_ARTIST = "MUSIC_PAGE_TYPE_ARTIST"
internal const val PAGE_TYPE_ALBUM = "MUSIC_PAGE_TYPE_ALBUM"

/**
 * An index past the last column gives an empty list.
 */
internal fun MusicResponsiveListItemRenderer.flexRuns(index: Int): List<Runs.Run> =
    flexColumns.getOrNull(index)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs.orEmpty()

internal val MusicResponsiveListItemRenderer.firstThumbnail: Thumbnail?
    get() = thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.firstOrNull()

/**
 * Runs without a browse link, such as plain text, never match.
 */
internal fun List<Runs.Run>.ofPageType(pageType: String): List<Innertube.Info> =
    filter { it.navigationEndpoint?.browseEndpoint?.pageType == pageType }.map { Innertube.Info(it) }

/** The runs that carry text, without the " • " between them. */
internal fun List<Runs.Run>.texts(): List<String> =
    mapNotNull { it.text?.takeIf { text -> text.isNotBlank() && text.trim() != "•" } }

/**
 * A song row: the title plays it; the next columns name its artists, its album and its length.
 */
fun Innertube.SongItem.Companion.from(renderer: MusicResponsiveListItemRenderer): Innertube.SongItem {
    // Columns 1 and 2 are joined, so the artists, album and length are found whichever of the two
    // holds them.
    val details = renderer.flexRuns(1) + renderer.flexRuns(2)
    // An empty artist list becomes null, so singer falls back to the first detail text.
    val authors = details.ofPageType(PAGE_TYPE_ARTIST).takeIf { it.isNotEmpty() }
    // Length comes from the fixed column if present, else from the last text shaped like "3:45" or
    // "1:02:03"; "3" or "3:4" do not match. Artists A and B give the singer "A, B". playNum is the
    // first text ending in " plays", or an empty string.
    return Innertube.SongItem(
        info = renderer.flexRuns(0).firstOrNull()?.let { Innertube.Info(it) },
        authors = authors,
        album = details.ofPageType(PAGE_TYPE_ALBUM).firstOrNull(),
        artist = authors?.firstOrNull(),
        durationText = renderer.fixedColumns?.firstOrNull()?.musicResponsiveListItemFixedColumnRenderer?.text?.text
            ?: details.texts().lastOrNull { it.matches(Regex("\\d+(:\\d\\d)+")) },
        singer = authors?.joinToString(", ") { it.name ?: "" } ?: details.texts().firstOrNull(),
        playNum = details.texts().firstOrNull { it.endsWith(" plays") } ?: "",
        thumbnail = renderer.firstThumbnail
    )
}

/**
 * A video row; in the charts it carries the rank.
 */
fun Innertube.VideoItem.Companion.from(renderer: MusicResponsiveListItemRenderer): Innertube.VideoItem {
    // Column 1 holds the author first and the views last. drop(1) stops one text being read as
    // both: ["X", "1M views"] gives author X and views "1M views", while ["X"] gives null views.
    val details = renderer.flexRuns(1).texts()
    // Both the video id and the title come from the first run of column 0.
    return Innertube.VideoItem(
        videoId = renderer.flexRuns(0).firstOrNull()?.navigationEndpoint?.watchEndpoint?.videoId,
        title = renderer.flexRuns(0).firstOrNull()?.text,
        authorName = details.firstOrNull(),
        durationText = renderer.fixedColumns?.firstOrNull()?.musicResponsiveListItemFixedColumnRenderer?.text?.text,
        viewsText = details.drop(1).lastOrNull(),
        thumbnail = renderer.firstThumbnail,
        indexColumnRenderer = renderer.customIndexColumn?.musicCustomIndexColumnRenderer
    )
}

/** A video row of an artist's or a chart's list. */
fun Innertube.VideoItem.Companion.artistFromVideo(renderer: MusicResponsiveListItemRenderer): Innertube.VideoItem =
    from(renderer)
