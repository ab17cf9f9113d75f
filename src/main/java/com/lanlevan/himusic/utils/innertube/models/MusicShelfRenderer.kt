package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * A paged list of rows (search results, an artist's songs, a playlist's or an album's tracks).
 */
@Serializable
data class MusicShelfRenderer(
    val title: Runs?,
    val contents: List<Content>?,
    val continuations: List<Continuation>?
) {
    val continuation: String?
        get() = continuations?.firstOrNull()?.nextContinuationData?.continuation

    @Serializable
    data class Content(
        val musicResponsiveListItemRenderer: MusicResponsiveListItemRenderer?
    )
}

/**
 * A paged grid of tiles.
 */
@Serializable
data class GridRenderer(
    val items: List<Item>?,
    val continuations: List<Continuation>?
) {
    val continuation: String?
        get() = continuations?.firstOrNull()?.nextContinuationData?.continuation

    @Serializable
    data class Item(
        val musicTwoRowItemRenderer: MusicTwoRowItemRenderer?
    )
}
