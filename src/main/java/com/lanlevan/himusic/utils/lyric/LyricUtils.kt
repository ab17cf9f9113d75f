/*
 * Looks up lyrics by asking each provider in a fixed order on an IO coroutine, and stops asking
 * once one returns text. The listener hears once: either the first nonblank lyric with its
 * provider, or an empty result after the last provider misses.
 */
package com.lanlevan.himusic.utils.lyric

import android.content.Context
import com.lanlevan.himusic.bean.db.SongData
import com.lanlevan.himusic.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//获取歌词的顺序
private val lyricsProviders =
    listOf(
        FileLyricsProvider,
        ApiPathLyricsProvider,
        LrcLibLyricsProvider,
        KuGouLyricsProvider,

        YtmLyricsProvider,
    )


/**
 * Reports an empty result only at the provider whose name matches the last one's, so an earlier
 * miss stays silent.
 */
private fun checkEnd(provider: LyricsProvider,onLyricsResultListener: OnLyricsResultListener,isSuccess:Boolean){
    if (isSuccess){
        return
    }
    if (provider.name==lyricsProviders.last().name){
        onLyricsResultListener.onLyricResult(LyricResult("",provider))
    }
}

/**获取歌词*/
fun getLyrics(context: Context, songData: SongData?, hasDownloadPermission: Boolean, listener: OnLyricsResultListener){
    if (songData==null){
        listener.onLyricResult(LyricResult("",null))
        return
    }
    // Results reach the listener on this IO thread, not the main thread.
    GlobalScope.launch(Dispatchers.IO) {
        var isSuccess = false
        // Iteration continues after a hit, but later providers only reach checkEnd, which returns
        // at once.
        lyricsProviders.forEach { provider ->
            if (provider.isEnabled(context,hasDownloadPermission)&& !isSuccess){
                LogUtils.d("setLyric","请求:"+provider.name)
                provider.getLyrics(
                    context,
                    songData.mediaId?:"",
                    "",
                    songData.name?:"",
                    songData.artist?:"",
                    songData.album?:"",
                    // SongData keeps milliseconds; the providers compare seconds
                    (songData.duration / 1000).toInt()
                ).onSuccess {
                    if (it==null || it=="" || it=="null"){
                        //获取歌词失败
                        checkEnd(provider,listener,isSuccess)
                    }else{
                        isSuccess = true
                        listener.onLyricResult(LyricResult(it,provider))
                    }
                }.onFailure {
                    it.printStackTrace()
                    checkEnd(provider,listener,isSuccess)
                }
            }else{
               checkEnd(provider,listener,isSuccess)
            }
        }
    }
}
