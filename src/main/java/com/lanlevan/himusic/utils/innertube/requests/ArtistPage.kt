/*
 * Turns a browse response for an artist into an Innertube.ArtistPage. Sections come from the first
 * tab, and the first list shelf supplies the songs. Each row of tiles is classed by its first
 * tile. The first row of each kind fills albums, videos, playlists or artists, and that row's
 * header link gives the matching endpoint.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.MusicCarouselShelfRenderer
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.utils.from
import kotlin.coroutines.cancellation.CancellationException

/**
 * Null when the row has no title or the title's first run has no browse link.
 */
private val MusicCarouselShelfRenderer.moreEndpoint
    get() = header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint

/** The kind of a row of tiles, told by its first tile. */
private val MusicCarouselShelfRenderer.pageType: String?
    get() = contents.firstOrNull()?.musicTwoRowItemRenderer?.navigationEndpoint?.let {
        // The watch endpoint is checked first, so a first tile that plays marks the row "VIDEO".
        // An empty row, or one whose first entry is not a two-row tile, has a null type and
        // matches no kind.
        if (it.watchEndpoint != null) "VIDEO" else it.browseEndpoint?.pageType
    }

/**
 * An artist's page: the song list, rows of albums, videos, playlists and related artists, each
 * with the page of all of it, and the description from the header.
 */
suspend fun Innertube.artistPage(body: BrowseBody) = runCatching {
    // Any exception from this call or the mapping below becomes a failure Result. The final takeIf
    // turns a cancellation into null, so callers get null, success or failure.
    val response = ytMusicBrowseApi(body)
    // orEmpty turns any missing level into no sections, which gives a page of nulls rather than a
    // failure.
    val contents = response.contents?.singleColumnBrowseResultsRenderer?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents.orEmpty()
    val songsShelf = contents.firstNotNullOfOrNull { it.musicShelfRenderer }
    val carousels = contents.mapNotNull { it.musicCarouselShelfRenderer }
    // Later rows of the same type are ignored.
    fun carousel(pageType: String) = carousels.firstOrNull { it.pageType == pageType }
    // List rows inside a carousel are dropped here; only two-row tiles are mapped.
    fun tiles(pageType: String) = carousel(pageType)?.contents?.mapNotNull { it.musicTwoRowItemRenderer }

    Innertube.ArtistPage(
        description = response.header?.musicImmersiveHeaderRenderer?.description?.text,
        songs = songsShelf?.contents?.mapNotNull { it.musicResponsiveListItemRenderer }?.map { Innertube.SongItem.from(it) },
        songsEndpoint = songsShelf?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint,
        albums = tiles("MUSIC_PAGE_TYPE_ALBUM")?.map { Innertube.AlbumItem.from(it) },
        albumsEndpoint = carousel("MUSIC_PAGE_TYPE_ALBUM")?.moreEndpoint,
        videos = tiles("VIDEO")?.map { Innertube.VideoItem.from(it) },
        videoEndpoint = carousel("VIDEO")?.moreEndpoint,
        playlists = tiles("MUSIC_PAGE_TYPE_PLAYLIST")?.map { Innertube.PlaylistItem.from(it) },
        playlistEndpoint = carousel("MUSIC_PAGE_TYPE_PLAYLIST")?.moreEndpoint,
        artists = tiles("MUSIC_PAGE_TYPE_ARTIST")?.map { Innertube.ArtistItem.from(it) },
        artistsEndpoint = carousel("MUSIC_PAGE_TYPE_ARTIST")?.moreEndpoint
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }
