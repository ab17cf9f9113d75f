/*
 * Loads a YouTube playlist by ID, converts its items to SongData and publishes them through the
 * LiveData returned by getRankSongData. A flag allows only one load at a time.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.view.custom.MyDisposableSingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class MoodPlaylistViewModel extends BaseViewModel {
    private boolean mIsLoadYtRank = false;
    private MediatorLiveData<List<SongData>> mRankSongData = new MediatorLiveData<>();
    public MoodPlaylistViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns at once while a load is pending. The flag is cleared on both success and error, so a
     * later call can retry.
     */
    public void loadYtSong(String id){
        if ( mIsLoadYtRank){
            return;
        }
        mIsLoadYtRank = true;
        mAppApi.ytPlaylistInfo(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<PlaylistInfo>() {
                    @Override
                    public void onSuccess(@NotNull PlaylistInfo playlistInfo) {
                        mIsLoadYtRank = false;
                        List<SongData> songList = new ArrayList<>();
                        // Each related item is converted one for one by BeanUtils.ToSong, in the
                        // playlist's order.
                        for (StreamInfoItem item : playlistInfo.getRelatedItems()) {
                            songList.add(BeanUtils.ToSong(item));
                        }
                        // An empty playlist posts nothing, so observers keep the list they already
                        // had and get no empty signal.
                        if (songList.size() == 0) return;
                        mRankSongData.postValue(songList);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mIsLoadYtRank = false;
                    }

                });
    }

    public MediatorLiveData<List<SongData>> getRankSongData() {
        return mRankSongData;
    }
}
