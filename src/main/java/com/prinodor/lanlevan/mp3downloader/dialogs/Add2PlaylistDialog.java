/*
 * Lets the user pick a playlist for one local or online track and adds the track to it. showDialog
 * loads the playlist names on an io thread, caching the matching entities and their count, then
 * fills a single-choice list on the main thread and shows it. On confirm, the chosen entity's
 * playlist id is copied onto the track and the track is inserted through the repository. resultMsg
 * reports the outcome as a toast, or as a broadcast while the floating player service runs with
 * player type 2 or 4. The create button hands the same track to PlaylistCreateDialog.
 */
package com.prinodor.lanlevan.mp3downloader.dialogs;

import android.content.Context;
import android.content.Intent;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.DataRepository;
import com.prinodor.lanlevan.mp3downloader.db.entity.LocalPlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加到列表
 */
public class Add2PlaylistDialog extends BaseAlertDialogBuilder {

    /**
     * Only one of mLocalMusicVO and mOnlineMusicVO is set, chosen by the constructor, and
     * mIsLocalMusic records which one every later branch uses.
     */
    private LocalMusicVO mLocalMusicVO;
    private OnlineMusicVO mOnlineMusicVO;
    private boolean mIsLocalMusic;
    /**
     * Index into whichever playlist list was loaded; it starts at 0, so confirming without
     * touching the list adds the track to the first playlist.
     */
    private int mCheckedItem = 0;
    /**
     * Stays 0 when the DAO returns null or an empty list, which makes onConfirm return without
     * inserting.
     */
    private int mItemSize = 0;
    private DataRepository mRepository;
    private List<LocalPlaylistEntity> mLocalPlaylistEntities;
    private List<OnlinePlaylistEntity> mOnlinePlaylists;

    public Add2PlaylistDialog(Context context, LocalMusicVO localMusicVO) {
        super(context);
        mLocalMusicVO = localMusicVO;
        mIsLocalMusic = true;
    }

    public Add2PlaylistDialog(Context context, OnlineMusicVO onlineMusicVO) {
        super(context);
        mOnlineMusicVO = onlineMusicVO;
        mIsLocalMusic = false;
    }

    public void showDialog() {
        // Assigned before the callable runs, because both loaders read mRepository on the io
        // thread.
        mRepository = BasicApp.getInstance().getRepository();
        // The callable runs on Schedulers.io and also fills mLocalPlaylistEntities or
        // mOnlinePlaylists and mItemSize, which the button handlers later read on the main thread.
        Single.fromCallable(() -> {
            if (mIsLocalMusic) {
                return getAllLocalPlaylist();
            } else {
                return getAllOnlinePlaylist();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyDisposableSingleObserver<String[]>() {
            @Override
            public void onSuccess(String[] items) {
                setTitle(R.string.add2playlist);
                // Only the selected index is stored here; the choice is applied when the confirm
                // button is pressed.
                setSingleChoiceItems(items, mCheckedItem, (dialog, which) -> {
                    System.out.println("---- which " + which);
                    mCheckedItem = which;
                });
                setNegativeButton(R.string.playlist_create, (dialog, which) -> {
                    onCreatePlaylist();
                });
                setPositiveButton(R.string.confirm, (d, w) -> {
                    onConfirm();
                });
                show();
                // The observer disposes itself once the dialog is shown, since the load result is
                // needed only once.
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dispose();
            }
        });
    }


    private void onCreatePlaylist() {
        if (mIsLocalMusic) {
            new PlaylistCreateDialog(mContext, mLocalMusicVO).show();
        } else {
            new PlaylistCreateDialog(mContext, mOnlineMusicVO).show();
        }
    }

    private void onConfirm() {
        if (mItemSize == 0) {
            return;
        }
        if (mIsLocalMusic) {
            // The list index matches the entity position because each loader adds names in the
            // entity list's order; checking the third row picks entity 2.
            mLocalMusicVO.setPlaylistId(mLocalPlaylistEntities.get(mCheckedItem).getPlaylistId());
            mRepository.insertLocalMusic(mLocalMusicVO).observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver());
        } else {
            mOnlineMusicVO.setPlaylistId(mOnlinePlaylists.get(mCheckedItem).getPlaylistId());
            mRepository.insertOnlineMusic(mOnlineMusicVO).observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver());
        }
    }

    private DisposableSingleObserver<Long> getObserver() {
        return new MyDisposableSingleObserver<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                resultMsg(aLong);
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dispose();
            }
        };
    }

    private void resultMsg(Long rowId) {
        // A row id of -1 is reported as the track already being in that playlist; any other id
        // counts as success.
        if (rowId != -1) {
            if (FloatingPlayerService.sIsServiceRunning && (FloatingPlayerService.sPlayerType == 2 || FloatingPlayerService.sPlayerType == 4)) {
                mContext.sendBroadcast(new Intent("msg_add_success"));
            } else {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.msg_add_success));
            }
        } else {
            if (FloatingPlayerService.sIsServiceRunning && (FloatingPlayerService.sPlayerType == 2 || FloatingPlayerService.sPlayerType == 4)) {
                mContext.sendBroadcast(new Intent("msg_add_failed"));
            } else {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.msg_playlist_already_exist));
            }
        }
    }

    private String[] getAllOnlinePlaylist() {
        List<String> itemList = new ArrayList<>();
        mOnlinePlaylists = mRepository.getOnlinePlaylistDao().getPlaylists(3);
        if (mOnlinePlaylists != null) {
            mItemSize = mOnlinePlaylists.size();
            for (OnlinePlaylistEntity entity : mOnlinePlaylists) {
                itemList.add(entity.getName());
            }
        }
        // When the DAO yields null an empty array is returned, so the dialog still opens, just
        // with no rows.
        return itemList.toArray(new String[]{});
    }

    private String[] getAllLocalPlaylist() {
        List<String> itemList = new ArrayList<>();
        mLocalPlaylistEntities = mRepository.getLocalPlaylistDao().getAll();
        if (mLocalPlaylistEntities != null) {
            mItemSize = mLocalPlaylistEntities.size();
            for (LocalPlaylistEntity entity : mLocalPlaylistEntities) {
                itemList.add(entity.getName());
            }
        }
        return itemList.toArray(new String[]{});
    }

}
