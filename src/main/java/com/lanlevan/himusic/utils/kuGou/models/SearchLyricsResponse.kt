package com.lanlevan.himusic.utils.kuGou.models

import kotlinx.serialization.Serializable

/**
 * The lyrics found for a song hash or a keyword.
 */
@Serializable
data class SearchLyricsResponse(
    val status: Int,
    val candidates: List<Candidate>
) {
    @Serializable
    data class Candidate(
        val id: Long,
        val accesskey: String,
        val duration: Long
    )
}
