/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that RetrofitClient turns
 * into a working client. Paths without a leading slash resolve against the client's base URL.
 * Methods whose first argument is marked @Url take a full address from the caller and ignore that
 * base. Each call returns a cold RxJava Single that emits one body parsed by Gson, or a
 * Completable where only success or failure matters, and nothing is sent until the result is
 * subscribed. Raw ResponseBody results leave parsing to the caller.
 */
package com.prinodor.lanlevan.mp3downloader.api;

import com.prinodor.lanlevan.mp3downloader.models.Album;
import com.prinodor.lanlevan.mp3downloader.models.AppConfig;
import com.prinodor.lanlevan.mp3downloader.models.BaseResponse;
import com.prinodor.lanlevan.mp3downloader.models.CreatePlaylistResponse;
import com.prinodor.lanlevan.mp3downloader.models.HotSearchKeyword;
import com.prinodor.lanlevan.mp3downloader.models.MP3Response;
import com.prinodor.lanlevan.mp3downloader.models.OtherPlaylist;
import com.prinodor.lanlevan.mp3downloader.models.RankPlaylist;
import com.prinodor.lanlevan.mp3downloader.models.Singer;
import com.prinodor.lanlevan.mp3downloader.models.UserInfo;
import com.prinodor.lanlevan.mp3downloader.models.YYHotPlaylists;
import com.prinodor.lanlevan.mp3downloader.models.YtVideoInfo;
import com.prinodor.lanlevan.mp3downloader.utils.BackEndPlaylist;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIService {

    String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.89 Safari/537.36";
    @GET
    Single<BaseResponse<UserInfo>> userInfo(@Url String url);

    @GET("YYMusicConfig")
    Single<BaseResponse<AppConfig>> getRemoteConfig(@QueryMap Map<String, String> params);

    @GET
    Single<ResponseBody> getLyric(@Url String url);

    @GET("v2/mp3/search")
    Single<Album> searchMP3(@QueryMap Map<String, String> params);

    /**
     * Sends the shared browser user-agent and a wildcard Accept-Language with this GET only, and
     * appends the query map entries to the caller's URL.
     */
    @GET
    @Headers({"user-agent: " + userAgent,
            "Accept-Language: *"})
    Single<ResponseBody> ytSearch(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Posts a caller-built RequestBody as-is to the given URL with a JSON content type header, and
     * returns the raw reply unparsed.
     */
    @Headers({"user-agent: " + userAgent,
            "Content-Type: application/json"})
    @POST
    Single<ResponseBody> ytSearchMore(@Url String url, @Body RequestBody params);

    @GET
    Single<YtVideoInfo> ytVideoInfo(@Url String url);

    @GET
    Single<ResponseBody> keyValue(@Url String url);

    @GET("v2/keywords")
    Single<HotSearchKeyword> getHotSearchKeyword(@QueryMap Map<String, String> params);

    @GET("v2/hot_playlists")
    Single<BaseResponse<YYHotPlaylists>> getHotPlaylists(@QueryMap Map<String, String> params);

    @GET("v2/fm_playlists")
    Single<BaseResponse<YYHotPlaylists>> fmPlaylists(@QueryMap Map<String, String> params);

    @GET("v2/audio_playlists/genres")
    Single<MP3Response> audioPlaylist(@QueryMap Map<String, String> params);

    @GET("v2/rank_playlists")
    Single<RankPlaylist> getRankPlaylist(@QueryMap Map<String, String> params);

    @GET("v2/artists")
    Single<BaseResponse<Singer>> artists(@QueryMap Map<String, String> params);

    @GET("v2/other_playlists")
    Single<OtherPlaylist> getOtherPlaylist(@QueryMap Map<String, String> params);

    @GET("v2/playlists")
    Single<Album> getAlbumVideos(@QueryMap Map<String, String> params);

    @GET("v2/mp3")
    Single<Album> homepageMP3(@QueryMap Map<String, String> params);

    /**
     * A Completable result ignores any response body and only signals completion or an error, such
     * as an HTTP error for a non-2xx status.
     */
    @POST
    Completable feedbackLyric(@Url String url);

    @POST("event_statistics")
    Completable postEvent(@Body RequestBody body);

    @GET("login/google")
    Single<BaseResponse<UserInfo>> googleLogin(@QueryMap Map<String, String> params);

    @GET("v2/topic_playlist")
    Single<Album> topicMusic(@QueryMap Map<String, String> params);

    @GET("v2/my_playlists")
    Single<BackEndPlaylist> getBackEndPlaylist(@QueryMap Map<String, String> params);

    @POST("v2/feedback")
    Single<BaseResponse<String>> feedback(@Body RequestBody body);

    @POST("register")
    Single<BaseResponse<UserInfo>> register(@Body RequestBody body);

    @POST("v2/my_playlists")
    Completable uploadMyPlaylist(@Body RequestBody body);

    /**
     * Although this is a POST, it sends no body; the parameters travel as query string entries.
     */
    @POST("v2/my_playlist")
    Single<CreatePlaylistResponse> createPlaylist(@QueryMap Map<String, String> params);

    /**
     * This DELETE carries its parameters in the query string, like the POST above on the same
     * path.
     */
    @DELETE("v2/my_playlist")
    Completable deletePlaylist(@QueryMap Map<String, String> params);

    @POST("v2/my_playlist/song")
    Completable addSongFromPlaylist(@QueryMap Map<String, String> params);

    @POST("v2/collection")
    Completable addCollectionPlaylist(@QueryMap Map<String, String> params);

    @DELETE("v2/collection")
    Completable removeCollectionPlaylist(@QueryMap Map<String, String> params);

    @DELETE("v2/my_playlist/song")
    Completable removeSongFromPlaylist(@QueryMap Map<String, String> params);
}
