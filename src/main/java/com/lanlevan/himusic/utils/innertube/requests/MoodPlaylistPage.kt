/*
 * Fetches a browse page through ytMusicBrowseApi and turns each section of its first tab into a
 * titled group of playlist cards. The BrowseBody overload reads each shelf's header and passes the
 * shelf's items to conversionPlaylistList. That helper builds one MoodPlaylistItem per item, with
 * its title, endpoint, first thumbnail and joined subtitle text. Both overloads run their work
 * inside runCatching and return null on cancellation.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowse2Api
import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.Innertube.MoodPlaylistItem
import com.lanlevan.himusic.utils.innertube.Innertube.PlaylistForMood
import com.lanlevan.himusic.utils.innertube.models.BrowseResponse
import com.lanlevan.himusic.utils.innertube.models.ContinuationResponse
import com.lanlevan.himusic.utils.innertube.models.MusicCarouselShelfRenderer
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import java.util.concurrent.CancellationException

// Returns null when the request was cancelled, otherwise the success or failure result.
suspend fun Innertube.moodPlaylistPage(body: BrowseBody): Result<ArrayList<PlaylistForMood>>? {
    val result = runCatching {
        val response: BrowseResponse = ytMusicBrowseApi(body)
        // If any level of this chain is missing, contents is null and the call succeeds with an
        // empty list instead of failing.
        val contents = response.contents?.singleColumnBrowseResultsRenderer?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents

        // Each section entry adds one PlaylistForMood, even one without a carousel shelf; its
        // title and endpoint are then null and its playlists empty.
        ArrayList<PlaylistForMood>().also { list ->
            contents?.forEach {
                list.add(
                    PlaylistForMood(
                        title = it.musicCarouselShelfRenderer?.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.text,
                        browseEndpoint = it.musicCarouselShelfRenderer?.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint,
                        playlists = conversionPlaylistList(it.musicCarouselShelfRenderer?.contents)
                    )
                )
            }
        }
    }
    // Network and parsing errors stay inside the failure Result, and only cancellation becomes
    // null.
    return if (result.exceptionOrNull() is CancellationException) null else result
}

// The continuation response is fetched but not parsed; an empty list is returned.
suspend fun Innertube.moodPlaylistPage(body: ContinuationBody): Result<ArrayList<PlaylistForMood>>? {
    val result = runCatching {
        val response: ContinuationResponse = ytMusicBrowse2Api(body)

        ArrayList<PlaylistForMood>()
    }
    // A failed continuation request still comes back as a failure Result.
    return if (result.exceptionOrNull() is CancellationException) null else result
}

/**
 * A null or empty list gives an empty result.
 */
fun conversionPlaylistList(list: List<MusicCarouselShelfRenderer.Content>?): List<MoodPlaylistItem> {
    return ArrayList<MoodPlaylistItem>().also { it1 ->
        list?.forEach {
            it1.add(
                MoodPlaylistItem(
                    title = it.musicTwoRowItemRenderer?.title?.runs?.firstOrNull()?.text,
                    browseEndpoint = it.musicTwoRowItemRenderer?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint,
                    thumbnail = it.musicTwoRowItemRenderer?.thumbnailRenderer?.musicThumbnailRenderer?.thumbnail?.thumbnails?.firstOrNull(),
                    desc = it.musicTwoRowItemRenderer?.subtitle?.runs?.let { runs ->
                        run state@ {
                            // Runs are joined with no separator, so "Playlist", " • ", "50 songs"
                            // gives "Playlist • 50 songs"; null runs give "" through the elvis.
                            var t = ""
                            runs.forEach { run ->
                                t += run.text
                            }
                            return@state t
                        }
                    } ?: ""
                )
            )
        }
    }
}
