/*
 * Serializable shapes of browse, search and continuation responses. Browse and search pages both
 * lead to Tabs, whose first tab holds the SectionListRenderer that artistPage walks. The header's
 * immersive renderer supplies an artist's description.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class BrowseResponse(
    val contents: Contents?,
    val header: Header?
) {
    @Serializable
    data class Contents(
        val singleColumnBrowseResultsRenderer: Tabs?
    )

    @Serializable
    data class Header(
        val musicImmersiveHeaderRenderer: MusicImmersiveHeaderRenderer?
    ) {
        /** An artist page's header. */
        @Serializable
        data class MusicImmersiveHeaderRenderer(
            val title: Runs?,
            val description: Runs?,
            val thumbnail: ThumbnailRenderer?
        )
    }
}

@Serializable
data class SearchResponse(
    val contents: Contents?
) {
    @Serializable
    data class Contents(
        val tabbedSearchResultsRenderer: Tabs?
    )
}

/**
 * The next page of a shelf, a playlist or a grid.
 */
@Serializable
data class ContinuationResponse(
    val continuationContents: ContinuationContents?
) {
    /**
     * Which field is filled depends on what was continued: a shelf, a playlist shelf or a grid.
     * Playlist shelves reuse MusicShelfRenderer.
     */
    @Serializable
    data class ContinuationContents(
        val musicShelfContinuation: MusicShelfRenderer?,
        val musicPlaylistShelfContinuation: MusicShelfRenderer?,
        val gridContinuation: GridRenderer?
    )
}
