/*
 * Gives the app one shared entry point for its network calls, backed by two Retrofit services and
 * a few direct NewPipe extractor calls. The backend service uses the OkHttpClient passed to the
 * first getInstance call. The YouTube-facing service gets its own logging client with 30-second
 * timeouts. Each public method builds a query map or JSON body, often from the device locale
 * language or a review-mode wildcard, and returns a lazy Single, so nothing is sent until someone
 * subscribes. Most methods set an IO scheduler for that subscription. The two event methods
 * subscribe at once and ignore the outcome.
 */
package com.lanlevan.himusic.api;

import android.os.Build;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.support.LoggingInterceptor;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.support.app.SystemInfo;
import com.lanlevan.himusic.bean.support.resp.BaseResponse;
import com.lanlevan.himusic.bean.support.resp.MP3Response;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.RankPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.bean.support.resp.home.YYHotPlaylists;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;
import com.lanlevan.himusic.bean.support.resp.mine.FeedbackReq;
import com.lanlevan.himusic.bean.support.resp.mine.StorageData;
import com.lanlevan.himusic.bean.support.resp.mine.UserEvent;
import com.lanlevan.himusic.bean.support.resp.playlist.BackEndPlaylist;
import com.lanlevan.himusic.bean.support.resp.search.HotSearchKeyword;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.CommonUtil;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.GsonConverterFactory2;
import com.lanlevan.himusic.utils.LocalUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;

public class AppApi {
    public static String TAG = "ApiHTTP";
    public static String Token = "";

    /**
     * Retrofit proxy for the backend base URL. Every method here uses it except the NewPipe calls
     * and the two yt search calls.
     */
    private AppApiService service;
    /**
     * Built on a separate client, so interceptors or timeouts on the client given to the
     * constructor do not apply to it.
     */
    public YtmApiService ytMusicService;

    /**
     * Starts as "1.0" but the constructor overwrites it with the installed version name.
     * guestRegister sends it as the app version.
     */
    public String AppVersion = "1.0";

    /**
     * Null until getInstance(OkHttpClient) runs. After that, later calls with a different client
     * still get this first instance.
     */
    public static AppApi instance;

    /**
     * The version name is read before anything else so guestRegister can report it. The backend
     * Retrofit takes the caller's client unchanged; the YouTube Retrofit gets the client assembled
     * below.
     */
    public AppApi(OkHttpClient client) {
        AppVersion = AppUtils.getVersionName(AppUtils.getAppContext());
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.backend.example/boxr-global/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create()).client(client).build();

        // This builder starts empty rather than from the passed client, so the YouTube client
        // shares none of its settings.
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        LoggingInterceptor logging = new LoggingInterceptor();
        logging.setLevel(LoggingInterceptor.Level.BODY);
        b.addInterceptor(logging);

        b.connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // With retries off, a dropped connection fails the Single at once instead of being
        // re-attempted inside OkHttp.
        b.retryOnConnectionFailure(false);
        OkHttpClient ytMusicClient = b.build();
        Retrofit ytMusicRetrofit = new Retrofit.Builder().baseUrl(Constant.BASE_YTM_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create())
                .client(ytMusicClient)
                .build();

