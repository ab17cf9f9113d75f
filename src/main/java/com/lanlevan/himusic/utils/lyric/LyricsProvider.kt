/*
 * One lyric source. An empty, null or null-text success is a miss, and name identifies it.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context

interface LyricsProvider {

    suspend fun getLyrics(context: Context,id: String, url: String, title: String, artist: String, album: String, duration: Int): Result<String?>
    val name: String
    fun isEnabled(context: Context,hasDownloadPermission: Boolean):Boolean
}
