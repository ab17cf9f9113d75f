/*
 * Backs the find/search screen: after init locates the section layouts, checkNet fetches a remote
 * search config once, picks the entry for the current language, fills the mood and genre grids and
 * takes the rank search key from it. Three loaders then run independently: the rank chain (search
 * page, first playlist, playlist info, paged song rows), the new album, new video and mood tag
 * sections, and the daily panel built from local statistics. Boolean fields shared by these
 * methods stop duplicate requests and record which sections loaded, so a later checkNet call
 * retries only the ones still missing. View work runs on the main thread through observeOn or
 * View.post, and init must run first because each section setter returns early while its layout is
 * still null.
 */
package com.lanlevan.himusic.view.model;

import com.lanlevan.himusic.api.Constant;
import android.app.Application;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.KeywordsData;
import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.search.RespSearchConfig;
import com.lanlevan.himusic.bean.support.resp.search.SearchConfig;
import com.lanlevan.himusic.bean.support.yt.YtContinuationEndpoint;
import com.lanlevan.himusic.bean.support.yt.YtSearchMoreRequestBody;
import com.lanlevan.himusic.bean.support.yt.YtSearchResult;
import com.lanlevan.himusic.databinding.FragmentMainFindBinding;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.CommonUtil;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.ListUtils;
import com.lanlevan.himusic.utils.LocalUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.extract.YtFetchUtils;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.innertube.models.ExplorePage;
import com.lanlevan.himusic.utils.innertube.models.MoodAndGenres;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.MyDisposableSingleObserver;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.search.FragmentMoodPlaylist;
import com.lanlevan.himusic.view.fragment.song.FragmentYtmRank;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on BaseViewModel for mAppApi, mContext and mIsError, which are used here but not declared
 * in this class.
 */
public class MainSearchViewModel extends BaseViewModel {

    /**
     * Host fragment passed to every startFragment call, so navigation from the tiles, chips and
     * buttons opens pages on top of it.
     */
    private BaseFragment mBaseFragment;
    private FragmentMainFindBinding mBinding;
    /**
     * True while a config request is in flight; getConfig returns at once if it is set, and both
     * onError and onNext clear it so a later call can retry.
     */
    private boolean mIsLoadingConfig = false;
    /**
     * Section roots found once in init; every setter checks its own layout for null and does
     * nothing before init has run.
     */
    private RelativeLayout mViewMoodLayout;
    private RelativeLayout mViewGenreLayout;
    private RelativeLayout mViewRankLayout;
    private RelativeLayout mViewTagLayout;
    private RelativeLayout mViewNewAlbumLayout;
    private RelativeLayout mViewNewVideoLayout;
    private RelativeLayout mViewFunLayout;

    /**
     * In-flight guard for the whole rank chain, from search through playlist info; each terminal
     * path, whether success, error or empty data, resets it to false.
     */
    private boolean mIsLoadYtRank = false;
    /**
     * Posted true once the config has been applied and the mood and genre grids are filled;
     * observers get it through getResult.
     */
    private MediatorLiveData<Boolean> mResult = new MediatorLiveData<>();

    /**
     * Playlists parsed from the rank search; kept after a failed song fetch so a retry skips the
     * search and only asks for playlist info again.
     */
    private List<YtOnlinePlaylist> mRankPlaylist = null;
    /**
     * Song list currently shown in the rank section; the play-all button reads this field when
     * tapped, not the list captured at bind time.
     */
    private ArrayList<SongData> mRankSongList;
    /**
     * Empty until the config arrives; checkNet treats an empty key as meaning the config has not
     * loaded yet, and isReLoadYtRank refuses to load without it.
     */
    private String mRankKey = "";
    /**
     * Set true only when setRankUI receives a non-empty list, and false when it hides the section,
     * so checkNet retries the rank after a failure.
     */
    private boolean mIsLoadRankData = false;
    //滚动区域控件
    private ChipGroup mViewChipGroup1;
    /**
     * Assigned inside setTagUI's posted runnable; a chip's tag value of 0, 1 or 2 selects which of
     * the three groups receives it.
     */
    private ChipGroup mViewChipGroup2;
    private ChipGroup mViewChipGroup3;
    /**
     * List read by TagAddViewsTask when it is constructed; setTagUI writes it before posting the
     * runnable that creates the task.
     */
    private List<MoodAndGenres.Item> mMoodGenresList;
    /**
     * Latest tag task; onProgressUpdate compares itself with this field so chips from a replaced
     * task are discarded.
     */
    private TagAddViewsTask mTagTask;
    //情绪与流派、新专辑、新视频是否已加载
    private boolean mIsLoadMoodAndGenres = false;
    //趣听音乐
    private boolean mIsLoadFunData = false;

    public MainSearchViewModel(Application application) {
        super(application);
    }

