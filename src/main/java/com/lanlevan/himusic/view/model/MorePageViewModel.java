/*
 * Loads paged lists for one "more" page whose kind is chosen by setType. Callers set the type, and
 * where needed the playlist ID or the YTM params and browse ID, before loadData fetches page 0;
 * loadMore then asks for the page after mPage. Types 704, 705, 706 and 708 use backend endpoints
 * through mAppApi, while 205, 209, 210, 211, 213 and 807 go through YTMDataFromKt with one shared
 * listener and a continuation token. Every result updates the shared paging state (mPage,
 * mIsNotMore, mIsEmpty) and posts only the newly loaded page to the LiveData for that type.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.RankPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.interfaces.OnInnertubeListener;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MorePageViewModel extends BaseViewModel {
    private MediatorLiveData<List<Singer.Artist>> mSingerList = new MediatorLiveData<>();
    private MediatorLiveData<List<Album.Song>> mTopicMusicList = new MediatorLiveData<>();
    private MediatorLiveData<List<Album.Song>> mMp3List = new MediatorLiveData<>();
    private MediatorLiveData<List<Album.AlbumData>> mRankingPlaylistList = new MediatorLiveData<>();
    private MediatorLiveData<List<YtOnlineMusic>> mMusicList = new MediatorLiveData<>();
    private MediatorLiveData<List<YtmAlbumData>> mAlbumList = new MediatorLiveData<>();
    private MediatorLiveData<List<YtmMoodPlaylistData>> mMoodPlaylistList = new MediatorLiveData<>();
    private MediatorLiveData<List<YtOnlinePlaylist>> mPlaylistList = new MediatorLiveData<>();

    /**
     * Page type from setType. It selects the loader in loadData and loadMore, the child item type
     * and the page size.
     */
    private int mType;
    private String mPlaylistId;
    /**
     * loadYtm replaces null with an empty string here. It skips the request when both this and
     * mYtmBrowseId are empty.
     */
    private String mYtmParams = "";
    private String mYtmBrowseId = "";
    /**
     * Continuation token from the last paged YTM result, passed into the next YTM request. If
     * checkResult leaves it null or empty, the list has ended.
     */
    private String continuation = "";

    /**
     * Index of the last page that loaded. A page-0 result resets it to 0, and only a non-empty
     * later page advances it, so the next loadMore asks again for a later page that failed or came
     * back empty.
     */
    private int mPage = 0;
    /**
     * Items per backend request. setType raises it to 30 for type 704.
     */
    private int mPageSize = 20;
    /**
     * Set when the loaded data says no further page exists; isNoMore returns it.
     */
    private boolean mIsNotMore = false;
    /**
     * Page index of the pending YTM request. The listener callbacks get no page index, so they
     * read this to tell a first page from a later one.
     */
    private int mTempPage = 0;

    public MorePageViewModel(@NonNull Application application) {
        super(application);
    }

    public void setType(int type) {
        // Only 704 changes the size; other types keep the current value, so call this before
        // loading.
        mType = type;
        if (mType == 704)
            mPageSize = 30;
    }

    public void setPlaylistId(String playlistId) {
        mPlaylistId = playlistId;
    }

    public void setYtmConfig(String params, String browseId) {
        mYtmParams = params;
        mYtmBrowseId = browseId;
    }

    /**
     * Maps the page type to the item type of the child list. 211, 213 and 807 share 403, and any
     * type not listed gets 201.
     */
    public int getChildType() {
        switch (mType) {
            case 205:
                return 205;
            case 209:
                return 206;
            case 211:
            case 213:
            case 807:
                return 403;
            case 704:
                return 207;
            case 706:
                return 710;
            case 708:
                return 203;
            default:
                return 201;
        }
    }

    /**
     * Starts each type from page 0. For type 210, YTM item type 5 is used when mYtmBrowseId equals
     * FEmusic_new_releases_videos, and 3 otherwise. Types not listed load nothing.
     */
    public void loadData() {
        switch (mType) {
            case 704:
                loadSinger(0);
                break;
            case 705:
                loadTopicMusic(0);
                break;
            case 706:
                loadMp3(0);
                break;
            case 708:
                loadRanking(0);
                break;
            case 209:
                loadYtm(0, 2);
                break;
            case 210:
                loadYtm(0, "FEmusic_new_releases_videos".equals(mYtmBrowseId)?
                        5:3);
                break;
            case 807:
                loadYtm(0, 6);
                break;
            case 211:
            case 213:
                loadYtm(0, 7);
                break;
            case 205:
                loadYtm(0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the page after mPage, with the same type mapping as loadData. Example: after page 0
     * loads, mPage is 0 and this asks for page 1. If page 1 fails, mPage stays 0 and the next call
     * asks for page 1 again.
     */
    public void loadMore() {
        switch (mType) {
            case 704:
                loadSinger(mPage + 1);
                break;
            case 705:
                loadTopicMusic(mPage + 1);
                break;
            case 706:
                loadMp3(mPage + 1);
                break;
            case 708:
                loadRanking(mPage + 1);
                break;
            case 209:
                loadYtm(mPage + 1, 2);
                break;
            case 210:
                int type = "FEmusic_new_releases_videos".equals(mYtmBrowseId)?
                        5:3;
                loadYtm(mPage + 1, type);
                break;
            case 807:
                loadYtm(mPage + 1, 6);
                break;
            case 211:
            case 213:
                loadYtm(mPage + 1, 7);
                break;
            case 205:
                loadYtm(mPage + 1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The backend loaders share one pattern, shown here. On error, page 0 posts mIsEmpty true and
     * leaves mIsNotMore false, and a later page posts mIsEmpty false.
     */
    private void loadSinger(int pageIndex) {
        mAppApi.artists(pageIndex, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Singer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex == 0) {
                            mIsNotMore = false;
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                        }
                    }

                    @Override
                    public void onNext(Singer data) {
                        boolean isEmpty = true;
                        // Null data, a null list and an empty list all count as empty. On any page
                        // that marks the end and posts mIsEmpty true.
                        if (data != null && data.getArtists() != null && data.getArtists().size() != 0) {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                            return;
                        }
                        // has_more false marks this as the last page.
                        mIsNotMore = !data.getHas_more();
                        // A page-0 result resets mPage, so calling loadData again restarts the
                        // paging.
                        if (pageIndex == 0) {
                            mPage = 0;
                            mIsEmpty.postValue(false);
                        } else {
                            mPage++;
                            // On later pages mIsEmpty carries the end-of-list flag: it is true
                            // when has_more was false, even though this page has items.
                            mIsEmpty.postValue(mIsNotMore);
                        }
                        mSingerList.postValue(data.getArtists());
                    }
                });
    }

    /**
     * Same flow as loadSinger, here for the album videos of mPlaylistId. The response also counts
     * as empty when its infos are null.
     */
    private void loadTopicMusic(int pageIndex) {
        mAppApi.getAlbumVideos(mPlaylistId, pageIndex, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex == 0) {
                            mIsNotMore = false;
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                        }
                    }

                    @Override
                    public void onNext(Album data) {
                        boolean isEmpty = true;
                        if (data != null && data.getData() != null && data.getData().getSongs() != null && data.getData().getSongs().size() != 0 && data.getData().getInfos() != null) {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                            return;
                        }
                        // A hasMore of 1 means another page exists; any other value ends the list.
                        mIsNotMore = data.getData().getHasMore() != 1;
                        if (pageIndex == 0) {
                            mPage = 0;
                            mIsEmpty.postValue(false);
                        } else {
                            mPage++;
                            mIsEmpty.postValue(mIsNotMore);
                        }
                        mTopicMusicList.postValue(data.getData().getSongs());
                    }
                });
    }

    /**
     * Same flow as loadTopicMusic, here for the MP3 list and without the infos check.
     */
    private void loadMp3(int pageIndex) {
        mAppApi.homepageMP3(pageIndex, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex == 0) {
                            mIsNotMore = false;
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                        }
                    }

                    @Override
                    public void onNext(Album data) {
                        boolean isEmpty = true;
                        if (data != null && data.getData() != null && data.getData().getSongs() != null && data.getData().getSongs().size() != 0) {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                            return;
                        }
                        mIsNotMore = data.getData().getHasMore() != 1;
                        if (pageIndex == 0) {
                            mPage = 0;
                            mIsEmpty.postValue(false);
                        } else {
                            mPage++;
                            mIsEmpty.postValue(mIsNotMore);
                        }
                        mMp3List.postValue(data.getData().getSongs());
                    }
                });
    }

    /**
     * Same flow for ranking playlists; hasMore is read from the data object itself.
     */
    private void loadRanking(int pageIndex) {
        mAppApi.getRankPlaylist(pageIndex, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankPlaylist.Data>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex == 0) {
                            mIsNotMore = false;
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                        }
                    }

                    @Override
                    public void onNext(RankPlaylist.Data data) {
                        boolean isEmpty = true;
                        if (data != null && data.getSongListVos() != null && data.getSongListVos().size() != 0) {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                            return;
                        }
                        mIsNotMore = data.getHasMore() != 1;
                        if (pageIndex == 0) {
                            mPage = 0;
                            mIsEmpty.postValue(false);
                        } else {
                            mPage++;
                            mIsEmpty.postValue(mIsNotMore);
                        }
                        mRankingPlaylistList.postValue(data.getSongListVos());
                    }
                });
    }

    /**
     * Receives the YTM results requested by loadYtm. Paged callbacks go through checkResult, which
     * updates the paging state before the converted items are posted. Song and video pages both
     * post to mMusicList.
     */
    private OnInnertubeListener listener = new OnInnertubeListener() {
        @Override
        public void onMusicResult(@NotNull Innertube.ItemsPage<Innertube.SongItem> itemsPage) {
            if (checkResult(itemsPage)){
                mMusicList.postValue(YTMDataFromKt.ytmConvertSongData(itemsPage.getItems()));
            }
        }

        @Override
        public void onAlbumResult(@NotNull Innertube.ItemsPage<Innertube.AlbumItem> itemsPage) {
            if (checkResult(itemsPage)){
                mAlbumList.postValue(YTMDataFromKt.ytmConvertAlbumData(itemsPage.getItems()));
            }
        }

        @Override
        public void onArtistResult(@NotNull Innertube.ItemsPage<Innertube.ArtistItem> itemsPage) {

        }

        @Override
        public void onVideoResult(@NotNull Innertube.ItemsPage<Innertube.VideoItem> itemsPage) {
            if (checkResult(itemsPage)){
                mMusicList.postValue(YTMDataFromKt.ytmConvertVideoData(itemsPage.getItems()));
            }
        }

        @Override
        public void onMoodPlaylistResult(@Nullable ArrayList<Innertube.PlaylistForMood> items) {
            // Mood results carry no continuation token, so they are handled here and not in
            // checkResult. A null or empty list is treated like an empty page.
            if (items == null || items.size()==0){
                if (mTempPage == 0){
                    mIsNotMore = false;
                    mIsEmpty.postValue(true);
                }else {
                    mIsEmpty.postValue(false);
                }
                return;
            }
            // The continuation is cleared and mIsNotMore is set, so mood playlists load as a
            // single page. On a later page, mIsEmpty posts true as the end marker.
            continuation = "";
            mIsNotMore = true;
            if (mTempPage == 0){
                mPage = 0;
                mIsEmpty.postValue(false);
            }else {
                mPage++;
                mIsEmpty.postValue(true);
            }
            ArrayList<YtmMoodPlaylistData> list = new ArrayList<>();
            for (Innertube.PlaylistForMood item:items){
                // Groups with no playlists or an empty title are dropped. So are groups whose
                // converted playlist list is empty.
                if (item.getPlaylists() == null || item.getPlaylists().size() == 0 || item.getTitle().equals("")) {
                    continue;
                }
                YtmMoodPlaylistData playlistData = new YtmMoodPlaylistData();
                playlistData.setTitle(item.getTitle());
                playlistData.setBrowseEndpoint(item.getBrowseEndpoint());
                playlistData.setPlaylists(YTMDataFromKt.ytmConvertMoodPlaylistData(item.getPlaylists()));
                if (playlistData.getPlaylists()!=null && playlistData.getPlaylists().size()>0) {
                    list.add(playlistData);
                }
            }
            // The filtered list is posted even if every group was dropped, so observers can
            // receive an empty list.
            mMoodPlaylistList.postValue(list);
        }

        @Override
        public void onPlaylistResult(@NotNull Innertube.ItemsPage<Innertube.PlaylistItem> itemsPage) {
            if (checkResult(itemsPage)){
                mPlaylistList.postValue(YTMDataFromKt.ytmConvertPlaylistData(itemsPage.getItems()));
            }
        }

        @Override
        public void onArtistPageResult(@Nullable Innertube.ArtistPage itemsPage) {

        }
    };

    /**
     * Null strings are replaced with empty ones so the equals checks below cannot throw. If both
     * params and browse ID are empty there is nothing to request, so it posts empty and returns
     * without changing mTempPage.
     */
    private void loadYtm(int pageIndex,int type){
        if (mYtmBrowseId == null){
            mYtmBrowseId = "";
        }
        if (mYtmParams == null){
            mYtmParams = "";
        }
        if (continuation == null){
            continuation = "";
        }
        if (mYtmParams.equals("") && mYtmBrowseId.equals("")){
            mIsEmpty.postValue(true);
            return;
        }
        // Must be set before the request, so the listener knows which page its result belongs to.
        mTempPage = pageIndex;
        // The current continuation is passed whatever the page index is, and the result comes back
        // through listener.
        YTMDataFromKt.requestArtistMoreItem(type,pageIndex,continuation,mYtmParams,mYtmBrowseId,listener);
    }

    /**
     * Returns false for a null or empty page, posting mIsEmpty true on page 0 and false on later
     * pages. Otherwise it stores the new continuation, and a null or empty token sets mIsNotMore.
     * Example: a later page with a non-empty token advances mPage and posts mIsEmpty false, while
     * one with no token posts true.
     */
    private boolean checkResult(Innertube.ItemsPage itemsPage){
        if (itemsPage == null || itemsPage.getItems()==null || itemsPage.getItems().size() == 0){
            if (mTempPage == 0){
                mIsNotMore = false;
                mIsEmpty.postValue(true);
            }else {
                mIsEmpty.postValue(false);
            }
            return false;
        }
        continuation = itemsPage.getContinuation();
        mIsNotMore = continuation == null || continuation.equals("");
        if (mTempPage == 0){
            mPage = 0;
            mIsEmpty.postValue(false);
        }else {
            mPage++;
            mIsEmpty.postValue(mIsNotMore);
        }
        return true;
    }

    /**
     * Also true before any page has loaded, and after a later page fails while page 0 is the last
     * one loaded.
     */
    public boolean isFirstPage() {
        return mPage == 0;
    }

    public boolean isNoMore() {
        return mIsNotMore;
    }

    public MediatorLiveData<List<Singer.Artist>> getSingerList() {
        return mSingerList;
    }

    public MediatorLiveData<List<Album.Song>> getTopicMusicList() {
        return mTopicMusicList;
    }

    public MediatorLiveData<List<Album.Song>> getMp3List() {
        return mMp3List;
    }

    public MediatorLiveData<List<Album.AlbumData>> getRankingPlaylistList() {
        return mRankingPlaylistList;
    }

    public MediatorLiveData<List<YtOnlineMusic>> getMusicList() {
        return mMusicList;
    }

    public MediatorLiveData<List<YtmAlbumData>> getAlbumList() {
        return mAlbumList;
    }

    public MediatorLiveData<List<YtmMoodPlaylistData>> getMoodPlaylistList() {
        return mMoodPlaylistList;
    }

    public MediatorLiveData<List<YtOnlinePlaylist>> getPlaylistList() {
        return mPlaylistList;
    }
}
