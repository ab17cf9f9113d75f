/*
 * Shows placeholder skeleton rows while content loads, mapping each item type to a skeleton
 * layout; type 206 uses the album layout instead. Only type-206 rows get any binding work: a left
 * margin chosen by position.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.AppUtils;

import java.util.List;

public class SkeletonAdapter extends BaseAdapter {
    public SkeletonAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    private void initLayout() {
        addItemType(206, R.layout.item_yt_album);
        addItemType(AppEntity.YT_VIDEO_ITEM, R.layout.item_skeleton_yt_video);
        addItemType(AppEntity.YT_PLAYLIST_ITEM, R.layout.item_skeleton_yt_playlist);
        addItemType(AppEntity.HOME_MP3_ITEM_ONE, R.layout.item_skeleton_mp3_v);
        addItemType(207, R.layout.view_skeleton_home_singer_item);
        addItemType(205, R.layout.item_skeleton_yt_music);
        addItemType(AppEntity.PLAYLIST_SONG_ITEM, R.layout.item_skeleton_playlist_song_item);
    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        switch (item.getItemType()) {
            case 206:
                setMargin(helper, item);
                break;
        }
    }

    private void setMargin(BaseViewHolder helper, AppEntity item) {
        CardView mViewCardLayout = helper.itemView.findViewById(R.id.view_card_layout);
        // The card's existing layout params object is changed in place, and only leftMargin is
        // written in either branch.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mViewCardLayout.getLayoutParams();
        // Positions are offset by one, so adapter position 0 gets no margin change. Position 1
        // gives index 0 (even, dp_15 left margin), position 2 gives index 1 (odd, dp_10), and so
        // on alternating.
        int index = helper.getAdapterPosition() - 1;
        if (index >= 0) {
            if (index % 2 == 0) {
                // 左
                marginLayoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_15);
            } else {
                // 右
                marginLayoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
            }
        }

    }
}
