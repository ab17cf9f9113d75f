/*
 * Searches KuGou by title, artist and duration when the ad config flag and download permission
 * both allow it. Misses and errors come back as an empty success.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.utils.UserUtils
import com.lanlevan.himusic.utils.kuGou.KuGou

//酷狗
object KuGouLyricsProvider : LyricsProvider {
    override fun isEnabled(context: Context,hasDownloadPermission: Boolean):Boolean{
        return UserUtils.getInstance().adConfig.is_show_kg && hasDownloadPermission
    }

    override suspend fun getLyrics(
        context: Context,
        id: String,
        url: String,
        title: String,
        artist: String,
        album: String,
        duration: Int
    ): Result<String?> {
        // All three values are needed. A song shorter than 1000 ms arrives here with duration 0
        // and is skipped.
        if (title=="" || artist==""|| duration<=0){
            return Result.success("")
        }
        var result = KuGou.getLyrics(title, artist, duration)
        return if (result.isSuccess){
            val resultStr = result.getOrThrow()
            // The literal text null, even padded with whitespace, counts as no lyrics.
            if (resultStr.trim()=="null" || resultStr.isEmpty())  Result.success("") else Result.success(resultStr)
        }else{
            if ( result.exceptionOrNull()!==null){
                Result.success("")
            }else{
                result
            }
        }
    }

    override val name: String ="KG"
}
