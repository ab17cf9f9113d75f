/*
 * Kotlinx-serialization model of a song search response: status and error fields, plus a nested
 * list of entries, each holding a duration and a hash.
 */
package com.lanlevan.himusic.utils.kuGou.models

import kotlinx.serialization.Serializable

@Serializable
data class SearchSongResponse(
    val status: Int,
    val errcode: Int,
    val error: String,
    val data: Data
) {
    @Serializable
    data class Data(
        val info: List<Info>
    ) {
        @Serializable
        data class Info(
            val duration: Int,
            val hash: String
        )
    }
}
