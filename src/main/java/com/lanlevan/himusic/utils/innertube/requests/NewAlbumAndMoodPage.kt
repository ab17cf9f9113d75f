/*
 * Loads the explore browse page into three rows, and fetches a song's player data under a field
 * mask. newAlbumAndMoodPage collects every carousel in the first tab's section list. It then picks
 * each row by the browse id that the first run of the carousel's header title links to, so a
 * reordered or missing carousel only empties its own row. Both functions return null on
 * cancellation and a failed Result on other errors.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.api.ytMusicPlayerApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.ExplorePage
import com.lanlevan.himusic.utils.innertube.models.MoodAndGenres
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.PlayerBody
import com.lanlevan.himusic.utils.innertube.utils.from
import com.lanlevan.himusic.utils.innertube.utils.newAlbumFrom
import kotlin.coroutines.cancellation.CancellationException

/**
 * The explore page: new albums, moods and genres, new videos; each row is told by the page its
 * title leads to.
 */
suspend fun Innertube.newAlbumAndMoodPage() = runCatching {
    val carousels = ytMusicBrowseApi(BrowseBody(browseId = "FEmusic_explore")).contents
        ?.singleColumnBrowseResultsRenderer?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer
        ?.contents?.mapNotNull { it.musicCarouselShelfRenderer }.orEmpty()
    // The first carousel whose header link matches is used. With no match the row is an empty
    // list, not null.
    fun row(browseId: String) = carousels.firstOrNull {
        it.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint?.browseId == browseId
    }?.contents.orEmpty()
    ExplorePage(
        newReleaseAlbums = row("FEmusic_new_releases_albums").mapNotNull { it.musicTwoRowItemRenderer }
            .map { Innertube.AlbumItem.newAlbumFrom(it) },
        newReleaseVideos = row("FEmusic_new_releases_videos").mapNotNull { it.musicTwoRowItemRenderer }
            .map { Innertube.VideoItem.from(it) },
        moodAndGenres = row("FEmusic_moods_and_genres").mapNotNull { it.musicNavigationButtonRenderer }.mapNotNull {
            // A button lacking either its text or its browse endpoint is skipped rather than
            // failing the whole page.
            MoodAndGenres.Item(it.buttonText?.text ?: return@mapNotNull null, it.clickCommand?.browseEndpoint ?: return@mapNotNull null)
        }
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/**
 * Sent as the field mask of the player request: playability status, video id and adaptive formats,
 * as comma-separated paths.
 */
private const val PLAYER_MASK = "playabilityStatus.status,videoDetails.videoId,streamingData.adaptiveFormats"

/** The streams of a song. */
suspend fun Innertube.netPlayer(body: PlayerBody) = runCatching {
    ytMusicPlayerApi(body, PLAYER_MASK)
}.takeIf { it.exceptionOrNull() !is CancellationException }
