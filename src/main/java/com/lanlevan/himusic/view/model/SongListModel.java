/*
 * Loads and pages a song list from one of several sources chosen by an integer type, and publishes
 * the header and the songs through LiveData. The sources are local favorites, history and
 * playlists in the database, a YouTube playlist, a remote album, the daily recommendation, and YTM
 * albums and playlists. setConfig must run first to fix the type, id, fragment and page size, and
 * the matching setter must run before loadData or initData, since those branches return early when
 * their source object is null. loadData resets paging and fetches the first page, and loadMore
 * fetches the next one using mPage, a page token or a continuation string. mIsNotMore is
 * recomputed on every result and read through isNoMore and isCanSearch. showMenu builds a
 * type-specific popup whose callback sorts, clears history, edits or deletes a playlist, or
 * toggles its collection.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.view.custom.MyDisposableSingleObserver;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongSortEdit;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.lxj.xpopup.XPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 歌曲列表
 */
public class SongListModel extends BaseViewModel {
    private MediatorLiveData<List<SongData>> mList = new MediatorLiveData<>();// 歌曲列表
    private MediatorLiveData<String> mTitle = new MediatorLiveData<>();// 标题
    private MediatorLiveData<String> mTopSongDataCover = new MediatorLiveData<>();// 顶部歌曲封面
    private MediatorLiveData<Long> mCountSongNum = new MediatorLiveData<>();// 歌曲数量
    private MediatorLiveData<String> mSubTitle = new MediatorLiveData<>();// 子标题
    /**
     * Codes used below: 1 favorites, 2 history, 3 and 10 local playlist, 4 YouTube playlist, 5
     * album, 11 YTM album, 12 YTM playlist, 13 daily recommendation; every switch in this class
     * branches on it.
     */
    private int mPlayType; // 类型
    /**
     * Zero-based index of the last loaded page: loadData resets it to 0 and each successful
     * loadMore raises it by one, which isFirstPage reads.
     */
    private int mPage = 0; // 页码
    /**
     * Stays 50 unless setConfig picks another value; it is both the query limit and the threshold
     * below which a page counts as the last one.
     */
    private int mPageSize = 50; // 分页
    /**
     * Written from the async database callbacks and from the network callbacks; true stops
     * loadMore callers via isNoMore and lets isCanSearch return true for local lists.
     */
    private boolean mIsNotMore = false; // 是否没有更多
    private SongPlayListData mSongPlayListData; // 播放列表数据
    /**
     * Last popup shown by showMenu; menuCallback dismisses it before acting on the clicked item.
     */
    private MenuPopupView mMenuPopupView;
    /**
     * Database playlist key for types 3 and 10; for types 4 and 5 it is also the key used to
     * check, add or remove the collection entry.
     */
    private String mPlaylistId; // 列表id
    private YtOnlinePlaylist mYtOnlinePlaylist;// 在线歌单
    /**
     * Continuation for type 4 only; null means no further page, and loadMore then returns without
     * a request.
     */
    private Page mYtNextPage; // Youtube 下一页
    private AlbumSummary mAlbumSummary; // 专辑
    private YtmAlbumData mYtmAlbumData;// YTM专辑
    /**
     * Supplies the context for dialogs and popups and the navigation for sorting and going back,
     * so showMenu needs setConfig to have run.
     */
    private BaseFragment mFragment;
    /**
     * YTM playlist continuation token, carried from each response into the next request; null is
     * normalized to empty before sending.
     */
    private String continuation = "";
    /**
     * Cover of the first song of the first YouTube page; updateLocalPlaylistData does nothing
     * while it is still empty.
     */
    private String mLoadTopCover = "";
    /**
     * Running count of YouTube playlist songs loaded across all pages; loadData resets it and
     * loadMore adds to it.
     */
    private int mLoadSongNum = 0;

    public SongListModel(Application application) {
        super(application);
    }

