/*
 * Receives the single outcome of one lyric lookup.
 */
package com.lanlevan.himusic.utils.lyric

//返回歌词结果回调
interface OnLyricsResultListener{
    fun onLyricResult(lyricResult: LyricResult)
}
