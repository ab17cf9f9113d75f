/*
 * Declares the Retrofit endpoints the app calls, grouped by backend. The innertube methods POST a
 * prebuilt RequestBody to paths that start with a slash, so Retrofit resolves them against the
 * host of the client's base URL; most of them also carry a caller-supplied X-Goog-FieldMask
 * header. The lyric, transcript, Piped and KuGou methods take a full @Url, which replaces the base
 * URL entirely. Most methods suspend and throw on failure, while the two Youtube methods return an
 * rx Single.
 */
package com.lanlevan.himusic.api

import com.lanlevan.himusic.utils.innertube.models.BrowseResponse
import com.lanlevan.himusic.utils.innertube.models.ContinuationResponse
import com.lanlevan.himusic.utils.innertube.models.GetQueueResponse
import com.lanlevan.himusic.utils.innertube.models.GetTranscriptResponse
import com.lanlevan.himusic.utils.innertube.models.NextResponse
import com.lanlevan.himusic.utils.innertube.models.PipedResponse
import com.lanlevan.himusic.utils.innertube.models.PlayerResponse
import com.lanlevan.himusic.utils.innertube.models.SearchResponse
import com.lanlevan.himusic.utils.innertube.models.SearchSuggestionsResponse
import com.lanlevan.himusic.utils.innertube.models.bodies.GetTranscriptBody
import com.lanlevan.himusic.utils.kuGou.models.DownloadLyricsResponse
import com.lanlevan.himusic.utils.kuGou.models.SearchLyricsResponse
import com.lanlevan.himusic.utils.kuGou.models.SearchSongResponse
import com.lanlevan.himusic.utils.lrclib.Track
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.Single

/**
 * Methods that share a path differ only in the type the reply is parsed into. This lets the same
 * endpoint be read either as a first page or as a ContinuationResponse.
 */
interface YtmApiService {
    //Search
    @POST("/youtubei/v1/search")
    suspend fun ytMusicSearch(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): SearchResponse

    @POST("/youtubei/v1/search")
    suspend fun ytMusicSearch2(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): ContinuationResponse

    //Browse
    @POST("/youtubei/v1/browse")
    suspend fun ytMusicBrowse(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): BrowseResponse

    @POST("/youtubei/v1/browse")
    suspend fun ytMusicBrowse(
        @Body body: RequestBody
    ): BrowseResponse

    @POST("/youtubei/v1/browse")
    suspend fun ytMusicBrowse2(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): ContinuationResponse

    /**
     * A maskless continuation variant of browse, parsed as ContinuationResponse.
     */
    @POST("/youtubei/v1/browse")
    suspend fun ytMusicBrowse2(
        @Body body: RequestBody
    ): ContinuationResponse

    //Next
    @POST("/youtubei/v1/next")
    suspend fun ytMusicNext(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): NextResponse

    @POST("/youtubei/v1/next")
    suspend fun ytMusicNext2(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): ContinuationResponse

    //Player
    @POST("/youtubei/v1/player")
    suspend fun ytMusicPlayer(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): PlayerResponse

    //Queue
    @POST("/youtubei/v1/music/get_queue")
    suspend fun ytMusicQueue(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): GetQueueResponse

    /**
     * These static headers apply only to this method: a fixed desktop browser user-agent and a
     * JSON content type.
     */
    @Headers(
        "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.89 Safari/537.36",
        "Content-Type: application/json",
    )
    @POST
    suspend fun ytMusicTranscript(
        @Url url: String,
        @Body body: GetTranscriptBody
    ): GetTranscriptResponse

    /**
     * Sends a GET to a URL built by the caller and maps the JSON reply to PipedResponse.
     */
    @GET
    suspend fun ytMusicPiped(@Url url: String): PipedResponse

    /**
     * Search suggestions use the same field-mask header as the other innertube calls.
     */
    @POST("/youtubei/v1/music/get_search_suggestions")
    suspend fun ytMusicSearchSuggestions(
        @Body body: RequestBody,
        @Header("X-Goog-FieldMask") mask: String
    ): SearchSuggestionsResponse

    //Lyric
    @GET
    suspend fun lrcLibLyrics(@Url url: String): List<Track>

    /**
     * Returns the raw ResponseBody unparsed. The caller must read or close it, and apiLyric does
     * so through string().
     */
    @GET
    suspend fun apiLyric(@Url url: String): ResponseBody

    //KuGou
    @GET
    suspend fun kgSearchLyricsByHash(@Url url: String): SearchLyricsResponse

    /**
     * Hash search and keyword search share SearchLyricsResponse; only the URL built by the caller
     * differs, so query encoding is the caller's job.
     */
    @GET
    suspend fun kgSearchLyricsByKeyword(@Url url: String): SearchLyricsResponse

    @GET
    suspend fun kgSearchSongs(@Url url: String): SearchSongResponse

    /**
     * Reads the lyrics download reply as DownloadLyricsResponse.
     */
    @GET
    suspend fun kgDownloadLyrics(@Url url: String): DownloadLyricsResponse

    //Youtube
    @GET
    fun ytSearch(
        @Url url: String,
        @QueryMap map: Map<String, String>
    ): Single<ResponseBody>

    /**
     * Like ytSearch, this method returns an rx Single instead of suspending. Retrofit starts the
     * call only when the Single is subscribed, and this requires an RxJava call adapter on the
     * Retrofit instance.
     */
    @Headers(
        "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.89 Safari/537.36",
        "Content-Type: application/json",
    )
    @POST
    fun ytSearchMore(
        @Url url: String,
        @Body body: RequestBody,
    ): Single<ResponseBody>
}
