/*
 * Fetches tracks through lrcLibLyrics and returns the synced lyrics of the first one whose
 * duration fits and whose album or artist matches the request. Chinese text is converted to the
 * remote text's script before a two-way substring comparison, and any thrown error becomes a
 * failed Result.
 */
package com.lanlevan.himusic.utils.lrclib

import com.lanlevan.himusic.api.lrcLibLyrics
import com.github.houbb.opencc4j.util.ZhConverterUtil
import kotlin.math.abs

object LrcLib {
    /**
     * Treats the literal text "null" the same as null or empty.
     */
    private fun isStrNotEmpty(string: String?): Boolean {
        return string != null && string != "" && string != "null"
    }

    // Converts the search string to the same Chinese script as the remote one before comparing
    private fun checkMatchString(searchStr: String, netStr: String): Boolean {
        if (!isStrNotEmpty(searchStr) || !isStrNotEmpty(netStr)) {
            return false
        }
        val str1 =
            if (ZhConverterUtil.isTraditional(netStr)) ZhConverterUtil.toTraditional(searchStr) else ZhConverterUtil.toSimple(
                searchStr
            )
        if (str1 == netStr) return true
        return str1.contains(netStr) || netStr.contains(str1)

    }


    suspend fun getLrcLibLyrics(
        title: String,
        artist: String,
        duration: Int,
        album: String? = null
    ): Result<String> = runCatching {
        // A null lookup or no match falls through to a successful empty string, not a failure.
        lrcLibLyrics(title, artist, album)?.let { track ->
            for (i in track) {
                if (isStrNotEmpty(i.syncedLyrics)) {
                    // A zero or negative duration skips the length check; a duration of 200
                    // accepts whole-unit track durations from 195 to 205.
                    val clip = duration <= 0 || abs(i.duration.toInt() - duration) <= 5
                    if (checkMatchString(album ?: "", i.albumName) && clip || checkMatchString(
                            artist,
                            i.artistName
                        ) && clip
                    ) {
                        return@runCatching i.syncedLyrics!!
                    }
                }
            }
        }
        ""
    }
}
