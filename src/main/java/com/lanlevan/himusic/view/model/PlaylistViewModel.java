/*
 * Loads playlist lists, and the first song and song count for id 1, on a greenDAO async session,
 * and exposes them as LiveData for the UI to observe. Each query runs inside a transaction on the
 * async session's thread, so results are published with postValue. saveLocalData relies on
 * loadData(1) having already posted a non-empty local list, which it shows in a selection dialog
 * whose picks go to the local song exporter.
 */
package com.lanlevan.himusic.view.model;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.LocalSongExportUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogSelectPlaylist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistViewModel extends BaseViewModel {

    /**
     * Filled by loadData with types 1, 2 and 3 respectively, each with whatever list the playlist
     * handler returned, possibly null.
     */
    private MediatorLiveData<List<SongPlayListData>> mLocalPlaylist = new MediatorLiveData<>();
    private MediatorLiveData<List<SongPlayListData>> mOnlinePlaylist = new MediatorLiveData<>();
    private MediatorLiveData<List<SongPlayListData>> mCollectPlaylist = new MediatorLiveData<>();

    /**
     * Filled by loadLoveData together with the count below; both come from the playlist handler
     * for id 1.
     */
    private MediatorLiveData<SongData> mLoveTopSongData = new MediatorLiveData<>();
    private MediatorLiveData<Long> mLoveTopSongNum = new MediatorLiveData<>();


    public PlaylistViewModel(Application application) {
        super(application);
    }


    /**
     * Types 1, 2 and 3 select the local, online and collected lists; any other type runs the task
     * but posts nothing. The LiveData changes after this returns, once the async session executes
     * the task.
     */
    public void loadData(int type) {
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            public void run() {
                switch (type) {
                    default:
                        break;
                    case 1:
                        mLocalPlaylist.postValue(CacheManager.getInstance().getPlaylistFunHandler().getLocalPlaylist());
                        break;
                    case 2:
                        mOnlinePlaylist.postValue(CacheManager.getInstance().getPlaylistFunHandler().getOnlinePlaylist());
                        break;
                    case 3:
                        mCollectPlaylist.postValue(CacheManager.getInstance().getPlaylistFunHandler().getCollectPlaylist());
                        break;
                }
            }
        });
    }

    public void loadLoveData() {

        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            public void run() {
                ArrayList<SongData> songs = CacheManager.getInstance().getPlaylistHandler().getSongListOne(1);
                // Posting null for a missing or empty list replaces a song posted by an earlier
                // load.
                if (songs == null || songs.size() == 0) {
                    mLoveTopSongData.postValue(null);
                } else {
                    mLoveTopSongData.postValue(songs.get(0));
                }

                // The count is queried and posted even when the song list was empty.
                long count = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(1);
                mLoveTopSongNum.postValue(count);
            }
        });

    }

    public void saveLocalData(Activity activity) {

        // getValue sees a list only after loadData(1) has posted one; before that, or when it was
        // empty, a toast is shown and no dialog opens.
        if (mLocalPlaylist == null || mLocalPlaylist.getValue() == null || mLocalPlaylist.getValue().size() <= 0) {
            ToastUtils.showToast(mContext.getResources().getString(R.string.local_playlist_empty));
            return;
        }

        DialogSelectPlaylist.OnSelectListener onListDialogListener = new DialogSelectPlaylist.OnSelectListener() {
            public void onSelect(ArrayList<SongPlayListData> selectItem) {
                LocalSongExportUtils.getInstance().startExport(activity, selectItem);
            }
        };
        // The dialog takes an ArrayList, so the posted list is cast; the listener gets only the
        // playlists the user picked.
        AppDialogUtil.showSelectPlaylist(activity, (ArrayList<SongPlayListData>) mLocalPlaylist.getValue(), onListDialogListener);
    }


    public MediatorLiveData<List<SongPlayListData>> getLocalPlaylist() {
        return mLocalPlaylist;
    }
    public MediatorLiveData<List<SongPlayListData>> getOnlinePlaylist() {
        return mOnlinePlaylist;
    }
    public MediatorLiveData<List<SongPlayListData>> getCollectPlaylist() {
        return mCollectPlaylist;
    }

    public MediatorLiveData<SongData> getLoveTopSongData() {
        return mLoveTopSongData;
    }

    public MediatorLiveData<Long> getLoveTopSongNum() {
        return mLoveTopSongNum;
    }
}
