/*
 * Wraps the HTTP calls on ytMusicService so callers pass typed bodies and plain strings instead of
 * Retrofit arguments. Each innertube helper serializes its body with toJson, wraps it through
 * createRequestBody and forwards the field mask if it has one. These helpers let network and HTTP
 * errors reach the caller. Only the two lyric helpers go through handleRequest, which turns any
 * thrown Exception into a null result.
 */
package com.lanlevan.himusic.api

import com.lanlevan.himusic.utils.innertube.models.BrowseResponse
import com.lanlevan.himusic.utils.innertube.models.ContinuationResponse
import com.lanlevan.himusic.utils.innertube.models.GetQueueResponse
import com.lanlevan.himusic.utils.innertube.models.NextResponse
import com.lanlevan.himusic.utils.innertube.models.PlayerResponse
import com.lanlevan.himusic.utils.innertube.models.SearchResponse
import com.lanlevan.himusic.utils.innertube.models.SearchSuggestionsResponse
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import com.lanlevan.himusic.utils.innertube.models.bodies.NextBody
import com.lanlevan.himusic.utils.innertube.models.bodies.PlayerBody
import com.lanlevan.himusic.utils.innertube.models.bodies.QueueBody
import com.lanlevan.himusic.utils.innertube.models.bodies.SearchBody
import com.lanlevan.himusic.utils.innertube.models.bodies.SearchSuggestionsBody
import com.lanlevan.himusic.utils.lrclib.Track
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Runs requestFun and returns its value, or prints the stack trace and returns null when it throws
 * any Exception. A null from requestFun itself also yields null, so callers cannot tell a failed
 * request from an empty one.
 */
suspend fun <T> handleRequest(requestFun: suspend () -> T?): T? {
    return try {
        requestFun()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

//Lyric
suspend fun apiLyric(id: String): String? {
    val url = "https://lyrics.example/lyrics/$id"
    return handleRequest {
        // string() reads the whole body into memory. A non-2xx status makes Retrofit throw an
        // HttpException before this point, which handleRequest reports as null.
        AppApi.getInstance().ytMusicService.apiLyric(url).string()
    }
}

suspend fun lrcLibLyrics(title: String, artist: String, album: String?): List<Track>?{
    // The title is URL-encoded as UTF-8 form data, so "Hello World" becomes
    // track_name=Hello+World.
    val url = "https://lrclib.net/api/search" +
            "?track_name=${URLEncoder.encode(title, "UTF-8")}"
    // A network, HTTP or parse error while fetching the Track list comes back as null, not as an
    // exception.
    return handleRequest {
        AppApi.getInstance().ytMusicService.lrcLibLyrics(url)
    }
}

//Handle Json input
fun createRequestBody(jsonStr: String): RequestBody {
    // The media type string is constant and valid, so the parse gives a non-null type.
    // toRequestBody then encodes the string as UTF-8 and adds charset=utf-8 to the content type.
    val type = "application/json".toMediaTypeOrNull()
    return jsonStr.toRequestBody(type)
}

//Search
suspend fun ytMusicSearchApi(body: SearchBody, mask: String): SearchResponse {
    // No handleRequest here, so an IOException or HttpException reaches the caller. The mask is
    // sent as the X-Goog-FieldMask header.
    return AppApi.getInstance().ytMusicService.ytMusicSearch(
        createRequestBody(body.toJson()), mask
    )
}

/**
 * Uses the same search endpoint but sends a ContinuationBody, and the reply is parsed as
 * ContinuationResponse instead of SearchResponse.
 */
suspend fun ytMusicSearch2Api(body: ContinuationBody, mask: String): ContinuationResponse {
    return AppApi.getInstance().ytMusicService.ytMusicSearch2(
        createRequestBody(body.toJson()), mask
    )
}

//Browse
suspend fun ytMusicBrowseApi(body: BrowseBody, mask: String): BrowseResponse {
    return AppApi.getInstance().ytMusicService.ytMusicBrowse(
        createRequestBody(body.toJson()), mask
    )
}

/**
 * This overload calls the interface variant that sends no X-Goog-FieldMask header.
 */
suspend fun ytMusicBrowseApi(body: BrowseBody): BrowseResponse {
    return AppApi.getInstance().ytMusicService.ytMusicBrowse(
        createRequestBody(body.toJson())
    )
}

suspend fun ytMusicBrowse2Api(body: ContinuationBody, mask: String): ContinuationResponse {
    return AppApi.getInstance().ytMusicService.ytMusicBrowse2(
        createRequestBody(body.toJson()), mask
    )
}

/**
 * Like the maskless browse overload, this sends no field-mask header.
 */
suspend fun ytMusicBrowse2Api(body: ContinuationBody): ContinuationResponse {
    return AppApi.getInstance().ytMusicService.ytMusicBrowse2(
        createRequestBody(body.toJson())
    )
}

//Next
suspend fun ytMusicNextApi(body: NextBody, mask: String): NextResponse {
    return AppApi.getInstance().ytMusicService.ytMusicNext(
        createRequestBody(body.toJson()), mask
    )
}

/**
 * Posts to the same next endpoint as ytMusicNextApi, but the reply is parsed as
 * ContinuationResponse.
 */
suspend fun ytMusicNext2Api(body: ContinuationBody, mask: String): ContinuationResponse {
    return AppApi.getInstance().ytMusicService.ytMusicNext2(
        createRequestBody(body.toJson()), mask
    )
}

//Player
suspend fun ytMusicPlayerApi(body: PlayerBody, mask: String): PlayerResponse {
    // Player requests follow the same pattern: a JSON body plus a field-mask header, with errors
    // thrown to the caller.
    return AppApi.getInstance().ytMusicService.ytMusicPlayer(
        createRequestBody(body.toJson()), mask
    )
}

//Queue
suspend fun ytMusicQueueApi(body: QueueBody, mask: String): GetQueueResponse {
    return AppApi.getInstance().ytMusicService.ytMusicQueue(
        createRequestBody(body.toJson()), mask
    )
}

//SearchSuggestions
suspend fun ytMusicSearchSuggestionsApi(body: SearchSuggestionsBody, mask: String): SearchSuggestionsResponse {
    return AppApi.getInstance().ytMusicService.ytMusicSearchSuggestions(
        createRequestBody(body.toJson()), mask
    )
}
