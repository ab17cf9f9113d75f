/*
 * Fetches the home page from the browse API and reduces the section list of its first tab to a
 * YtmHomePage of filter chips and playlist carousels. Any failure is held in the returned Result,
 * but a cancellation makes the function return null instead.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.bean.data.YtmHomePage
import com.lanlevan.himusic.bean.data.YtmHomePage.ChipsData
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.ytmConvertMoodPlaylistData
import kotlin.coroutines.cancellation.CancellationException

/**
 * runCatching would also catch CancellationException, so the trailing takeIf turns that case into
 * null.
 */
suspend fun Innertube.homePage(body: BrowseBody) = runCatching {
    // A null at any step leaves both lists empty rather than failing.
    val sectionListRenderer = ytMusicBrowseApi(body).contents
        ?.singleColumnBrowseResultsRenderer
        ?.tabs?.firstOrNull()
        ?.tabRenderer
        ?.content
        ?.sectionListRenderer

    YtmHomePage().apply {
        // chips
        val chipsInnerData = mutableListOf<ChipsData>()
        sectionListRenderer?.header?.chipCloudRenderer?.chips?.forEach {
            // Chips missing any of the three values are dropped.
            if (it.chipsName != "" && it.params != "" && it.browseId != "") {
                chipsInnerData.add(ChipsData(it.chipsName, it.params, it.browseId))
            }
        }
        chipsList = chipsInnerData

        // 目前只获取播放列表
        val songData = mutableListOf<YtmMoodPlaylistData>()
        sectionListRenderer?.contents?.forEach { item ->
            if (!item.musicCarouselShelfRenderer?.contents.isNullOrEmpty()) {
                val header = item.musicCarouselShelfRenderer?.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()

                // Only the first item decides whether the whole carousel is kept; the non-empty
                // check above keeps the !! from throwing.
                if (item.musicCarouselShelfRenderer!!.contents[0].musicTwoRowItemRenderer?.isPlaylist == true) {
                    val playlist = YtmMoodPlaylistData().apply {
                        title = header?.text
                        browseEndpoint = header?.navigationEndpoint?.browseEndpoint
                        playlists = conversionPlaylistList(item.musicCarouselShelfRenderer!!.contents).ytmConvertMoodPlaylistData()
                    }
                    songData.add(playlist)
                }
            }
        }
        playlistList = songData
    }
}.takeIf { it.exceptionOrNull() !is CancellationException }
