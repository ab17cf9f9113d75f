/*
 * Binds a mixed list of AppEntity rows to item views. Rows can hold local songs, online tracks,
 * playlists, albums, artists or section titles. adapterConvert picks one binder per item type.
 * Each binder hides rows whose data is null, fills text and cover views, and attaches
 * OnDoubleClickListener handlers that either hand songs to PlayerFunction or open a detail
 * fragment hosted by mBaseFragment. For playlist song rows, mOldSelectIndex and mNewSelectIndex
 * record which positions show or will show the current song, so updateSongPlaying can refresh just
 * those two rows instead of rebinding the whole list.
 */
package com.lanlevan.himusic.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.bean.support.yt.YtSearchResult;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.song.FragmentSingerDetails;
import com.lanlevan.himusic.view.fragment.song.FragmentYtmSingerDetails;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends BaseAdapter {

    /**
     * Host fragment for every navigation started from a row. It stays null when the two-argument
     * constructor is used; only the artist, album and artist-playlist binders replace a null host
     * with MainActivity.mFragmentMainHome, and the other binders pass it on unchanged.
     */
    private BaseFragment mBaseFragment;
    /**
     * Forwarded to MenuUtils.showMusicItemMenu by the song and playlist-song binders. Their click
     * listeners read the field when clicked, not when bound, so a later setPlaylistType call also
     * affects rows already on screen; -1 until it is set.
     */
    private int mPlaylistType = -1;

    /**
     * Adapter position last drawn as the playing song, or -1 for none. playlistSongItem sets it
     * while binding the matching row, and updateSongPlaying refreshes that position before moving
     * the highlight.
     */
    private int mOldSelectIndex = -1;
    /**
     * Position that should become highlighted next, or -1 when it must be searched for. A click in
     * playlistSongItem sets it before playback starts, and updateSongPlaying consumes it and
     * resets it to -1.
     */
    private int mNewSelectIndex = -1;

    /**
     * Stores the same list reference passed to super in mList, because the binders and
     * updateSongPlaying read rows through mList.
     */
    public SongAdapter(Context context, BaseFragment baseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = context;
        this.mBaseFragment = baseFragment;
        this.mList = mList;
        initLayout();
    }

    /**
     * Leaves mBaseFragment null, so the fallback in the artist and album binders is the only
     * navigation path that gets a non-null host.
     */
    public SongAdapter(Context context, List<AppEntity> list) {
        super(list);
        this.mContext = context;
        this.mList = list;
        initLayout();
    }

    /**
     * Registers one layout per item type and must run before any row is bound; a type with no
     * registration here has no layout to inflate. Several types share a layout: SONG_ITEM with
     * YT_VIDEO_ITEM, 207 with HOME_SINGER_ITEM, 209 with 211, and HOME_RANKING_PLAYLIST_ITEM_ONE
     * with YT_PLAYLIST_ITEM.
     */
    private void initLayout() {
        initComm();
        // YT_POWER_BY_TIPS_ITEM and MENU_ITEM have layouts but no case in adapterConvert, so their
        // views are inflated and shown exactly as laid out, with no data or listeners applied.
        addItemType(AppEntity.YT_POWER_BY_TIPS_ITEM, R.layout.item_powerby_yt);
        addItemType(AppEntity.MENU_ITEM, R.layout.view_menu_item);
        addItemType(AppEntity.YT_VIDEO_ITEM, R.layout.item_yt_video);
        addItemType(AppEntity.YT_PLAYLIST_ITEM, R.layout.item_yt_playlist);
        addItemType(AppEntity.PLAYING_QUEUE_ITEM, R.layout.item_playing_item);
        addItemType(AppEntity.SONG_ITEM, R.layout.item_yt_video);
        addItemType(AppEntity.PLAYLIST_SONG_ITEM, R.layout.item_playlist_song_item);
        // Type 405 uses the index layout, which shows a row number where the other playlist song
        // layout shows a cover; both are bound by playlistSongItem.
        addItemType(405, R.layout.item_playlist_song_index);
        addItemType(AppEntity.HOME_TOPIC_MUSIC_ITEM_ONE, R.layout.view_home_song_item_one);
        addItemType(AppEntity.HOME_MP3_ITEM_ONE, R.layout.item_mp3_v);
        addItemType(AppEntity.HOME_RANKING_PLAYLIST_ITEM_ONE, R.layout.item_yt_playlist);
        addItemType(AppEntity.HOME_SINGER_ITEM, R.layout.view_home_singer_item);
        addItemType(205, R.layout.item_yt_music);
        addItemType(207, R.layout.view_home_singer_item);
        addItemType(206, R.layout.item_yt_album);
        addItemType(209, R.layout.item_yt_album_hs);
        addItemType(211, R.layout.item_yt_album_hs);
        addItemType(210, R.layout.item_yt_video_hs);
        addItemType(212, R.layout.item_yt_artist_hs);
        addItemType(105, R.layout.view_title_item);
        addItemType(807, R.layout.item_playlist_item);
    }

    /**
     * Only stores the value; rows already bound pick it up on their next menu click, because
     * listeners read the field at click time.
     */
    public void setPlaylistType(int type) {
        this.mPlaylistType = type;
    }

    /**
     * Routes each row to its binder by item type. A type without a case falls out of the switch
     * with its views left as inflated, which for a recycled holder can mean content from an
     * earlier row.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        switch (item.getItemType()) {
            case AppEntity.PLAYLIST_SONG_ITEM:
            // Both playlist song types share one binder; the boolean flag is true only for 405,
            // which switches the binder to the index layout's views.
            case 405:
                //全部歌曲项目
                playlistSongItem(helper, item, item.getItemType() == 405);
                break;
            case AppEntity.YT_VIDEO_ITEM:
                ytVideoItem(helper, item);
                break;
            case 105: //title item
                titleItem(helper, item);
                break;
            case AppEntity.YT_PLAYLIST_ITEM://youtube 歌单
                ytPlaylistItem(helper, item);
                break;

            case AppEntity.PLAYING_QUEUE_ITEM: //播放队列里面的歌曲
                playingQueueItem(helper, item);
                break;

            case AppEntity.SONG_ITEM:  //全部歌单的歌曲歌曲
                songItem(helper, item);
                break;

            case AppEntity.HOME_TOPIC_MUSIC_ITEM_ONE: // 主页热门歌曲
                homeTopicMusicItemOne(helper, item);
                break;
            case AppEntity.HOME_MP3_ITEM_ONE: // 主页推荐MP3歌曲
                homeMp3ItemOne(helper, item);
                break;

            case AppEntity.HOME_RANKING_PLAYLIST_ITEM_ONE: // 主页歌单
                homeRankingPlaylistItemOne(helper, item);
                break;
            case AppEntity.HOME_SINGER_ITEM: // 主页歌手
                homeSingerItem(helper, item);
                break;
            case 807: // 心情歌单
                moodPlaylistItem(helper, item);
                break;
            // 207 and 212 share ytArtistItem, which null-checks view_layout and view_subtitle so
            // layouts without those views can use the same binder.
            case 207:
            case 212:
                ytArtistItem(helper, item);
                break;

            case 206:
            case 209: // 专辑
                // Only 206 passes true, which turns on the two-column margin adjustment in
                // ytAlbumItem; 209 keeps its layout margins.
                ytAlbumItem(helper, item, item.getItemType() == 206);
                break;

            case 210: // 歌手视频
                ytArtistVideoItem(helper, item);
                break;

            case 211: // 歌手歌单
                ytArtistPlaylistItem(helper, item);
                break;

            case 205: // youtube item
                ytMusicItem(helper, item);
                break;
        }
    }


    /**
     * 只更新正在播放的音乐项目
     */
    public void updateSongPlaying() {
        // Acts only when the first row is PLAYLIST_SONG_ITEM, so lists built from type 405 rows
        // never get a targeted refresh from here. Once past this check, the search loop casts
        // every row's data to SongData.
        if (mList == null || mList.size() == 0 || !(mList.get(0).getItemType() == AppEntity.PLAYLIST_SONG_ITEM))
            return;
        // Rebinding the old row lets playlistSongItem recompute its state from the current song
        // id, which removes the playing highlight once the song has changed.
        if (mOldSelectIndex != -1) {
            notifyItemChanged(mOldSelectIndex);
        }

        // With no position queued by a click, the current song is located by scanning the list for
        // its media id.
        if (mNewSelectIndex == -1) {
            String mCurSongId = PlayerFunction.getInstance().getCurSongId();
            // An empty current id means nothing is loaded. The method returns with both indices
            // unchanged, after the old row has already been refreshed.
            if (Objects.equals(mCurSongId,""))
                return;
            int newSelectPosition = -1;
            for (int i = 0; i < mList.size(); i++) {
                SongData song = (SongData) mList.get(i).getData();
                // Objects.equals lets rows with a null media id be compared without throwing; they
                // simply never match.
                if (Objects.equals(song.getMediaId(),(mCurSongId))) {
                    newSelectPosition = i;
                    break;
                }
            }
            // When the current song is not in this list, both indices are cleared so later calls
            // do not refresh a stale row.
            if (newSelectPosition == -1) {
                mOldSelectIndex = -1;
                mNewSelectIndex = -1;
                return;
            }
            mNewSelectIndex = newSelectPosition;
        }

        // Guards against a queued index that no longer fits because the list shrank after the
        // click.
        if (mNewSelectIndex >= mList.size())
            return;

        // Example: row 3 is highlighted (old = 3) and the user taps row 7, which sets new = 7. The
        // next call refreshes 3 and then 7, and ends with old = 7 and new = -1.
        notifyItemChanged(mNewSelectIndex);
        mOldSelectIndex = mNewSelectIndex;
        mNewSelectIndex = -1;
    }


    //歌单歌曲专辑
    private void playlistSongItem(@NonNull BaseViewHolder helper, AppEntity item, boolean b) {
        // Binds both playlist song layouts. When b is true it uses the index text view; otherwise
        // it loads the cover into view_cover_image and uses the mask layout.
        SongData data = (SongData) item.getData();

        // Visibility is set back to VISIBLE in the non-null branch because holders are recycled,
        // and a holder hidden for an empty row would otherwise stay hidden.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        TextView mViewIndex = null;
        View maskLayout = null;
        // Each layout has only one of the index view and the mask. The local for the missing view
        // stays null, and the later null checks skip it.
        if (b) {
            mViewIndex = helper.itemView.findViewById(R.id.view_index_tv);
        } else {
            ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
            maskLayout = helper.itemView.findViewById(R.id.view_mask_layout);
            ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
        }

        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        ImageView mViewPlayingFlag = helper.itemView.findViewById(R.id.view_playing_flag);

        boolean isPlaying = false;
        String mCurSongId = PlayerFunction.getInstance().getCurSongId();
        // Compares the player's current media id with this row. A match records this position in
        // mOldSelectIndex, so updateSongPlaying knows which row to clear when the song changes.
        if (mCurSongId.equals(data.getMediaId())) {
            isPlaying = true;
            mOldSelectIndex = helper.getAdapterPosition();
        }

        if (maskLayout != null) {
            maskLayout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
        mViewPlayingFlag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        // The index is 1-based: adapter position 0 shows "1". It is hidden on the playing row,
        // where the playing flag is shown instead.
        if (mViewIndex != null) {
            mViewIndex.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            mViewIndex.setText(String.valueOf(helper.getAdapterPosition() + 1));
        }
        // The title uses the theme's primary color for the playing row and my_title_color2 for
        // every other row.
        mViewTitle.setTextColor(isPlaying ? ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color) : ColorUtils.getColorByAttributeId(mContext, R.attr.my_title_color2));
        mViewTitle.setText(data.getName());
        mViewDescTv.setText(data.getArtist());
        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MenuUtils.getInstance().showMusicItemMenu(mContext, data, mViewMoreBtn, helper.getAdapterPosition(), mPlaylistType);
            }
        });
        // The playing state is captured at bind time. Tapping the row that was playing only
        // resumes playback when the player is paused; it never restarts the song or rebuilds the
        // queue.
        boolean finalIsPlaying = isPlaying;
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (finalIsPlaying) {
                    if (!PlayerManger.getInstance().sIsPlaying) {
                        PlayerFunction.getInstance().playing();
                    }
                    return;
                }
                ArrayList<SongData> songList = convertSongList();
                // The tapped song is located in the list from convertSongList by numeric id when
                // it has one, and by media id otherwise, using the matching getSongListPosition
                // overload.
                int pos = -1;
                if (data.getId() == null )
                    pos = getSongListPosition(songList, data.getMediaId());
                else
                    pos = getSongListPosition(songList, data.getId().longValue());
                // A negative pos means no match, and nothing is played. Otherwise pos is stored as
                // an adapter position for updateSongPlaying, which assumes songList keeps the
                // adapter's row order.
                if (pos >= 0) {
                    mNewSelectIndex = pos;
                    PlayerFunction.getInstance().playSongList(songList, pos, true, false);
                }
            }
        });
    }


    /**
     * 歌曲布局设置
     */
    @SuppressLint("SetTextI18n")
    private void songItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a song row with cover, title, artist, length text and an MV icon. It has no
        // playing highlight and does not touch the selection indices.
        SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView mViewImage = helper.itemView.findViewById(R.id.view_image);
        TextView mViewViewTv = helper.itemView.findViewById(R.id.view_view_tv);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        ImageView mViewMVIcon = helper.itemView.findViewById(R.id.view_ic_mv);
        RippleView mViewRipple = helper.itemView.findViewById(R.id.view_ripple_layout);

        ImageLoaderUtils.loadImg(mContext, data, mViewImage);
        mViewTitle.setText(data.getName());
        mViewDescTv.setText(data.getArtist());
        mViewViewTv.setText(data.getLengthText());
        // The MV icon is shown only when the song is marked as a video.
        mViewMVIcon.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MenuUtils.getInstance().showMusicItemMenu(mContext, data, mViewMoreBtn, helper.getAdapterPosition(), mPlaylistType);
            }
        });

        // Only the ripple layout reacts to a tap, not the whole item view. Playback starts from
        // the tapped song with the full converted list as the queue.
        mViewRipple.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ArrayList<SongData> songList = convertSongList();
                int pos = -1;
                if (data.getId() == null )
                    pos = getSongListPosition(songList, data.getMediaId());
                else
                    pos = getSongListPosition(songList, data.getId().longValue());
                if (pos >= 0) {
                    PlayerFunction.getInstance().playSongList(songList, pos, true, false);
                }
            }
        });
    }


    //当前播放队列页面显示
    private void playingQueueItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a row of the current play queue. The menu and tap handlers both work by adapter
        // position, which is treated as the queue index.
        SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView mViewImage = helper.itemView.findViewById(R.id.view_image);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        View mViewPlayingIndicator = helper.itemView.findViewById(R.id.playing_indicator);
        ImageLoaderUtils.loadImg(mContext, data, mViewImage);
        mViewTitle.setText(data.getName());
        mViewDescTv.setText(data.getArtist());
        // The playing indicator compares the numeric ids of the player's current song and this
        // row. If either id is null, or no song is loaded, the indicator stays off.
        SongData playSong = PlayerFunction.getInstance().mCurSongData;
        boolean isPlaying = false;
        try {
            if (playSong != null) {
                if (playSong.getId() != null) {
                    if (data.getId() != null) {
                        isPlaying = playSong.getId().equals(data.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift when
        // the playing row changes.
        mViewPlayingIndicator.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);

        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The queue menu always passes 7 as its list type, whatever mPlaylistType holds.
                MenuUtils.getInstance().showMusicItemMenu(mContext, data, mViewMoreBtn, helper.getAdapterPosition(), 7);
            }
        });

        // Tells the player to jump to this adapter position in its queue, then reports the same
        // position and row to mOnItemClickListener when one is registered.
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //播放队列
                PlayerFunction.getInstance().songQueuePlaying(helper.getAdapterPosition());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClickSelect(helper.getAdapterPosition(), item);
                }
            }
        });
    }


    //全部歌单歌曲及专辑里面歌曲播放
    private void ytVideoItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an online track with cover, length text, title and author. Tapping the ripple
        // layout converts it through BeanUtils.ToSong and hands it to addSong, rather than
        // replacing the queue.
        YtOnlineMusic data = (YtOnlineMusic) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.itemView.findViewById(R.id.view_image);
        TextView viewCountTextView = helper.itemView.findViewById(R.id.view_view_tv);
        TextView titleTextView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descTextView = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView btnMore = helper.itemView.findViewById(R.id.view_more_btn);
        RippleView mViewRipple = helper.itemView.findViewById(R.id.view_ripple_layout);
        ImageLoaderUtils.loadImg(data.getCoverUrl(), imageView);
        viewCountTextView.setText(data.getLengthText());
        titleTextView.setText(data.getTitle());
        descTextView.setText(data.getAuthor());
        btnMore.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Online tracks use the search menu, which takes the YtOnlineMusic itself and not
                // a SongData.
                MenuUtils.getInstance().showYtMusicSearchMenu(mContext, data, btnMore);
            }
        });
        mViewRipple.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(BeanUtils.ToSong(data));
            }
        });
    }


    //youtube Playlist and album播放页面显示
    @SuppressLint("SetTextI18n")
    private void ytMusicItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an online track for playlist and album pages. Its third text line joins the album
        // name and the length.
        YtOnlineMusic data = (YtOnlineMusic) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.itemView.findViewById(R.id.view_image);
        TextView titleTextView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descTextView = helper.itemView.findViewById(R.id.view_desc_tv);
        TextView mViewTimeText = helper.itemView.findViewById(R.id.view_time_tv);
        ImageView btnMore = helper.itemView.findViewById(R.id.view_more_btn);
        RippleView mViewRipple = helper.itemView.findViewById(R.id.view_ripple_layout);
        ImageLoaderUtils.loadImg(data.getCoverUrl(), imageView);
        titleTextView.setText(data.getTitle());
        descTextView.setText(data.getAuthor());
        // Example: album "X" and length "3:20" give "X • 3:20"; no album gives "3:20"; neither
        // gives an empty line. Values that are null, empty or the literal text "null" are skipped.
        String albumTime = "";
        if (data.getAlbumName() != null && !data.getAlbumName().equals("") && !data.getAlbumName().equals("null")) {
            albumTime = data.getAlbumName();
        }
        if (data.getLengthText() != null && !data.getLengthText().equals("") && !data.getLengthText().equals("null")) {
            if (!albumTime.equals(""))
                albumTime += " \u2022 ";
            albumTime += (data.getLengthText());
        }
        mViewTimeText.setText(albumTime);
        btnMore.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MenuUtils.getInstance().showYtMusicSearchMenu(mContext, data, btnMore);
            }
        });
        mViewRipple.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(BeanUtils.ToSong(data));
            }
        });
    }


    //精选歌单的显示
    private void ytPlaylistItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an online playlist card and opens the song list for its playlist id on tap.
        YtOnlinePlaylist data = (YtOnlinePlaylist) item.getData();
        ImageView mViewCover = null;
        TextView mViewSongNumTv = null;
        TextView mViewTitleTv = null;
        TextView mViewDescTv = null;
        TextView mViewVideo1Tv = null;
        TextView mViewVideo2Tv = null;
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        mViewCover = helper.itemView.findViewById(R.id.view_image);
        mViewSongNumTv = helper.itemView.findViewById(R.id.view_song_num_tv);
        mViewTitleTv = helper.itemView.findViewById(R.id.view_title_tv);
        mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        mViewVideo1Tv = helper.itemView.findViewById(R.id.view_video1_tv);
        mViewVideo2Tv = helper.itemView.findViewById(R.id.view_video2_tv);

        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewCover);//显示封面
        // An empty description hides the song-count view. Author is handled the same way: empty
        // hides its view.
        if (data.getDesc().equals("")) {
            mViewSongNumTv.setVisibility(View.GONE);
        } else {
            mViewSongNumTv.setVisibility(View.VISIBLE);
            mViewSongNumTv.setText(data.getDesc());
        }

        mViewTitleTv.setText(data.getName());
        if (!data.getAuthor().equals("")) {
            mViewDescTv.setVisibility(View.VISIBLE);
            mViewDescTv.setText(data.getAuthor());
        } else {
            mViewDescTv.setVisibility(View.GONE);
        }

        // Up to two preview lines come from the first two entries of getVideos, which are cast to
        // ChildVideoRenderer and prefixed "1:" and "2:". Each line is hidden when its entry is
        // missing or has no title.
        if (data.getVideos() != null && data.getVideos().size() > 0) {
            if (((YtSearchResult.ChildVideoRenderer) data.getVideos().get(0)).title != null) {
                mViewVideo1Tv.setVisibility(View.VISIBLE);
                mViewVideo1Tv.setText("1:" + ((YtSearchResult.ChildVideoRenderer) data.getVideos().get(0)).title.simpleText);
            } else {
                mViewVideo1Tv.setVisibility(View.GONE);
            }
        } else {
            mViewVideo1Tv.setVisibility(View.GONE);
        }

        if (data.getVideos() != null && data.getVideos().size() > 1) {
            if (((YtSearchResult.ChildVideoRenderer) data.getVideos().get(1)).title != null) {
                mViewVideo2Tv.setVisibility(View.VISIBLE);
                mViewVideo2Tv.setText("2:" + ((YtSearchResult.ChildVideoRenderer) data.getVideos().get(1)).title.simpleText);
            } else {
                mViewVideo2Tv.setVisibility(View.GONE);
            }
        } else {
            mViewVideo2Tv.setVisibility(View.GONE);
        }

        // Final copies are needed because the anonymous listener can capture only effectively
        // final locals, and these locals were assigned twice.
        ImageView finalMViewCover = mViewCover;
        TextView finalMViewTitleTv = mViewTitleTv;
        TextView finalMViewDescTv = mViewDescTv;
        // setShareElement receives the cover URL, the position and the cover, title and
        // description views, and the resulting list is handed to FragmentSongList with mode 4.
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //分页到全部歌单列表
                ArrayList<ViewElementData> elementList = setShareElement(data.getCoverUrl(), helper.getAdapterPosition(), finalMViewCover, finalMViewTitleTv, finalMViewDescTv);
                FragmentSongList.startFragment(mBaseFragment, 4, data.getPlaylistId(), data, elementList);
            }
        });
    }


    //首页精选歌单分页独立歌曲分页布局
    @SuppressLint("SetTextI18n")
    private void homeTopicMusicItemOne(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a home-page song entry built from Album.Song data, showing channel title and
        // description under the title.
        Album.Song song = (Album.Song) item.getData();
        if (song == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        TextView titleTextView = helper.itemView.findViewById(R.id.view_title);
        ImageView imageView = helper.itemView.findViewById(R.id.view_cover_image);
        TextView desc1 = helper.itemView.findViewById(R.id.view_desc1);
        TextView desc2 = helper.itemView.findViewById(R.id.view_desc2);
        ImageView btnMore = helper.itemView.findViewById(R.id.view_more_btn);
        RippleView mViewRipple = helper.itemView.findViewById(R.id.view_ripple_layout);
        titleTextView.setText(song.getTitle());
        ImageLoaderUtils.loadImg(song.getCoverUrl(), imageView);
        desc1.setText(song.getChannelTitle());
        desc2.setText(song.getDescription());
        btnMore.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The SongData is converted once and cached on the Album.Song, so later menu and
                // play taps on the same entry reuse that object instead of converting again.
                if (song.getSongData() == null) {
                    song.setSongData(BeanUtils.ToSong(song));
                }
                MenuUtils.getInstance().showMusicItemMenu(mContext, song.getSongData(), btnMore, helper.getAdapterPosition(), 5);
            }
        });

        // Tapping adds the cached SongData through addSong; it does not replace the current queue.
        mViewRipple.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (song.getSongData() == null) {
                    song.setSongData(BeanUtils.ToSong(song));
                }
                PlayerFunction.getInstance().addSong(song.getSongData());
            }
        });
    }


    //首页精选MP3歌曲
    @SuppressLint("SetTextI18n")
    private void homeMp3ItemOne(@NonNull BaseViewHolder helper, AppEntity item) {
        // Same lazy conversion and caching as homeTopicMusicItemOne, but with a title and
        // channel-title layout that has no second description.
        Album.Song data = (Album.Song) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView mViewImage = helper.itemView.findViewById(R.id.view_image);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        RippleView mViewRipple = helper.itemView.findViewById(R.id.view_ripple_layout);

        mViewTitle.setText(data.getTitle());
        mViewDescTv.setText(data.getChannelTitle());
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImage);
        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (data.getSongData() == null) {
                    data.setSongData(BeanUtils.ToSong(data));
                }
                MenuUtils.getInstance().showMusicItemMenu(mContext, data.getSongData(), mViewMoreBtn, helper.getAdapterPosition(), 5);
            }
        });

        mViewRipple.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (data.getSongData() == null) {
                    data.setSongData(BeanUtils.ToSong(data));
                }
                PlayerFunction.getInstance().addSong(data.getSongData());
            }
        });
    }


    //首页推荐歌单
    private void homeRankingPlaylistItemOne(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a home-page playlist card from Album.AlbumData, reusing the YouTube playlist
        // layout.
        Album.AlbumData data = (Album.AlbumData) item.getData();

        // A row is hidden when info is missing or it has no songs. So every bound row has at least
        // one song, and the first preview line is always shown.
        if (data == null || data.getInfos() == null || data.getSongs() == null || data.getSongs().size() == 0) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView mViewCover = helper.itemView.findViewById(R.id.view_image);
        TextView mViewSongNumTv = helper.itemView.findViewById(R.id.view_song_num_tv);
        TextView mViewTitleTv = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        TextView mViewVideo1Tv = helper.itemView.findViewById(R.id.view_video1_tv);
        TextView mViewVideo2Tv = helper.itemView.findViewById(R.id.view_video2_tv);

        // The song-count badge is always hidden here; the count appears in the description through
        // the playlist_songNum format string instead.
        mViewSongNumTv.setVisibility(View.GONE);
        ImageLoaderUtils.loadImg(data.getInfos().getCoverUrl(), mViewCover);//显示封面
        mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), data.getInfos().getSongNum()));
        mViewTitleTv.setText(data.getInfos().getName());


        if (data.getSongs().size() >= 1) {
            mViewVideo1Tv.setVisibility(View.VISIBLE);
            mViewVideo1Tv.setText("1:" + data.getSongs().get(0).getTitle());
        } else {
            mViewVideo1Tv.setVisibility(View.GONE);
        }


        // The second preview line appears only when the playlist has two or more songs.
        if (data.getSongs().size() >= 2) {
            mViewVideo2Tv.setVisibility(View.VISIBLE);
            mViewVideo2Tv.setText("2:" + data.getSongs().get(1).getTitle());
        } else {
            mViewVideo2Tv.setVisibility(View.GONE);
        }


        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Builds an AlbumSummary from the playlist info, with an empty third field and
                // true as the last argument, and opens it in FragmentSongList with mode 5 under
                // the summary's id.
                AlbumSummary summary = new AlbumSummary(
                        data.getInfos().getId(),
                        data.getInfos().getName(),
                        "",
                        data.getInfos().getCoverUrl(),
                        data.getInfos().getSongNum(),
                        true
                );
                ArrayList<ViewElementData> elementList = setShareElement(data.getInfos().getCoverUrl(), helper.getAdapterPosition(), mViewCover, mViewTitleTv, mViewDescTv);
                FragmentSongList.startFragment(mBaseFragment, 5, summary.getId(), summary, elementList);
            }
        });
    }


    //主页面歌手显示
    private void homeSingerItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a home-page artist tile and opens FragmentSingerDetails for it on tap.
        Singer.Artist data = (Singer.Artist) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout = helper.itemView.findViewById(R.id.view_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // The left margin steps by position mod 3: positions 0, 3 and 6 get dp_15, positions 1 and
        // 4 get dp_10, and positions 2 and 5 get dp_5. Every remainder is assigned, so a recycled
        // holder never keeps an older margin.
        switch (helper.getAdapterPosition() % 3) {
            case 0:
                layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_15);
                break;
            case 1:
                layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
                break;
            case 2:
                layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_5);
                break;
        }

        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
        mViewTitle.setText(data.getName());
        ImageLoaderUtils.loadImg(data.getCover(), mViewCover);

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FragmentSingerDetails.startFragment(mBaseFragment, data);
            }
        });
    }

    //Youtube 歌手显示条目
    @SuppressLint("NonConstantResourceId")
    private void ytArtistItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an artist tile for types 207 and 212. It shows the name, cover and, when the
        // layout has one, a tag subtitle.
        YtmArtistData data = (YtmArtistData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout = helper.itemView.findViewById(R.id.view_layout);
        // The margin step matches homeSingerItem, but it is skipped when the layout has no
        // view_layout.
        if (layout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            switch (helper.getAdapterPosition() % 3) {
                case 0:
                    layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_15);
                    break;
                case 1:
                    layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
                    break;
                case 2:
                    layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_5);
                    break;
            }
        }

        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
        TextView mViewSubTitle = helper.itemView.findViewById(R.id.view_subtitle);
        mViewTitle.setText(data.getArtistName());//歌手名称显示
        ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
        if (mViewSubTitle != null) {
            mViewSubTitle.setText(data.getTag());
        }

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a host fragment, the handler first sends page jump 2 through the event
                // bus, then uses MainActivity.mFragmentMainHome as the host. Both steps happen
                // before the details fragment starts.
                BaseFragment baseFragment = mBaseFragment;
                if (mBaseFragment == null) {
                    EventBusUtil.SendPageJump(2, "");
                    baseFragment = MainActivity.mFragmentMainHome;
                }
                FragmentYtmSingerDetails.startFragment(baseFragment, data, setShareElement(data.getCover(), helper.getAdapterPosition(), mViewCover, mViewTitle, mViewSubTitle));
            }
        });
    }


    //歌手里面的专辑显示
    @SuppressLint("NonConstantResourceId")
    private void ytAlbumItem(@NonNull BaseViewHolder helper, AppEntity item, boolean isArtist) {
        // Binds an album card. Only the cover view reacts to taps, and it opens FragmentSongList
        // with the album data.
        YtmAlbumData data = (YtmAlbumData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        if (isArtist) {
            CardView mViewLayout = helper.itemView.findViewById(R.id.view_card_layout);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewLayout.getLayoutParams();
            // Margins alternate on position minus one, mod 2. Position 1 gets dp_15, position 2
            // gets dp_10, and position 3 gets dp_15 again. Position 0 maps to -1, matches no case,
            // and keeps whatever margin the params already hold.
            switch ((helper.getAdapterPosition() - 1) >= 0 ? (helper.getAdapterPosition() - 1) % 2 : -1) {
                case 0:
                    layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_15);
                    break;
                case 1:
                    layoutParams.leftMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
                    break;
            }
        }
        TextView mViewtitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewSubTitle = helper.itemView.findViewById(R.id.view_subtitle_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover);
        ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
        mViewtitle.setText(data.getAlbumName());
        mViewSubTitle.setText(data.getDesc());

        helper.itemView.findViewById(R.id.view_cover).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same host fallback as ytArtistItem: page jump 2 is sent, then the home fragment
                // is used when mBaseFragment is null.
                BaseFragment baseFragment = mBaseFragment;
                if (mBaseFragment == null) {
                    EventBusUtil.SendPageJump(2, "");
                    baseFragment = MainActivity.mFragmentMainHome;
                }
                FragmentSongList.startFragment(baseFragment, data, setShareElement(data.getCover(), helper.getAdapterPosition(), mViewCover, mViewtitle, mViewSubTitle));
            }
        });
    }


    //歌手Playlist
    @SuppressLint("NonConstantResourceId")
    private void ytArtistPlaylistItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an artist's playlist card. A tap on the cover opens the song list with mode 12 for
        // the playlist id, using the same host fallback as the album card.
        YtOnlinePlaylist data = (YtOnlinePlaylist) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        TextView mViewtitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewSubTitle = helper.itemView.findViewById(R.id.view_subtitle_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover);
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewCover);
        mViewtitle.setText(data.getName());
        mViewSubTitle.setText(data.getDesc());

        helper.itemView.findViewById(R.id.view_cover).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BaseFragment baseFragment = mBaseFragment;
                if (mBaseFragment == null) {
                    EventBusUtil.SendPageJump(2, "");
                    baseFragment = MainActivity.mFragmentMainHome;
                }
                ArrayList<ViewElementData> elementList = setShareElement(data.getCoverUrl(), helper.getAdapterPosition(), mViewCover, mViewtitle, mViewSubTitle);
                FragmentSongList.startFragment(baseFragment, 12, data.getPlaylistId(), data, elementList);
            }
        });
    }


    //歌手视频
    @SuppressLint("NonConstantResourceId")
    private void ytArtistVideoItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds an artist video card. A tap on the cover converts it and adds it through addSong,
        // with no navigation.
        YtOnlineMusic data = (YtOnlineMusic) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        TextView mViewtitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewSubTitle = helper.itemView.findViewById(R.id.view_subtitle_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover);

        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewCover);
        mViewtitle.setText(data.getTitle());
        mViewSubTitle.setText(data.getAuthor());
        helper.itemView.findViewById(R.id.view_cover).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(BeanUtils.ToSong(data));
            }
        });
    }


    /**
     * Binds a section title. When the data is null it hides the inner view_layout, not the whole
     * item view as the other binders do.
     */
    @SuppressLint("SetTextI18n")
    private void titleItem(@NonNull BaseViewHolder helper, AppEntity item) {
        YtmMoodPlaylistData data = (YtmMoodPlaylistData) item.getData();
        RelativeLayout layout = helper.itemView.findViewById(R.id.view_layout);
        if (data == null) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mViewMore = helper.itemView.findViewById(R.id.view_more);
        mViewTitle.setText(data.getTitle());
        // "More" is shown only when the section has a browse endpoint, and its listener is
        // attached only in that case. While hidden, it cannot receive the tap that would read the
        // endpoint.
        mViewMore.setVisibility(data.getBrowseEndpoint() != null ? View.VISIBLE : View.GONE);
        if (mViewMore.getVisibility() == View.VISIBLE) {
            mViewMore.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Opens FragmentMorePage with type 807 and the endpoint's params and browse
                    // id, using the section title as the page title.
                    FragmentMorePage.startFragment(mBaseFragment, 807, data.getBrowseEndpoint().getParams(), data.getBrowseEndpoint().getBrowseId(), data.getTitle());
                }
            });
        }
    }


    //Mood Playlist item
    @SuppressLint("SetTextI18n")
    private void moodPlaylistItem(@NonNull BaseViewHolder helper, AppEntity item) {
        // Binds a mood playlist tile. A tap opens FragmentSongList with mode 12, the same mode the
        // artist playlist card uses, but with mBaseFragment passed as is.
        YtOnlinePlaylist data = (YtOnlinePlaylist) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);

        mViewTitle.setText(data.getName());
        mViewDescTv.setText(data.getDesc());
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewCover);
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //分页到全部歌单列表
                ArrayList<ViewElementData> elementList = setShareElement(data.getCoverUrl(), helper.getAdapterPosition(), mViewCover, mViewTitle, mViewDescTv);
                FragmentSongList.startFragment(mBaseFragment, 12, data.getPlaylistId(), data, elementList);
            }
        });
    }
}
