/*
 * Lists the current play queue from PlayerFunction in a RecyclerView and can scroll to the song
 * that is playing. initData rebuilds mList from the queue, wrapping each song as a
 * PLAYING_QUEUE_ITEM AppEntity. It also records the index of the current song in mCurPosition and
 * refreshes the adapter. showPage calls initData only when the list is empty; otherwise it just
 * updates the count label. updateSong hands the existing list back to the adapter's refresh.
 */
package com.lanlevan.himusic.view.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentPlayerPlaylistBinding;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;

import java.util.ArrayList;

public class FragmentPlayerPlaylist extends BaseFragment {

    public static FragmentPlayerPlaylist getInstance() {
        return new FragmentPlayerPlaylist();
    }

    private FragmentPlayerPlaylistBinding mBinding;
    private GridLayoutManager mLayoutManager;
    private SongAdapter mAdapter;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Stays -1 until initData runs, and the target button does nothing while it is -1.
     */
    private int mCurPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentPlayerPlaylistBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    //region 界面初始化
    private void init() {
        mBinding.viewTargetBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Scrolls to the index of the playing song found by the last initData.
                if (mAdapter != null &&
                        mList != null &&
                        mCurPosition != -1) {
                    mBinding.viewRecyclerView.scrollToPosition(mCurPosition);
                }
            }
        });
        mBinding.viewRecyclerView.setNestedScrollingEnabled(true);
        // The grid has 12 spans, and the adapter's returnSize gives each item's span count, so it
        // decides how many items share a row.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mBinding.viewRecyclerView.setLayoutManager(mLayoutManager);
        // mList is passed to the adapter here; initData later clears and refills this same list in
        // place and then calls notifyDataSetChanged.
        mAdapter = new SongAdapter(mContext, mList);
        mAdapter.bindToRecyclerView(mBinding.viewRecyclerView);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
        // Item clicks are received but do nothing.
        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void OnItemClickSelect(int position, AppEntity entity) {

            }
        });
    }

    public void showPage() {
        if (mList == null ||
                mList.size() <= 0) {
            initData();
        } else {
            mBinding.viewPlaylistCountTv.setText(String.format(mContext.getResources()
                    .getString(R.string.playlist_songNum), mList.size()));
        }
    }

    public void initData() {
        mList.clear();
        ArrayList<SongData> songDataList = PlayerFunction.getInstance().getSongQueue();
        // Defaults to 0, so when no queued song matches the current one, the list scrolls to the
        // top.
        mCurPosition = 0;
        // curSongId stays 0 when there is no current song or the current song has no id.
        long curSongId = 0;
        if (PlayerFunction.getInstance().getCurSong() != null &&
                PlayerFunction.getInstance().getCurSong().getId() != null) {
            curSongId = PlayerFunction.getInstance().getCurSong().getId();
        }
        for (int i = 0; i < songDataList.size(); i++) {
            SongData songData = songDataList.get(i);
            // getId may be null and is unboxed for the comparison. If the current song's id
            // appears more than once in the queue, the last match wins.
            if (songData.getId() != null &&
                    songData.getId() == curSongId) {
                mCurPosition = i;
            }
            mList.add(new AppEntity(AppEntity.PLAYING_QUEUE_ITEM, songDataList.get(i)));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        try {
            // Posting defers setting the count text and the scroll until the RecyclerView's queued
            // work, such as the layout after notifyDataSetChanged, has run.
            mBinding.viewRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mBinding.viewPlaylistCountTv.setText(String.format(mContext.getResources()
                            .getString(R.string.playlist_songNum), mList.size()));
                    mBinding.viewRecyclerView.scrollToPosition(mCurPosition);
                }
            });
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void updateSong() {
        // Refreshes the adapter with the current mList without reading the queue from
        // PlayerFunction again.
        if (mAdapter != null && mList != null) {
            mAdapter.refresh(mList);
        }
    }
    //endregion
}