    /**
     * Must be called before checkNet or any loader, since the seven section layouts are looked up
     * here once and never looked up again.
     */
    public void init(BaseFragment baseFragment, FragmentMainFindBinding binding) {
        mBaseFragment = baseFragment;
        mBinding = binding;
        mViewMoodLayout = mBinding.getRoot().findViewById(R.id.view_mood_layout);
        mViewGenreLayout = mBinding.getRoot().findViewById(R.id.view_genres_layout);
        mViewRankLayout = mBinding.getRoot().findViewById(R.id.view_rank_layout);
        mViewTagLayout = mBinding.getRoot().findViewById(R.id.view_tag_layout);
        mViewNewAlbumLayout = mBinding.getRoot().findViewById(R.id.view_new_album_layout);
        mViewNewVideoLayout = mBinding.getRoot().findViewById(R.id.view_new_video_layout);
        mViewFunLayout = mBinding.getRoot().findViewById(R.id.view_fun_layout);
    }

    /**
     * With no rank key only getConfig runs, and its success handler starts all three loaders
     * itself, so they are not started twice. Once the key exists, each loader whose done flag is
     * still false is called again; for example, after the rank failed but the other sections
     * loaded, only loadYtRank runs.
     */
    public void checkNet() {
        if (mRankKey.isEmpty()) {
            getConfig();
            return;
        }
        if (!mIsLoadRankData) {
            // loadYtRank checks isReLoadYtRank and its in-flight flag itself, so a call here while
            // a request is running does nothing.
            loadYtRank();
        }
        if (!mIsLoadMoodAndGenres) {
            loadNewAlbumAndMood();
        }
        if (!mIsLoadFunData) {
            loadFunData();
        }
    }

