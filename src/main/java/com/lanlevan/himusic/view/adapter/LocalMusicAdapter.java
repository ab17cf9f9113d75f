/*
 * Binds the local music list, where each AppEntity row is a single song, a singer, an album or a
 * folder, and the row's item type picks its layout. The constructors store the context, the list
 * and, if given, a host fragment, then register the layouts. adapterConvert sends each row to a
 * binder that casts item.getData() to the model for that type. Song rows open a MenuUtils menu or
 * hand the song to PlayerFunction. Singer, album and folder rows open FragmentLocalSongList with a
 * LocalGroupData built from the group's songs, title, description and cover, hosted by the stored
 * fragment.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.GroupAlbum;
import com.lanlevan.himusic.bean.data.GroupFolder;
import com.lanlevan.himusic.bean.data.GroupSinger;
import com.lanlevan.himusic.bean.data.LocalGroupData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentLocalSongList;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.List;

/**
 * 本地歌曲列表
 */
public class LocalMusicAdapter extends BaseAdapter {
    /**
     * This is the host passed to FragmentLocalSongList.startFragment when a singer, album or
     * folder row is clicked. The two-argument constructor leaves it null.
     */
    private BaseFragment mBaseFragment;

    public LocalMusicAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    public LocalMusicAdapter(Context mContext, BaseFragment mBaseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = mBaseFragment;
        this.mList = mList;
        initLayout();
    }

    /**
     * initComm runs before the four layouts are registered. Each addItemType call maps one
     * AppEntity item type to its row layout.
     */
    private void initLayout() {
        initComm();
        addItemType(AppEntity.LOCAL_MUSIC_SONG_ITEM, R.layout.item_local_music_song);
        addItemType(AppEntity.LOCAL_MUSIC_SINGER_ITEM, R.layout.item_local_music_singer);
        addItemType(AppEntity.LOCAL_MUSIC_ALBUM_ITEM, R.layout.item_local_music_album);
        addItemType(AppEntity.LOCAL_MUSIC_FOLDER_ITEM, R.layout.item_local_music_folder);
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {
        // Any other item type reaches default and is not bound here.
        switch (item.getItemType()) {
            case AppEntity.LOCAL_MUSIC_SONG_ITEM:
                //歌曲
                localMusicSongItem(holder, item);
                break;

            case AppEntity.LOCAL_MUSIC_SINGER_ITEM:
                //歌手
                localMusicSingerItem(holder, item);
                break;

            case AppEntity.LOCAL_MUSIC_ALBUM_ITEM:
                //专辑
                localMusicAlbumItem(holder, item);
                break;

            case AppEntity.LOCAL_MUSIC_FOLDER_ITEM:
                //文件夹
                localMusicFolderItem(holder, item);
                break;

            default:
                break;
        }
    }

    /**
     * 歌曲item
     *
     * @param helper
     * @param item
     */
    private void localMusicSongItem(BaseViewHolder helper, AppEntity item) {
        final SongData data = (SongData) item.getData();
        // A row whose data is null is collapsed to GONE instead of being bound.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            // Views are recycled, so a row hidden by an earlier null bind must be made visible
            // again here.
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.itemView.findViewById(R.id.view_image);
        TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descView = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView moreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        ImageView icVideoView = helper.itemView.findViewById(R.id.view_ic_mv);
        TextView lengthView = helper.itemView.findViewById(R.id.view_view_tv);
        RippleView rippleView = helper.itemView.findViewById(R.id.view_ripple_layout);

        lengthView.setText(data.getLengthText());
        titleView.setText(data.getName());
        descView.setText(data.getArtist());

        // The video icon is set in both directions, so a recycled row does not keep the state of
        // the song it showed before.
        icVideoView.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.loadImg(mContext, data, imageView);

        //点击更多
        moreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getAdapterPosition is read when the button is clicked, not when the row is
                // bound, so the menu gets the row's current position even after rows above it have
                // moved.
                MenuUtils.getInstance().showMusicItemMenu(mContext, data, moreBtn, helper.getAdapterPosition(), 9);
            }
        });

        //条目点击，添加到播放列表
        rippleView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(data);
            }
        });
    }

    /**
     * 歌手item
     *
     * @param helper
     * @param item
     */
    private void localMusicSingerItem(BaseViewHolder helper, AppEntity item) {
        final GroupSinger data = (GroupSinger) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.itemView.findViewById(R.id.view_image);
        TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descView = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageLoaderUtils.loadImg(data.getCover(), imageView);
        titleView.setText(data.getTitle());
        // The song count is inserted with String.format into the playlist_songNum resource, so
        // that string must hold a placeholder that matches the type returned by getSongNum.
        descView.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), data.getSongNum()));

        // The LocalGroupData is built inside the click handler from the final data reference, so
        // every click passes the singer's song list, title, description and cover as they are at
        // that moment.
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //启动歌曲列表页
                FragmentLocalSongList.startFragment(mBaseFragment, new LocalGroupData(data.getLocalMusics(), data.getTitle(), data.getDesc(), data.getCover()));
            }
        });
    }

    /**
     * 专辑item
     *
     * @param helper
     * @param item
     */
    private void localMusicAlbumItem(BaseViewHolder helper, AppEntity item) {
        final GroupAlbum data = (GroupAlbum) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.itemView.findViewById(R.id.view_image);
        TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descView = helper.itemView.findViewById(R.id.view_desc_tv);
        // Album rows bind the same way as singer rows, reading the cover, title and song count
        // from the album group.
        ImageLoaderUtils.loadImg(data.getCover(), imageView);
        titleView.setText(data.getTitle());
        descView.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), data.getSongNum()));

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //启动歌曲列表页
                FragmentLocalSongList.startFragment(mBaseFragment, new LocalGroupData(data.getLocalMusics(), data.getTitle(), data.getDesc(), data.getCover()));
            }
        });
    }

    /**
     * 文件夹item
     *
     * @param helper
     * @param item
     */
    private void localMusicFolderItem(BaseViewHolder helper, AppEntity item) {
        final GroupFolder data = (GroupFolder) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        // Folder rows look up no image view and load no cover, but the click below still passes
        // getCover into LocalGroupData.
        TextView titleView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descView = helper.itemView.findViewById(R.id.view_desc_tv);
        titleView.setText(data.getTitle());
        descView.setText(data.getDesc());

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //启动歌曲列表页
                FragmentLocalSongList.startFragment(mBaseFragment, new LocalGroupData(data.getLocalMusics(), data.getTitle(), data.getDesc(), data.getCover()));
            }
        });
    }
}
