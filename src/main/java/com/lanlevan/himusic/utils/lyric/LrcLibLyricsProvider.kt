/*
 * Queries LrcLib by title, artist, album and duration when the ad config flag and download
 * permission both allow it.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.utils.UserUtils
import com.lanlevan.himusic.utils.lrclib.LrcLib

object LrcLibLyricsProvider : LyricsProvider{
    override fun isEnabled(context: Context,hasDownloadPermission: Boolean):Boolean{
        return UserUtils.getInstance().adConfig.getIs_show_lrcLib_lyric() && hasDownloadPermission
    }
    override suspend fun getLyrics(context: Context,id: String, url: String, title: String, artist: String, album: String, duration: Int): Result<String?> {
        // Duration is not checked here. LrcLib's own Result, failure included, goes back to the
        // caller unchanged.
        return if (title=="" || artist=="" ){
            Result.success("")
        }else{
            LrcLib.getLrcLibLyrics(title,artist,duration,album)
        }
    }
    override val name: String ="LrcLib"
}
