/*
 * Serializable player response: the playability status, the video id and the adaptive stream
 * formats.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class PlayerResponse(
    val playabilityStatus: PlayabilityStatus?,
    val videoDetails: VideoDetails?,
    val streamingData: StreamingData?
) {
    @Serializable
    data class PlayabilityStatus(
        val status: String?
    )

    @Serializable
    data class VideoDetails(
        val videoId: String?
    )

    /**
     * highestQualityFormat keeps formats whose mimeType starts with "audio/" and counts a missing
     * bitrate as 0. It returns the first of the highest and is null when there is no audio format.
     * For example, audio at 128000 and 160000 plus a video format picks the 160000 one.
     */
    @Serializable
    data class StreamingData(
        val adaptiveFormats: List<Format>?
    ) {
        /** The audio stream of the highest bitrate. */
        val highestQualityFormat: Format?
            get() = adaptiveFormats?.filter { it.mimeType?.startsWith("audio/") == true }?.maxByOrNull { it.bitrate ?: 0 }

        @Serializable
        data class Format(
            val itag: Int?,
            val mimeType: String?,
            val bitrate: Long?,
            val url: String?
        )
    }
}
