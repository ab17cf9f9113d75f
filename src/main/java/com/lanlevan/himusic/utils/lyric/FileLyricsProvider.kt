/*
 * Reads lyrics cached in local files under the song id. It is always enabled, so it is tried first
 * even without download permission.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.utils.AppPermissionUtils
import com.lanlevan.himusic.utils.LyricsUtils

//文件缓存歌词
object FileLyricsProvider : LyricsProvider{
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
            Result.success("")}
        else{
            var lyric = ""
            // Without read/write permission the empty string stays, so the lookup falls through to
            // the next provider.
            if (AppPermissionUtils.isHasReadWritePermission(context, true)){
                lyric= LyricsUtils.readLyrics(id)
            }
            Result.success(lyric)
        }
    }

    override val name: String ="FileCache"

    override fun isEnabled(context: Context,hasDownloadPermission: Boolean):Boolean{
        return true
    }
}
