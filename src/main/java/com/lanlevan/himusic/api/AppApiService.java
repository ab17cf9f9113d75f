/*
 * Declares the Retrofit endpoints that AppApi calls, each returning an RxJava 1 Single that sends
 * its request only on subscription. Relative paths resolve against the base URL of the Retrofit
 * instance that creates the proxy. @Url methods take a full address instead, which lets AppApi
 * reach other hosts. Responses go through the Gson-based converter set in AppApi, parsed into
 * typed wrappers or left as raw ResponseBody.
 */
package com.lanlevan.himusic.api;

import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.support.resp.BaseResponse;
import com.lanlevan.himusic.bean.support.resp.MP3Response;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.RankPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.bean.support.resp.home.YYHotPlaylists;
import com.lanlevan.himusic.bean.support.resp.mine.StorageData;
import com.lanlevan.himusic.bean.support.resp.playlist.BackEndPlaylist;
import com.lanlevan.himusic.bean.support.resp.search.HotSearchKeyword;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Single;

public interface AppApiService {
    String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.89 Safari/537.36";

    @GET("v2/artists")
    Single<BaseResponse<Singer>> artists(@QueryMap Map<String, String> options);

    @GET("v2/artists/search")
    Single<BaseResponse<List<Singer.Artist>>> artistsSearch(@QueryMap Map<String, String> options);

    @GET("v2/other_playlists")
    Single<OtherPlaylist> getOtherPlaylist(@QueryMap Map<String, String> options);

    @GET("v2/rank_playlists")
    Single<RankPlaylist> getRankPlaylist(@QueryMap Map<String, String> options);

    @GET("v2/playlists")
    Single<Album> getAlbumVideos(@QueryMap Map<String, String> options);

    @GET("v2/mp3")
    Single<Album> homepageMP3(@QueryMap Map<String, String> options);

    @GET("v2/topic_playlist")
    Single<Album> topicMusic(@QueryMap Map<String, String> options);

    @GET("v2/mp3/search")
    Single<Album> searchMP3(@QueryMap Map<String, String> options);

    @GET("v2/hot_playlists")
    Single<BaseResponse<YYHotPlaylists>> getHotPlaylists(@QueryMap Map<String, String> options);

    @GET("v2/keywords")
    Single<HotSearchKeyword> getHotSearchKeyword(@QueryMap Map<String, String> options);

    @POST("v2/feedback")
    Single<BaseResponse<String>> feedback(@Body RequestBody body);

    /**
     * Returns the raw body; the caller ignores it.
     */
    @POST("event_statistics")
    Single<ResponseBody> postEvent(@Body RequestBody body);

    /**
     * Unlike most paths here, this one has no v2/ prefix.
     */
    @GET("YYMusicConfig")
    Single<BaseResponse<AppConfig>> getRemoteConfig(@QueryMap Map<String, String> options);

    /**
     * The whole address comes from the caller, so the base URL is ignored for this call.
     */
    @GET
    Single<ResponseBody> keyValue(@Url String url);

    @GET("login/google")
    Single<BaseResponse<UserInfo>> googleLogin(@QueryMap Map<String, String> options);

    @GET("v2/my_playlists")
    Single<BackEndPlaylist> getBackEndPlaylist(@QueryMap Map<String, String> options);

    @GET
    Single<BaseResponse<UserInfo>> userInfo(@Url String url);

    /**
     * These two headers are added only to this request, on top of whatever the client's
     * interceptors set.
     */
    @POST("register")
    @Headers({"user-agent: " + userAgent, "Accept-Language: *"})
    Single<BaseResponse<UserInfo>> register(@Body RequestBody body);

    @POST("v2/my_playlists")
    Single<ResponseBody> uploadMyPlaylist(@Body RequestBody body);

    @POST
    Single<StorageData> saveStorageData(@Url String url, @Body RequestBody body);

    @GET
    Single<StorageData> getStorageData(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Single<ResponseBody> getLyric(@Url String url);

    @POST
    Single<ResponseBody> feedbackLyric(@Url String url);

    @GET("v2/fm_playlists")
    Single<BaseResponse<YYHotPlaylists>> fmPlaylists(@QueryMap Map<String, String> options);

    @GET("v2/audio_playlists/genres")
    Single<MP3Response> audioPlaylist(@QueryMap Map<String, String> options);

}
