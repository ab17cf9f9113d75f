/*
 * Fetches transcript lyrics for a video by packing its id into a base64 params string, posting it
 * to the get_transcript endpoint and returning the response actions in a Result.
 */
package com.lanlevan.himusic.utils.innertube.requests

import com.lanlevan.himusic.api.AppApi
import com.lanlevan.himusic.utils.StringUtil
import com.lanlevan.himusic.utils.innertube.Innertube
import com.lanlevan.himusic.utils.innertube.models.bodies.GetTranscriptBody
import java.util.concurrent.CancellationException

/**
 * Any thrown error becomes a failed Result, but a cancellation yields null instead, so callers can
 * tell the two apart.
 */
suspend fun Innertube.transcriptLyrics(videoId: String) = runCatching {
    // Protobuf field 1 (tag 0x0a) with length 11 followed by the video id
    val param = StringUtil.toBase64fromString("\n\u000b$videoId")
    AppApi.getInstance().ytMusicService.ytMusicTranscript(
        "https://music.youtube.com/youtubei/v1/get_transcript?key=YOUR_API_KEY",
        GetTranscriptBody(params = param )
    ).actions
}.takeIf { it.exceptionOrNull() !is CancellationException }
