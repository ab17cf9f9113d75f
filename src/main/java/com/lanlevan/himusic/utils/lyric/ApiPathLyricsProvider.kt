/*
 * Fetches lyrics from the app's server by media id. It is enabled only with download permission,
 * and an empty id returns an empty string, which the caller counts as a miss.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.api.apiLyric

/**服务器api歌词*/
object ApiPathLyricsProvider:LyricsProvider {
    override suspend fun getLyrics(
        context: Context,
        id: String,
        url: String,
        title: String,
        artist: String,
        album: String,
        duration: Int
    ): Result<String?> {
        return if (id==""){
            Result.success("")
        }else{
            Result.success(apiLyric(id).toString())
        }
    }

    override val name: String = "ApiPathUrl"

    override fun isEnabled(context: Context,hasDownloadPermission: Boolean):Boolean{
        return hasDownloadPermission
    }
}
