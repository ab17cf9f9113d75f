/*
 * Pages through downloaded songs stored in the local database, 50 at a time, and publishes them
 * through mList. loadData() restarts at page 0, loadMore() reads the next page, and getAll()
 * replaces paging with one full query behind a loading dialog. Every query runs inside an async
 * DAO session transaction off the main thread, which is why results go out with postValue().
 * mIsNotMore and mIsLoadedAll record whether the end has been reached and gate getAll() and
 * isNoMore().
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.List;

public class DownloadedViewModel extends BaseViewModel {
    private MediatorLiveData<List<SongData>> mList = new MediatorLiveData<>();

    private int mPage = 0;
    private final int mPageSize = 50;
    private boolean mIsNotMore;
    private boolean mIsLoadedAll;

    public DownloadedViewModel(Application application) {
        super(application);
        mIsLoadedAll = false;
        mIsNotMore = false;
    }

    public void loadData(){
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                mPage = 0;
                List<SongData> dataList = CacheManager.getInstance().getSongHandler().getSongList(6, mPage, mPageSize);

                if (dataList == null || dataList.size() == 0){
                    mIsNotMore = true;
                    mIsEmpty.postValue(true);
                }

                else{
                    // A page shorter than mPageSize is taken as the last one, e.g. 30 rows out of
                    // 50 marks the list as fully loaded.
                    mIsNotMore = dataList.size() < mPageSize;
                    mIsLoadedAll = mIsNotMore;
                    mIsEmpty.postValue(false);
                    mList.postValue(dataList);
                }
            }
        });

    }

    public void loadMore(){
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The page advances before the query, so the first call after loadData() reads
                // page 1.
                ++mPage;
                List<SongData> dataList = CacheManager.getInstance().getSongHandler().getSongList(6, mPage, mPageSize);
                // A null or short result ends paging, and mIsEmpty carries that same end-of-list
                // flag here. A null result is still posted as an empty list so observers get a
                // callback.
                mIsNotMore = (dataList == null || dataList.size() < mPageSize);
                mIsEmpty.postValue(mIsNotMore);
                mIsLoadedAll = mIsNotMore;
                if (dataList == null)
                    dataList = new ArrayList<>();
                mList.postValue(dataList);
            }
        });
    }

    public void getAll(Context context){
        // Once the end is known there is nothing to fetch, so no dialog is shown.
        if (mIsLoadedAll || mIsNotMore)
            return;
        DialogLoading.getInstance().showLoading(context);
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The flags are set before the query so isNoMore() reports true while it runs. The
                // loading dialog is dismissed before the result is posted.
                mPage = 0;
                mIsLoadedAll = true;
                mIsNotMore = true;

                ArrayList<SongData> dataList = CacheManager.getInstance().getSongHandler().getSongAllList(6);
                if (dataList == null)
                    dataList = new ArrayList<>();
                DialogLoading.getInstance().dismissLoading();
                mList.postValue(dataList);
            }
        });
    }

    public boolean isFirstPage(){
        return mPage == 0;
    }

    public boolean isNoMore() {
        return mIsNotMore || mIsLoadedAll;
    }

    public boolean isLoadedAll() {
        return mIsLoadedAll;
    }

    public MutableLiveData<List<SongData>> getList() {
        return mList;
    }
}
