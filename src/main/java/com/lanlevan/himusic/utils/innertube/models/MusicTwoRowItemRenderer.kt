package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * A tile: title, subtitle and cover; its endpoint tells what it is.
 */
@Serializable
data class MusicTwoRowItemRenderer(
    val navigationEndpoint: NavigationEndpoint?,
    val title: Runs?,
    val subtitle: Runs?,
    val thumbnailRenderer: ThumbnailRenderer?
) {
    val isPlaylist: Boolean
        get() = navigationEndpoint?.browseEndpoint?.pageType == "MUSIC_PAGE_TYPE_PLAYLIST"

    val isVideo: Boolean
        get() = navigationEndpoint?.watchEndpoint?.isVideo == true
}
