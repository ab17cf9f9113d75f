package com.lanlevan.himusic.utils.kuGou

import android.util.Base64
import com.lanlevan.himusic.api.AppApi
import java.net.URLEncoder
import kotlin.math.abs

/**
 * KuGou's lyric service: the song is searched by title and artist, its lyrics by the song's hash
 * (or, failing that, by keyword and length), and the first lyric found is downloaded.
 */
object KuGou {
    /** Seconds that a found song's length may differ from the one asked for. */
    private const val DURATION_TOLERANCE = 8

    private val service get() = AppApi.getInstance().ytMusicService

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    suspend fun getLyrics(title: String, artist: String, duration: Int): Result<String> = runCatching {
        val keyword = "$title $artist"
        val songs = service.kgSearchSongs(
            "https://mobileservice.kugou.com/api/v3/search/song?version=9108&plat=0&pagesize=8&showtype=0&keyword=${encode(keyword)}"
        ).data.info
        val candidate = songs.filter { abs(it.duration - duration) <= DURATION_TOLERANCE }.firstNotNullOfOrNull {
            service.kgSearchLyricsByHash("https://lyrics.kugou.com/search?ver=1&man=yes&client=pc&hash=${it.hash}")
                .candidates.firstOrNull()
        } ?: service.kgSearchLyricsByKeyword(
            "https://lyrics.kugou.com/search?ver=1&man=yes&client=pc&keyword=${encode(keyword)}&duration=${duration * 1000}"
        ).candidates.firstOrNull() ?: return@runCatching ""
        val lyrics = service.kgDownloadLyrics(
            "https://lyrics.kugou.com/download?fmt=lrc&charset=utf8&client=pc&ver=1&id=${candidate.id}&accesskey=${candidate.accesskey}"
        )
        String(Base64.decode(lyrics.content, Base64.DEFAULT), Charsets.UTF_8)
    }
}
