/*
 * Loads an artist page and flattens it into an ordered list of sections for display. loadData
 * passes channelId and params to requestArtistInfoYtm. Each non-empty part of the returned page
 * becomes its own YtmArtistPage, in a fixed order: songs, albums, videos, playlists, artists, then
 * description. The list is posted to mResult; mIsError is posted instead when the request returns
 * null or no part is non-empty.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.YtmArtistPage;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;

import java.util.ArrayList;
import java.util.List;

public class YtmSingerDetailsViewModel extends BaseViewModel {

    private MediatorLiveData<List<YtmArtistPage>> mResult = new MediatorLiveData<>();

    public YtmSingerDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadData(String channelId, String params){
        // A null params is sent as an empty string.
        if(params == null)
            params = "";
        YTMDataFromKt.requestArtistInfoYtm(channelId, params, new OnResultBackListener<Innertube.ArtistPage>() {
            @Override
            public void OnResult(Innertube.ArtistPage ytmArtistPage) {
                if(ytmArtistPage == null){
                    mIsError.postValue(true);
                    return;
                }
                // Posted for any non-null page before sections are built, so it is also set when
                // no section turns out to be non-empty and mIsError follows.
                mIsNoMore.postValue(true);
                List<YtmArtistPage> ytmArtistPages = new ArrayList<>();

                if(ytmArtistPage.getSongs() != null && !ytmArtistPage.getSongs().isEmpty()){
                    // Each section is a new YtmArtistPage with one converted list and that
                    // category's endpoint; the description section sets only its text and no
                    // endpoint.
                    YtmArtistPage page = new YtmArtistPage();
                    page.setSongList(YTMDataFromKt.ytmConvertSongData(ytmArtistPage.getSongs()));
                    page.setEndPoint(ytmArtistPage.getSongsEndpoint());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPage.getAlbums() != null && !ytmArtistPage.getAlbums().isEmpty()){
                    YtmArtistPage page = new YtmArtistPage();
                    page.setAlbumList(YTMDataFromKt.ytmConvertAlbumData(ytmArtistPage.getAlbums()));
                    page.setEndPoint(ytmArtistPage.getAlbumsEndpoint());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPage.getVideos() != null && !ytmArtistPage.getVideos().isEmpty()){
                    YtmArtistPage page = new YtmArtistPage();
                    page.setVideoList(YTMDataFromKt.ytmConvertVideoData(ytmArtistPage.getVideos()));
                    page.setEndPoint(ytmArtistPage.getVideoEndpoint());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPage.getPlaylists() != null && !ytmArtistPage.getPlaylists().isEmpty()){
                    YtmArtistPage page = new YtmArtistPage();
                    page.setPlaylistList(YTMDataFromKt.ytmConvertPlaylistData(ytmArtistPage.getPlaylists()));
                    page.setEndPoint(ytmArtistPage.getPlaylistEndpoint());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPage.getArtists() != null && !ytmArtistPage.getArtists().isEmpty()){
                    YtmArtistPage page = new YtmArtistPage();
                    page.setSingerList(YTMDataFromKt.ytmConvertArtistData(ytmArtistPage.getArtists()));
                    page.setEndPoint(ytmArtistPage.getArtistsEndpoint());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPage.getDescription() != null && !ytmArtistPage.getDescription().isEmpty()){
                    YtmArtistPage page = new YtmArtistPage();
                    page.setDescribe(ytmArtistPage.getDescription());
                    ytmArtistPages.add(page);
                }

                if(ytmArtistPages.isEmpty()){
                    mIsError.postValue(true);
                    return;
                }
                mResult.postValue(ytmArtistPages);
            }
        });
    }

    /**
     * Returned as MutableLiveData even though the field is a MediatorLiveData, so callers can also
     * post to it.
     */
    public MutableLiveData<List<YtmArtistPage>> getResult() {
        return mResult;
    }
}
