/*
 * Serializable tab list and section list of browse and search pages. A section's Content fills one
 * of its renderer fields. artistPage takes musicShelfRenderer as the song list and
 * musicCarouselShelfRenderer as rows of tiles, while playlist shelves reuse MusicShelfRenderer.
 * The header's chips each carry a name and a browse link.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * Shared by BrowseResponse and SearchResponse; this Tab holds only content, unlike
 * NextResponse.Tab.
 */
@Serializable
data class Tabs(
    val tabs: List<Tab>?
) {
    @Serializable
    data class Tab(
        val tabRenderer: TabRenderer?
    ) {
        @Serializable
        data class TabRenderer(
            val content: Content?
        ) {
            @Serializable
            data class Content(
                val sectionListRenderer: SectionListRenderer?
            )
        }
    }
}

@Serializable
data class SectionListRenderer(
    val header: Header?,
    val contents: List<Content>?
) {
    @Serializable
    data class Header(
        val chipCloudRenderer: ChipCloudRenderer?
    ) {
        @Serializable
        data class ChipCloudRenderer(
            val chips: List<Chip>?
        ) {
            @Serializable
            data class Chip(
                val chipCloudChipRenderer: ChipCloudChipRenderer?
            ) {
                /**
                 * These getters return "" rather than null when a level is missing, so a chip
                 * without a link yields empty params and browseId; test them with isEmpty, not for
                 * null.
                 */
                val chipsName: String
                    get() = chipCloudChipRenderer?.text?.text ?: ""
                val params: String
                    get() = chipCloudChipRenderer?.navigationEndpoint?.browseEndpoint?.params ?: ""
                val browseId: String
                    get() = chipCloudChipRenderer?.navigationEndpoint?.browseEndpoint?.browseId ?: ""

                @Serializable
                data class ChipCloudChipRenderer(
                    val text: Runs?,
                    val navigationEndpoint: NavigationEndpoint?
                )
            }
        }
    }

    @Serializable
    data class Content(
        val musicCarouselShelfRenderer: MusicCarouselShelfRenderer?,
        val musicShelfRenderer: MusicShelfRenderer?,
        val musicPlaylistShelfRenderer: MusicShelfRenderer?,
        val gridRenderer: GridRenderer?,
        val musicDescriptionShelfRenderer: MusicDescriptionShelfRenderer?
    ) {
        @Serializable
        data class MusicDescriptionShelfRenderer(
            val description: Runs?
        )
    }
}