    /**
     * Sets the source and the page size per type. For example, type 3 gets 500, so a local
     * playlist of 480 songs arrives in one page and mIsNotMore becomes true at once. Types 12 and
     * 13 are not listed and keep the current size, which starts at 50.
     */
    public void setConfig(int type, String id, BaseFragment baseFragment) {
        mPlayType = type;
        mPlaylistId = id;
        mFragment = baseFragment;
        switch (mPlayType) {
            case 1:// 喜欢
            case 3:// 歌单
            case 10:
                mPageSize = 500;
                break;
            case 2:// 历史
                mPageSize = 50;
                break;
            case 4:// Youtube 歌单
                mPageSize = 60;
                break;
            case 5:// 专辑
                mPageSize = 30;
                break;
            case 11:// YTM专辑
                mPageSize = 50;
                break;
        }
    }

    // 设置在线歌单
    public void setYtOnlinePlaylist(YtOnlinePlaylist data) {
        mYtOnlinePlaylist = data;
    }

    // 设置YTM专辑
    public void setYtmAlbumData(YtmAlbumData data) {
        mYtmAlbumData = data;
    }

    // 设置网络专辑
    public void setAlbumSummary(AlbumSummary data) {
        mAlbumSummary = data;
    }

    // 设置播放列表
    public void setPlaylistData(SongPlayListData data) {
        // Posts the title at once; for types 3 and 10, initTitle later reloads the playlist from
        // the database and overwrites both this field and the title.
        mSongPlayListData = data;
        if (mSongPlayListData != null)
            mTitle.postValue(mSongPlayListData.getName());
    }

