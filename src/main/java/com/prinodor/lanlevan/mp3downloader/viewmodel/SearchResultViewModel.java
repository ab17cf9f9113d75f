/*
 * Runs searches and publishes their results through LiveData. requestData sends type 3 to the MP3
 * search, which posts an Album. Every other type goes to a YouTube search: fetchFirstPage parses
 * its first page, which is posted as videos for type 1 or as playlists otherwise. fetchFirstPage
 * also stores an API key and a continuation request body; loadMore sends these, and fetchMore
 * refreshes the body from each later page while that page's items are appended to the list already
 * posted. The loading, error and load-more flags are shared by all paths, and a generation counter
 * makes pending loadMore responses inert once a newer search starts.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;

import com.google.gson.Gson;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.models.Album;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.YtContinuationEndpoint;
import com.prinodor.lanlevan.mp3downloader.models.YtSearchMoreRequestBody;
import com.prinodor.lanlevan.mp3downloader.models.YtSearchResult;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;
import com.prinodor.lanlevan.mp3downloader.utils.YtFetchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class SearchResultViewModel extends BaseViewModel {
    /**
     * Chooses the path: 3 is the MP3 search, 1 yields videos, and any other value yields
     * playlists. The onSuccess callbacks read it when the response arrives, not when the request
     * was made.
     */
    private int mSearchType;

    /**
     * Cleared while a request is in flight and set only after a YouTube page has been handled, so
     * canLoadMore() stays false until the current request settles.
     */
    private boolean mCanLoadMore = false;

    /**
     * Bumped by each new search, so a loadMore response from an earlier search is ignored.
     */
    private volatile int mRequestGeneration = 0;

    /**
     * Holds video results for type 1; loadMore posts a new list rather than changing the one held
     * here.
     */
    private MediatorLiveData<List<OnlineMusicVO>> mMusicResult = new MediatorLiveData<>();
    private MediatorLiveData<List<OnlinePlaylistEntity>> mAlbumResult = new MediatorLiveData<>();
    /**
     * Written only by the MP3 search, which never pages.
     */
    private MediatorLiveData<Album> mMP3Data = new MediatorLiveData<>();

    /**
     * Empty until fetchFirstPage reads it from the first page; loadMore passes it to ytSearchMore
     * with each continuation request.
     */
    private String mInnertubeApiKey = "";
    /**
     * Null until a first page with a continuation block has parsed, and again once a page
     * without one arrives; fetchMore otherwise updates it in place with each new
     * continuation token.
     */
    private YtSearchMoreRequestBody mSearchMoreRequestBody;

    public SearchResultViewModel(@NonNull Application application) {
        super(application);
    }

    private void requestMP3(String query){
        // Called with the fixed arguments 0 and 50. Paging stays off after either outcome, and
        // failure sets the error flag.
        mDataRepository.searchMP3(0, 50, query).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Album>() {
                    @Override
                    public void onSuccess(@NonNull Album album) {
                        mIsLoading.postValue(false);
                        mIsError.postValue(false);
                        mCanLoadMore = false;
                        mMP3Data.postValue(album);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mCanLoadMore = false;
                        mIsLoading.postValue(false);
                        mIsError.postValue(true);
                        e.printStackTrace();
                    }
                });
    }

    public void requestData(String query) {
        // Incremented before the path is chosen, so even an MP3 search invalidates any loadMore
        // still in flight.
        mRequestGeneration++;
        // Search type 3 goes to the MP3 search instead of YouTube
        if(mSearchType == 3){
            requestMP3(query);
            return ;
        }

        mIsLoading.postValue(true);
        mIsError.postValue(false);
        // Paging stays off until the new first page is handled, so loadMore can't send the
        // previous search's continuation body in the meantime.
        mCanLoadMore = false;

        // fetchFirstPage runs inside map, before observeOn, so parsing happens on the thread that
        // emits the response, and an exception it throws arrives in onError below.
        mDataRepository.ytSearch(query, mSearchType)
                .map(this::fetchFirstPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<YtSearchResult>() {
                    @Override
                    public void onSuccess(@NonNull YtSearchResult ytSearchResult) {
                        List<YtSearchResult.Content> itemList = ytSearchResult.contents;
                        // An empty page keeps the previous results and ends loading in the error state.
                        if (itemList == null || itemList.size() == 0) {
                            mIsLoading.postValue(false);
                            mIsError.postValue(true);
                            return;
                        }

                        if (mSearchType == 1) {
                            List<OnlineMusicVO> musicList = extractData_video(itemList);
                            mMusicResult.postValue(musicList);
                        }else {
                            List<OnlinePlaylistEntity> playlistEntities = extractData_playlist(itemList);
                            mAlbumResult.postValue(playlistEntities);
                        }

                        mIsLoading.postValue(false);
                        mIsError.postValue(false);
                        // This is the only place requestData re-enables paging; canLoadMore() also
                        // needs the continuation body, which fetchFirstPage may have cleared.
                        mCanLoadMore = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mCanLoadMore = false;
                        mIsLoading.postValue(false);
                        mIsError.postValue(true);
                        super.onError(e);
                    }
                });
    }

    /**
     * Keeps only contents whose videoRenderer has a videoId and drops those that parseOnlineMusic
     * turns into null, in input order; for example, three items where one lacks a videoRenderer
     * give at most two entries.
     */
    private List<OnlineMusicVO> extractData_video(List<YtSearchResult.Content> contentList){
        List<OnlineMusicVO> itemList = new ArrayList<>();
        for (YtSearchResult.Content item : contentList) {
            if(item.videoRenderer == null || item.videoRenderer.videoId == null){
                continue;
            }

            OnlineMusicVO musicItem = OnlineMusicVO.parseOnlineMusic(item.videoRenderer);
            if (musicItem != null) {
                itemList.add(musicItem);
            }
        }

        return itemList;
    }

    /**
     * Filters like extractData_video, but on playlistRenderer and playlistId.
     */
    private List<OnlinePlaylistEntity> extractData_playlist(List<YtSearchResult.Content> contentList){
        List<OnlinePlaylistEntity> itemList = new ArrayList<>();
        for (YtSearchResult.Content item : contentList) {
            if(item.playlistRenderer == null || item.playlistRenderer.playlistId == null){
                continue;
            }

            OnlinePlaylistEntity musicItem = OnlinePlaylistEntity.parseOnlinePlaylistEntity(item.playlistRenderer);
            if (musicItem != null) {
                itemList.add(musicItem);
            }
        }

        return itemList;
    }

    // Parses the first results page and prepares the continuation request used by loadMore
    private YtSearchResult fetchFirstPage(ResponseBody responseBody) {
        YtSearchResult result = null;
        try {
            // An OkHttp body can be consumed only once, so every field is extracted from this one
            // string.
            String rawContext = responseBody.string();
            String json_contentRender = YtFetchUtils.fetchJson(rawContext, "\"itemSectionRenderer\"");
            String json_innertubeContext = YtFetchUtils.fetchJson(rawContext, "\"INNERTUBE_CONTEXT\"");
            String json_continuationEndpoint = YtFetchUtils.fetchJson(rawContext, "\"continuationEndpoint\"");

            // Stored before any JSON is parsed, so the key is kept even when a later step throws.
            mInnertubeApiKey = YtFetchUtils.fetchValue(rawContext, "innertubeApiKey");
            result = new Gson().fromJson(json_contentRender, YtSearchResult.class);
            YtSearchMoreRequestBody.Context context = new Gson().fromJson(json_innertubeContext, YtSearchMoreRequestBody.Context.class);
            YtContinuationEndpoint continuationEndpoint = new Gson().fromJson(json_continuationEndpoint, YtContinuationEndpoint.class);

            // A new body for each search: the INNERTUBE_CONTEXT with the continuation's click
            // tracking params attached, plus the continuation token.
            mSearchMoreRequestBody = new YtSearchMoreRequestBody();
            YtSearchMoreRequestBody.ClickTrcking clickTrcking = new YtSearchMoreRequestBody.ClickTrcking();
            clickTrcking.setClickTrackingParams(continuationEndpoint.getClickTrackingParams());
            context.setClickTrcking(clickTrcking);
            mSearchMoreRequestBody.setContext(context);
            mSearchMoreRequestBody.setContinuation(continuationEndpoint.getContinuationCommand().getToken());

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // A page without a continuation block is the only page: its results are kept and
            // paging ends. A page whose results did not parse is reported as an error.
            mSearchMoreRequestBody = null;
            if (result == null) {
                // Wrapping turns a failed first page into an error of the Single, which
                // requestData's onError handles.
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    public void loadMore() {
        mIsLoading.postValue(false);
        mIsError.postValue(false);
        // Cleared until this response settles, so canLoadMore() returns false and a caller that
        // checks it won't send the same continuation twice.
        mCanLoadMore = false;

        // Captured so that both the parse step and the callbacks can tell whether requestData has
        // run since.
        final int generation = mRequestGeneration;
        mDataRepository.ytSearchMore(mInnertubeApiKey, new Gson().toJson(mSearchMoreRequestBody))
                .map(responseBody -> generation == mRequestGeneration ? fetchMore(responseBody) : new YtSearchResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<YtSearchResult>() {
                    @Override
                    public void onSuccess(@NonNull YtSearchResult ytSearchResult) {
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        // Paging resumes even when the page added nothing; canLoadMore() still
                        // returns false if fetchMore cleared the body.
                        mCanLoadMore = true;
                        mIsLoading.postValue(false);
                        mIsError.postValue(false);

                        List<YtSearchResult.Content> itemList = ytSearchResult.contents;
                        if (itemList == null || itemList.size() == 0) {
                            return;
                        }

                        if(mSearchType == 1) {
                            List<OnlineMusicVO> musicList = extractData_video(itemList);
                            // New items are appended to a copy of the list LiveData holds, and
                            // that new list is posted. If nothing was posted before, null is
                            // posted.
                            List<OnlineMusicVO> prevList = mMusicResult.getValue();
                            if (prevList != null) {
                                prevList = new ArrayList<>(prevList);
                                prevList.addAll(musicList);
                            }
                            mMusicResult.postValue(prevList);
                        } else {
                            List<OnlinePlaylistEntity> playlistEntities = extractData_playlist(itemList);
                            List<OnlinePlaylistEntity> prevList = mAlbumResult.getValue();
                            if (prevList != null) {
                                prevList = new ArrayList<>(prevList);
                                prevList.addAll(playlistEntities);
                            }
                            mAlbumResult.postValue(prevList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        // A failed page leaves the continuation body unchanged and paging enabled,
                        // so the same token can be retried; the error flag stays false.
                        mCanLoadMore = true;
                        mIsLoading.postValue(false);
                        mIsError.postValue(false);
                        super.onError(e);
                    }
                });
    }

    private YtSearchResult fetchMore(ResponseBody responseBody) {
        YtSearchResult result = null;
        try {
            String rawContext = responseBody.string();
            String json_contentRender = YtFetchUtils.fetchJson(rawContext, "\"itemSectionRenderer\"");
            String json_continuationEndpoint = YtFetchUtils.fetchJson(rawContext, "\"continuationEndpoint\"");

            result = new Gson().fromJson(json_contentRender, YtSearchResult.class);
            YtContinuationEndpoint continuationEndpoint = new Gson().fromJson(json_continuationEndpoint, YtContinuationEndpoint.class);

            // This requires fetchFirstPage to have built mSearchMoreRequestBody with a context.
            // Otherwise the exception is caught; a parsed result is then returned and paging ends,
            // as it does for a last page without a continuation block.
            mSearchMoreRequestBody.getContext().getClickTrcking().setClickTrackingParams(continuationEndpoint.getClickTrackingParams());
            mSearchMoreRequestBody.setContinuation(continuationEndpoint.getContinuationCommand().getToken());

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Items parsed without a usable continuation are kept, and clearing the body ends
            // paging, as for a last page.
            if (result != null) {
                mSearchMoreRequestBody = null;
                return result;
            }
        }
        // Reached when nothing parsed: the continuation body stays as it was, so a later loadMore
        // resends the same token, and onSuccess appends nothing if this result's contents is null
        // or empty.
        return new YtSearchResult();
    }

    public boolean canLoadMore() {
        // True only after the last request has been handled and while a continuation body exists;
        // fetchFirstPage or fetchMore clear the body when a page has no continuation.
        return mCanLoadMore && mSearchMoreRequestBody != null;
    }

    public void setSearchType(int type) {
        // Takes effect for the next requestData and for any response handled after this call.
        mSearchType = type;
    }

    public MediatorLiveData<List<OnlineMusicVO>> getMusicResult() {
        return mMusicResult;
    }

    public MediatorLiveData<List<OnlinePlaylistEntity>> getAlbumResult() {
        return mAlbumResult;
    }

    public MediatorLiveData<Album> getMP3Data() {
        return mMP3Data;
    }
}
