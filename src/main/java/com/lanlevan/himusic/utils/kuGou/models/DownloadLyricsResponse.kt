package com.lanlevan.himusic.utils.kuGou.models

import kotlinx.serialization.Serializable

/**
 * One lyric; content is the LRC text in Base64.
 */
@Serializable
data class DownloadLyricsResponse(
    val status: Int,
    val content: String
)