    /**
     * Fetches the search config once at a time and, on success, starts every section loader; on
     * any failure it posts mIsError and leaves mRankKey empty so the next checkNet calls it again.
     */
    public void getConfig() {
        if (mIsLoadingConfig) {
            return;
        }
        // Set before the request is made so a second call during the request returns at the guard
        // above.
        mIsLoadingConfig = true;
        // The network call runs on the io scheduler and the callbacks are delivered on the main
        // thread, which lets onNext touch views directly through setMoodUI.
        mAppApi.keyValue(Constant.SEARCH_KEY_CONFIG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag here is what allows a later checkNet to send the
                        // request again.
                        mIsLoadingConfig = false;
                        mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        mIsLoadingConfig = false;
                        // responseBody.string() reads the body and can throw IOException, which
                        // the catch below turns into an error post.
                        try {
                            RespSearchConfig resp = new Gson().fromJson(responseBody.string(), RespSearchConfig.class);
                            // A missing level at any depth or an empty entry list counts as
                            // failure; returning here leaves mRankKey empty, so nothing else loads
                            // until a retry.
                            if (resp == null || resp.getData() == null || resp.getData().getData() == null || resp.getData().getData().isEmpty()) {
                                mIsError.postValue(true);
                                return;
                            }
                            // Maps the stored language preference to the language codes used in
                            // the config; for example "zh_TW" and "zh_CN" both become "cn", and
                            // "ja" stays "ja".
                            String language = PrefsUtil.getInstance().getString("key_language", "");
                            String localLanguage = "en";
                            switch (language) {
                                case "en":
                                    //英文
                                    localLanguage = "en";
                                    break;
                                case "zh_TW":
                                case "zh_CN":
                                case "zh":
                                    //中文
                                    localLanguage = "cn";
                                    break;
                                case "ja":
                                    //日语
                                    localLanguage = "ja";
                                    break;
                                // Any other stored value, including the empty default when no
                                // preference was saved, falls back to the system locale as
                                // converted by LocalUtils.
                                default:
                                    java.util.Locale currentLanguage = CommonUtil.getSystemLocale();
                                    localLanguage = LocalUtils.getInstance().setLang(currentLanguage);
                                    break;
                            }
                            SearchConfig.MoodBean config = null;
                            // The first entry whose language equals the chosen code wins;
                            // Objects.equals keeps a null language on an entry from throwing.
                            for (SearchConfig.MoodBean item : resp.getData().getData()) {
                                if (Objects.equals(item.getLanguage(), localLanguage)) {
                                    config = item;
                                    break;
                                }
                            }
                            // With no matching language the first entry is used, which is safe to
                            // index because the list was checked non-empty above.
                            if (config == null) {
                                config = resp.getData().getData().get(0);
                            }
                            // Mood grid first, then genre grid; both go through setMoodUI, which
                            // hides a section whose list is null or empty.
                            setMoodUI(config.getMood(), true);
                            setMoodUI(config.getGenre(), false);
                            mResult.postValue(true);
                            //加载排行榜
                            mRankKey = config.getRank();
                            loadYtRank();
                            //加载新专辑和推荐歌单
                            loadNewAlbumAndMood();
                            //加载趣听音乐
                            loadFunData();
                        } catch (IOException e) {
                            mIsError.postValue(true);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns false without a rank key; otherwise true when no playlists are cached, the cache is
     * empty, or the rank section has not shown data yet. Example: key set, playlists cached,
     * mIsLoadRankData false gives true.
     */
    public boolean isReLoadYtRank() {
        if (mRankKey == null || mRankKey.isEmpty()) {
            return false;
        }
        if (mRankPlaylist == null || mRankPlaylist.isEmpty() || !mIsLoadRankData) {
            return true;
        }
        return false;
    }

    //加载YTM的排行榜
    public void loadYtRank() {
        // Nothing to do when the key is missing or the rank is already shown.
        if (!isReLoadYtRank()) {
            return;
        }
        // Another rank request is still running; it resets this flag itself when it finishes.
        if (mIsLoadYtRank) {
            return;
        }
        mIsLoadYtRank = true;
        // With no cached playlists the search runs first; otherwise it is skipped and only the
        // song fetch repeats.
        if (mRankPlaylist == null || mRankPlaylist.isEmpty()) {
            // fetchFirstPage is applied in map, and because subscribeOn covers the whole upstream
            // chain, the page parsing runs on the io thread rather than the main thread.
            mAppApi.ytSearch(mRankKey, 2)
                    .map(this::fetchFirstPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<YtSearchResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mIsLoadYtRank = false;
                            setRankUI(null);
                        }

                        @Override
                        public void onNext(YtSearchResult ytSearchResult) {
                            // Empty search contents hide the section and clear the in-flight flag,
                            // so a later checkNet can try again.
                            boolean isNoData = ytSearchResult.contents == null || ytSearchResult.contents.isEmpty();
                            if (isNoData) {
                                mIsLoadYtRank = false;
                                setRankUI(null);
                                return;
                            }
                            // The parsed playlists are cached in the field before the empty check,
                            // so a retry with an empty cache repeats the search.
                            mRankPlaylist = extractData_playlist(ytSearchResult.contents);
                            if (mRankPlaylist.isEmpty()) {
                                mIsLoadYtRank = false;
                                setRankUI(null);
                                return;
                            }
                            // The in-flight flag stays true here, because loadYtRankSong clears it
                            // when the playlist request ends.
                            loadYtRankSong();
                        }
                    });
        } else {
            loadYtRankSong();
        }
    }

    /**
     * Loads the songs of the first cached playlist and hands them to setRankUI; every outcome
     * clears mIsLoadYtRank, and an empty result hides the section.
     */
    private void loadYtRankSong() {
        if (mRankPlaylist == null || mRankPlaylist.isEmpty()) {
            mIsLoadYtRank = false;
            setRankUI(null);
            return;
        }
        // Only the first playlist from the search is used for the rank section; the rest of the
        // cached list is not read here.
        String playlistUrl = mRankPlaylist.get(0).getPlaylistId();
        mAppApi.ytPlaylistInfo(playlistUrl)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<PlaylistInfo>() {
                    @Override
                    public void onSuccess(PlaylistInfo info) {
                        mIsLoadYtRank = false;
                        List<SongData> list = new ArrayList<>();
                        // Each related stream item becomes a SongData through BeanUtils.ToSong,
                        // keeping the order the playlist info returns.
                        for (StreamInfoItem streamInfoItem : info.getRelatedItems()) {
                            SongData songData = BeanUtils.ToSong(streamInfoItem);
                            list.add(songData);
                        }
                        if (list.isEmpty()) {
                            setRankUI(null);
                        } else {
                            setRankUI(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoadYtRank = false;
                        setRankUI(null);
                    }
                });

    }

    /**
     * When the permission check and review flag combine to true, or the ad config disables this
     * content, all three sections are hidden and marked loaded, so checkNet stops retrying. A null
     * result also hides them but leaves the flag false, so the next checkNet requests again.
     */
    public void loadNewAlbumAndMood() {
        if ((!DownloadPermissionUtils.hasDownloadPermission() && DownloadPermissionUtils.reviewRes())
                || !UserUtils.getInstance().getAdConfig().getIs_show_ytm()) {
            setTagUI(null);
            setNewAlbumUI(null);
            setNewVideoUI(null);
            mIsLoadMoodAndGenres = true;
            return;
        }
        // The thread of this callback is not fixed here; each setter below posts its view work
        // through View.post, so views are only touched on the main thread.
        YTMDataFromKt.requestNewAlbumAndMood(new OnResultBackListener<ExplorePage>() {
            @Override
            public void OnResult(ExplorePage result) {
                if (result == null) {
                    setTagUI(null);
                    setNewAlbumUI(null);
                    setNewVideoUI(null);
                } else {
                    mIsLoadMoodAndGenres = true;
                    setTagUI(result.getMoodAndGenres());
                    setNewAlbumUI(YTMDataFromKt.ytmConvertAlbumData(result.getNewReleaseAlbums()));
                    setNewVideoUI(YTMDataFromKt.ytmConvertVideoData(result.getNewReleaseVideos()));
                }
            }
        });
    }

    //提取歌单信息
    private List<YtOnlinePlaylist> extractData_playlist(List<YtSearchResult.Content> contentList) {
        // Keeps only entries that carry a playlist renderer with a playlist id; entries that parse
        // to null are skipped too, so the result can be empty but is never null.
        ArrayList<YtOnlinePlaylist> playlistItems = new ArrayList<>();
        for (YtSearchResult.Content content : contentList) {
            if (content.playlistRenderer == null) {
                continue;
            }
            if (content.playlistRenderer.playlistId == null) {
                continue;
            }
            YtOnlinePlaylist res = YtOnlinePlaylist.parseOnlinePlaylistEntity(content.playlistRenderer);
            if (res != null) {
                playlistItems.add(res);
            }
        }
        return playlistItems;
    }

    /**
     * Both fields are filled as side effects of fetchFirstPage while it parses the page.
     */
    private String mInnertubeApiKey = "";
    private YtSearchMoreRequestBody mSearchMoreRequestBody;

    /**
     * Takes the raw search page, reads the body, and cuts out three JSON fragments by their marker
     * keys: the result sections, the client context and the continuation endpoint. Only the first
     * is needed for the returned result; the continuation request body is built only when the
     * context and a continuation command both parsed. Any exception, including a failed read,
     * returns a new empty YtSearchResult instead of an error.
     */
    private YtSearchResult fetchFirstPage(ResponseBody html) {
        try {
            String htmlString = html.string();
            String analyzeString = YtFetchUtils.fetchJson(htmlString, "\"itemSectionRenderer\"");
            String clientString = YtFetchUtils.fetchJson(htmlString, "\"INNERTUBE_CONTEXT\"");
            String tokenString = YtFetchUtils.fetchJson(htmlString, "\"continuationEndpoint\"");
            mInnertubeApiKey = YtFetchUtils.fetchValue(htmlString, "innertubeApiKey");
            YtSearchResult searchRes = new Gson().fromJson(analyzeString, YtSearchResult.class);
            YtSearchMoreRequestBody.Context clientData = new Gson().fromJson(clientString, YtSearchMoreRequestBody.Context.class);
            YtContinuationEndpoint tokenData = new Gson().fromJson(tokenString, YtContinuationEndpoint.class);
            // Missing continuation data still returns the first page, which is all the rank loader
            // needs.
            if (clientData == null || tokenData == null || tokenData.getContinuationCommand() == null) {
                return searchRes;
            }

            mSearchMoreRequestBody = new YtSearchMoreRequestBody();
            // The click tracking params from the endpoint are attached to the client context
            // before it goes into the request body.
            YtSearchMoreRequestBody.ClickTrcking clickTrcking = new YtSearchMoreRequestBody.ClickTrcking();
            clickTrcking.setClickTrackingParams(tokenData.getClickTrackingParams());
            clientData.setClickTrcking(clickTrcking);

            mSearchMoreRequestBody.setContext(clientData);
            mSearchMoreRequestBody.setContinuation(tokenData.getContinuationCommand().getToken());
            return searchRes;
        } catch (Exception e) {
            e.printStackTrace();
            return new YtSearchResult();
        }
    }

    /**
     * Fills up to nine tiles in the mood grid or the genre grid, chosen by isMood; tiles beyond
     * the list size are hidden. Example: a list of 4 shows playlist1 to playlist4 and hides
     * playlist5 to playlist9, and a list of 12 shows only the first nine.
     */
    private void setMoodUI(ArrayList<KeywordsData> list, boolean isMood) {
        RelativeLayout moodLayout;
        String title;
        if (isMood) {
            moodLayout = mViewMoodLayout;
            title = mContext.getString(R.string.music_by_mood);
        } else {
            moodLayout = mViewGenreLayout;
            title = mContext.getString(R.string.music_by_genre);
        }
        // Before init the layout is null and nothing is drawn.
        if (moodLayout == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            moodLayout.setVisibility(View.GONE);
            return;
        }
        moodLayout.setVisibility(View.VISIBLE);
        TextView titleView = moodLayout.findViewById(R.id.view_title);
        titleView.setText(title);
        RippleView item1 = moodLayout.findViewById(R.id.playlist1);
        moodListItem(item1, list, 0);
        RippleView item2 = moodLayout.findViewById(R.id.playlist2);
        moodListItem(item2, list, 1);
        RippleView item3 = moodLayout.findViewById(R.id.playlist3);
        moodListItem(item3, list, 2);
        RippleView item4 = moodLayout.findViewById(R.id.playlist4);
        moodListItem(item4, list, 3);
        RippleView item5 = moodLayout.findViewById(R.id.playlist5);
        moodListItem(item5, list, 4);
        RippleView item6 = moodLayout.findViewById(R.id.playlist6);
        moodListItem(item6, list, 5);
        RippleView item7 = moodLayout.findViewById(R.id.playlist7);
        moodListItem(item7, list, 6);
        RippleView item8 = moodLayout.findViewById(R.id.playlist8);
        moodListItem(item8, list, 7);
        RippleView item9 = moodLayout.findViewById(R.id.playlist9);
        moodListItem(item9, list, 8);
    }

    /**
     * A slot whose index is past the end of the list is hidden, so a shorter list on a later call
     * also clears tiles left from an earlier, longer one.
     */
    private void moodListItem(RippleView rippleView, ArrayList<KeywordsData> list, int index) {
        if (list == null || list.size() <= index) {
            rippleView.setVisibility(View.GONE);
            return;
        }
        rippleView.setVisibility(View.VISIBLE);
        final KeywordsData info = list.get(index);
        ShapeableImageView cover_image = rippleView.findViewById(R.id.playlist_cover);
        TextView name_text = rippleView.findViewById(R.id.playlist_name);
        // A null or empty cover string skips the image load, so the view keeps whatever image it
        // showed before.
        if (info.getImageCover() != null && !info.getImageCover().equals("")) {
            ImageLoaderUtils.loadImg(info.getImageCover(), cover_image);
        }
        name_text.setText(info.getTitle());
        // The tap opens the mood playlist page for this captured entry; OnDoubleClickListener
        // routes taps to onNoDoubleClick.
        rippleView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FragmentMoodPlaylist.startFragment(mBaseFragment, info);
            }
        });
    }

    /**
     * A null or empty list hides the section and clears mIsLoadRankData so checkNet retries.
     * Otherwise the list is stored for play-all and bound in pages of six songs. The cast requires
     * an ArrayList, which loadYtRankSong provides.
     */
    private void setRankUI(List<SongData> list) {
        if (mViewRankLayout == null || mBinding == null) {
            return;
        }
        // Also returns before touching views when called before init, since both the layout and
        // the binding are checked above.
        if (list == null || list.isEmpty()) {
            mViewRankLayout.setVisibility(View.GONE);
            mIsLoadRankData = false;
            return;
        }
        mRankSongList = (ArrayList<SongData>) list;
        mIsLoadRankData = true;
        mViewRankLayout.setVisibility(View.VISIBLE);
        TextView titleView = mViewRankLayout.findViewById(R.id.view_title);
        TextView mViewSeeMoreBtn = mViewRankLayout.findViewById(R.id.view_play_all_btn);
        mViewSeeMoreBtn.setVisibility(View.VISIBLE);
        titleView.setText(mContext.getString(R.string.hot_songs));
        mViewSeeMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mRankSongList != null && !mRankSongList.isEmpty()) {
                    // Starts playback of the whole stored rank list at index 0, using the list
                    // held when the button is tapped.
                    PlayerFunction.getInstance().playSongList(mRankSongList, 0, true, false);
                }
            }
        });

        // Pages hold six songs each; page n is shown when the total exceeds 6 times (n minus 1).
        // Example: 14 songs show pages 1, 2 and 3, since 14 is greater than 12, and hide page 4.
        int total = list.size();
        LinearLayout mViewPage1 = mViewRankLayout.findViewById(R.id.view_page1);
        LinearLayout mViewPage2 = mViewRankLayout.findViewById(R.id.view_page2);
        LinearLayout mViewPage3 = mViewRankLayout.findViewById(R.id.view_page3);
        LinearLayout mViewPage4 = mViewRankLayout.findViewById(R.id.view_page4);
        HorizontalScrollView mHorizontalScrollView = mViewRankLayout.findViewById(R.id.horizontalScrollView);
        mViewPage1.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        mViewPage2.setVisibility(total > 6 ? View.VISIBLE : View.GONE);
        mViewPage3.setVisibility(total > 12 ? View.VISIBLE : View.GONE);
        mViewPage4.setVisibility(total > 18 ? View.VISIBLE : View.GONE);
        // One-element arrays let the anonymous scroll listener change these flags, since a
        // captured local has to be effectively final.
        final boolean[] isLoadThreePage = {false};
        final boolean[] isLoadFourPage = {false};
        // Only the first two pages are bound now; pages 3 and 4 are bound lazily once the strip
        // has scrolled past 1000 and 1500 pixels.
        if (mViewPage1.getVisibility() == View.VISIBLE) {
            rankLayoutItem(1, mViewPage1, list);
        }
        if (mViewPage2.getVisibility() == View.VISIBLE) {
            rankLayoutItem(2, mViewPage2, list);
        }
        mHorizontalScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each lazy page is bound at most once per setRankUI call, guarded by its flag,
                // using the list captured by this listener.
                if (mViewPage3.getVisibility() == View.VISIBLE && scrollX > 1000) {
                    if (!isLoadThreePage[0]) {
                        isLoadThreePage[0] = true;
                        rankLayoutItem(3, mViewPage3, list);
                    }
                }
                if (mViewPage4.getVisibility() == View.VISIBLE && scrollX > 1500) {
                    if (!isLoadFourPage[0]) {
                        isLoadFourPage[0] = true;
                        rankLayoutItem(4, mViewPage4, list);
                    }
                }
            }
        });
    }

    /**
     * Binds one page of six slots from the full list, using the 1-based page index. Example: page
     * 3 of 14 songs gives startIndex 12 and endIndex min(18, 14) = 14, so slots 1 and 2 show songs
     * 13 and 14, and slots 3 to 6 are hidden.
     */
    private void rankLayoutItem(int index, LinearLayout mViewLayout, List<SongData> mSongList) {
        if (mSongList == null) {
            return;
        }
        ArrayList<SongData> list = new ArrayList<>();
        int startIndex = (index - 1) * 6;
        int totalCount = mSongList.size();
        int endIndex = index * 6;
        if (totalCount < endIndex) {
            endIndex = totalCount;
        }
        for (int i = startIndex; i < endIndex; ++i) {
            list.add(mSongList.get(i));
        }
        int pageTotal = list.size();
        RippleView songItem1 = mViewLayout.findViewById(R.id.view_song1);
        rankSongItem(songItem1, pageTotal >= 1 ? list.get(0) : null);
        RippleView songItem2 = mViewLayout.findViewById(R.id.view_song2);
        rankSongItem(songItem2, pageTotal >= 2 ? list.get(1) : null);
        RippleView songItem3 = mViewLayout.findViewById(R.id.view_song3);
        rankSongItem(songItem3, pageTotal >= 3 ? list.get(2) : null);
        RippleView songItem4 = mViewLayout.findViewById(R.id.view_song4);
        rankSongItem(songItem4, pageTotal >= 4 ? list.get(3) : null);
        RippleView songItem5 = mViewLayout.findViewById(R.id.view_song5);
        rankSongItem(songItem5, pageTotal >= 5 ? list.get(4) : null);
        RippleView songItem6 = mViewLayout.findViewById(R.id.view_song6);
        rankSongItem(songItem6, pageTotal >= 6 ? list.get(5) : null);
        // The temporary page list is cleared after binding; each slot already holds its own
        // SongData reference.
        list.clear();
    }

    /**
     * A null song hides the slot. Otherwise cover, name and artist are bound, and a tap adds that
     * single song to the player instead of replacing the queue.
     */
    private void rankSongItem(RippleView rippleView, SongData info) {
        rippleView.setVisibility(info != null ? View.VISIBLE : View.GONE);
        if (info == null) {
            return;
        }
        ShapeableImageView mViewImage = rippleView.findViewById(R.id.cover);
        TextView mViewTitle = rippleView.findViewById(R.id.title);
        TextView mViewSubtitle = rippleView.findViewById(R.id.subtitle);
        ImageLoaderUtils.loadImg(info.getCover(), mViewImage);
        mViewTitle.setText(info.getName());
        mViewSubtitle.setText(info.getArtist());
        rippleView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(info);
            }
        });
    }

    //标签
    private void setTagUI(List<MoodAndGenres.Item> list) {
        // Stores the list before posting, so the task created inside the runnable reads it as
        // mMoodGenresList; a null or empty list hides the section.
        if (mViewTagLayout == null) {
            return;
        }
        mMoodGenresList = list;
        mViewTagLayout.post(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty()) {
                    mViewTagLayout.setVisibility(View.GONE);
                    return;
                }
                mViewTagLayout.setVisibility(View.VISIBLE);
                TextView mViewTitle = mViewTagLayout.findViewById(R.id.view_title);
                TextView mViewMoreBtn = mViewTagLayout.findViewById(R.id.view_more);
                mViewMoreBtn.setVisibility(View.GONE);
                mViewChipGroup1 = mViewTagLayout.findViewById(R.id.chip_group);
                mViewChipGroup2 = mViewTagLayout.findViewById(R.id.chip_group2);
                mViewChipGroup3 = mViewTagLayout.findViewById(R.id.chip_group3);
                mViewTitle.setText(mContext.getString(R.string.mood_and_genres));
                // Existing chips are removed before a new task starts, so a repeated load does not
                // append a second set of chips.
                mViewChipGroup1.removeAllViews();
                mViewChipGroup2.removeAllViews();
                mViewChipGroup3.removeAllViews();
                // Replacing mTagTask makes any older task's pending progress updates be ignored in
                // onProgressUpdate.
                mTagTask = new TagAddViewsTask();
                mTagTask.execute();
            }
        });
    }

    private LayoutInflater mInflater;

    /**
     * Inflates one chip view whose tag holds its group index 0 to 2; a null item gives null. The
     * inflater is created on first use, and the null parent means the chip group attaches the view
     * later.
     */
    private View getTagItem(int index, MoodAndGenres.Item moodData) {
        if (moodData == null) {
            return null;
        }
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        View view = mInflater.inflate(R.layout.item_tag, null, false);
        view.setTag(index);
        Chip mAvatarDropdown = view.findViewById(R.id.chip);
        mAvatarDropdown.setText(moodData.getTitle());
        mAvatarDropdown.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the more page for this entry, passing its endpoint params, browse id and
                // title as shown.
                FragmentMorePage.startFragment(mBaseFragment, 807,
                        moodData.getEndpoint().getParams(),
                        moodData.getEndpoint().getBrowseId(),
                        moodData.getTitle());
            }
        });
        return view;
    }

    /**
     * Builds chip views in doInBackground and hands each one to onProgressUpdate, which adds it to
     * a chip group on the main thread. Items are spread round robin by position: with 7 items,
     * group 1 gets items 0, 3 and 6, group 2 gets 1 and 4, and group 3 gets 2 and 5.
     */
    private class TagAddViewsTask extends AsyncTask<Void, View, Void> {
        private final List<MoodAndGenres.Item> mItems = mMoodGenresList;

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the list taken when the task was created, so a newer setTagUI call does not
            // change it mid-loop.
            if (mItems == null) {
                return null;
            }
            for (int i = 0; i < mItems.size(); i++) {
                // The remainder by 3 picks the group, and getTagItem stores it as the view's tag
                // for onProgressUpdate to read.
                int type = i % 3;
                MoodAndGenres.Item item = mItems.get(i);
                View view;
                if (type == 0) {
                    view = getTagItem(0, item);
                } else if (type == 1) {
                    view = getTagItem(1, item);
                } else {
                    view = getTagItem(2, item);
                }
                publishProgress(view);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(View... values) {
            // Chips of a task that a newer setTagUI call has replaced are dropped.
            if (mTagTask != this) return;
            View view = values[0];
            // The tag is the 0, 1 or 2 set in getTagItem, which selects the target group below.
            int type = (int) view.getTag();
            if (type == 0) {
                // The chip group fields are assigned in setTagUI's runnable, so a null group means
                // there is nowhere to add the chip yet.
                if (mViewChipGroup1 == null) {
                    return;
                }
                mViewChipGroup1.addView(view);
            } else if (type == 1) {
                if (mViewChipGroup2 == null) {
                    return;
                }
                mViewChipGroup2.addView(view);
            } else if (type == 2) {
                if (mViewChipGroup3 == null) {
                    return;
                }
                mViewChipGroup3.addView(view);
            }
        }
    }

    /**
     * Posts the new album section build: a null or empty list hides it. Otherwise up to nine
     * albums are wrapped as AppEntity type 209 for a horizontal SongAdapter, and the more button
     * appears only with over nine. Example: 12 albums show nine items plus the more button, and 5
     * show five with the button hidden.
     */
    private void setNewAlbumUI(List<YtmAlbumData> list) {
        if (mViewNewAlbumLayout == null) {
            return;
        }
        mViewNewAlbumLayout.post(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty()) {
                    mViewNewAlbumLayout.setVisibility(View.GONE);
                    return;
                }
                mViewNewAlbumLayout.setVisibility(View.VISIBLE);
                TextView title = mViewNewAlbumLayout.findViewById(R.id.view_title);
                RecyclerView recyclerView = mViewNewAlbumLayout.findViewById(R.id.view_recyclerView);
                title.setText(mContext.getString(R.string.new_album));
                TextView mViewMoreBtn = mViewNewAlbumLayout.findViewById(R.id.view_more);
                boolean hasMore = list.size() > 9;
                mViewMoreBtn.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                if (hasMore) {
                    mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            FragmentMorePage.startFragment(mBaseFragment, 209, "", "FEmusic_new_releases_albums", title.getText().toString());
                        }
                    });
                }
                ArrayList<AppEntity> songList = new ArrayList<>();
                int total = list.size();
                if (total > 9) {
                    total = 9;
                }
                // The loop stops once the list reaches total, which is the list size capped at
                // nine.
                for (int i = 0; i < list.size(); i++) {
                    AppEntity appEntity = new AppEntity(209, list.get(i));
                    songList.add(appEntity);
                    if (songList.size() >= total) {
                        break;
                    }
                }
                SongAdapter groupAdapter = new SongAdapter(mContext, mBaseFragment, songList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(groupAdapter);
            }
        });
    }

    /**
     * Same layout as the album section but for videos, wrapped with type 210 and opening the video
     * more page; lists over nine are capped at nine items with the more button shown.
     */
    private void setNewVideoUI(List<YtOnlineMusic> list) {
        if (mViewNewVideoLayout == null) {
            return;
        }
        mViewNewVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty()) {
                    mViewNewVideoLayout.setVisibility(View.GONE);
                    return;
                }
                mViewNewVideoLayout.setVisibility(View.VISIBLE);
                TextView title = mViewNewVideoLayout.findViewById(R.id.view_title);
                RecyclerView recyclerView = mViewNewVideoLayout.findViewById(R.id.view_recyclerView);
                title.setText(mContext.getString(R.string.new_video));
                TextView mViewMoreBtn = mViewNewVideoLayout.findViewById(R.id.view_more);
                boolean hasMore = list.size() > 9;
                mViewMoreBtn.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                if (hasMore) {
                    mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            FragmentMorePage.startFragment(mBaseFragment, 210, "", "FEmusic_new_releases_videos", title.getText().toString());
                        }
                    });
                }
                ArrayList<AppEntity> songList = new ArrayList<>();
                int total = list.size();
                if (total > 9) {
                    total = 9;
                }
                // Stops once nine entries, or every entry of a shorter list, have been added.
                for (int i = 0; i < list.size(); i++) {
                    AppEntity appEntity = new AppEntity(210, list.get(i));
                    songList.add(appEntity);
                    if (songList.size() >= total) {
                        break;
                    }
                }
                SongAdapter groupAdapter = new SongAdapter(mContext, mBaseFragment, songList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(groupAdapter);
            }
        });
    }

    /**
     * Builds the daily panel from local statistics; it returns early before init or once loaded.
     * The gate hides it and marks it loaded, and otherwise the flag is set only when daily songs
     * exist, so an empty result is requested again on the next checkNet.
     */
    private void loadFunData() {
        if (mViewFunLayout == null) {
            return;
        }
        if (mIsLoadFunData) {
            return;
        }
        if ((!DownloadPermissionUtils.hasDownloadPermission() && DownloadPermissionUtils.reviewRes())
                || !UserUtils.getInstance().getAdConfig().getIs_show_ytm()) {
            mViewFunLayout.setVisibility(View.GONE);
            mIsLoadFunData = true;
            return;
        }
        RelativeLayout mViewPlayerLayout = mViewFunLayout.findViewById(R.id.view_fun_player_layout);
        RelativeLayout mViewFmLayout = mViewFunLayout.findViewById(R.id.view_fun_fm_layout);
        // This local layout is the panel's own rank button, found inside mViewFunLayout, and is
        // different from the rank section field of the same name.
        RelativeLayout mViewRankLayout = mViewFunLayout.findViewById(R.id.view_fun_rank_layout);
        CacheManager.getInstance().getMusicStatistHandler().getDayData(new OnResultBackListener<RelatedData>() {
            @Override
            public void OnResult(RelatedData result) {
                // The callback's thread is not fixed here, so all panel view work is posted to the
                // layout's queue.
                mViewFunLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // No data, or no daily songs, hides the panel without setting the loaded
                        // flag.
                        if (result == null || result.isEmpty() || result.getDaySongs() == null || result.getDaySongs().isEmpty()) {
                            mViewFunLayout.setVisibility(View.GONE);
                            return;
                        }
                        mViewFunLayout.setVisibility(View.VISIBLE);
                        mIsLoadFunData = true;
                        ImageView coverView = mViewPlayerLayout.findViewById(R.id.view_cover_image);
                        // The first daily song's cover stands for the whole panel; the emptiness
                        // check above ensures index 0 exists.
                        ImageLoaderUtils.loadImg(result.getDaySongs().get(0).getCover(), coverView);
                        mViewPlayerLayout.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Rechecks the captured result at tap time before opening the song
                                // list page.
                                if (result.getDaySongs() == null || result.getDaySongs().isEmpty()) {
                                    return;
                                }
                                FragmentSongList.startFragment(mBaseFragment, 13, "");
                            }
                        });
                        mViewFmLayout.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Passes the playlists from the same daily result, which may be
                                // null or empty; onFunFmClick then returns without doing anything.
                                onFunFmClick(result.getPlaylists());
                            }
                        });
                        mViewRankLayout.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                FragmentYtmRank.startFragment(mBaseFragment);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Picks one random playlist from the daily result, shows a loading dialog, and requests its
     * songs. The dialog is dismissed on every reply; a null reply or an empty conversion shows a
     * network error toast, and otherwise playback of the converted list starts after 500 ms.
     */
    private void onFunFmClick(List<YtOnlinePlaylist> playlists) {
        if (playlists == null || playlists.isEmpty()) {
            return;
        }
        // Asks ListUtils for a random sublist of size one; an empty reply ends the click without
        // showing the dialog.
        List<YtOnlinePlaylist> list = ListUtils.getRandomSublist(playlists, 1);
        if (list.isEmpty()) {
            return;
        }
        YtOnlinePlaylist curInfo = list.get(0);
        DialogLoading.getInstance().showLoading(mContext);
        YTMDataFromKt.requestPlaylistYtm(0, curInfo.getName(),
                curInfo.getPlaylistId(),
                "", new OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>() {
                    @Override
                    public void OnResult(Innertube.ItemsPage<Innertube.SongItem> result) {
                        DialogLoading.getInstance().dismissLoading();
                        if (result == null) {
                            ToastUtils.showToast(mContext.getString(R.string.net_error));
                            return;
                        }
                        List<SongData> list = YTMDataFromKt.ytmConvertSongData2(result);
                        if (list.isEmpty()) {
                            ToastUtils.showToast(mContext.getString(R.string.net_error));
                        } else {
                            // Playback is posted 500 ms later on the panel view, so it runs on the
                            // main thread after the dialog has been dismissed.
                            mViewFunLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PlayerFunction.getInstance().playSongList((ArrayList<SongData>) list, 0, true, false);
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * Observers use this to learn that the config loaded and the mood and genre grids are filled.
     */
    public MediatorLiveData<Boolean> getResult() {
        return mResult;
    }
}
