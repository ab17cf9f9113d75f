/*
 * Fetches a browse response and turns the carousel shelves in its first tab into a RankChartsPage
 * holding video shelves and artist shelves. The first item of each shelf decides its kind, and
 * then every item of that kind is converted while items of other renderer kinds are dropped. An
 * exception inside the block becomes a failed Result, but a cancellation yields null instead.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.ytMusicBrowseApi
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.utils.artistFromVideo
import com.lanlevan.himusic.utils.innertube.utils.from
import com.lanlevan.himusic.utils.innertube.utils.fromResponsiveArtist
import kotlin.coroutines.cancellation.CancellationException

suspend fun Innertube.rankChartsPage(
    body: BrowseBody
) = runCatching {
    val response = ytMusicBrowseApi(body, "contents")
    // If tabs is present but empty, get(0) throws, so the whole Result fails rather than giving an
    // empty page.
    val musicCarousel =
        response.contents?.singleColumnBrowseResultsRenderer?.tabs?.get(0)?.tabRenderer?.content?.sectionListRenderer?.contents

    val newDeeplifsItem: ArrayList<Innertube.ItemsData<Innertube.VideoItem>> = arrayListOf()
    val newArtistsItem: ArrayList<Innertube.ItemsData<Innertube.ArtistItem>> = arrayListOf()

    musicCarousel?.forEach { content ->
        val contentNew = content.musicCarouselShelfRenderer ?: return@forEach

        val title = contentNew.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.get(0)

        val loadMoreToken = title?.navigationEndpoint?.browseEndpoint

        // A shelf with null contents throws here and fails the whole page, while an empty shelf is
        // skipped on the next line.
        val contentNews = contentNew.contents!!
        if (contentNews.isEmpty()) return@forEach

        val twoRow = contentNews[0].musicTwoRowItemRenderer
        val responsive = contentNews[0].musicResponsiveListItemRenderer

        // A header with no title gives the shelf an empty string as its title.
        val titleTok = title?.text ?: ""

        // The kind of the first item decides how the whole shelf is parsed
        if (twoRow != null) {
            // A two-row shelf whose first item is not a video adds nothing to either list.
            if (twoRow.isVideo) {
                newDeeplifsItem.add(
                    element = Innertube.ItemsData(
                        items = contentNew.contents?.mapNotNull { it.musicTwoRowItemRenderer }
                            ?.mapNotNull(Innertube.VideoItem::from),
                        title = titleTok,
                        browseEndpoint = loadMoreToken
                    )
                )
            }
        } else if (responsive != null) {
            // Artist is tested before video, so a first item that passes both checks produces an
            // artist shelf.
            if (responsive.isArtist) {
                newArtistsItem.add(
                    element = Innertube.ItemsData(
                        items = contentNew.contents?.mapNotNull { it.musicResponsiveListItemRenderer }
                            ?.mapNotNull(Innertube.ArtistItem::fromResponsiveArtist),
                        title = titleTok,
                        browseEndpoint = loadMoreToken
                    )
                )
            } else if (responsive.isVideo) {
                val videoList = contentNew.contents?.mapNotNull { it.musicResponsiveListItemRenderer }
                    ?.mapNotNull(Innertube.VideoItem::artistFromVideo)

                newDeeplifsItem.add(
                    element = Innertube.ItemsData(
                        items = videoList,
                        title = titleTok,
                        browseEndpoint = loadMoreToken
                    )
                )
            }
        }
    }

    // Both lists keep their shelves in the order the response lists them.
    Innertube.RankChartsPage(newDeeplifsItem, newArtistsItem)
}.takeIf { it.exceptionOrNull() !is CancellationException }
