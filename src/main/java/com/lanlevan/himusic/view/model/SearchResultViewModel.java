/*
 * Runs a search of the kind chosen by setSearchType and pages through its results. Types 1 and 2
 * fetch a web search page and cut its JSON out by key name, type 3 uses the MP3 search API, and
 * types 4 to 6 go through the Innertube YTM search; each posts its list to its own LiveData and
 * signals state through the base class's empty, no-more and error flags. loadData starts a search,
 * resetting mPage and bumping mLoadGeneration, and loadMoreData continues it from state saved by
 * earlier replies: the request body and API key for types 1 and 2, mPage and the continuation
 * token for the others. setSearchType has to be called first, because both branch on it.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.yt.YtContinuationEndpoint;
import com.lanlevan.himusic.bean.support.yt.YtSearchMoreRequestBody;
import com.lanlevan.himusic.bean.support.yt.YtSearchResult;
import com.lanlevan.himusic.interfaces.OnInnertubeListener;
import com.lanlevan.himusic.utils.extract.YtFetchUtils;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchResultViewModel extends BaseViewModel {

    /**
     * Read again inside callbacks when replies arrive; 1 is video and 2 playlist per the code's
     * notes, 3 is MP3, and 5, 6 and 4 feed the music, album and artist lists in ytmResult. Left at
     * 0, loadData posts empty.
     */
    private int mSearchType;
    /**
     * Built by fetchFirstPage and advanced by fetchMore; null means types 1 and 2 have no next
     * page, so loadMoreData posts no-more without a request.
     */
    private YtSearchMoreRequestBody mSearchMoreRequestBody;
    private MediatorLiveData<List<YtOnlineMusic>> mVideoResult = new MediatorLiveData<>();
    private MediatorLiveData<List<YtOnlinePlaylist>> mPlaylistResult = new MediatorLiveData<>();
    private MediatorLiveData<List<Album.Song>> mMp3Result = new MediatorLiveData<>();

    private MediatorLiveData<List<YtOnlineMusic>> mMusicResult = new MediatorLiveData<>();
    private MediatorLiveData<List<YtmAlbumData>> mAlbumResult = new MediatorLiveData<>();
    private MediatorLiveData<List<YtmArtistData>> mArtistResult = new MediatorLiveData<>();

    /**
     * Read from the first page by fetchFirstPage and sent with every load-more request.
     */
    private String mInnertubeApiKey = "";
    /**
     * Token from the latest YTM page, saved by ytmResult even when null, and passed to
     * requestYtmFun.
     */
    private String continuation = "";
    /**
     * Index of the last page delivered; loadMoreData asks for mPage + 1 and isFirstPage compares
     * it with 0.
     */
    private int mPage = 0;
    private int mPageSize = 20;
    /**
     * Bumped by each loadData, so a reply to a request made for an earlier key is ignored.
     */
    private volatile int mLoadGeneration = 0;

    public SearchResultViewModel(Application application) {
        super(application);
    }



    public void loadData(String name) {
        mPage = 0;
        // Callbacks that compare a captured generation drop replies made before this point, so a
        // slow answer for an old query cannot overwrite the new one.
        mLoadGeneration++;

        switch (mSearchType) {
            case 1:
            case 2:
                // fetchFirstPage runs in map, upstream of observeOn, so parsing happens before the
                // result is handed to the main thread.
                mAppApi.ytSearch(name, mSearchType).map(new Func1<ResponseBody, YtSearchResult>() {
                    @Override
                    public YtSearchResult call(ResponseBody responseBody) {
                        return fetchFirstPage(responseBody);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YtSearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(YtSearchResult ytSearchResult) {
                        final List<YtSearchResult.Content> contents = ytSearchResult.contents;
                        final boolean isEmpty = contents == null || contents.isEmpty();
                        // Posting false too clears an empty state left by an earlier search; the
                        // extract steps below can still yield nothing when no entry has the needed
                        // renderer.
                        mIsEmpty.postValue(isEmpty);
                        if (isEmpty) {
                            return;
                        }

                        if (mSearchType == 1) { //video
                            final List<YtOnlineMusic> musics = extractData_video(contents);
                            if (musics.isEmpty()) {
                                mIsEmpty.postValue(true);
                            } else {
                                mVideoResult.postValue(musics);
                            }
                        } else if (mSearchType == 2) { //play list
                            final List<YtOnlinePlaylist> playlist = extractData_playlist(contents);
                            if (playlist.isEmpty()) {
                                mIsEmpty.postValue(true);
                            } else {
                                mPlaylistResult.postValue(playlist);
                            }
                        }
                    }
                });

                break;
            case 3:
                requestMp3(0, name);
                break;

            case 4:
            case 5:
            case 6:
                requestYtmFun(0, name, continuation);
                break;

            default:
                // An unset or unknown type gets an empty state, not an error.
                mIsEmpty.postValue(true);
                break;
        }


    }

    public void loadMoreData(String name) {
        switch (mSearchType) {
            case 1:
            case 2:
                if (mSearchMoreRequestBody == null) {
                    mIsNoMore.postValue(true);
                    return;
                }
                // If loadData runs meanwhile, map skips fetchMore and yields an empty result, so a
                // stale reply does not rewrite the newer search's request body, and the callbacks
                // then drop it.
                final int generation = mLoadGeneration;
                mAppApi.ytSearchMore(mInnertubeApiKey, new Gson().toJson(mSearchMoreRequestBody)).map(new Func1<ResponseBody, YtSearchResult>() {
                    @Override
                    public YtSearchResult call(ResponseBody responseBody) {
                        return generation == mLoadGeneration ? fetchMore(responseBody) : new YtSearchResult();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YtSearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (generation != mLoadGeneration) return;
                        // False keeps paging open after a failed page, so a later loadMoreData can
                        // try again.
                        mIsNoMore.postValue(false);
                    }

                    @Override
                    public void onNext(YtSearchResult ytSearchResult) {
                        if (generation != mLoadGeneration) return;
                        // mPage grows before the emptiness check, so an empty last page is counted
                        // too.
                        mPage++;
                        final List<YtSearchResult.Content> contents = ytSearchResult.contents;
                        final boolean isEmpty = contents == null || contents.isEmpty();
                        mIsNoMore.postValue(isEmpty);
                        if (isEmpty) {
                            return;
                        }

                        if (mSearchType == 1) { //video
                            final List<YtOnlineMusic> musics = extractData_video(contents);
                            if (musics.isEmpty()) {
                                mIsNoMore.postValue(true);
                            } else {
                                mVideoResult.postValue(musics);
                            }
                        } else if (mSearchType == 2) { //play list
                            final List<YtOnlinePlaylist> playlist = extractData_playlist(contents);
                            if (playlist.isEmpty()) {
                                mIsNoMore.postValue(true);
                            } else {
                                mPlaylistResult.postValue(playlist);
                            }
                        }
                    }
                });

                break;
            case 3:
                // Example: after the first MP3 page mPage is 0, so page 1 is requested, and
                // requestMp3 raises mPage to 1 only when that page arrives.
                requestMp3(mPage + 1, name);
                break;
            case 4:
            case 5:
            case 6:
                requestYtmFun(mPage + 1, name, continuation);
                break;
        }
    }

    private void requestYtmFun(int page, String searchStr, String cont) {
        // Nulls become empty strings before being passed to the YTM request.
        if (searchStr == null)
            searchStr = "";
        if (cont == null)
            cont = "";
        // Only the music, album and artist callbacks forward their page, and only while no newer
        // loadData has run; the other callbacks ignore their results.
        final int generation = mLoadGeneration;

        YTMDataFromKt.requestSearchYtm(mSearchType, page, searchStr, cont, new OnInnertubeListener() {
            @Override
            public void onPlaylistResult(Innertube.ItemsPage<Innertube.PlaylistItem> playlistsResult) {

            }

            @Override
            public void onMusicResult(Innertube.ItemsPage<Innertube.SongItem> songResult) {
                if (generation == mLoadGeneration) ytmResult(page, songResult);
            }

            @Override
            public void onAlbumResult(Innertube.ItemsPage<Innertube.AlbumItem> songResult) {
                if (generation == mLoadGeneration) ytmResult(page, songResult);
            }

            @Override
            public void onArtistResult(Innertube.ItemsPage<Innertube.ArtistItem> singerResult) {
                if (generation == mLoadGeneration) ytmResult(page, singerResult);
            }

            @Override
            public void onVideoResult(Innertube.ItemsPage<Innertube.VideoItem> videoResult) {
            }

            @Override
            public void onArtistPageResult(Innertube.ArtistPage artistPage) {

            }

            @Override
            public void onMoodPlaylistResult(ArrayList<Innertube.PlaylistForMood> result) {


            }
        });
    }

    private void ytmResult(int page, Innertube.ItemsPage itemsPage) {


        // No page at all is an error on the first request; on a later one it only posts false to
        // no-more, leaving paging open.
        if (itemsPage == null) {
            if (page == 0) {
                mIsError.postValue(true);
            } else {
                mIsNoMore.postValue(false);
            }
            return;
        }

        final boolean isEmpty = itemsPage.getItems() == null || itemsPage.getItems().isEmpty();

        // The token is saved even when null or empty, in which case hasMore is false.
        continuation = itemsPage.getContinuation() ;
        boolean hasMore =  itemsPage.getContinuation() != null && !itemsPage.getContinuation().equals("");


        // Example: page 0 with items but no token posts empty false and no-more true; a later page
        // with items and a token raises mPage and posts no-more false.
        if (page == 0) {
            mPage = 0;
            mIsEmpty.postValue(isEmpty);
            mIsNoMore.postValue(!hasMore);
        } else {
            mPage++;
            mIsNoMore.postValue(isEmpty || !hasMore);
        }

        if (isEmpty) {
            return;
        }

        if (mSearchType == 5) {
            mMusicResult.postValue(YTMDataFromKt.ytmConvertSongData(itemsPage.getItems()));
        } else if (mSearchType == 6) {
            mAlbumResult.postValue(YTMDataFromKt.ytmConvertAlbumData(itemsPage.getItems()));
        } else if (mSearchType == 4) {
            mArtistResult.postValue(YTMDataFromKt.ytmConvertArtistData(itemsPage.getItems()));
        }
    }


    private void requestMp3(int page, String keyWord) {
        // Same generation check as the YTM path: a reply arriving after a newer loadData is
        // dropped.
        final int generation = mLoadGeneration;
        mAppApi.searchMP3(page, mPageSize, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Album>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (generation != mLoadGeneration) return;
                // An error on the first page is a failed search; on a later page it posts no-more
                // false so paging stays open.
                if (page == 0) {
                    mIsError.postValue(true);
                } else {
                    mIsNoMore.postValue(false);
                }
            }

            @Override
            public void onNext(Album album) {
                if (generation != mLoadGeneration) return;
                // The first page resets mPage and each later page adds one, so mPage counts pages
                // delivered rather than echoing the page asked for.
                if (page == 0) {
                    mPage = 0;
                } else {
                    mPage++;
                }
                boolean isEmpty =  (album == null || album.getData() == null || album.getData().getSongs() == null || album.getData().getSongs().size() == 0);
                // The first page reports through the empty flag, later pages through the no-more
                // flag.
                if (page == 0) {
                    mIsEmpty.postValue(isEmpty);
                } else {
                    mIsNoMore.postValue(isEmpty);
                }
                if (isEmpty) {
                    return;
                }

                mMp3Result.postValue(album.getData().getSongs());
            }
        });
    }




    /**
     * Cuts three JSON fragments out of the raw page by key name. It keeps the API key and a
     * continuation request body for loadMoreData. A page without a continuation block is the
     * only page: its results are kept and paging ends. Any other exception is rethrown so that
     * the subscriber's onError reports it.
     */
    private YtSearchResult fetchFirstPage(ResponseBody responseBody) {
        YtSearchResult ytSearchResult = null;
        try {
            // The body is read once as a string, and each fragment is then looked up by its quoted
            // key name in that same string.
            final String all = responseBody.string();
            final String itemSectionRenderer = YtFetchUtils.fetchJson(all, "\"itemSectionRenderer\"");
            final String contextRenderer = YtFetchUtils.fetchJson(all, "\"INNERTUBE_CONTEXT\"");
            final String continuationsRenderer = YtFetchUtils.fetchJson(all, "\"continuationEndpoint\"");

            mInnertubeApiKey = YtFetchUtils.fetchValue(all, "innertubeApiKey");

            //对数据进行解析
            ytSearchResult = new Gson().fromJson(itemSectionRenderer, YtSearchResult.class);
            final YtSearchMoreRequestBody.Context context = new Gson().fromJson(contextRenderer, YtSearchMoreRequestBody.Context.class);
            final YtContinuationEndpoint continuationEndpoint = new Gson().fromJson(continuationsRenderer, YtContinuationEndpoint.class);

            mSearchMoreRequestBody = new YtSearchMoreRequestBody();
            final YtSearchMoreRequestBody.ClickTrcking clickTrcking = new YtSearchMoreRequestBody.ClickTrcking();
            // The load-more body combines the page's INNERTUBE_CONTEXT with the click-tracking
            // params and token of the continuation endpoint.
            clickTrcking.setClickTrackingParams(continuationEndpoint.getClickTrackingParams());
            context.setClickTrcking(clickTrcking);

            mSearchMoreRequestBody.setContext(context);
            mSearchMoreRequestBody.setContinuation(continuationEndpoint.getContinuationCommand().getToken());

            return ytSearchResult;
        } catch (Exception e) {
            e.printStackTrace();
            mSearchMoreRequestBody = null;
            if (ytSearchResult != null) {
                return ytSearchResult;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses a load-more reply like fetchFirstPage, but reads only the results and a new
     * continuation endpoint. It needs mSearchMoreRequestBody to be non-null, which loadMoreData
     * checks before sending, and updates that body in place so the next load-more continues from
     * the new token.
     */
    private YtSearchResult fetchMore(ResponseBody responseBody) {
        YtSearchResult ytSearchResult = null;
        try {
            final String all = responseBody.string();
            final String itemSectionRenderer = YtFetchUtils.fetchJson(all, "\"itemSectionRenderer\"");
            final String continuationsRenderer = YtFetchUtils.fetchJson(all, "\"continuationEndpoint\"");

            //对数据进行解析
            ytSearchResult = new Gson().fromJson(itemSectionRenderer, YtSearchResult.class);
            final YtContinuationEndpoint continuationEndpoint = new Gson().fromJson(continuationsRenderer, YtContinuationEndpoint.class);

            // Only the click-tracking params and token are replaced; the context from the first
            // page is kept. A page without a continuation block is the last one: its results are
            // kept and paging ends. Any other exception gives an empty result.
            mSearchMoreRequestBody.getContext().getClickTrcking().setClickTrackingParams(continuationEndpoint.getClickTrackingParams());
            mSearchMoreRequestBody.setContinuation(continuationEndpoint.getContinuationCommand().getToken());

            return ytSearchResult;
        } catch (Exception e) {
            e.printStackTrace();
            if (ytSearchResult != null) {
                mSearchMoreRequestBody = null;
                return ytSearchResult;
            }
            // With no results parsed, an empty YtSearchResult goes to onNext, which posts no-more
            // when its contents are null or empty; the request body is kept.
            return new YtSearchResult();
        }
    }


    /**
     * Keeps only entries whose videoRenderer has a videoId and that parseOnlineMusic turns into a
     * non-null item, so the result can be empty when the input is not.
     */
    private List<YtOnlineMusic> extractData_video(List<YtSearchResult.Content> contentList) {
        final List<YtOnlineMusic> dataList = new ArrayList<>();
        for (YtSearchResult.Content content : contentList) {

            if (content.videoRenderer != null && content.videoRenderer.videoId != null) {
                final YtOnlineMusic music = YtOnlineMusic.parseOnlineMusic(content.videoRenderer);
                if (music != null)
                    dataList.add(music);
            }
        }
        return dataList;
    }

    /**
     * Keeps entries carrying a lockupViewModel that parse to a non-null playlist.
     */
    private List<YtOnlinePlaylist> extractData_playlist(List<YtSearchResult.Content> contentList) {
        final List<YtOnlinePlaylist> dataList = new ArrayList<>();
        for (YtSearchResult.Content content : contentList) {
            if (content.lockupViewModel != null) {
                final YtOnlinePlaylist playlist = YtOnlinePlaylist.parseOnlinePlaylistEntity(content.lockupViewModel);
                if (playlist != null)
                    dataList.add(playlist);
            }
        }
        return dataList;
    }



    /**
     * Callbacks read this field when they run, so changing it mid-search also changes where
     * pending replies are posted.
     */
    public void setSearchType(int type) {
        mSearchType = type;
    }

    /**
     * True from loadData until a later page is delivered.
     */
    public boolean isFirstPage() {
        return mPage == 0;
    }

    public MutableLiveData<List<YtOnlineMusic>> getVideoResult() {
        return mVideoResult;
    }

    public MutableLiveData<List<YtOnlinePlaylist>> getPlaylistResult() {
        return mPlaylistResult;
    }


    public MediatorLiveData<List<Album.Song>> getMp3Result() {
        return mMp3Result;
    }

    public MediatorLiveData<List<YtmArtistData>> getSingerResult() {
        return mArtistResult;
    }

    public MediatorLiveData<List<YtOnlineMusic>> getMusicResult() {
        return mMusicResult;
    }

    public MediatorLiveData<List<YtmAlbumData>> getAlbumResult() {
        return mAlbumResult;
    }
}
