/*
 * Loads the tracks of one playlist for an editing screen and saves a new order the user chooses.
 * getPlaylist picks a source by type and posts the result to a LiveData from a background thread.
 * The update methods hand the reordered lists to the data repository. Reordering downloaded tracks
 * depends on the entities cached by an earlier getPlaylist call for that source.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.prinodor.lanlevan.mp3downloader.db.DownloadDatabase;
import com.prinodor.lanlevan.mp3downloader.db.entity.DownloadedEntity;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditMusicViewModel extends BaseViewModel {
    private MediatorLiveData<List<OnlineMusicVO>> mOnlineMusicList = new MediatorLiveData<>();
    private MediatorLiveData<List<LocalMusicVO>> mLocalMusicList = new MediatorLiveData<>();
    /**
     * Filled only by the downloaded-tracks branch of getPlaylist, and read by
     * updateDownloadedMusicOrder to map file paths back to entities.
     */
    private List<DownloadedEntity> mDownloadedEntities;

    public EditMusicViewModel(Application application) {
        super(application);
    }

    /**
     * Type 1 reads a local playlist and type 0 an online playlist; any other value lists
     * downloaded files. Each query runs on the io scheduler, and postValue hands the list to the
     * main thread.
     */
    public void getPlaylist(int type, String playlistId) {
        if (type == 1) {
            Single.fromCallable(() -> {
                        return mDataRepository.getLocalMusicDao().getMusics(playlistId);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MyDisposableSingleObserver<List<LocalMusicVO>>() {
                        @Override
                        public void onSuccess(List<LocalMusicVO> localMusics) {
                            mLocalMusicList.postValue(localMusics);
                        }
                    });
        } else if (type == 0) {
            Single.fromCallable(() -> {
                        return mDataRepository.getOnlineMusicDao().getMusics(playlistId);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MyDisposableSingleObserver<List<OnlineMusicVO>>() {
                        @Override
                        public void onSuccess(List<OnlineMusicVO> onlineMusics) {
                            mOnlineMusicList.postValue(onlineMusics);
                        }
                    });
        } else {
            Single.fromCallable(() -> {
                        // The cache is replaced before the list is built, so it holds the same
                        // entities, one for one, as the posted tracks.
                        mDownloadedEntities = DownloadUtils.checkExistDownloaded(
                                DownloadDatabase.getInstance(mContext).downloadedDao().getAll());
                        List<LocalMusicVO> localMusicVOS = new ArrayList<>();
                        for (DownloadedEntity entity : mDownloadedEntities) {
                            localMusicVOS.add(LocalMusicVO.parseLocalMusic(entity));
                        }
                        return localMusicVOS;
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MyDisposableSingleObserver<List<LocalMusicVO>>() {
                        @Override
                        public void onSuccess(List<LocalMusicVO> localMusics) {
                            // Downloaded tracks go to the same LiveData as local tracks, and
                            // getDownloadedList returns that same object.
                            mLocalMusicList.postValue(localMusics);
                        }
                    });
        }
    }

    public void updateOnlineMusicOrder(List<OnlineMusicVO> musics) {
        mDataRepository.updateOnlineMusicOrder(musics);
    }

    public void updateLocalMusicOrder(List<LocalMusicVO> musics) {
        mDataRepository.updateLocalMusicOrder(musics);
    }

    /**
     * Rebuilds the entities in the order of paths, taking the first cached entity for each path
     * and skipping paths with no match. For example, paths [b, a] against a cache of [a, b, c]
     * gives [b, a], so c is left out of the update. The downloaded branch of getPlaylist must have
     * finished first, or mDownloadedEntities is null.
     */
    public void updateDownloadedMusicOrder(List<String> paths) {
        List<DownloadedEntity> list = new ArrayList<>();
        for (String path : paths) {
            for (DownloadedEntity d : mDownloadedEntities) {
                if (path.equals(d.getFilePath())) {
                    list.add(d);
                    break;
                }
            }
        }
        mDataRepository.updateDownloadedMusicOrder(list);
    }

    public MediatorLiveData<List<OnlineMusicVO>> getOnlineMusicList() {
        return mOnlineMusicList;
    }

    public MediatorLiveData<List<LocalMusicVO>> getLocalMusicList() {
        return mLocalMusicList;
    }

    public MediatorLiveData<List<LocalMusicVO>> getDownloadedList() {
        return mLocalMusicList;
    }

}