        // Both proxies are created last, once their Retrofit instances are fully configured.
        service = retrofit.create(AppApiService.class);
        ytMusicService = ytMusicRetrofit.create(YtmApiService.class);
    }

    public static AppApi getInstance(OkHttpClient Client) {
        if (instance == null) instance = new AppApi(Client);
        return instance;
    }

    /**
     * Returns null if getInstance(OkHttpClient) has not run yet.
     */
    public static AppApi getInstance() {
        return instance;
    }

    /**
     * Returns the integer under "code", or -1 when the key is absent or getInt throws. For example
     * {"code":"200"} yields 200, while {"code":"x"} throws JSONException inside getInt and yields
     * -1.
     */
    public int GetBizContentCode(JSONObject jObject) {
        int bizCode = -1;
        try {
            if (jObject.has("code")) {
                bizCode = jObject.getInt("code");
            }
        } catch (JSONException e) {
            bizCode = -1;
            e.printStackTrace();
        }
        return bizCode;
    }

    /**
     * Both tip getters read localized text through the application context held by
     * CrashApplication, so that instance must already exist.
     */
    public String returnNetTips() {
        return CrashApplication.getsInstance().mContext.getResources().getString(R.string.net_error_tips);
    }

    public String returnErrorTips() {
        return CrashApplication.getsInstance().mContext.getResources().getString(R.string.un_error);
    }

    /**
     * Shows the network error toast and also closes the shared loading dialog, so callers need not
     * dismiss it themselves.
     */
    public void ShowNetError() {
        ToastUtils.toastError(CrashApplication.getsInstance().mContext.getResources().getString(R.string.net_error_tips), true);
        DialogLoading.getInstance().dismissLoading();
    }

    /**
     * Uses RxJava 2 io.reactivex.Single, unlike the rx.Single returned by the Retrofit methods.
     * fromCallable defers the blocking suggestion lookup until subscription and runs it on the IO
     * scheduler.
     */
    public Single<List<String>> searchSuggest(String keyword) {
        return Single.fromCallable(() -> NewPipe.getService(ServiceList.YouTube.getServiceId()).getSuggestionExtractor().suggestionList(keyword))
                .subscribeOn(Schedulers.io());
    }

    /**
     * PlaylistInfo.getInfo takes a URL, so the bare playlist id is turned into a full playlist
     * page address first.
     */
    public Single<PlaylistInfo> ytPlaylistInfo(String playlistId) {
        String ytMusicPlaylist = "https://www.youtube.com/playlist?list=" + playlistId;
        return Single.fromCallable(() -> PlaylistInfo.getInfo(ytMusicPlaylist))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The URL must be built the same way as in ytPlaylistInfo. page should be the next-page value
     * from an earlier result for that same playlist.
     */
    public Single<ListExtractor.InfoItemsPage<StreamInfoItem>> ytPlaylistMoreItems(String playlistId, Page page) {
        String ytMusicPlaylist = "https://www.youtube.com/playlist?list=" + playlistId;
        return Single.fromCallable(() -> PlaylistInfo.getMoreItems(ServiceList.YouTube, ytMusicPlaylist, page))
                .subscribeOn(Schedulers.io());
    }

    /**
     * When reviewRes() is true the language filter is "*"; otherwise it is the locale's language
     * code, such as "en". getHotPlaylists and getRankPlaylist use the same switch.
     */
    public rx.Single<OtherPlaylist.OtherPlaylistData> getOtherPlaylist() {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", (DownloadPermissionUtils.reviewRes()) ? "*" : LocalUtils.getInstance().mLocale.getLanguage());
        return service.getOtherPlaylist(map)
                .map(OtherPlaylist::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The same reviewRes() flag picks genre "2" or "1". Page numbers are sent as decimal strings,
     * e.g. pageNo 3 becomes "3".
     */
    public rx.Single<Singer> artists(int pageNo, int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("genre", (DownloadPermissionUtils.reviewRes()) ? "2" : "1");
        map.put("lang", LocalUtils.getInstance().mLocale.getLanguage());
        map.put("page_no", "" + pageNo);
        map.put("page_count", "" + pageCount);
        return service.artists(map)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Returns the Album response as parsed, without unwrapping a data field.
     */
    public rx.Single<Album> topicMusic(int count) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", LocalUtils.getInstance().mLocale.getLanguage());
        map.put("songCount", "" + count);
        return service.topicMusic(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<Album> homepageMP3(int pageNo, int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", LocalUtils.getInstance().mLocale.getLanguage());
        map.put("page_no", "" + pageNo);
        map.put("page_count", "" + pageCount);
        return service.homepageMP3(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * timeout is applied before map, so a reply slower than 10 seconds fails the Single with a
     * TimeoutException, well under the client's own limits.
     */
    public rx.Single<YYHotPlaylists> getHotPlaylists(int pageNo, int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("page_no", "" + pageNo);
        map.put("page_count", "" + pageCount);
        map.put("channel_lang", (DownloadPermissionUtils.reviewRes()) ? "*" : LocalUtils.getInstance().mLocale.getLanguage());
        return service.getHotPlaylists(map)
                .timeout(10L, TimeUnit.SECONDS)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<RankPlaylist.Data> getRankPlaylist(int pageNo, int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", (DownloadPermissionUtils.reviewRes()) ? "*" : LocalUtils.getInstance().mLocale.getLanguage());
        map.put("page_count", "" + pageCount);
        map.put("page_no", "" + pageNo);
        return service.getRankPlaylist(map)
                .map(RankPlaylist::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Shares the v2/playlists endpoint with getAlbumVideosRandom. This variant sends paging values
     * instead of the random flag.
     */
    public rx.Single<Album> getAlbumVideos(String albumId, int pageNo, int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("song_list_id", albumId);
        map.put("page_no", "" + pageNo);
        map.put("page_count", "" + pageCount);
        return service.getAlbumVideos(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<Album> searchMP3(int pageNo, int pageCount, String query) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", LocalUtils.getInstance().mLocale.getLanguage());
        map.put("page_no", "" + pageNo);
        map.put("page_count", "" + pageCount);
        map.put("query", query);
        return service.searchMP3(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<List<Singer.Artist>> artistsSearch(String query) {
        Map<String, String> map = new HashMap<>();
        map.put("query", query);
        return service.artistsSearch(map)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<HotSearchKeyword> getHotSearchKeyword() {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", LocalUtils.getInstance().mLocale.getLanguage());
        return service.getHotSearchKeyword(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The request is serialized by its own toJson and sent as application/json. The Single emits
     * the data string from the response wrapper.
     */
    public rx.Single<String> postFeedback(FeedbackReq body) {
        RequestBody req = RequestBody.create(body.toJson(), MediaType.parse("application/json"));
        return service.feedback(req)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Sends a "feedback" event describing the cached app config. An empty config sends
     * remoteConfigNull=true with blank local fields. Otherwise the downloadable and bb flags are
     * sent under both the remote and local keys.
     */
    public void postEventFeedback() {
        UserEvent body = new UserEvent();
        body.setDeviceId(UserUtils.getInstance().getDeviceId());
        body.setName("feedback");
        UserEvent.Content content = new UserEvent.Content();
        Map<String, String> details = new LinkedHashMap<>();
        if (UserUtils.getInstance().isEmptyAppConfig()) {
            details.put("remoteConfigNull", "true");
            details.put("localConfig_dl", "");
            details.put("localConfig_bb", "");
        } else {
            details.put("remoteConfigNull", "false");
            details.put("remoteConfig_dl", "" + UserUtils.getInstance().getAppConfig().isDownloadable());
            details.put("remoteConfig_bb", "" + UserUtils.getInstance().getAppConfig().isBb_enable());
            details.put("localConfig_dl", "" + UserUtils.getInstance().getAppConfig().isDownloadable());
            details.put("localConfig_bb", "" + UserUtils.getInstance().getAppConfig().isBb_enable());
        }
        // LinkedHashMap keeps insertion order, so the string reads like {remoteConfigNull=false,
        // remoteConfig_dl=true, ...} in the order put above.
        content.setDetails(details.toString());
        body.setContent(content);
        RequestBody req = RequestBody.create(body.toJson(), MediaType.parse("application/json"));

        // The subscription is not stored and every callback is empty, so the result and any error
        // are discarded.
        service.postEvent(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                    }
                });
    }

    /**
     * Sends nothing when the config is null or events are disabled. It also skips "download" or
     * "play" when that event type is switched off. Any exception while reading the config aborts
     * silently. For example, name "play" with event_enable true and event_play false returns
     * before building a body.
     */
    public void postEvent(String name, String videoId) {
        try {
            AppConfig appConfig = UserUtils.getInstance().getAppConfig();
            if (appConfig == null || !appConfig.isEvent_enable() ||
                    (!appConfig.isEvent_download() && "download".equals(name)) ||
                    (!appConfig.isEvent_play() && "play".equals(name))) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The payload holds only the device id, the event name and the video id.
        UserEvent body = new UserEvent();
        body.setDeviceId(UserUtils.getInstance().getDeviceId());
        body.setName(name);
        UserEvent.Content content = new UserEvent.Content();
        content.setVideoId(videoId);
        body.setContent(content);
        RequestBody req = RequestBody.create(body.toJson(), MediaType.parse("application/json"));

        // Fire and forget, like postEventFeedback: callbacks are empty and the subscription is not
        // kept.
        service.postEvent(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                    }
                });
    }

    /**
     * key_first_req defaults to true when never stored. This method only reads it and does not
     * change it.
     */
    public rx.Single<UserInfo> guestRegister() {
        boolean first_req = PrefsUtil.getInstance().getBoolean("key_first_req", true);
        SystemInfo data = new SystemInfo();
        data.setLang(CommonUtil.getSystemLanguage());
        data.setId(UserUtils.getInstance().getDeviceId());
        data.setManufacturer(Build.MANUFACTURER);
        data.setModel(Build.MODEL);
        data.setSysVer(Build.VERSION.RELEASE);
        // Language, device and time-zone fields all come from the current system state at call
        // time, not at subscription.
        data.setTimeZone(CommonUtil.getDefaultTz());

        data.setAppVer(AppVersion);
        data.setAppVerCode("" + AppUtils.getVersionCode(AppUtils.getAppContext()));

        // The serial number is always sent as 1.
        data.setSerialNum(1);
        data.setFirstReq(first_req);

        String json = data.toJson();

        RequestBody body = RequestBody.create(json, MediaType.parse("application/json"));
        LogUtils.d("---- 游客注册json " + json);
        // The 10-second timeout applies before unwrapping, so the Single fails with a
        // TimeoutException if the server is slow.
        return service.register(body)
                .timeout(10L, TimeUnit.SECONDS)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Emits the server's AppConfig. When data is null, a message with the checked prefix becomes a
     * fresh AppConfig with code 1. Any other null-data reply emits null, which rx.Single allows.
     */
    public rx.Single<AppConfig> getRemoteConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("lang", CommonUtil.getSystemLanguage());
        map.put("timeZone", CommonUtil.getDefaultTz());
        map.put("deviceId", UserUtils.getInstance().getDeviceId());
        return service.getRemoteConfig(map)
                .timeout(10L, TimeUnit.SECONDS)
                .map(value -> {
                    AppConfig appConfig = value.getData();
                    String errMsg = value.getMessage();
                    if (appConfig == null) {
                        // an unregistered device gets a placeholder config with code 1
                        if (errMsg != null && errMsg.startsWith("设备未注册")) {
                            appConfig = new AppConfig();
                            appConfig.setCode(1);
                        }
                    }
                    return appConfig;
                })
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Single<ResponseBody> keyValue(String packageName) {
        String url = "https://api.backend.example/boxr-global/v2/kv/" + packageName;
        return service.keyValue(url)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * No subscribeOn is set here, so the request runs on whichever scheduler the caller subscribes
     * with.
     */
    public rx.Single<UserInfo> googleLogin(String googleToken) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", UserUtils.getInstance().getDeviceId());
        map.put("token", googleToken);
        return service.googleLogin(map)
                .map(BaseResponse::getData);
    }

    /**
     * The user id is chosen when this method is called: the logged-in user's id if there is one,
     * otherwise the guest user's id. No scheduler is set here either.
     */
    public rx.Single<BackEndPlaylist.Data> getBackEndPlaylist() {
        Map<String, String> map = new HashMap<>();
        if (UserUtils.getInstance().isUserLogin()) {
            map.put("user_id", UserUtils.getInstance().getLoginUserInfo().getId());
        } else {
            map.put("user_id", UserUtils.getInstance().getUserInfo().getId());
        }
        LogUtils.d("PlaylistUtils", "---- 获取后台歌单ing");
        return service.getBackEndPlaylist(map)
                .map(BackEndPlaylist::getData);
    }

    /**
     * The path is built from the current user id at call time, so a later login does not change an
     * already-built Single.
     */
    public rx.Single<UserInfo> userInfo() {
        String url = "https://api.backend.example/boxr-global/" + "user/" + UserUtils.getInstance().getCurUserId();
        return service.userInfo(url)
                .map(BaseResponse::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The playlist data is serialized with a plain Gson instance and posted as application/json.
     */
    public rx.Single<ResponseBody> uploadMyPlaylist(BackEndPlaylist.Data body) {
        RequestBody req = RequestBody.create(new Gson().toJson(body), MediaType.parse("application/json"));
        return service.uploadMyPlaylist(req)
                .subscribeOn(rx.schedulers.Schedulers.io());

    }

    public rx.Single<String> saveStorageInfo(String body) {
        RequestBody req = RequestBody.create(body, MediaType.parse("application/json"));
        return service.saveStorageData("https://api.videoservice.example/storage", req)
                .map(StorageData::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The key goes in the query string of the same storage address that saveStorageInfo posts to.
     */
    public rx.Single<String> getStorageInfo(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return service.getStorageData("https://api.videoservice.example/storage", map)
                .map(StorageData::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * filename is appended to the path as given; this method does not encode it.
     */
    public rx.Single<ResponseBody> getLyric(String filename) {
        String url = "https://i.resources.example/lyrics/" + filename;
        return service.getLyric(url)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Sends a POST with no request body; the filename in the path identifies the lyric.
     */
    public rx.Single<ResponseBody> feedbackLyric(String filename) {
        String url = "https://api.videoservice.example/lyric/feedback/" + filename;
        return service.feedbackLyric(url)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Uses the user's setting language rather than the locale. It unwraps twice, first the
     * response data, then its song list.
     */
    public rx.Single<List<YYPlaylistDetail.InfosBean>> fmPlaylists() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", CommonUtil.getUserSettingLanguage());
        map.put("songCount", "10");
        return service.fmPlaylists(map)
                .map(BaseResponse::getData)
                .map(YYHotPlaylists::getSong_lists)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The language is fixed to "en", whatever the device or user setting.
     */
    public rx.Single<List<Album.AlbumData>> audioPlaylist() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", "en");
        map.put("songCount", "10");
        return service.audioPlaylist(map)
                .map(MP3Response::getData)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
    /**
     * Same endpoint as getAlbumVideos, but with random=true and no paging values.
     */
    public rx.Single<Album> getAlbumVideosRandom(String albumId) {
        Map<String, String> map = new HashMap<>();
        map.put("song_list_id", albumId);
        map.put("random", "true");
        return service.getAlbumVideos(map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * type 1 and type 2 pick fixed filter values for sp; any other type sends an empty sp. Without
     * bb permission " music" is appended unless the keyword already contains "music". The check is
     * case-sensitive, so "rain" becomes "rain music", "Music" becomes "Music music", and "musical"
     * is left unchanged.
     */
    public rx.Single<ResponseBody> ytSearch(String keyword, int type) {
        String sp;
        switch (type) {
            case 1:
                sp = "EgIQAQ%3D%3D";
                break;
            case 2:
                sp = "EgIQAw%3D%3D";
                break;
            default:
                sp = "";
        }
        if (!DownloadPermissionUtils.hasBbPermission() && !keyword.contains("music")) {
            keyword += " music";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("search_query", keyword);
        map.put("sp", sp);
        return ytMusicService.ytSearch("https://www.youtube.com/results", map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * body must be a JSON string. apikey is appended to the query without encoding. This uses the
     * older create(MediaType, String) argument order, unlike the other methods here.
     */
    public rx.Single<ResponseBody> ytSearchMore(String apikey, String body) {
        String url = "https://www.youtube.com/youtubei/v1/search" + "?key=" + apikey;
        RequestBody req = RequestBody.create(MediaType.parse("application/json"), body);
        return ytMusicService.ytSearchMore(url, req)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}
