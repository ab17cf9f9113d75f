/*
 * Gathers the music the app knows of by combining downloaded files still on disk with media found
 * on the device, then groups that combined list by singer, album and folder. The constructor
 * starts the load, and getMusic can be called again to refresh. The work runs on the io scheduler,
 * and the finished pack is posted once to mLiveData.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.prinodor.lanlevan.mp3downloader.db.DownloadDatabase;
import com.prinodor.lanlevan.mp3downloader.db.entity.DownloadedEntity;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusic;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableCompletableObserver;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.LocalMediaUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicViewModel extends BaseViewModel {

    private MediatorLiveData<LocalMusicPack> mLiveData = new MediatorLiveData<>();
    /**
     * Carries the pack from the background action to onComplete, because a Completable emits no
     * value. volatile makes the write visible to whichever thread runs onComplete.
     */
    private volatile LocalMusicPack mLocalMusicPack;

    public LocalMusicViewModel(Application application) {
        super(application);
        getMusic();
    }

    public MediatorLiveData<LocalMusicPack> getLiveData() {
        return mLiveData;
    }

    public void getMusic() {
        // The loading flag is cleared only in onComplete.
        mIsLoading.postValue(true);
        Completable.fromAction(() -> {
            List<LocalMusicVO> localMusicVOList = new ArrayList<>();
            List<DownloadedEntity> downloadedEntities = DownloadDatabase.getInstance(mContext).downloadedDao().getAll();
            downloadedEntities = DownloadUtils.checkExistDownloaded(downloadedEntities);
            // Downloaded entries come first in the list, followed by device media, and all three
            // groupings are built from that same combined list.
            for (DownloadedEntity entity : downloadedEntities) {
                localMusicVOList.add(LocalMusicVO.parseLocalMusic(entity));
            }
            List<LocalMusic> localMusics = LocalMediaUtils.getAllMedia(mContext);
            for (LocalMusic music : localMusics) {
                localMusicVOList.add(LocalMusicVO.parseLocalMusic(music));
            }
            List<LocalMediaUtils.GroupSinger> groupSingers = LocalMediaUtils.groupingSinger(localMusicVOList);
            List<LocalMediaUtils.GroupAlbum> groupAlbums = LocalMediaUtils.groupingAlbum(localMusicVOList);
            List<LocalMediaUtils.GroupFolder> groupFolders = LocalMediaUtils.groupingFolder(mContext, localMusicVOList);

            LocalMusicPack pack = new LocalMusicPack();
            pack.localMusics = localMusicVOList;
            pack.groupSingers = groupSingers;
            pack.groupAlbums = groupAlbums;
            pack.groupFolders = groupFolders;
            mLocalMusicPack = pack;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new MyDisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        mLiveData.postValue(mLocalMusicPack);
                        mIsLoading.postValue(false);
                    }
                });
    }

    /**
     * Holder for one load's results. The four lists are built in the same pass and are replaced
     * together by the next getMusic call.
     */
    public static class LocalMusicPack {
        public List<LocalMusicVO> localMusics;
        public List<LocalMediaUtils.GroupSinger> groupSingers;
        public List<LocalMediaUtils.GroupAlbum> groupAlbums;
        public List<LocalMediaUtils.GroupFolder> groupFolders;
    }
}
