/*
 * Serializable model that pairs an audio stream URL with its bitrate.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class AudioStream(
    val url: String,
    val bitrate: Long
)
