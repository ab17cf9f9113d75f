/*
 * Binds a mood page list that mixes a tip row, playlist cards and single songs, and the item type
 * picks both the layout and the binder. Playlist cards show a cover, name, author and description.
 * Clicking a card opens FragmentSongList on the stored fragment, passing the shared-element data
 * from setShareElement. Clicking a song row builds the song list from the adapter with
 * convertSongList, finds the clicked song in that list and has PlayerFunction play the list from
 * that position.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 情绪心情 歌曲列表适配器
 */
public class MoodPlaylistAdapter extends BaseAdapter {
    private BaseFragment mBaseFragment;

    public MoodPlaylistAdapter(Context context, List<AppEntity> list) {
        super(list);
        mContext = context;
        this.mList = list;
        initLayout();
    }

    public MoodPlaylistAdapter(Context context, BaseFragment baseFragment, List<AppEntity> list) {
        super(list);
        mContext = context;
        mBaseFragment = baseFragment;
        this.mList = list;
        initLayout();
    }

    private void initLayout() {
        initComm();
        // The tip row has a layout but no case in adapterConvert, so nothing is bound for it here.
        addItemType(AppEntity.YT_POWER_BY_TIPS_ITEM, R.layout.item_powerby_yt);
        //歌单
        addItemType(804, R.layout.item_mood_playlist_item);
        //单曲
        addItemType(805, R.layout.item_playlist_song_h);
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {
        switch (item.getItemType()) {
            case 805:
                //单曲
                songItem(holder, item);
                break;

            case 804:
                //歌单
                playlistItem(holder, item);
                break;

            default:
                break;
        }
    }


    /**
     * 单曲item
     *
     * @param helper
     * @param item
     */
    private void songItem(BaseViewHolder helper, AppEntity item) {
        final SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView imageView = helper.itemView.findViewById(R.id.view_cover);
        ImageView playBtn = helper.itemView.findViewById(R.id.view_play_btn);
        TextView tagView = helper.itemView.findViewById(R.id.view_tag_tv);
        TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);

        ImageLoaderUtils.loadImg(data.getCover(), imageView);
        titleView.setText(data.getName());
        tagView.setText(data.getLengthText());

        //条目点击
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ArrayList<SongData> dataLists = convertSongList();
                int position = -1;
                // A song whose id is null is looked up by its media id; any other song is looked
                // up by its numeric id.
                if (data.getId() == null) {
                    position = getSongListPosition(dataLists, data.getMediaId());
                } else {
                    position = getSongListPosition(dataLists, data.getId().longValue());
                }
                // A result below 0, such as the starting value of -1 when the song is not found in
                // the converted list, means no playback starts.
                if (position >= 0) {
                    PlayerFunction.getInstance().playSongList(dataLists, position, true, false);
                }
            }
        });
    }


    /**
     * 歌单item
     *
     * @param helper
     * @param item
     */
    private void playlistItem(BaseViewHolder helper, AppEntity item) {
        final YtOnlinePlaylist data = (YtOnlinePlaylist) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        CardView cardView = helper.itemView.findViewById(R.id.view_card_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        //奇数左边边距15dp，偶数10dp
        int num = helper.getAdapterPosition() - 1;
        // num is the adapter position minus one. For example, position 1 gives num 0, which is
        // even, so the margin is dp_15. Position 2 gives num 1, which is odd, so the margin is
        // dp_10. Position 0 gives -1, and the margin from the layout is left unchanged.
        if (num >= 0) {
            if (num % 2 == 0) {
                layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_15);
            } else {
                layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
            }
        }

        RippleView rippleView = helper.itemView.findViewById(R.id.view_ripple_layout);
        final ImageView imageView = helper.itemView.findViewById(R.id.view_cover);
        ImageView playBtn = helper.itemView.findViewById(R.id.view_play_btn);
        TextView tagView = helper.itemView.findViewById(R.id.view_tag_tv);
        final TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);
        final TextView subTitleView = helper.itemView.findViewById(R.id.view_subtitle_tv);

        ImageLoaderUtils.loadImg(data.getCoverUrl(), imageView);
        titleView.setText(data.getName());
        subTitleView.setText(data.getAuthor());
        tagView.setText(data.getDesc());

        //点击进入歌单详情
        rippleView.setOnClickListener(new OnDoubleClickListener() {
            // The shared-element list is built at click time from the cover URL, the current
            // position and the cover, title and subtitle views. FragmentSongList then receives it
            // together with the playlist id and the playlist object.
            @Override
            public void onNoDoubleClick(View v) {
                // 封面和标题共享元素效果实现
                ArrayList<ViewElementData> list = setShareElement(data.getCoverUrl(), helper.getAdapterPosition(), imageView, titleView, subTitleView);
                // 启动歌单详情页
                FragmentSongList.startFragment(mBaseFragment, 4, data.getPlaylistId(), data, list);
            }
        });
    }
}
