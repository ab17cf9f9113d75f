/*
 * Serializable watch-next response. tabs digs through four wrappers to reach the tab list.
 * tabEndpoint then picks a tab by the page type of its browse endpoint, such as
 * MUSIC_PAGE_TYPE_TRACK_LYRICS. The queue lives in a tab's content under musicQueueRenderer, down
 * to a list of PlaylistPanelVideoRenderer entries holding the id, title and byline runs.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * The watch page of a song: the queue, and the tabs that lead to its lyrics and related items.
 */
@Serializable
data class NextResponse(
    val contents: Contents?
) {
    /**
     * Null when any wrapper is missing, and tabEndpoint then returns null as well.
     */
    val tabs: List<Tab>?
        get() = contents?.singleColumnMusicWatchNextResultsRenderer?.tabbedRenderer?.watchNextTabbedResultsRenderer?.tabs

    /** The browse endpoint of the tab whose page is of the given type. */
    fun tabEndpoint(pageType: String): NavigationEndpoint.Endpoint.Browse? =
        tabs?.firstNotNullOfOrNull { it.tabRenderer?.endpoint?.browseEndpoint?.takeIf { browse -> browse.pageType == pageType } }

    @Serializable
    data class Contents(
        val singleColumnMusicWatchNextResultsRenderer: SingleColumnMusicWatchNextResultsRenderer?
    ) {
        @Serializable
        data class SingleColumnMusicWatchNextResultsRenderer(
            val tabbedRenderer: TabbedRenderer?
        ) {
            @Serializable
            data class TabbedRenderer(
                val watchNextTabbedResultsRenderer: WatchNextTabbedResultsRenderer?
            ) {
                @Serializable
                data class WatchNextTabbedResultsRenderer(
                    val tabs: List<Tab>?
                )
            }
        }
    }

    /**
     * Unlike Tabs.Tab on browse pages, this tab carries its own endpoint, which tabEndpoint reads;
     * the first matching tab wins.
     */
    @Serializable
    data class Tab(
        val tabRenderer: TabRenderer?
    ) {
        @Serializable
        data class TabRenderer(
            val endpoint: NavigationEndpoint?,
            val content: Content?
        ) {
            @Serializable
            data class Content(
                val musicQueueRenderer: MusicQueueRenderer?
            )
        }
    }

    @Serializable
    data class MusicQueueRenderer(
        val content: Content?
    ) {
        /**
         * Content names three nested classes at different levels; each is its own type, so qualify
         * it by its enclosing class.
         */
        @Serializable
        data class Content(
            val playlistPanelRenderer: PlaylistPanelRenderer?
        ) {
            @Serializable
            data class PlaylistPanelRenderer(
                val contents: List<Content>?
            ) {
                @Serializable
                data class Content(
                    val playlistPanelVideoRenderer: PlaylistPanelVideoRenderer?
                )
            }
        }
    }

    /**
     * Declared directly inside NextResponse rather than at the end of the nesting that leads to
     * it, so it is named NextResponse.PlaylistPanelVideoRenderer.
     */
    @Serializable
    data class PlaylistPanelVideoRenderer(
        val videoId: String?,
        val title: Runs?,
        val longBylineText: Runs?
    )
}
