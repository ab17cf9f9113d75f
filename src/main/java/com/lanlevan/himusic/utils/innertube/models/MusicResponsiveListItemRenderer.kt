/*
 * Serializable list row, read by builders such as Innertube.SongItem.from in artistPage. The row's
 * text sits in flexColumns, each a Runs. The row's kind comes from its endpoints: isArtist reads
 * the row's own browse page type, and isVideo reads the first run of the first column.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * A list row: text columns, a cover and, in charts, a rank column.
 */
@Serializable
data class MusicResponsiveListItemRenderer(
    val flexColumns: List<FlexColumn>,
    val fixedColumns: List<FixedColumn>?,
    val thumbnail: ThumbnailRenderer?,
    val navigationEndpoint: NavigationEndpoint?,
    val customIndexColumn: CustomIndexColumn?
) {
    /**
     * False when there is no endpoint or page type, since null never equals the string.
     */
    val isArtist: Boolean
        get() = navigationEndpoint?.browseEndpoint?.pageType == "MUSIC_PAGE_TYPE_ARTIST"

    /** A row whose title plays a video rather than a song. */
    val isVideo: Boolean
        get() = flexColumns.firstOrNull()?.musicResponsiveListItemFlexColumnRenderer?.text?.runs
            ?.firstOrNull()?.navigationEndpoint?.watchEndpoint?.isVideo == true

    @Serializable
    data class FlexColumn(
        val musicResponsiveListItemFlexColumnRenderer: MusicResponsiveListItemFlexColumnRenderer?
    ) {
        @Serializable
        data class MusicResponsiveListItemFlexColumnRenderer(
            val text: Runs?
        )
    }

    /**
     * The nested MusicResponsiveListItemFlexColumnRenderer is a separate type from FlexColumn's
     * class of the same name, though both hold only text runs; qualify the name when importing.
     */
    @Serializable
    data class FixedColumn(
        val musicResponsiveListItemFixedColumnRenderer: MusicResponsiveListItemFlexColumnRenderer?
    ) {
        @Serializable
        data class MusicResponsiveListItemFlexColumnRenderer(
            val text: Runs?
        )
    }
}
