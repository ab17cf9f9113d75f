/*
 * Loads data for an FM screen through the inherited mAppApi, using RxJava with network work on the
 * io scheduler and results handled on the main thread. getData publishes the playlist list to
 * mData, and getPlaylistData publishes one album to mSongs. Any error, or a result that is empty
 * or missing parts, sets the inherited mIsError flag instead.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FMViewModel extends BaseViewModel {
    private MediatorLiveData<List<YYPlaylistDetail.InfosBean>> mData = new MediatorLiveData<>();

    private MediatorLiveData<Album> mSongs = new MediatorLiveData<>();

    private String currentId = "";

    public FMViewModel(Application application) {
        super(application);
    }

    /**
     * An empty or null playlist list is treated the same as a request error, so mData is only ever
     * given a non-empty list.
     */
    public void getData() {
        mAppApi.fmPlaylists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<YYPlaylistDetail.InfosBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsError.postValue(true);

                    }

                    @Override
                    public void onNext(List<YYPlaylistDetail.InfosBean> infosBeans) {
                        if (infosBeans == null || infosBeans.size() == 0) {
                            mIsError.postValue(true);
                        }else {
                            mData.postValue(infosBeans);
                        }
                    }
                });
    }

    // 获取播放列表
    public void getPlaylistData(String id) {
        // The album reaches mSongs only when it, its data and its song list are all non-null.
        // Otherwise mIsError is set, so observers of mSongs can read the songs without null
        // checks.
        mAppApi.getAlbumVideosRandom(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(Album albumBean) {
                        if (albumBean == null || albumBean.getData() == null
                                || albumBean.getData().getSongs() == null) {
                            mIsError.postValue(true);
                        } else {
                            mSongs.postValue(albumBean);
                        }
                    }
                });

    }

    /**
     * Returns the playlist list that getData posts.
     */
    public MediatorLiveData<List<YYPlaylistDetail.InfosBean>> getClassifyData() {
        return mData;
    }

    /**
     * Returns the album that getPlaylistData posts.
     */
    public MediatorLiveData<Album> getSongs() {
        return mSongs;
    }

}
