/*
 * Loads the sections of a home feed from the app API and exposes each one through its own
 * LiveData. getData() resets the shared error counter and fires the banner, singer, album, MP3 and
 * ranking requests in parallel. The hot-playlist section loads separately and is the only paged
 * one. Every request subscribes on the IO scheduler and observes on the main thread, so callbacks
 * and the shared counter updates run one at a time there. A banner failure signals mIsError at
 * once, while the other four signal it only after mCurErrorNet reaches mMaxNet.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.RankPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.bean.support.resp.home.YYHotPlaylists;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeViewModel extends BaseViewModel {
    private MediatorLiveData<OtherPlaylist.OtherPlaylistData> mBannerData = new MediatorLiveData<>();
    private MediatorLiveData<Singer> mSingerData = new MediatorLiveData<>();
    private MediatorLiveData<Album> mAlbumData = new MediatorLiveData<>();
    private MediatorLiveData<Album> mHomeMp3Data = new MediatorLiveData<>();
    private MediatorLiveData<List<YYPlaylistDetail.InfosBean>> mHomePlaylistData = new MediatorLiveData<>();
    private MediatorLiveData<RankPlaylist.Data> mHomeRankingData = new MediatorLiveData<>();
    private boolean mIsNotMore = false;

    //现在只有Playlist有分页
    private int mPage = 0;
    /**
     * Number of playlists requested per hot-playlist page.
     */
    private final int mPageSize = 16;

    /**
     * Error threshold for the four non-banner sections. getData() sends five requests, so
     * mCurErrorNet reaches 5 only if all of them fail, since a banner failure also counts.
     */
    private int mMaxNet = 5;
    private int mCurErrorNet = 0;

    public HomeViewModel(Application application) {
        super(application);
    }

    public void getData(){
        // Counter and page go back to zero, so a reload starts a fresh error count and the next
        // getMore() requests page 1.
        mCurErrorNet = 0;
        mPage = 0;
        sendGetBannerData();
        sendGetSingerData();
        sendGetAlbumData();
        sendGetMp3Data();
        sendRanking();
    }

    public void getMore(){
        // Requests the page after the last successful one. mPage moves only in onNext, so a failed
        // page is requested again, e.g. with mPage 2, a failed page 3 means the next call asks for
        // page 3 again.
        sendYYHotPlaylist(mPage + 1);
    }

    private void sendGetBannerData(){
        mAppApi.getOtherPlaylist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OtherPlaylist.OtherPlaylistData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other sections, a banner failure posts mIsError without
                        // checking the threshold, though it still counts toward it.
                        ++mCurErrorNet;
                        mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(OtherPlaylist.OtherPlaylistData otherPlaylistData) {
                        mBannerData.postValue(otherPlaylistData);
                    }
                });
    }

    private void sendGetSingerData(){
        mAppApi.artists(0, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Singer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ++mCurErrorNet;
                if (mCurErrorNet >= mMaxNet)
                    mIsError.postValue(true);
            }

            @Override
            public void onNext(Singer singer) {
                mSingerData.postValue(singer);
            }
        });
    }

    private void sendGetAlbumData(){
        mAppApi.topicMusic(9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ++mCurErrorNet;
                if (mCurErrorNet >= mMaxNet)
                    mIsError.postValue(true);
            }

            @Override
            public void onNext(Album album) {
                mAlbumData.postValue(album);
            }
        });
    }

    private void sendGetMp3Data(){
        mAppApi.homepageMP3(0, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ++mCurErrorNet;
                if (mCurErrorNet >= mMaxNet)
                    mIsError.postValue(true);
            }

            @Override
            public void onNext(Album album) {
                mHomeMp3Data.postValue(album);
            }
        });
    }

    private void sendRanking(){
        mAppApi.getRankPlaylist(0,6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankPlaylist.Data>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ++mCurErrorNet;
                if (mCurErrorNet >= mMaxNet)
                    mIsError.postValue(true);
            }

            @Override
            public void onNext(RankPlaylist.Data data) {
                mHomeRankingData.postValue(data);
            }
        });
    }


    /**
     * Public, so a caller can load a chosen page directly. The page number goes straight to the
     * API with mPageSize.
     */
    public void sendYYHotPlaylist(int page){
        mAppApi.getHotPlaylists(page,mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YYHotPlaylists>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed page posts false, so the list does not treat the failure as the end of
                // the data.
                mIsNoMore.postValue(false);
            }

            @Override
            public void onNext(YYHotPlaylists hotPlaylists) {
                mHomePlaylistData.postValue(hotPlaylists.getSong_lists());
                // The server marks further pages with hasMore equal to 1, and any other value ends
                // paging.
                mIsNoMore.postValue(hotPlaylists.getHasMore() != 1);
                mPage = page;
            }
        });
    }

    /**
     * True until a hot-playlist page has loaded successfully, and again after getData() resets
     * mPage.
     */
    public boolean isFirstPage(){
        return mPage == 0;
    }

    public MediatorLiveData<OtherPlaylist.OtherPlaylistData> getBannerData() {
        return mBannerData;
    }

    public MediatorLiveData<Singer> getSingerData() {
        return mSingerData;
    }

    public MediatorLiveData<Album> getAlbumData() {
        return mAlbumData;
    }

    public MediatorLiveData<Album> getHomeMp3Data() {
        return mHomeMp3Data;
    }

    public MediatorLiveData<List<YYPlaylistDetail.InfosBean>> getHomePlaylistData() {
        return mHomePlaylistData;
    }

    public MediatorLiveData<RankPlaylist.Data> getHomeRankingData() {
        return mHomeRankingData;
    }

}