    // 加载数据
    public void loadData() {
        // Every branch restarts paging at page 0 and posts only that page's songs; types without a
        // case do nothing.
        switch (mPlayType) {
            case 3:// 歌单
            case 10:
                // The transaction runs on the async session's thread, which is why the results go
                // out with postValue and not setValue.
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 0;
                        List<SongData> datas = CacheManager.getInstance().getSongHandler().getSongList(mPlaylistId, mPage, mPageSize);
                        if (datas == null || datas.isEmpty()) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                        } else {
                            // With a page size of 500, a result of exactly 500 rows keeps paging
                            // open and the next loadMore asks for page 1; 499 rows end it.
                            mIsNotMore = datas.size() < mPageSize; // 判断下一页可还有更多
                            mIsEmpty.postValue(false);
                            mList.postValue(datas);
                        }
                    }
                });
                break;
            case 2:// 历史
            case 1:// 喜欢
                // 历史、喜欢查询
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 0;
                        // Same query as above, but keyed by the list type (1 or 2) and not by a
                        // playlist id.
                        List<SongData> datas = CacheManager.getInstance().getSongHandler().getSongList(mPlayType, mPage, mPageSize);
                        if (datas == null || datas.isEmpty()) {
                            mIsNotMore = true;
                            mIsEmpty.postValue(true);
                        } else {
                            mIsNotMore = datas.size() < mPageSize; // 判断下一页可还有更多
                            mIsEmpty.postValue(false);
                            mList.postValue(datas);
                        }
                    }
                });
                break;
            case 4: // Youtube 歌单
                // Without a playlist no request is made and no LiveData changes, so the screen
                // keeps its previous state.
                if (mYtOnlinePlaylist == null) return;
                mLoadSongNum = 0;
                // Results are delivered on the main thread; no subscribeOn is applied, so the
                // request runs on whatever thread ytPlaylistInfo uses.
                mAppApi.ytPlaylistInfo(mYtOnlinePlaylist.getPlaylistId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyDisposableSingleObserver<PlaylistInfo>() {
                            @Override
                            public void onSuccess(PlaylistInfo playlistInfo) {
                                mPage = 0;
                                List<SongData> datas = new ArrayList<>();
                                for (StreamInfoItem item : playlistInfo.getRelatedItems()) {
                                    datas.add(BeanUtils.ToSong(item));
                                }
                                // Holds the first page's size; loadMore adds the later pages to it
                                // before the stored count is compared.
                                mLoadSongNum = datas.size();
                                if (mLoadSongNum > 0) {
                                    // Kept only to gate updateLocalPlaylistData, which skips the
                                    // update while this is empty.
                                    mLoadTopCover = datas.get(0).getCover();
                                }
                                mIsNotMore = !playlistInfo.hasNextPage(); // 判断下一页可还有更多
                                if (!mIsNotMore) {
                                    mYtNextPage = playlistInfo.getNextPage();
                                } else {
                                    mYtNextPage = null;
                                }
                                // A short page ends paging even when the extractor reports another
                                // page: with the size of 60, 45 items and a next page still set
                                // mIsNotMore to true.
                                if (mYtNextPage == null || datas.size() < mPageSize) {
                                    mIsNotMore = true;
                                }
                                if (datas.isEmpty()) {
                                    mIsEmpty.postValue(true);
                                } else {
                                    mIsEmpty.postValue(false);
                                    mList.postValue(datas);
                                    // When the whole playlist fits in one page, the stored song
                                    // count is synced right away with the number loaded.
                                    if (mIsNotMore) {
                                        // 更新歌曲数量
                                        updateLocalPlaylistData(mYtOnlinePlaylist.getPlaylistId());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the list shows as empty while mIsNotMore is cleared,
                                // so loadMore may still be attempted with the old mYtNextPage.
                                mIsNotMore = false;
                                mIsEmpty.postValue(true);
                            }
                        });
                break;
            case 5: // 专辑
                if (mAlbumSummary == null) return;
                // Requests page 0 with a limit of mPageSize (30 for albums); the RxJava 1 chain
                // runs the call on the io scheduler and delivers on the main thread.
                mAppApi.getAlbumVideos(mAlbumSummary.getId(), 0, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Album>() {
                            @Override
                            public void onNext(Album album) {
                                if (album == null || album.getData() == null || album.getData().getSongs() == null || album.getData().getSongs().isEmpty()) {
                                    mIsNotMore = true;
                                    mIsEmpty.postValue(true);
                                    return;
                                }
                                mPage = 0;
                                // Only a hasMore value of exactly 1 keeps paging open; any other
                                // value marks the last page.
                                mIsNotMore = album.getData().getHasMore() != 1;
                                List<SongData> datas = new ArrayList<>();
                                for (Album.Song song : album.getData().getSongs()) {
                                    datas.add(BeanUtils.ToSong(song));
                                }
                                // mIsEmpty receives the no-more flag here, so it is true whenever
                                // this was the last page even though datas is posted with songs.
                                mIsEmpty.postValue(mIsNotMore);
                                mList.postValue(datas);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIsNotMore = false;
                                mIsEmpty.postValue(true);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                break;
            case 13: // 每日推荐
                // Read synchronously on the calling thread, not through the async session; the
                // recommendation is always a single page.
                List<SongData> dayRecommendList = CacheManager.getInstance().getMusicStatistHandler().getEveryDaySong();
                mPage = 0;
                mIsNotMore = true;
                if (dayRecommendList == null || dayRecommendList.isEmpty()) {
                    mIsEmpty.postValue(true);
                } else {
                    mIsEmpty.postValue(false);
                    mList.postValue(dayRecommendList);
                }
                break;
            case 11: // YTM专辑歌单
                if (mYtmAlbumData == null) {
                    return;
                }
                // A null album id is replaced with an empty string before the request, and the
                // model keeps that replacement.
                if (mYtmAlbumData.getAlbumId() == null) {
                    mYtmAlbumData.setAlbumId("");
                }
                YTMDataFromKt.requestAlbumSongYtm(mYtmAlbumData.getAlbumName(), mYtmAlbumData.getAlbumId(), new OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>() {
                    @Override
                    public void OnResult(Innertube.ItemsPage<Innertube.SongItem> data) {
                        mPage = 0;
                        // A YTM album is always one page, which is why loadMore has no work for
                        // type 11.
                        mIsNotMore = true;
                        if (data == null) {
                            mIsEmpty.postValue(true);
                            return;
                        }
                        List<SongData> datas = YTMDataFromKt.ytmConvertSongData2(data);
                        if (datas.isEmpty()) {
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                            mList.postValue(datas);
                        }
                    }
                });
                break;
            case 12: // YTM播放列表
                if (mYtOnlinePlaylist == null) {
                    return;
                }
                if (mYtOnlinePlaylist.getPlaylistId() == null) {
                    mYtOnlinePlaylist.setPlaylistId("");
                }
                // loadData does not clear continuation, so a repeat call sends whatever token the
                // previous response left behind.
                if (continuation == null) {
                    continuation = "";
                }
                YTMDataFromKt.requestPlaylistYtm(0, mYtOnlinePlaylist.getName(), mYtOnlinePlaylist.getPlaylistId(), continuation, new OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>() {
                    @Override
                    public void OnResult(Innertube.ItemsPage<Innertube.SongItem> data) {
                        mPage = 0;
                        if (data == null) {
                            mIsEmpty.postValue(true);
                            return;
                        }
                        // A null or empty continuation from the response ends paging; any other
                        // value is sent by the next loadMore.
                        continuation = data.getContinuation();
                        mIsNotMore = continuation == null || continuation.isEmpty(); // 判断下一页可还有更多
                        List<SongData> datas = YTMDataFromKt.ytmConvertSongData2(data);
                        if (datas.isEmpty()) {
                            mIsEmpty.postValue(true);
                        } else {
                            mIsEmpty.postValue(false);
                            mList.postValue(datas);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // 加载更多
    public void loadMore() {
        // Unlike loadData, each branch moves mPage forward. Local branches do so before querying;
        // network branches do so only after a usable response.
        switch (mPlayType) {
            case 2:// 历史
            case 1:// 喜欢
                // 历史、喜欢查询
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented inside the background task, so the second page of a history
                        // list is queried as index 1.
                        mPage++;
                        List<SongData> datas = CacheManager.getInstance().getSongHandler().getSongList(mPlayType, mPage, mPageSize);
                        // A null result is treated as the last page; mIsEmpty again receives the
                        // no-more flag, not whether this page had songs.
                        mIsNotMore = datas == null || datas.size() < mPageSize; // 判断下一页可还有更多
                        mIsEmpty.postValue(mIsNotMore);
                        // An empty list is posted in place of null so observers always receive a
                        // list.
                        datas = datas == null ? new ArrayList<SongData>() : datas;
                        mList.postValue(datas);
                    }
                });
                break;
            case 3:// 歌单
            case 10:
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        mPage++;
                        List<SongData> datas = CacheManager.getInstance().getSongHandler().getSongList(mPlaylistId, mPage, mPageSize);
                        mIsNotMore = datas == null || datas.size() < mPageSize; // 判断下一页可还有更多
                        mIsEmpty.postValue(mIsNotMore);
                        datas = datas == null ? new ArrayList<SongData>() : datas;
                        mList.postValue(datas);
                    }
                });
                break;
            case 4: // Youtube 歌单
                // A missing next-page token means paging already ended, so no request is sent.
                if (mYtOnlinePlaylist == null || mYtNextPage == null) return;
                mAppApi.ytPlaylistMoreItems(mYtOnlinePlaylist.getPlaylistId(), mYtNextPage)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<ListExtractor.InfoItemsPage<StreamInfoItem>>() {
                            @Override
                            public void onSuccess(ListExtractor.InfoItemsPage<StreamInfoItem> playlistInfo) {
                                mPage++;
                                List<SongData> datas = new ArrayList<>();
                                for (StreamInfoItem item : playlistInfo.getItems()) {
                                    datas.add(BeanUtils.ToSong(item));
                                }
                                // Running total across pages; for example, 60 + 37 = 97 is the
                                // count later passed to updateLocalPlaylistData.
                                mLoadSongNum += datas.size();
                                mIsNotMore = !playlistInfo.hasNextPage(); // 判断下一页可还有更多
                                if (!mIsNotMore) {
                                    mYtNextPage = playlistInfo.getNextPage();
                                } else {
                                    mYtNextPage = null;
                                }
                                if (mYtNextPage == null || datas.size() < mPageSize) {
                                    mIsNotMore = true;
                                }
                                mIsEmpty.postValue(mIsNotMore);
                                mList.postValue(datas);
                                if (mIsNotMore) {
                                    // 更新歌曲数量
                                    updateLocalPlaylistData(mYtOnlinePlaylist.getPlaylistId());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only mIsEmpty changes; mPage, the token and
                                // mIsNotMore stay as they were, so the same page can be requested
                                // again.
                                mIsEmpty.postValue(false);
                            }
                        });
                break;
            case 5: // 专辑
                if (mAlbumSummary == null) return;
                // Asks for index mPage + 1, but mPage itself only moves after a non-empty
                // response, so a failed or empty call repeats the same index next time.
                mAppApi.getAlbumVideos(mAlbumSummary.getId(), mPage + 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Album>() {
                            @Override
                            public void onNext(Album album) {
                                // An empty response ends paging without touching mPage.
                                if (album == null || album.getData() == null || album.getData().getSongs() == null || album.getData().getSongs().size() == 0) {
                                    mIsNotMore = true;
                                    mIsEmpty.postValue(true);
                                    return;
                                }
                                mPage++;
                                mIsNotMore = album.getData().getHasMore() != 1;
                                List<SongData> datas = new ArrayList<>();
                                for (Album.Song song : album.getData().getSongs()) {
                                    datas.add(BeanUtils.ToSong(song));
                                }
                                mIsEmpty.postValue(mIsNotMore);
                                mList.postValue(datas);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIsEmpty.postValue(false);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                break;
            case 11: // YTM专辑歌单
                // Single-page source, so there is nothing more to load.
                break;
            case 12: // YTM播放列表
                if (mYtOnlinePlaylist == null) {
                    return;
                }
                if (mYtOnlinePlaylist.getPlaylistId() == null) {
                    mYtOnlinePlaylist.setPlaylistId("");
                }
                if (continuation == null) {
                    continuation = "";
                }
                // Passes mPage + 1 as the page number together with the current continuation;
                // mPage moves only after a non-null response.
                YTMDataFromKt.requestPlaylistYtm(mPage + 1, mYtOnlinePlaylist.getName(), mYtOnlinePlaylist.getPlaylistId(), continuation, new OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>() {
                    @Override
                    public void OnResult(Innertube.ItemsPage<Innertube.SongItem> data) {
                        if (data == null) {
                            // A null response leaves mPage and continuation untouched, so the next
                            // call retries with the same token.
                            mIsEmpty.postValue(false);
                            return;
                        }
                        mPage++;
                        continuation = data.getContinuation();
                        mIsNotMore = continuation == null || continuation.isEmpty(); // 判断下一页可还有更多
                        List<SongData> datas = YTMDataFromKt.ytmConvertSongData2(data);
                        if (datas.isEmpty()) {
                            mIsEmpty.postValue(true);
                        } else {
                            // mIsEmpty carries the no-more flag here, as in the other paged
                            // branches.
                            mIsEmpty.postValue(mIsNotMore);
                            mList.postValue(datas);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // 一次性获取全部数据
    public void getAll(Context context) {
        // Returns at once when isCanSearch is true, which covers the online types and local lists
        // already fully loaded. Otherwise the full list is loaded in one query behind a loading
        // dialog.
        if (isCanSearch()) return;
        DialogLoading.getInstance().showLoading(context);
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Marks paging as finished so isNoMore reports true after the full list arrives.
                mPage = 0;
                mIsNotMore = true;
                List<SongData> datas = null;
                switch (mPlayType) {
                    case 3:// 歌单
                    case 10:
                        datas = CacheManager.getInstance().getSongHandler().getSongAllList(mPlaylistId);
                        break;
                    case 2:// 历史
                    case 1:// 喜欢
                        datas = CacheManager.getInstance().getSongHandler().getSongAllList(mPlayType);
                        break;
                }
                // Types other than 1, 2, 3 and 10 leave datas null and end up posting an empty
                // list.
                datas = datas == null ? new ArrayList<SongData>() : datas;
                // The dialog is dismissed from inside the background task, before the list is
                // posted.
                DialogLoading.getInstance().dismissLoading();
                mList.postValue(datas);
            }
        });
    }

    /**
     * Fills the header in three independent steps; the database-backed ones finish asynchronously
     * and in no fixed order.
     */
    public void initData() {
        initTitle();
        initSongNum();
        initTopSong();
    }

    // 初始化标题
    private void initTitle() {
        // Posts the title per type; local playlists re-read their record so the edit and delete
        // menu items have current data.
        switch (mPlayType) {
            case 3:// 歌单
            case 10:
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        mSongPlayListData = CacheManager.getInstance().getPlaylistHandler().getSongPlayListOne(mPlaylistId);
                        if (mSongPlayListData != null)
                            mTitle.postValue(mSongPlayListData.getName());
                    }
                });
                break;
            case 2:// 历史
                mTitle.postValue(mContext.getResources().getString(R.string.history_list));
                break;
            case 1:// 喜欢
                mTitle.postValue(mContext.getResources().getString(R.string.favorite_list));
                break;
            case 4: // Youtube 在线歌单
                if (mYtOnlinePlaylist != null)
                    mTitle.postValue(mYtOnlinePlaylist.getName());
                break;
            case 5: // 专辑
                if (mAlbumSummary != null) {
                    mTitle.postValue(mAlbumSummary.getTitle());
                }
                break;
            case 13: // 每日推荐
                mTitle.postValue(mContext.getString(R.string.day_recommend_title));
                break;
            case 11: // YTM专辑
                if (mYtmAlbumData != null) {
                    mTitle.postValue(mYtmAlbumData.getAlbumName());
                }
                break;
            // Falls through into default, which does nothing more.
            case 12: // YTM播放列表
                if (mYtOnlinePlaylist != null)
                    mTitle.postValue(mYtOnlinePlaylist.getName());
            default:
                break;
        }
    }

    // 初始化歌曲数量
    private void initSongNum() {
        // 查询总数
        switch (mPlayType) {
            case 3:// 歌单
            case 10:
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Counts by playlist id here; the history/favorites branch below uses an
                        // overload keyed by the type code.
                        long songNum = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(mPlaylistId);
                        mCountSongNum.postValue(songNum);
                    }
                });
                break;
            case 2:// 历史
            case 1:// 喜欢
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        long songNum = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(mPlayType);
                        mCountSongNum.postValue(songNum);
                    }
                });
                break;
            case 4: // Youtube 播放列表
                if (mYtOnlinePlaylist != null)
                    mCountSongNum.postValue((long) mYtOnlinePlaylist.getSongCount());
                break;
            case 5: // 专辑
                if (mAlbumSummary != null)
                    mCountSongNum.postValue((long) mAlbumSummary.getSongNum());
                break;
            case 13: // 每日推荐
                mSubTitle.postValue(mContext.getString(R.string.day_recommend_desc));
                break;
            case 11: // YTM专辑
                if (mYtmAlbumData != null) {
                    mSubTitle.postValue(mYtmAlbumData.getDesc());
                }
                break;
            case 12: // YTM 播放列表
                if (mYtOnlinePlaylist != null)
                    mSubTitle.postValue(mYtOnlinePlaylist.getDesc());
            default:
                break;
        }
    }

    // 初始歌曲封面
    private void initTopSong() {
        // Local lists use the first stored song's big cover; online sources use the cover carried
        // by their own summary object.
        switch (mPlayType) {
            case 3:// 歌单
            case 10:
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<SongData> data = CacheManager.getInstance().getPlaylistHandler().getSongListOne(mPlaylistId);
                        setTopData(data);
                    }
                });
                break;
            case 2:// 历史
            case 1:// 喜欢
                DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<SongData> data = CacheManager.getInstance().getPlaylistHandler().getSongListOne(mPlayType);
                        setTopData(data);
                    }
                });
                break;
            case 4: // Youtube 播放列表
                if (mYtOnlinePlaylist != null)
                    mTopSongDataCover.postValue(mYtOnlinePlaylist.getBigCoverUrl());
                break;
            case 5: // 专辑
                if (mAlbumSummary != null) {
                    mTopSongDataCover.postValue(mAlbumSummary.getCoverUrl());
                }
                break;
            case 13: // 每日推荐
                // Read synchronously on the calling thread; with no song, an empty string is
                // posted so the header still receives a value.
                SongData songData = CacheManager.getInstance().getMusicStatistHandler().getEveryDaySongTop();
                if (songData == null) {
                    mTopSongDataCover.postValue("");
                } else {
                    mTopSongDataCover.postValue(songData.getBigCoverUrl());
                }
                break;
            case 11: // YTM专辑
                if (mYtmAlbumData != null) {
                    mTopSongDataCover.postValue(mYtmAlbumData.getBigCoverUrl());
                }
                break;
            case 12: // YTM 播放列表
                if (mYtOnlinePlaylist != null)
                    mTopSongDataCover.postValue(mYtOnlinePlaylist.getBigCoverUrl());
            default:
                break;
        }
    }

    // 设置顶部歌曲
    private void setTopData(ArrayList<SongData> data){
        // Posts an empty string when there is no song; collectionPlaylist treats an empty cover as
        // not ready and refuses to add.
        if (data == null || data.isEmpty()){
            mTopSongDataCover.postValue("");
        }else {
            mTopSongDataCover.postValue(data.get(0).getBigCoverUrl());
        }
    }

    // 是否可以收藏
    public boolean isCanCollection(){
        // Only the YouTube playlist and album types can be collected, matching the branch in
        // showMenu that checks collection state.
        return mPlayType == 5 || mPlayType == 4;
    }

    // 显示菜单
    public void showMenu(View view) {
        // Menu item codes: 8 sort, 9 clear history, 10 edit info, 11 delete playlist, 12 collect,
        // 13 uncollect. Types without a case get an empty popup.
        ArrayList<MenuData> menus = new ArrayList<>();
        boolean isAsync = false; // 收藏状态查询完成后再弹出
        switch (mPlayType) {
            case 2:// 历史
                menus.add(MenuUtils.getInstance().getActMenu(9));
                break;
            case 1:// 喜欢
                menus.add(MenuUtils.getInstance().getActMenu(8));
                break;
            case 3:// 歌单
            case 10:
                menus.add(MenuUtils.getInstance().getActMenu(8));
                menus.add(MenuUtils.getInstance().getActMenu(10));
                menus.add(MenuUtils.getInstance().getActMenu(11));
                break;
            case 4: // Youtube 在线歌单
            case 5: // 专辑
                // For collectable types the popup must wait for the asynchronous collection
                // lookup, so the immediate popup below is skipped.
                isAsync = true;
                DialogLoading.getInstance().showLoading(mFragment.getContext());
                // Placeholder at index 0; the callback swaps it for uncollect (13) when the list
                // is already collected.
                menus.add(MenuUtils.getInstance().getActMenu(12));
                CacheManager.getInstance().getPlaylistHandler().isCollectPlaylist(mPlaylistId, mPlayType, new OnBooleanBackListener() {
                    @Override
                    public void OnBoolean(boolean has) {
                        // Removing and then inserting at index 0 keeps the collect toggle as the
                        // first item.
                        menus.remove(0);
                        menus.add(0, has ? MenuUtils.getInstance().getActMenu(13)
                                : MenuUtils.getInstance().getActMenu(12));
                        DialogLoading.getInstance().dismissLoading();
                        mMenuPopupView = (MenuPopupView) new XPopup.Builder(mFragment.getContext())
                                .atView(view)
                                .asCustom(new MenuPopupView(mFragment.getContext(), menus, menuCallback))
                                .show();
                    }
                });
                break;
            default:
                break;
        }
        // Synchronous path for the local types, whose menu content is fixed.
        if (!isAsync) {
            mMenuPopupView = (MenuPopupView) new XPopup.Builder(mFragment.getContext())
                    .atView(view)
                    .asCustom(new MenuPopupView(mFragment.getContext(), menus, menuCallback))
                    .show();
        }
    }

    // 切换收藏
    public void collectionPlaylist(boolean isAdd) {
        // Sends the playlist refresh event whether or not the add or remove reported success.
        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean is) {
                EventBusUtil.SendPlaylistEvent(3, "", mPlayType,
                        null, true);
            }
        };
        if (isAdd) {
            // Adding needs the header to be fully loaded; if the title, cover or count is missing,
            // the call returns silently without any feedback.
            if (TextUtils.isEmpty(mTitle.getValue()) || TextUtils.isEmpty(mTopSongDataCover.getValue()) || mCountSongNum.getValue() == null) {
                return;
            }
            // The author is only known for YouTube playlists; album collections are stored with an
            // empty nickname.
            String nickName = "";
            if (mYtOnlinePlaylist != null) {
                nickName = mYtOnlinePlaylist.getAuthor();
            }
            // 添加
            CacheManager.getInstance().getPlaylistHandler().collectPlaylist(mPlaylistId, mPlayType, mTitle.getValue(), nickName,
                    mTopSongDataCover.getValue(), mCountSongNum.getValue(), true, listener);
        } else {
            // 取消
            CacheManager.getInstance().getPlaylistHandler().removeCollectPlaylist(mPlaylistId, mPlayType, true, listener);
        }
    }

    /**
     * Dismisses the popup before dispatching on the item code, so a dialog or navigation does not
     * sit under an open menu.
     */
    private MenuPopupView.MenuCallback menuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData data) {
            if (mMenuPopupView != null) {
                mMenuPopupView.dismiss();
            }
            switch (data.getPosition()) {
                case 8: // 排序编辑
                    FragmentSongSortEdit.startFragment(mFragment, mPlayType, mPlaylistId);
                    break;
                case 9: // 清空历史
                    // Clearing history happens only after confirmation; the history event is sent
                    // only when the removal reports success.
                    DialogConfirm.getInstance().show(mFragment.getContext(),
                            mContext.getResources().getString(R.string.play_history_remove),
                            mContext.getResources().getString(R.string.play_history_remove_desc),
                            false, new DialogConfirm.ConfirmCallback() {
                                @Override
                                public void OnConfirm() {
                                    DialogLoading.getInstance().showLoading(mFragment.getContext());
                                    CacheManager.getInstance().getSongHandler()
                                            .removeAllSong(mPlayType, true, new OnBooleanBackListener() {
                                                @Override
                                                public void OnBoolean(boolean is) {
                                                    DialogLoading.getInstance().dismissLoading();
                                                    if (is){
                                                        EventBusUtil.SendHistoryEvent(3, "",0,null);
                                                    }
                                                }
                                            });

                                }

                                @Override
                                public void OnCancel() {

                                }
                            });
                    break;
                case 10: // 编辑信息
                    // Requires the playlist record, which setPlaylistData or initTitle for types 3
                    // and 10 provides.
                    if (mSongPlayListData == null) {
                        return;
                    }
                    AppDialogUtil.editPlaylist(mFragment.getContext(), mSongPlayListData);
                    break;
                case 11: // 删除歌单
                    if (mSongPlayListData == null) {
                        return;
                    }
                    DialogConfirm.getInstance().show(mFragment.getContext(),
                            mContext.getResources().getString(R.string.playlist_del),
                            mContext.getResources().getString(R.string.playlist_del_desc),
                            false, new DialogConfirm.ConfirmCallback() {
                                @Override
                                public void OnConfirm() {
                                    // No callback is passed, so the refresh event and the back
                                    // navigation follow straight after the call returns.
                                    CacheManager.getInstance().getPlaylistHandler().delPlaylist(mPlaylistId);
                                    // 刷新播放列表数据
                                    EventBusUtil.SendPlaylistEvent(3, "", mPlayType,
                                            null, true);
                                    // 返回
                                    mFragment.BackFragment();
                                }

                                @Override
                                public void OnCancel() {

                                }
                            });
                    break;
                case 12: // 收藏
                    collectionPlaylist(true);
                    break;
                case 13: // 取消收藏
                    collectionPlaylist(false);
                    break;
            }
        }
    };

    // 是否是第一页
    public boolean isFirstPage() {
        // True right after loadData, and stays true until a loadMore succeeds.
        return mPage == 0;
    }

    // 是否没有更多
    public boolean isNoMore() {
        return mIsNotMore;
    }

    // 是否可以搜索
    public boolean isCanSearch() {
        // True for the online types 4, 5, 11 and 12 regardless of paging, and for the local types
        // once the last page has been reached; getAll skips its work when this is true.
        return mIsNotMore || mPlayType == 4 ||
                mPlayType == 5 || mPlayType == 11 ||
                mPlayType == 12;
    }

    // 更新播放列表数据 专指 Youtube 播放列表
    private void updateLocalPlaylistData(String id) {
        // Skips the update when there is no id, no first-page cover, or a known count equal to
        // what was loaded. For example, a stored count of 120 with 118 songs loaded writes 118.
        if (id.equals("")) return;
        if (mLoadTopCover.equals("")) return;
        Long countNum = mCountSongNum.getValue();
        if (countNum != null){
            // The Long is unboxed before comparing with the int, so the values are compared
            // numerically and not by reference.
            if (countNum == mLoadSongNum) return;
        }
        // 更新歌曲数量
        CacheManager.getInstance().getPlaylistHandler().updatePlaylistData(id, mLoadSongNum);
    }


    /**
     * Exposed through the MutableLiveData supertype of the MediatorLiveData field.
     */
    public MutableLiveData<List<SongData>> getList() {
        return mList;
    }

    public MediatorLiveData<String> getTitle() {
        return mTitle;
    }

    public MediatorLiveData<String> getTopSongDataCover() {
        return mTopSongDataCover;
    }

    public MediatorLiveData<Long> getCountSongNum() {
        return mCountSongNum;
    }

    public MediatorLiveData<String> getSubTitle() {
        return mSubTitle;
    }
}
