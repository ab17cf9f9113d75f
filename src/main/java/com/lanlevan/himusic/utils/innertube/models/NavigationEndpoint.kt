/*
 * Serializable link behind a tap, read from list rows, tiles, text runs and chips. It holds a
 * watch endpoint that plays, a browse endpoint that opens a page, and web metadata. Callers mostly
 * use endpoint or compare the page and video type strings.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class NavigationEndpoint(
    val watchEndpoint: Endpoint.Watch?,
    val browseEndpoint: Endpoint.Browse?,
    val commandMetadata: CommandMetadata?
) {
    /**
     * Watch wins when both endpoints are present; the result is null when neither is.
     */
    val endpoint: Endpoint?
        get() = watchEndpoint ?: browseEndpoint

    /** The kind of web page the command opens (WEB_PAGE_TYPE_WATCH, WEB_PAGE_TYPE_CHANNEL...). */
    @Serializable
    data class CommandMetadata(val webCommandMetadata: WebCommandMetadata?) {
        @Serializable
        data class WebCommandMetadata(val webPageType: String?)
    }

    /**
     * Where a tap leads: a song or video to play, or a page to browse.
     */
    interface Endpoint {
        /**
         * These defaults are null. Watch overrides videoId and playlistId, and Browse overrides
         * browseId, so callers can read any id through Endpoint without casting and get null for
         * ids the kind lacks.
         */
        val browseId: String? get() = null
        val videoId: String? get() = null
        val playlistId: String? get() = null

        /**
         * isVideo uses let, not ?.let, so the lambda also runs on null. A missing type gives
         * false, MUSIC_VIDEO_TYPE_ATV gives false, and any other string gives true.
         */
        @Serializable
        data class Watch(
            override val videoId: String?,
            override val playlistId: String?,
            val watchEndpointMusicSupportedConfigs: WatchEndpointMusicSupportedConfigs?
        ) : Endpoint {
            /** MUSIC_VIDEO_TYPE_ATV is a song; the other types are videos. */
            val isVideo: Boolean
                get() = watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
                    .let { it != null && it != "MUSIC_VIDEO_TYPE_ATV" }

            @Serializable
            data class WatchEndpointMusicSupportedConfigs(val watchEndpointMusicConfig: WatchEndpointMusicConfig?) {
                @Serializable
                data class WatchEndpointMusicConfig(val musicVideoType: String?)
            }
        }

        /**
         * pageType is null when either config level is missing, so any equality check against a
         * page type then fails.
         */
        @Serializable
        data class Browse(
            override val browseId: String?,
            val params: String?,
            val browseEndpointContextSupportedConfigs: BrowseEndpointContextSupportedConfigs?
        ) : Endpoint {
            /** MUSIC_PAGE_TYPE_ARTIST, _ALBUM, _PLAYLIST, _TRACK_LYRICS, _TRACK_RELATED... */
            val pageType: String?
                get() = browseEndpointContextSupportedConfigs?.browseEndpointContextMusicConfig?.pageType

            @Serializable
            data class BrowseEndpointContextSupportedConfigs(val browseEndpointContextMusicConfig: BrowseEndpointContextMusicConfig?) {
                @Serializable
                data class BrowseEndpointContextMusicConfig(val pageType: String?)
            }
        }
    }
}
