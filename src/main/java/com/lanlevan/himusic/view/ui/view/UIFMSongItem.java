/*
 * Shows one song's cover as a page item and, when it is the current item, overlays a mask and a
 * play or pause button. setFocus and setUnFocus switch that overlay and the mIsSelect flag.
 * setPlayingStatus updates the button icon only while the item is focused, and RefreshView reloads
 * the cover for a new song.
 */
package com.lanlevan.himusic.view.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseRelativeLayout;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;

public class UIFMSongItem extends BaseRelativeLayout {

    private boolean mIsSelect = false;
    private UIFMSongItem mOwner;
    private Album.Song mSongData;

    //定义View
    private ImageView mViewCoverImage;
    private View mViewMaskLayout;
    private ImageView mViewPlayPauseBtn;

    public UIFMSongItem(Context context, Album.Song songData) {
        super(context);
        // A null song returns before inflation, so no child views are found, and later setFocus
        // and setUnFocus calls return early.
        if (songData == null) return;
        mSongData = songData;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_viewpager_song_item, null);
        this.addView(mView);
        mOwner = this;
        findView();
        init();
    }

    private void findView() {
        mViewCoverImage = mOwner.findViewById(R.id.view_cover_image);
        mViewMaskLayout = mOwner.findViewById(R.id.view_mask_layout);
        mViewPlayPauseBtn = mOwner.findViewById(R.id.view_play_btn);
    }

    private void init() {
        loadUI();
    }

    //加载UI
    private void loadUI() {
        if (mSongData == null) return;
        ImageLoaderUtils.loadImg(mSongData.getCoverUrl(), mViewCoverImage);
    }


    //当前播放的item

    public void setFocus() {
        if (mSongData == null || mViewMaskLayout == null) return;
        mIsSelect = true;
        mViewMaskLayout.setVisibility(View.VISIBLE);
        mViewPlayPauseBtn.setVisibility(VISIBLE);
        // The icon starts as pause when the player's current song id equals this song's sid,
        // otherwise as play.
        boolean isPlaying = PlayerFunction.getInstance().getCurSongId().equals(mSongData.getSid());
        mViewPlayPauseBtn.setImageResource(isPlaying ? R.drawable.ic_notify_pause : R.drawable.ic_notify_play);
    }

    public void setUnFocus() {
        mIsSelect = false;
        if (mViewMaskLayout == null) return;
        mViewMaskLayout.setVisibility(View.GONE);
        mViewPlayPauseBtn.setVisibility(GONE);
    }

    public void RefreshView(Album.Song songData) {
        // A null song keeps the old data and cover.
        if (songData == null) return;
        mSongData = songData;
        loadUI();
    }

    public void setPlayingStatus(boolean isPlayWhenReady) {
        // Unfocused items ignore player state because their button is hidden; setFocus sets the
        // starting icon itself.
        if (!mIsSelect) return;
        mViewPlayPauseBtn.setImageResource(isPlayWhenReady ? R.drawable.ic_notify_pause : R.drawable.ic_notify_play);
    }


}
