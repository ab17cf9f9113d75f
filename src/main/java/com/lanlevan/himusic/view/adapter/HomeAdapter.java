/*
 * Binds the home screen's mixed list, where each row is an AppEntity whose item type picks both a
 * layout and a binder method. initLayout registers those layouts and adapterConvert sends each row
 * to a binder. Every binder casts the row's data to the type it expects, hides the row when that
 * data is missing, then fills texts and cover images. Tap handlers either queue a song through
 * PlayerFunction or open a fragment from mBaseFragment. Titled sections build their own nested
 * HomeAdapter from child entities, so this class draws both the outer page and the inner lists.
 * Ranking cards cache a cover-derived background color on their data object.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.song.FragmentSingerDetails;
import com.stx.xhb.androidx.XBanner;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.ArrayList;
import java.util.List;

// 本应用界面adapter
// 只是数据的变化，主界面有很多layout的复用
public class HomeAdapter extends BaseAdapter {

    /**
     * Fragment passed to every FragmentMorePage, FragmentSongList and FragmentSingerDetails start
     * call. The two-argument constructor leaves it null.
     */
    private BaseFragment mBaseFragment;

    /**
     * Keeps the list in both the superclass and the inherited mList, then registers the item
     * layouts. mBaseFragment stays null here.
     */
    public HomeAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;

        initLayout();
    }

    /**
     * Used for nested section lists as well, so their tap handlers navigate from the same fragment
     * as the outer list.
     */
    public HomeAdapter(Context mContext, BaseFragment mBaseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = mBaseFragment;
        this.mList = mList;

        initLayout();
    }

    /**
     * Runs from both constructors so every item type has a layout before any row is bound.
     * initComm is called first, then this class's own types.
     */
    private void initLayout() {
        initComm();

        // 底部的占位项
        addItemType(9995, R.layout.item_main_final_gap_item);
        // banner_layout
        addItemType(AppEntity.HOME_BANNER_ITEM, R.layout.item_home_banner_layout);

        // 1. 带标题和列表的分区
        addItemType(AppEntity.HOME_LAYOUT_ITEM1, R.layout.view_home_item_layout1);

        // 2. 热门榜单
        addItemType(AppEntity.HOME_HOT_RANK_ITEM, R.layout.view_home_hot_rank_item1);

        // 3. 热门歌手
        addItemType(AppEntity.HOME_SINGER_ITEM, R.layout.view_home_singer_item);

        // 4. 三首一组的歌曲
        addItemType(AppEntity.HOME_TOPIC_MUSIC_ITEM, R.layout.view_home_topic_music_item);

        // 5. 单曲
        addItemType(AppEntity.HOME_MP3_ITEM, R.layout.view_home_mp3_item);

        // 6. playlist item
        addItemType(AppEntity.HOME_HOT_PLAYLIST_ITEM, R.layout.view_home_playlist_item);

        // 7. rankingList
        addItemType(AppEntity.HOME_RANKING_PLAYLIST_ITEM, R.layout.view_home_ranking_playlist_item);
    }

    /**
     * Item types without a case, such as the bottom gap type, are inflated but never bound.
     */
    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity itemEntity) {
        switch (itemEntity.getItemType()) {

            case AppEntity.HOME_BANNER_ITEM:
                homeBannerItem(holder, itemEntity);
                break;
            case AppEntity.HOME_LAYOUT_ITEM1:
                homeLayoutItem1(holder, itemEntity);
                break;
            case AppEntity.HOME_HOT_RANK_ITEM:
                // 热门排行榜
                homeHotRankItem(holder, itemEntity);
                break;
            case AppEntity.HOME_SINGER_ITEM:
                homeSingerItem(holder, itemEntity);
                break;
            case AppEntity.HOME_TOPIC_MUSIC_ITEM:
                homeTopicMusicItem(holder, itemEntity);
                break;
            case AppEntity.HOME_MP3_ITEM:
                // 单曲
                homeMp3Item(holder, itemEntity);
                break;
            case AppEntity.HOME_HOT_PLAYLIST_ITEM:
                homePlaylistItem(holder, itemEntity);
                break;
            case AppEntity.HOME_RANKING_PLAYLIST_ITEM:
                homeRankingPlaylistItem(holder, itemEntity);
                break;
            default:
                break;
        }
    }

    // 设置banner轮播
    private void homeBannerItem(final BaseViewHolder holder, AppEntity mAppEntity) {
        // The banner layout's root view must itself be an XBanner, or this cast throws
        // ClassCastException.
        XBanner xBanner = (XBanner) holder.itemView;
        final OtherPlaylist.OtherPlaylistData data = (OtherPlaylist.OtherPlaylistData) mAppEntity.getData();

        // A missing payload or an empty slide list hides the whole carousel instead of showing an
        // empty banner.
        if (data == null || data.getSlideshowVOs() == null || data.getSlideshowVOs().size() == 0){
            xBanner.setVisibility(View.GONE);
            return;
        }
        xBanner.setVisibility(View.VISIBLE);
        xBanner.setBannerPlaceholderImg(R.drawable.holder_img, ImageView.ScaleType.CENTER_CROP);
        // Gives XBanner the page layout and the slide models. The loadImage callback below then
        // fills each page from its model.
        xBanner.setBannerData(R.layout.item_banner_layout, data.getSlideshowVOs());

        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv = view.findViewById(R.id.view_image);

                TextView mViewTitle = view.findViewById(R.id.view_title_tv);
                OtherPlaylist.Slideshow data = (OtherPlaylist.Slideshow) model;
                mViewTitle.setText(data.getTitle());

                ImageLoaderUtils.loadImg(data.getImgUrl(), iv);
            }
        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Ignores any click position that falls outside the slide list.
                if (position >= data.getSlideshowVOs().size()){
                    return;
                }

                OtherPlaylist.Slideshow slideshow = data.getSlideshowVOs().get(position);
                // Only types 0 and 3 react. Slides of any other type do nothing when tapped.
                switch (slideshow.getType()) {
                    case 0:
                        // 1. 直接播放歌曲
                        SongData song = BeanUtils.ToSong(slideshow);
                        PlayerFunction.getInstance().addSong(song);
                        break;
                    case 3:
                        // 2. 打开浏览器
                        try {
                            // Any exception is caught and printed instead of crashing the list,
                            // for example a null extra value or no app able to view the URI.
                            Uri uri = Uri.parse(slideshow.getExtraData());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
    }

    // 推荐歌单,我的收藏
    private void homeLayoutItem1(final BaseViewHolder holder, AppEntity mAppEntity){
        // Shows a titled section whose content is a nested RecyclerView driven by a new
        // HomeAdapter built from this section's list.
        HomeColData data = (HomeColData) mAppEntity.getData();

        RelativeLayout mViewLayout = holder.itemView.findViewById(R.id.view_layout);

        if(data == null){
            mViewLayout.setVisibility(View.GONE);
            return;
        }
        // Rows with no items are hidden, except entity 707. That entity shows even with an empty
        // list and goes to the title-only branch below.
        if ((data.getEntity() != 707 )
                && (data.getList() == null || data.getList().size() == 0) ){
            mViewLayout.setVisibility(View.GONE);
            return;
        }
        mViewLayout.setVisibility(View.VISIBLE);

        // 歌单类型只显示标题，隐藏更多和列表
        if (data.getEntity() == 707){
            TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
            TextView mViewMore = holder.itemView.findViewById(R.id.view_more);
            RecyclerView mRecyclerView = holder.itemView.findViewById(R.id.view_recyclerView);

            mViewMore.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mViewTitle.setText(data.getTitle());
            return;
        }


        // The views are looked up again here because the 707 branch returned before reaching this
        // point.
        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
        TextView mViewMore = holder.itemView.findViewById(R.id.view_more);
        RecyclerView mRecyclerView = holder.itemView.findViewById(R.id.view_recyclerView);

        mRecyclerView.setVisibility(View.VISIBLE);

        // 设置标题
        mViewTitle.setText(data.getTitle());
        // The "more" view is shown only when isMore is true, and only then does it get a listener
        // that opens the more page for this entity and id.
        mViewMore.setVisibility(data.isMore() ? View.VISIBLE : View.GONE);
        if (data.isMore()){
            mViewMore.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // 跳转更多界面
                    FragmentMorePage.startFragment(mBaseFragment, data.getEntity(), data.getId());
                }
            });
        }

        // 归类数据
        List<AppEntity> entities = new ArrayList<>();

        // Entity 705 packs songs into groups of at most three, one AppEntity per group. For seven
        // songs, groups close at i=2 (three songs), i=5 (three) and i=6 (the last song), giving
        // sizes 3, 3, 1.
        if(data.getEntity() == 705){
            List<Album.Song> groupSong = new ArrayList<>();
            for (int i = 0; i < data.getList().size(); i++) {
                groupSong.add((Album.Song) data.getList().get(i));
                if (i == data.getList().size() - 1 || groupSong.size() == 3){
                    // 最后一项或者装满3个数据就打包拿去渲染
                    List<Album.Song> group = new ArrayList<>();
                    // The group is copied into a fresh list because groupSong is cleared and
                    // reused for the next group.
                    group.addAll(groupSong);
                    groupSong.clear();

                    AppEntity appEntity = new AppEntity(data.getEntity(), group);
                    entities.add(appEntity);
                }
            }
        } else {
            // All other entities get one child AppEntity per list item, tagged with the section's
            // entity value.
            for (int i = 0; i < data.getList().size(); i++) {
                entities.add(new AppEntity(data.getEntity(), data.getList().get(i)));
            }
        }

        // The nested adapter shares this context and fragment, so its rows are drawn by this same
        // class.
        HomeAdapter mAdapter = new HomeAdapter(mContext, mBaseFragment, entities);
        // Entities 704 and 703 use a 12-column grid. How many columns each cell spans comes from
        // the inherited returnSize for that position.
        if (data.getEntity() == 704 || data.getEntity() == 703){
            GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mContext, 12);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // 设置每个item占多少
            mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return mAdapter.returnSize(position);
                }
            });
        } else {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            // The section data supplies the orientation directly to LinearLayoutManager, so it
            // must be one of that class's orientation constants.
            mLinearLayoutManager.setOrientation(data.getOrientation());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
        // The adapter is set after the layout manager so the grid span lookup is already in place
        // when the first rows are laid out.
        mRecyclerView.setAdapter(mAdapter);
    }

    // 热门排行榜
    private void homeHotRankItem(final BaseViewHolder holder, AppEntity mAppEntity){
        // Binds one hot rank card. Tapping it opens that rank's song list.
        final OtherPlaylist.HomeRankList data = (OtherPlaylist.HomeRankList) mAppEntity.getData();
        if (data == null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The left margin follows the adapter position modulo 3: 0 gets dp_15, 1 gets dp_10, 2
        // gets dp_5. For example, position 4 gives 4 % 3 = 1, which is dp_10.
        switch (holder.getAdapterPosition() % 3){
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

        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
        ImageView mViewImage = holder.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDesc = holder.itemView.findViewById(R.id.view_desc);
        mViewTitle.setText(data.getName());
        // Fills the playlist_songNum format string with the song count.
        mViewDesc.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),  data.getSongNum()));
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImage);

        // The cover and the whole card share one listener, so tapping either one logs the
        // analytics event and opens the song list.
        OnDoubleClickListener mOnClickListener = new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_RANK_EVENT);
                // Builds the summary that FragmentSongList receives. This card passes false as the
                // last argument, while the playlist and ranking cards pass true.
                AlbumSummary albumSummary = new AlbumSummary(data.getId(), data.getName(), "",
                        data.getCoverUrl(), data.getSongNum(), false);
                FragmentSongList.startFragment(mBaseFragment, 5,
                        data.getId(), albumSummary, null);
            }
        };

        mViewImage.setOnClickListener(mOnClickListener);
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    // 热门歌手
    private void homeSingerItem(final BaseViewHolder holder, AppEntity mAppEntity){
        // Binds one singer tile. Tapping it opens the singer detail fragment with the same Artist
        // object.
        final Singer.Artist data = (Singer.Artist) mAppEntity.getData();
        if (data == null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        RelativeLayout mViewLayout = holder.itemView.findViewById(R.id.view_layout);

        // Unlike the hot rank card, the position-based margin goes on the inner view_layout, not
        // on the item view itself.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewLayout.getLayoutParams();
        switch (holder.getAdapterPosition() % 3){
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

        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
        ImageView mViewImage = holder.itemView.findViewById(R.id.view_cover_image);
        mViewTitle.setText(data.getName());
        ImageLoaderUtils.loadImg(data.getCover(), mViewImage);

        holder.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FragmentSingerDetails.startFragment(mBaseFragment, data);
            }
        });
    }

    // 一组最多三首歌曲
    @SuppressWarnings("unchecked")
    private void homeTopicMusicItem(final BaseViewHolder holder, AppEntity mAppEntity){
        // Expects a list of songs, such as the groups of three built for entity 705 in
        // homeLayoutItem1. An empty or null list hides the row.
        final List<Album.Song> data = (List<Album.Song>) mAppEntity.getData();
        if (data == null || data.size() <= 0){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        RippleView mSongItem1 = holder.itemView.findViewById(R.id.view_song_item1);
        RippleView mSongItem2 = holder.itemView.findViewById(R.id.view_song_item2);
        RippleView mSongItem3 = holder.itemView.findViewById(R.id.view_song_item3);
        // 归类
        List<RippleView> mListView = new ArrayList<>();
        mListView.add(mSongItem1);
        mListView.add(mSongItem2);
        mListView.add(mSongItem3);

        for (int i = 0; i < mListView.size(); i++) {
            // A slot holds a song only when the list reaches index i. With two songs, slots 0 and
            // 1 are filled and slot 2 is hidden.
            boolean hasSong = data.size() >= i + 1;
            RippleView mRippleView = mListView.get(i);
            // INVISIBLE rather than GONE, so a short group keeps the empty slot's space and the
            // filled slots stay in the same place.
            mRippleView.setVisibility(hasSong? View.VISIBLE: View.INVISIBLE);
            if (!hasSong){
                continue;
            }
            // The song is final so each slot's click listener queues its own song.
            final Album.Song song = data.get(i);

            TextView mViewTitle = mRippleView.findViewById(R.id.view_title);
            ImageView mViewImage = mRippleView.findViewById(R.id.view_cover_image);
            TextView mViewDesc1 = mRippleView.findViewById(R.id.view_desc1);
            TextView mViewDesc = mRippleView.findViewById(R.id.view_desc2);

            mViewTitle.setText(song.getTitle());
            ImageLoaderUtils.loadImg(song.getCoverUrl(), mViewImage);
            mViewDesc1.setText(song.getChannelTitle());
            mViewDesc.setText(song.getDescription());

            mRippleView.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SongData tmpSong = BeanUtils.ToSong(song);
                    PlayerFunction.getInstance().addSong(tmpSong);
                }
            });
        }
    }

    // 单曲
    private void homeMp3Item(final BaseViewHolder holder, AppEntity mAppEntity){
        // Binds a single song row. Tapping it converts the song to SongData and adds it to the
        // player.
        final Album.Song data = (Album.Song) mAppEntity.getData();
        if (data == null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
        ImageView mViewImage = holder.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDesc = holder.itemView.findViewById(R.id.view_desc);

        mViewTitle.setText(data.getTitle());
        mViewDesc.setText(data.getChannelTitle());
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImage);

        holder.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SongData song = BeanUtils.ToSong(data);
                PlayerFunction.getInstance().addSong(song);
            }
        });
    }

    // 收藏的歌单
    private void homePlaylistItem(final BaseViewHolder holder, AppEntity mAppEntity){
        // Binds one playlist tile. The cover and the whole row share a listener that opens the
        // song list.
        final YYPlaylistDetail.InfosBean data = (YYPlaylistDetail.InfosBean) mAppEntity.getData();
        if (data == null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title);
        ImageView mViewImage = holder.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDesc = holder.itemView.findViewById(R.id.view_song_num_tv);

        mViewTitle.setText(data.getName());
        mViewDesc.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),  data.getSongNum()));
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImage);

        OnDoubleClickListener mOnDoubleClickListener = new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The summary id is data.getId(), so the id passed to startFragment below is the
                // same one.
                AlbumSummary albumSummary = new AlbumSummary(data.getId(), data.getName(), "",
                        data.getCoverUrl(), data.getSongNum(), true);
                FragmentSongList.startFragment(mBaseFragment, 5,
                        albumSummary.getId(), albumSummary, null);
            }
        };

        holder.itemView.setOnClickListener(mOnDoubleClickListener);
        mViewImage.setOnClickListener(mOnDoubleClickListener);
    }

    // 排行榜
    private void homeRankingPlaylistItem(final BaseViewHolder holder, AppEntity mAppEntity){
        // Binds a ranking card. Its top background and mask take a color derived from the cover
        // image.
        final Album.AlbumData data = (Album.AlbumData) mAppEntity.getData();
        // The song list is only checked for being non-empty here. An empty or missing song list
        // hides the card even though it is never displayed.
        if (data == null || data.getInfos() == null
                || data.getSongs() == null || data.getSongs().size() == 0){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        final View mViewBg = holder.itemView.findViewById(R.id.view_top_bg);
        ImageView mViewImage = holder.itemView.findViewById(R.id.view_cover_image);
        final ImageView mViewMask = holder.itemView.findViewById(R.id.view_mask_layout);
        TextView mViewTitle = holder.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDesc = holder.itemView.findViewById(R.id.view_song_num_tv);

        ImageLoaderUtils.loadImg(data.getInfos().getCoverUrl(), mViewImage);
        mViewTitle.setText(data.getInfos().getName());
        mViewDesc.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),   data.getInfos().getSongNum()));

        // A new rounded drawable is made on every bind, so recycled views never share one
        // drawable's color.
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.dp_15));
        // Tags the background view with this exact data object. The async callback below uses the
        // tag to detect a view that was rebound in the meantime.
        mViewBg.setTag(R.id.view_top_bg, data);
        // A stored color of 0 means no color has been derived yet, so the cover bitmap is fetched
        // and analysed.
        if (data.getInfos().getBgColor() == 0){
            // 设置背景颜色
            ImageLoaderUtils.GetBitmap(mContext, data.getInfos().getCoverUrl(), new OnResultBackListener<Bitmap>() {
                @Override
                public void OnResult(Bitmap bitmap) {
                    // Palette builds its swatches asynchronously. This callback can run after the
                    // view has been recycled for another row.
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            if (palette != null){
                                Palette.Swatch mSwatch = palette.getMutedSwatch();
                                if (mSwatch != null){
                                    // The muted swatch, or rosybrown when there is none, is saved
                                    // on the data so later binds take the cached branch.
                                    data.getInfos().setBgColor(mSwatch.getRgb());
                                } else {
                                    data.getInfos().setBgColor(mContext.getResources().getColor(R.color.rosybrown));
                                }

                                // If the view now carries other data, the color is still cached
                                // but not painted, so another row's background is never
                                // overwritten.
                                if (mViewBg.getTag(R.id.view_top_bg) != data){
                                    return;
                                }
                                gradientDrawable.setColor(data.getInfos().getBgColor());
                                mViewBg.setBackgroundDrawable(gradientDrawable);
                                mViewMask.setBackgroundColor(data.getInfos().getBgColor());
                            }
                        }
                    });
                }
            });
        } else {
            // 颜色取过一次后就存着，避免重复计算
            gradientDrawable.setColor(data.getInfos().getBgColor());
            mViewBg.setBackgroundDrawable(gradientDrawable);
            mViewMask.setBackgroundColor(data.getInfos().getBgColor());
        }

        // Opens the song list for this card's id, with a summary built from its infos.
        holder.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 跳转歌曲列表
                AlbumSummary albumSummary = new AlbumSummary(data.getInfos().getId(), data.getInfos().getName(), "",
                        data.getInfos().getCoverUrl(), data.getInfos().getSongNum(), true);
                FragmentSongList.startFragment(mBaseFragment, 5,
                        albumSummary.getId(), albumSummary, null);
            }
        });
    }
}
