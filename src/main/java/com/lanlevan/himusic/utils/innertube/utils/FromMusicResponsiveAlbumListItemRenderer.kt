/*
 * Builds a song item from a responsive list-item renderer by reading fixed positions: flex columns
 * 0, 1 and 2, the first fixed column and the first thumbnail. Every lookup is null-safe, so a
 * missing column, run or thumbnail leaves that field null instead of throwing.
 */
package com.lanlevan.himusic.utils.innertube.utils

import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer

/**
 * Flex column 1 is read three ways: all its runs as a list, its first run as an Info, and that
 * run's plain text.
 */
internal fun Innertube.SongItem.Companion.albumFromSong(renderer: MusicResponsiveListItemRenderer): Innertube.SongItem {
    // Arguments are positional, so their order must match the SongItem constructor; the seventh is
    // always an empty string.
    return Innertube.SongItem(
        renderer.flexColumns
            .getOrNull(0)
            ?.musicResponsiveListItemFlexColumnRenderer
            ?.text
            ?.runs
            ?.getOrNull(0)
            ?.let { Innertube.Info(it) },
        renderer.flexColumns
            .getOrNull(1)
            ?.musicResponsiveListItemFlexColumnRenderer
            ?.text
            ?.runs
            ?.map {
                run ->
                Innertube.Info(run)
            }
            ?.takeIf {
                // An empty run list becomes null, so an empty column and a missing one give the
                // same result.
                it.isNotEmpty()
            },
        renderer.flexColumns
            .getOrNull(2)
            ?.musicResponsiveListItemFlexColumnRenderer
            ?.text
            ?.runs
            ?.getOrNull(0)
            ?.let { Innertube.Info(it) },
        renderer.flexColumns
            .getOrNull(1)
            ?.musicResponsiveListItemFlexColumnRenderer
            ?.text
            ?.runs
            ?.getOrNull(0)
            ?.let { Innertube.Info(it) },
        renderer.fixedColumns
            ?.getOrNull(0)
            ?.musicResponsiveListItemFixedColumnRenderer
            ?.text
            ?.runs
            ?.getOrNull(0)
            ?.text,
        renderer.flexColumns
            .getOrNull(1)
            ?.musicResponsiveListItemFlexColumnRenderer
            ?.text
            ?.runs
            ?.firstOrNull()
            ?.text,
        "",
        renderer.thumbnail
            ?.musicThumbnailRenderer
            ?.thumbnail
            ?.thumbnails
            ?.firstOrNull()
    )
}
