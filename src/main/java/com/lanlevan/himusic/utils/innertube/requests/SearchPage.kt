/*
 * Runs a search, or fetches a later page of one, and maps the result rows through the caller's
 * function. Both requests send a field mask. It limits the response to the music shelf's
 * continuations and, for each row, its columns, thumbnail and link. Both hand the shelf to
 * toItemsPage. A null shelf gives a page with null items and a null continuation, and cancellation
 * gives null instead of a Result.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicSearch2Api
import com.lanlevan.himusic.api.ytMusicSearchApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import com.lanlevan.himusic.utils.innertube.models.bodies.SearchBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * The mask for the first request. Its path is the same chain that the first searchPage reads.
 */
private const val SEARCH_MASK =
    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicShelfRenderer(continuations,contents.musicResponsiveListItemRenderer(flexColumns,fixedColumns,thumbnail,navigationEndpoint))"
/**
 * The mask for later pages, whose shelf sits under continuationContents.
 */
private const val SEARCH_CONTINUATION_MASK =
    "continuationContents.musicShelfContinuation(continuations,contents.musicResponsiveListItemRenderer(flexColumns,fixedColumns,thumbnail,navigationEndpoint))"

/**
 * Rows without a list item are dropped before mapping, so the mapper can rely on
 * musicResponsiveListItemRenderer being non-null. Rows it maps to null are dropped as well.
 */
internal fun <T> MusicShelfRenderer?.toItemsPage(fromMusicShelfRendererContent: (MusicShelfRenderer.Content) -> T?) =
    Innertube.ItemsPage(
        items = this?.contents?.filter { it.musicResponsiveListItemRenderer != null }?.mapNotNull(fromMusicShelfRendererContent),
        continuation = this?.continuation
    )

/**
 * The first page of a search: the last shelf of the results holds the filtered kind.
 */
suspend fun <T> Innertube.searchPage(
    body: SearchBody,
    fromMusicShelfRendererContent: (MusicShelfRenderer.Content) -> T?
) = runCatching {
    // An empty tab or section list gives a null shelf, and so a page with null items rather than a
    // failure.
    ytMusicSearchApi(body, SEARCH_MASK).contents?.tabbedSearchResultsRenderer?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents?.lastOrNull()?.musicShelfRenderer
        .toItemsPage(fromMusicShelfRendererContent)
}.takeIf { it.exceptionOrNull() !is CancellationException }

suspend fun <T> Innertube.searchPage(
    body: ContinuationBody,
    fromMusicShelfRendererContent: (MusicShelfRenderer.Content) -> T?
) = runCatching {
    // The continuation shelf goes through the same mapping as the first page.
    ytMusicSearch2Api(body, SEARCH_CONTINUATION_MASK).continuationContents?.musicShelfContinuation
        .toItemsPage(fromMusicShelfRendererContent)
}.takeIf { it.exceptionOrNull() !is CancellationException }
