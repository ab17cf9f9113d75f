package com.lanlevan.himusic.utils.lyric

/**返回歌词*/
data class LyricResult(var lyric:String? = "",var provider: LyricsProvider?)
