/*
 * Backs a search screen with three LiveData streams: suggestions for a typed string, hot keywords,
 * and the stored search history read through CacheManager's history handler. History work runs as
 * Runnables in async DAO sessions via runInTx. Every history change ends by posting a whole list
 * to mSearchHistory, so observers re-render from that value instead of tracking single edits.
 * addSearchHistory reuses searchHistory to reload after an insert, while removeAllSearchHistory
 * posts an empty list without reading storage.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.SearchHistoryData;
import com.lanlevan.himusic.bean.support.resp.search.HotSearchKeyword;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.view.custom.MyDisposableSingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

public class SearchViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<String>> mSearchSuggestions = new MutableLiveData<>();
    private MutableLiveData<List<SearchHistoryData>> mSearchHistory = new MutableLiveData<>();
    private MutableLiveData<List<String>> mHotSearch = new MutableLiveData<>();
    /**
     * Holds the list instance most recently handed to mSearchHistory.
     */
    private List<SearchHistoryData> mSearchHistoryList = new ArrayList<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts the suggestions as a new ArrayList. On any error the base observer's onError runs
     * first, and then an empty list is posted, so the suggestion view is cleared rather than left
     * showing results for an earlier string.
     */
    public void searchSuggest(String str){
        mAppApi.searchSuggest(str)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyDisposableSingleObserver<List<String>>(){

                    @Override
                    public void onSuccess(List<String> suggestions) {
                        mSearchSuggestions.postValue(new ArrayList<>(suggestions));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mSearchSuggestions.postValue(new ArrayList<>());
                    }
                });
    }


    /**
     * Reads history inside an async DAO transaction, so the call returns before the list is
     * loaded; the result reaches callers only through mSearchHistory.
     */
    public void searchHistory(){
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SearchHistoryData> searchHistoryInfos = CacheManager.getInstance().getSearchHistoryHandler().getSearchHistoryInfos();
                // A null history becomes an empty list, so observers never see null.
                if(searchHistoryInfos == null){
                    searchHistoryInfos = new ArrayList<>();
                }
                // removeAllSearchHistory later replaces this list with a new empty one and
                // posts that instead.
                mSearchHistoryList = searchHistoryInfos;
                mSearchHistory.postValue(mSearchHistoryList);
            }
        });
    }


    public void removeAllSearchHistory(){
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().getSearchHistoryHandler().removeAllSearchHistory();
                mSearchHistoryList = new ArrayList<>();
                mSearchHistory.postValue(mSearchHistoryList);
            }
        });
    }

    /**
     * Inserts key through the handler and then calls searchHistory, which starts a second async
     * session to reload, so observers receive the whole list as read after the insert rather than
     * a single new entry.
     */
    public void addSearchHistory(String key){
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().getSearchHistoryHandler().addSearchHistoryInfo(key);
                searchHistory();
            }
        });
    }


    /**
     * Runs on the io scheduler and ignores completion and errors. A null response, or a null or
     * empty keyword list, returns without posting, so mHotSearch keeps its previous value, which
     * is null until the first non-empty result.
     */
    public void requestHotSearch(){
        mAppApi.getHotSearchKeyword()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotSearchKeyword>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HotSearchKeyword hotSearchKeyword) {
                        if(hotSearchKeyword == null)
                            return;

                        if(hotSearchKeyword.getData() == null || hotSearchKeyword.getData().size() == 0)
                            return;

                        mHotSearch.postValue(hotSearchKeyword.getData());

                    }
                });
    }


    public MutableLiveData<ArrayList<String>> getSearchSuggestions() {
        return mSearchSuggestions;
    }


    public MutableLiveData<List<SearchHistoryData>> getSearchHistory() {
        return mSearchHistory;
    }

    public MutableLiveData<List<String>> getHotSearch() {
        return mHotSearch;
    }
}
