package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.utils.UserUtils
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.bodies.NextBody
import com.lanlevan.himusic.utils.innertube.requests.lyrics

/**YouTube Music 歌词*/
object YtmLyricsProvider : LyricsProvider {
    override fun isEnabled(context: Context, hasDownloadPermission: Boolean): Boolean {
        // Needs YouTube Music to be shown and download permission, like the other network providers.
        return UserUtils.getInstance().adConfig.is_show_ytm && hasDownloadPermission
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
        // The media id is the song's video id; without one there is nothing to ask for.
        if (id == "") return Result.success("")
        return Innertube.lyrics(NextBody(videoId = id)) ?: Result.success("")
    }

    override val name: String = "YTM"
}
