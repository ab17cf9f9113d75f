/*
 * Shows the tracks of an online playlist read through the NewPipe extractor types, loading them
 * page by page, and tracks whether the playlist is saved as a favorite. requestData resets paging
 * and loads the first page; loadMore appends further pages while canLoadMore allows. Both
 * transformData overloads convert the items and store the next-page cursor used by the following
 * loadMore. Favorite state lives in the local playlist table under a suffixed id and is reported
 * through mFavorite.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableCompletableObserver;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;
import com.prinodor.lanlevan.mp3downloader.utils.CollectionPlaylistIdUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchAlbumViewModel extends BaseViewModel {

    private MediatorLiveData<List<OnlineMusicVO>> mIOnlineMusics = new MediatorLiveData<>();
    private MutableLiveData<Boolean> mFavorite = new MutableLiveData<>();
    /**
     * The playlist whose pages are shown. loadMore compares it with the id captured when the
     * request was made, so it can drop responses for a playlist that was replaced in the meantime.
     */
    private String mPlaylistId = "";
    /**
     * Cursor for the next page, set by transformData and null when no further page is reported.
     */
    private Page mNextPage;
    private boolean mHasNextPage;
    /**
     * True while a loadMore request is in flight; canLoadMore refuses a second request until it
     * resolves either way.
     */
    private boolean mIsLoadingMore = false;

    public SearchAlbumViewModel(Application application) {
        super(application);
    }

    /**
     * Paging state is cleared before the request, so canLoadMore returns false until the first
     * page's transformData stores a new cursor.
     */
    public void requestData(String playlistId) {
        this.mPlaylistId = playlistId;
        mNextPage = null;
        mHasNextPage = false;
        mIsLoading.postValue(true);
        mIsError.postValue(false);
        mDataRepository.ytPlaylistInfo(playlistId)
                .map(playlistInfo -> transformData(playlistInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<OnlineMusicVO>>() {
                    @Override
                    public void onSuccess(List<OnlineMusicVO> onlineMusicVOS) {
                        System.out.println("---- firstPage: " + onlineMusicVOS.size());
                        mIsLoading.postValue(false);
                        mIsError.postValue(false);
                        // The first page replaces any list held from an earlier playlist.
                        mIOnlineMusics.postValue(onlineMusicVOS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading.postValue(false);
                        mIsError.postValue(true);
                        e.printStackTrace();
                    }
                });
    }

    public void loadMore() {
        if (!canLoadMore()) {
            return;
        }

        mIsLoadingMore = true;
        // The full-screen loading flag stays off while paging, so only the first page shows it.
        mIsLoading.postValue(false);
        mIsError.postValue(false);
        final String playlistId = mPlaylistId;
        // If requestData switched to another playlist while this request was pending, the stale
        // page maps to an empty list and transformData is skipped, which leaves the new playlist's
        // cursor untouched.
        mDataRepository.ytPlaylistMoreItems(playlistId, mNextPage)
                .map(nextPageItems -> playlistId.equals(mPlaylistId) ? transformData(nextPageItems) : new ArrayList<OnlineMusicVO>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<OnlineMusicVO>>() {
                    @Override
                    public void onSuccess(List<OnlineMusicVO> onlineMusicVOS) {
                        System.out.println("---- more: " + onlineMusicVOS.size());
                        // New items are appended to a copy of the list already held, and that new
                        // list is posted. If no first page is held, the new items are dropped.
                        List<OnlineMusicVO> current = mIOnlineMusics.getValue();
                        if (current != null && playlistId.equals(mPlaylistId)) {
                            current = new ArrayList<>(current);
                            current.addAll(onlineMusicVOS);
                            mIOnlineMusics.postValue(current);
                        }
                        // Reset on both success and error, so later loadMore calls are not
                        // blocked.
                        mIsLoadingMore = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoadingMore = false;
                        e.printStackTrace();
                    }
                });
    }

    public boolean canLoadMore() {
        // Needs a non-empty playlist id, no request in flight, and a stored cursor. For example,
        // after a first page that reports a next page this returns true; after a page that reports
        // none, mNextPage is null and it returns false.
        return mPlaylistId != null && !mPlaylistId.isEmpty() && !mIsLoadingMore && mHasNextPage && mNextPage != null;
    }

    /**
     * Converts the first page and stores its paging state; it runs inside map, before onSuccess
     * posts the list.
     */
    private List<OnlineMusicVO> transformData(PlaylistInfo playlistInfo) {
        List<OnlineMusicVO> list = new ArrayList<>();
        for (StreamInfoItem item : playlistInfo.getRelatedItems()) {
            list.add(OnlineMusicVO.parseOnlineMusic(item));
        }
        mHasNextPage = playlistInfo.hasNextPage();
        if (mHasNextPage) {
            mNextPage = playlistInfo.getNextPage();
        } else {
            mNextPage = null;
        }
        return list;
    }

    private List<OnlineMusicVO> transformData(ListExtractor.InfoItemsPage<StreamInfoItem> nextPageItems) {
        List<OnlineMusicVO> list = new ArrayList<>();
        for (StreamInfoItem item : nextPageItems.getItems()) {
            list.add(OnlineMusicVO.parseOnlineMusic(item));
        }
        mHasNextPage = nextPageItems.hasNextPage();
        if (mHasNextPage) {
            mNextPage = nextPageItems.getNextPage();
        } else {
            mNextPage = null;
        }
        return list;
    }

    public MediatorLiveData<List<OnlineMusicVO>> getIOnlineMusics() {
        return mIOnlineMusics;
    }

    /**
     * Looks up the suffixed playlist id, and a found row means the playlist is saved, so it is
     * removed. When the DAO returns null, fromCallable signals an error, and any error here leads
     * to saving the playlist.
     */
    public void toggleFavorite(AlbumSummary albumSummary) {
        Single.fromCallable(() -> mDataRepository.getOnlinePlaylistDao().getPlaylist(
                CollectionPlaylistIdUtils.addSuffix(OnlinePlaylistEntity.parseOnlinePlaylistEntity(albumSummary, 4)).getPlaylistId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<OnlinePlaylistEntity>() {
                    @Override
                    public void onSuccess(OnlinePlaylistEntity entity) {
                        setFavorite(albumSummary, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setFavorite(albumSummary, true);
                        super.onError(e);
                    }
                });
    }

    private void setFavorite(AlbumSummary albumSummary, boolean favorite) {
        Completable.fromAction(() -> {
            OnlinePlaylistEntity entity = OnlinePlaylistEntity.parseOnlinePlaylistEntity(albumSummary, 4);
            // The table row uses the suffixed id while the repository's collection list gets the
            // unsuffixed id, so adding and removing must use the same pair.
            OnlinePlaylistEntity suffixedEntity = CollectionPlaylistIdUtils.addSuffix(entity);
            if (favorite) {
                mDataRepository.getOnlinePlaylistDao().insert(suffixedEntity);
                mDataRepository.addCollectionPlaylist(entity.getPlaylistId());
                // mFavorite is posted only after both writes have run, from the io thread.
                mFavorite.postValue(true);
            } else {
                mDataRepository.getOnlinePlaylistDao().delete(suffixedEntity.getPlaylistId());
                mDataRepository.removeCollectionPlaylist(entity.getPlaylistId());
                mFavorite.postValue(false);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new MyDisposableCompletableObserver());
    }

    public void isFavorite(String previewId) {
        Single.fromCallable(() -> {
                    OnlinePlaylistEntity e1 = mDataRepository.getOnlinePlaylistDao().getPlaylist(previewId);
                    // A playlist counts as a favorite if a row exists under the bare id or under
                    // the id plus "+" and the login user id; for example, id PL1 with user 7
                    // checks PL1 and PL1+7.
                    OnlinePlaylistEntity e2 = mDataRepository.getOnlinePlaylistDao().getPlaylist(previewId + "+" + BasicApp.sLoginUserId);
                    return e1 != null || e2 != null;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new MyDisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        mFavorite.postValue(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any lookup failure is reported as not a favorite.
                        mFavorite.postValue(false);
                        super.onError(e);
                    }
                });
    }

    public MutableLiveData<Boolean> getFavorite() {
        return mFavorite;
    }
}
