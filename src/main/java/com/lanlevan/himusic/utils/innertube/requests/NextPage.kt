/*
 * Reads a song's watch-next response to reach three things: related items, lyrics, and the song's
 * own queue entry. relatedPage and lyrics take two steps. First a next request trimmed by
 * NEXT_MASK, then a browse request for the browse id of the tab whose page type matches. songInfo
 * stops after the first step. Each gives a Result holding null when the needed tab or entry is
 * absent, and null itself on cancellation.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.api.ytMusicNextApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.NextBody
import com.lanlevan.himusic.utils.innertube.utils.from
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps each tab's endpoint and content. The endpoint gives the browse id for relatedPage and
 * lyrics, and the content holds the queue that songInfo reads.
 */
private const val NEXT_MASK = "contents.singleColumnMusicWatchNextResultsRenderer.tabbedRenderer.watchNextTabbedResultsRenderer.tabs.tabRenderer(endpoint,content)"

/**
 * The songs, playlists, albums and artists related to a song: the watch page names the page
 * that lists them. Null when the song has none.
 */
suspend fun Innertube.relatedPage(body: NextBody) = runCatching {
    // The return leaves runCatching with a successful null, so a song without a related tab is not
    // treated as an error.
    val endpoint = ytMusicNextApi(body, NEXT_MASK).tabEndpoint("MUSIC_PAGE_TYPE_TRACK_RELATED")?.browseId
        ?: return@runCatching null
    val carousels = ytMusicBrowseApi(BrowseBody(browseId = endpoint)).contents?.singleColumnBrowseResultsRenderer
        ?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents
        ?.mapNotNull { it.musicCarouselShelfRenderer }.orEmpty()
    // Tiles from all carousels are pooled, then split by the page type their link opens. A tile
    // with any other page type lands in no list.
    val tiles = carousels.flatMap { it.contents }.mapNotNull { it.musicTwoRowItemRenderer }
    fun tilesOf(pageType: String) = tiles.filter { it.navigationEndpoint?.browseEndpoint?.pageType == pageType }
    // Songs are the list rows of every carousel, taken without any page-type check.
    Innertube.RelatedPage(
        songs = carousels.flatMap { it.contents }.mapNotNull { it.musicResponsiveListItemRenderer }
            .map { Innertube.SongItem.from(it) },
        playlists = tilesOf("MUSIC_PAGE_TYPE_PLAYLIST").map { Innertube.PlaylistItem.from(it) },
        albums = tilesOf("MUSIC_PAGE_TYPE_ALBUM").map { Innertube.AlbumItem.from(it) },
        artists = tilesOf("MUSIC_PAGE_TYPE_ARTIST").map { Innertube.ArtistItem.from(it) }
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** A song's lyrics, from the page that its watch page names; null when it has none. */
suspend fun Innertube.lyrics(body: NextBody) = runCatching {
    // The same two-step lookup as relatedPage, using the lyrics tab's page type instead.
    val endpoint = ytMusicNextApi(body, NEXT_MASK).tabEndpoint("MUSIC_PAGE_TYPE_TRACK_LYRICS")?.browseId
        ?: return@runCatching null
    // The first section that carries description text supplies the lyrics. If none does, the
    // result is a successful null.
    ytMusicBrowseApi(BrowseBody(browseId = endpoint)).contents?.singleColumnBrowseResultsRenderer
        ?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents
        ?.firstNotNullOfOrNull { it.musicDescriptionShelfRenderer?.description?.text }
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** A song's title and artist, from the first entry of its queue. */
suspend fun Innertube.songInfo(body: NextBody) = runCatching {
    // Only the first video entry of the queue is used, and only when its video id equals the one
    // asked for; otherwise the result is null. A missing title or byline becomes an empty string.
    ytMusicNextApi(body, NEXT_MASK).tabs?.firstNotNullOfOrNull { it.tabRenderer?.content?.musicQueueRenderer }
        ?.content?.playlistPanelRenderer?.contents?.firstNotNullOfOrNull { it.playlistPanelVideoRenderer }
        ?.takeIf { it.videoId == body.videoId }
        ?.let { Innertube.SongInfo(it.videoId ?: "", it.title?.text ?: "", it.longBylineText?.runs?.firstOrNull()?.text ?: "") }
}.takeIf { it.exceptionOrNull() !is CancellationException }
