/*
 * Hosts the lyric view of the player and forwards songs and playback positions to a
 * UIPlayerLyricHelper created in init. The helper exists only once the view has been created, and
 * until then loadLyric and setLyricHeight do nothing. setLyricHeight measures the lyric layout
 * once and passes its height to the helper.
 */
package com.lanlevan.himusic.view.fragment.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.databinding.FragmentPlayerLyricBinding;
import com.lanlevan.himusic.view.ui.view.UIPlayerLyricHelper;

import java.util.Objects;

public class FragmentPlayerLyric extends BaseFragment {

    public static FragmentPlayerLyric getInstance() {
        return new FragmentPlayerLyric();
    }

    private FragmentPlayerLyricBinding mBinding;
    private Activity mActivity;
    private SongData mCurSongData;
    private UIPlayerLyricHelper mUIPlayerLyricController;
    private int mLyricHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getActivity();
        mBinding = FragmentPlayerLyricBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    //region 界面初始化
    private void init() {
        mUIPlayerLyricController = new UIPlayerLyricHelper(mActivity, mBinding.viewLyricLayout);
    }

    public void setLyricHeight() {
        // Runs only while no height is stored and the helper exists. The post defers measuring
        // until after layout. A measured 0 is stored as 0, so a later call tries again.
        if (mLyricHeight == 0 &&
                mUIPlayerLyricController != null) {
            mBinding.viewLyricLayout.post(new Runnable() {
                @Override
                public void run() {
                    mLyricHeight = mBinding.viewLyricLayout.getMeasuredHeight();
                    if (mLyricHeight == 0) return;
                    mUIPlayerLyricController.setRvLyricHeight(mLyricHeight);
                }
            });
        }
    }

    public UIPlayerLyricHelper getLyricHelper() {
        return mUIPlayerLyricController;
    }

    /**
     * A null song or a missing helper is ignored. The early return for an unchanged media id is
     * checked only when forceUpdate is true; with forceUpdate false the song is always passed to
     * the helper.
     */
    public void loadLyric(SongData data, boolean forceUpdate) {
        if (data == null) return;
        if (mUIPlayerLyricController == null) return;

        // 同一首歌时不重复加载
        if (forceUpdate) {
            if (mCurSongData != null &&
                    Objects.equals(mCurSongData.getMediaId(), data.getMediaId())) {
                return;
            }
        }
        mCurSongData = data;
        mUIPlayerLyricController.setSongData(mCurSongData);
    }

    public void updateLyricTime(int position) {
        // Positions are dropped until loadLyric has set a song.
        if (mCurSongData == null) return;
        if (mUIPlayerLyricController == null) return;
        mUIPlayerLyricController.updateLyricTime(position);
    }
    //endregion
}
