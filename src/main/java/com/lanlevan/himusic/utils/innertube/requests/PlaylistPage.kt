/*
 * Loads an album's or a playlist's songs as an ItemsPage. Both first pages go through
 * playlistOrAlbumPage. It reads the first section of the first tab and maps its rows through
 * songsPage, with the album flag choosing the row mapper. A later playlist page reads the playlist
 * shelf continuation with the flag off. Each page's continuation is what the next ContinuationBody
 * request needs.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowse2Api
import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import com.lanlevan.himusic.utils.innertube.utils.albumFromSong
import com.lanlevan.himusic.utils.innertube.utils.from
import kotlin.coroutines.cancellation.CancellationException

/**
 * Called on a possibly null shelf: a null shelf gives null items and a null continuation. Rows
 * without a list item are dropped, and the rest are mapped by albumFromSong or from.
 */
private fun MusicShelfRenderer?.songsPage(album: Boolean) = Innertube.ItemsPage(
    items = this?.contents?.mapNotNull { it.musicResponsiveListItemRenderer }?.map {
        if (album) Innertube.SongItem.albumFromSong(it) else Innertube.SongItem.from(it)
    },
    continuation = this?.continuation
)

private suspend fun Innertube.playlistOrAlbumPage(body: BrowseBody, album: Boolean) = runCatching {
    val content = ytMusicBrowseApi(body).contents?.singleColumnBrowseResultsRenderer?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents?.firstOrNull()
    Innertube.PlaylistOrAlbumPage(
        songsPage = (content?.musicPlaylistShelfRenderer ?: content?.musicShelfRenderer).songsPage(album)
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** An album's tracks, all on one page. */
suspend fun Innertube.albumPage(body: BrowseBody) = playlistOrAlbumPage(body, album = true)

/** The first page of a playlist's songs. */
suspend fun Innertube.playlistPage(body: BrowseBody) = playlistOrAlbumPage(body, album = false)

/** The next page of a playlist's songs. */
suspend fun Innertube.playlistPage(body: ContinuationBody) = runCatching {
    ytMusicBrowse2Api(body).continuationContents?.musicPlaylistShelfContinuation.songsPage(album = false)
}.takeIf { it.exceptionOrNull() !is CancellationException }
