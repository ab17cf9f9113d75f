/*
 * Fetches one page of a browse list and turns its entries into items through mappers the caller
 * supplies. The BrowseBody overload reads the first section of a browse response. The
 * ContinuationBody overload reads the continuation contents of a follow-up request. Both pass a
 * shelf and a grid to itemsPageOf, and the continuation on the returned page is what a caller
 * sends back in a ContinuationBody for the next page. Other errors come back as a failed Result,
 * but a cancellation makes the whole result null.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowse2Api
import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.GridRenderer
import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer
import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.models.MusicTwoRowItemRenderer
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * One page of a list (rows) or a grid (tiles); each kind is mapped by its own function, and a
 * kind without one gives no items.
 */
private fun <T> itemsPageOf(
    shelf: MusicShelfRenderer?,
    grid: GridRenderer?,
    fromMusicResponsiveListItemRenderer: ((MusicResponsiveListItemRenderer) -> T?)?,
    fromMusicTwoRowItemRenderer: ((MusicTwoRowItemRenderer) -> T?)?
): Innertube.ItemsPage<T> = if (shelf != null) {
    // A present shelf wins even when a grid is also present. A null row mapper gives null items
    // rather than an empty list, and rows the mapper turns into null are dropped.
    Innertube.ItemsPage(
        items = fromMusicResponsiveListItemRenderer?.let { shelf.contents?.mapNotNull { it.musicResponsiveListItemRenderer }?.mapNotNull(it) },
        continuation = shelf.continuation
    )
} else {
    // Reached only when shelf is null. If grid is null too, items and continuation are both null.
    Innertube.ItemsPage(
        items = fromMusicTwoRowItemRenderer?.let { grid?.items?.mapNotNull { it.musicTwoRowItemRenderer }?.mapNotNull(it) },
        continuation = grid?.continuation
    )
}

suspend fun <T> Innertube.itemsPage(
    body: BrowseBody,
    fromMusicResponsiveListItemRenderer: ((MusicResponsiveListItemRenderer) -> T?)?,
    fromMusicTwoRowItemRenderer: ((MusicTwoRowItemRenderer) -> T?)? = null
) = runCatching {
    // Only the first tab and the first section in it are read, so any later sections are ignored.
    val content = ytMusicBrowseApi(body).contents?.singleColumnBrowseResultsRenderer?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents?.firstOrNull()
    // When both are present, the plain music shelf is preferred over the playlist shelf.
    itemsPageOf(
        content?.musicShelfRenderer ?: content?.musicPlaylistShelfRenderer, content?.gridRenderer,
        fromMusicResponsiveListItemRenderer, fromMusicTwoRowItemRenderer
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

suspend fun <T> Innertube.itemsPage(
    body: ContinuationBody,
    fromMusicResponsiveListItemRenderer: ((MusicResponsiveListItemRenderer) -> T?)?,
    fromMusicTwoRowItemRenderer: ((MusicTwoRowItemRenderer) -> T?)? = null
) = runCatching {
    // A continuation response has no tabs: the shelf or grid sits directly under
    // continuationContents.
    val contents = ytMusicBrowse2Api(body).continuationContents
    itemsPageOf(
        contents?.musicShelfContinuation ?: contents?.musicPlaylistShelfContinuation, contents?.gridContinuation,
        fromMusicResponsiveListItemRenderer, fromMusicTwoRowItemRenderer
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }
