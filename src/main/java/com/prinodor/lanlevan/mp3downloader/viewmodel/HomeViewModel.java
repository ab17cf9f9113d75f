/*
 * Fetches the home screen's sections from the data repository and exposes each one as a LiveData.
 * The four single-shot requests each post one result. Hot playlists are paged: requestHotPlaylist
 * fetches page mCurrentPage with a size of 20, transformData records whether more pages exist, and
 * canLoadMore tells the caller when the next page may be requested. The first page replaces the
 * list and later pages extend it.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.models.Album;
import com.prinodor.lanlevan.mp3downloader.models.OtherPlaylist;
import com.prinodor.lanlevan.mp3downloader.models.Singer;
import com.prinodor.lanlevan.mp3downloader.models.YYHotPlaylists;
import com.prinodor.lanlevan.mp3downloader.models.YYPlaylistDetail;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends BaseViewModel {

    private MediatorLiveData<List<OnlinePlaylistEntity>> mOnlinePlaylistEntities = new MediatorLiveData<>();
    private MediatorLiveData<OtherPlaylist.OtherPlaylistData> mOtherPlaylistData = new MediatorLiveData<>();
    private MediatorLiveData<Album> mMP3 = new MediatorLiveData<>();
    private MediatorLiveData<Album> mTopicMusic = new MediatorLiveData<>();
    private MediatorLiveData<Singer> mSinger = new MediatorLiveData<>();

    /**
     * Cleared while a hot-playlist request is in flight and set again on success or failure, so
     * canLoadMore blocks overlapping page requests.
     */
    private boolean mCanRequest = true;
    /**
     * Index of the next hot-playlist page. It advances only after a page arrives, so a failed page
     * is fetched again with the same index.
     */
    private int mCurrentPage = 0;
    /**
     * Copied from the server's hasMore value; canLoadMore treats only 1 as meaning that more pages
     * exist.
     */
    private int mHasMore = 0;

    public HomeViewModel(Application application) {
        super(application);
    }

    public void requestOtherPlaylist() {
        mDataRepository.getOtherPlaylist()
                .subscribe(new DisposableSingleObserver<OtherPlaylist.OtherPlaylistData>() {
                    @Override
                    public void onSuccess(OtherPlaylist.OtherPlaylistData data) {
                        mOtherPlaylistData.postValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are only printed, and the section's LiveData keeps its
                        // previous value.
                        e.printStackTrace();
                    }
                });
    }

    public void requestTopicMusic() {
        mDataRepository.topicMusic().subscribe(new MyDisposableSingleObserver<Album>() {
            @Override
            public void onSuccess(Album album) {
                mTopicMusic.postValue(album);
            }
        });
    }

    public void requestMP3() {
        mDataRepository.homepageMP3(0, 3).subscribe(new MyDisposableSingleObserver<Album>() {
            @Override
            public void onSuccess(Album album) {
                mMP3.postValue(album);
            }
        });
    }

    public void requestSinger() {
        mDataRepository.artists(0, 6).subscribe(new MyDisposableSingleObserver<Singer>() {
            @Override
            public void onSuccess(Singer singer) {
                mSinger.postValue(singer);
            }
        });
    }

    /**
     * The main loading indicator is shown only for page 0; later pages load without it. The error
     * flag is reset before the call.
     */
    public void requestHotPlaylist() {
        if (mCurrentPage == 0) {
            mIsLoading.postValue(true);
        } else {
            mIsLoading.postValue(false);
        }
        mIsError.postValue(false);
        mCanRequest = false;
        // transformData runs inside map, so mHasMore is updated before onSuccess receives the
        // list.
        mDataRepository.getHotPlaylists(mCurrentPage, 20)
                .map(yyHotPlaylists -> transformData(yyHotPlaylists))
                .subscribe(new MyDisposableSingleObserver<List<OnlinePlaylistEntity>>() {
                    @Override
                    public void onSuccess(List<OnlinePlaylistEntity> onlinePlaylistEntities) {
                        mIsLoading.postValue(false);
                        mIsError.postValue(false);
                        mCanRequest = true;
                        if (mCurrentPage == 0) {
                            mOnlinePlaylistEntities.postValue(onlinePlaylistEntities);
                        } else {
                            // Later pages are appended to a copy of the list already held, and
                            // that new list is posted. If nothing is held yet, null is posted.
                            List<OnlinePlaylistEntity> current = mOnlinePlaylistEntities.getValue();
                            if (current != null) {
                                current = new ArrayList<>(current);
                                current.addAll(onlinePlaylistEntities);
                            }
                            mOnlinePlaylistEntities.postValue(current);
                        }
                        // Example: page 0 posts 20 entities and moves the index to 1; page 1 then
                        // posts a 40-entry list and moves it to 2.
                        mCurrentPage++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCanRequest = true;
                        mIsLoading.postValue(false);
                        // The error state is shown only when the first page fails; a failed later
                        // page leaves the list already shown.
                        if (mCurrentPage == 0) {
                            mIsError.postValue(true);
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * A null song list gives an empty list, and onSuccess still advances mCurrentPage for it.
     */
    private List<OnlinePlaylistEntity> transformData(YYHotPlaylists hotPlaylists) {
        mHasMore = hotPlaylists.getHasMore();
        List<OnlinePlaylistEntity> list = new ArrayList<>();
        List<YYPlaylistDetail.InfosBean> infos = hotPlaylists.getSong_lists();
        if (infos != null) {
            for (YYPlaylistDetail.InfosBean i : infos) {
                list.add(OnlinePlaylistEntity.fromInfosBean(i));
            }
        }
        return list;
    }

    /**
     * Both conditions are needed: no request in flight, and the last page reported more. Before
     * any page has loaded, mHasMore is 0, so this returns false until page 0 succeeds.
     */
    public boolean canLoadMore() {
        return mCanRequest && (mHasMore == 1);
    }

    public MediatorLiveData<List<OnlinePlaylistEntity>> getOnlinePlaylistEntities() {
        return mOnlinePlaylistEntities;
    }

    public MediatorLiveData<Album> getTopicMusic() {
        return mTopicMusic;
    }

    public MediatorLiveData<OtherPlaylist.OtherPlaylistData> getOtherPlaylistData() {
        return mOtherPlaylistData;
    }

    public MediatorLiveData<Album> getMP3() {
        return mMP3;
    }

    public MediatorLiveData<Singer> getSinger() {
        return mSinger;
    }
}
