package com.lanlevan.himusic.utils.lrclib

import kotlinx.serialization.Serializable

/**
 * Serializable lyrics-search track; duration is fractional and either lyrics field may be null.
 */
@Serializable
data class Track(
    val id: Int,
    val trackName: String,
    val artistName: String,
    val albumName: String,
    val duration: Double,
    val plainLyrics: String?,
    val syncedLyrics: String?
)
