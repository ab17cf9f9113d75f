/*
 * Maps tiles to album, video, playlist and artist items from their title, subtitle runs, link and
 * first thumbnail. The private helpers supply the subtitle runs, the thumbnail and the title
 * paired with the tile's browse link. Each builder then picks fields from the subtitle texts by
 * position or pattern. The artist-page album takes the last four-digit text as its year and
 * rejoins all texts as its subtitle. The new release keeps only the first text, and a playlist
 * takes the last text as an unlinked channel. Missing parts give null or empty values.
 */
package com.lanlevan.himusic.utils.innertube.utils

import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicTwoRowItemRenderer
import com.lanlevan.himusic.utils.innertube.models.Runs
import com.lanlevan.himusic.utils.innertube.models.Thumbnail

/**
 * An absent subtitle gives an empty list, so the builders need no null checks.
 */
private val MusicTwoRowItemRenderer.subtitleRuns: List<Runs.Run>
    get() = subtitle?.runs.orEmpty()

/**
 * Null when the tile has no thumbnails.
 */
private val MusicTwoRowItemRenderer.firstThumbnail: Thumbnail?
    get() = thumbnailRenderer?.musicThumbnailRenderer?.thumbnail?.thumbnails?.firstOrNull()

/**
 * The title's first run names the item, but the endpoint comes from the tile's own link, not from
 * that run.
 */
private fun MusicTwoRowItemRenderer.browseInfo() =
    Innertube.Info(title?.runs?.firstOrNull()?.text, navigationEndpoint?.browseEndpoint)

/** An album tile of an artist's page: "Album • year". */
fun Innertube.AlbumItem.Companion.from(renderer: MusicTwoRowItemRenderer): Innertube.AlbumItem =
    Innertube.AlbumItem(
        info = renderer.browseInfo(),
        playlistId = null,
        authors = renderer.subtitleRuns.ofPageType(PAGE_TYPE_ARTIST),
        year = renderer.subtitleRuns.texts().lastOrNull { it.matches(Regex("\\d{4}")) },
        subTitle = renderer.subtitleRuns.texts().joinToString(" • "),
        thumbnail = renderer.firstThumbnail
    )

/** A new release: "Album • artist"; the subtitle keeps the kind of release. */
fun Innertube.AlbumItem.Companion.newAlbumFrom(renderer: MusicTwoRowItemRenderer): Innertube.AlbumItem =
    Innertube.AlbumItem(
        info = renderer.browseInfo(),
        playlistId = null,
        authors = renderer.subtitleRuns.ofPageType(PAGE_TYPE_ARTIST),
        year = null,
        subTitle = renderer.subtitleRuns.texts().firstOrNull(),
        thumbnail = renderer.firstThumbnail
    )

/** A video tile: "artist • views". */
fun Innertube.VideoItem.Companion.from(renderer: MusicTwoRowItemRenderer): Innertube.VideoItem {
    // With separators removed, ["A", "2M views"] gives author A and views "2M views". A single
    // text gives null views.
    val details = renderer.subtitleRuns.texts()
    // The video id comes from the tile's watch link, and its title from the title's text rather
    // than its first run. Length and rank stay null.
    return Innertube.VideoItem(
        videoId = renderer.navigationEndpoint?.watchEndpoint?.videoId,
        title = renderer.title?.text,
        authorName = details.firstOrNull(),
        durationText = null,
        viewsText = details.drop(1).lastOrNull(),
        thumbnail = renderer.firstThumbnail,
        indexColumnRenderer = null
    )
}

/** A playlist tile: "Playlist • owner". */
fun Innertube.PlaylistItem.Companion.from(renderer: MusicTwoRowItemRenderer): Innertube.PlaylistItem =
    Innertube.PlaylistItem(
        info = renderer.browseInfo(),
        channel = renderer.subtitleRuns.texts().lastOrNull()?.let { Innertube.Info(it, null) },
        thumbnail = renderer.firstThumbnail
    )

/** An artist tile: "subscribers". */
internal fun Innertube.ArtistItem.Companion.from(renderer: MusicTwoRowItemRenderer): Innertube.ArtistItem =
    Innertube.ArtistItem(
        info = renderer.browseInfo(),
        subscribersCountText = renderer.subtitleRuns.texts().lastOrNull(),
        thumbnail = renderer.firstThumbnail,
        indexColumnRenderer = null
    )
