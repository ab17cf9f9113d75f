/*
 * Holds the song list for a sort-editing screen. Callers set the play type or playlist id with
 * setType, then call loadData, which queries the cache's song handler inside a DAO async session
 * and posts the result to the LiveData that getList returns; the fields are read when that task
 * runs.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SongSortEditModel extends BaseViewModel {

    private int mPlayType;
    private String mPlaylistId;

    private MediatorLiveData<List<SongData>> mList = new MediatorLiveData<>();

    public SongSortEditModel(Application application) {
        super(application);
    }

    public void setType(int playtype, String playlistId) {
        this.mPlayType = playtype;
        this.mPlaylistId = playlistId;
    }

    public void loadData() {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                ArrayList<SongData> list;
                // An empty playlist id means songs are looked up by play type; otherwise by
                // playlist id.
                if (TextUtils.isEmpty(mPlaylistId)) {
                    list = CacheManager.getInstance().getSongHandler().getSongAllList(mPlayType);
                } else {
                    list = CacheManager.getInstance().getSongHandler().getSongAllList(mPlaylistId);
                }
                // Observers receive an empty list rather than null when nothing is found.
                list = list == null ? new ArrayList<>() : list;
                // postValue, not setValue, since this task runs on the async session rather than
                // the main thread.
                mList.postValue(list);
            }
        });
    }

    public MutableLiveData<List<SongData>> getList() {
        return mList;
    }
}
