package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * A titled row of tiles or list rows; the title may link to the full list.
 */
@Serializable
data class MusicCarouselShelfRenderer(
    val header: Header?,
    val contents: List<Content>
) {
    @Serializable
    data class Header(
        val musicCarouselShelfBasicHeaderRenderer: MusicCarouselShelfBasicHeaderRenderer?
    ) {
        @Serializable
        data class MusicCarouselShelfBasicHeaderRenderer(
            val title: Runs?
        )
    }

    @Serializable
    data class Content(
        val musicTwoRowItemRenderer: MusicTwoRowItemRenderer?,
        val musicResponsiveListItemRenderer: MusicResponsiveListItemRenderer?,
        val musicNavigationButtonRenderer: MusicNavigationButtonRenderer?
    )

    /** A mood or genre button. */
    @Serializable
    data class MusicNavigationButtonRenderer(
        val buttonText: Runs?,
        val clickCommand: NavigationEndpoint?
    )
}
