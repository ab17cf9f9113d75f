/*
 * Binds the rows of an artist details list by item type: single song rows, a fixed-title
 * description, a rank grid of up to twenty songs, a playlist collection row with its own nested
 * song list, and a mood selector row. The mood selector fetches chips from the home browse feed
 * and shows one chip view per entry. It then loads the selected chip's playlist groups into a
 * nested instance of this same adapter, where each group renders as a collection row. Calls flow
 * from hScrollTitleLayout to initClassify, setClassifyItem and setClassifyPlaylist, which share
 * the chip list, selected index, nested list and LoadSir state held in fields.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtmHomePage;
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.ui.view.UIExploreClassifyItem;
import com.google.android.material.imageview.ShapeableImageView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailsAdapter extends BaseAdapter {

    /**
     * Without a fragment, mBaseFragment stays null, and a collection row's more button falls back
     * to MainActivity's home fragment as host.
     */
    public ArtistDetailsAdapter(Context mContext, List<AppEntity> list) {
        super(list);
        this.mContext = mContext;
        this.mList = list;
        initLayout();
    }

    /**
     * Keeps the fragment that hosts pages opened from more buttons; it is also handed to nested
     * SongAdapter and classify adapters.
     */
    public ArtistDetailsAdapter(Context mContext, BaseFragment baseFragment, List<AppEntity> list) {
        super(list);
        this.mContext = mContext;
        this.mBaseFragment = baseFragment;
        this.mList = list;
        initLayout();
    }

    /**
     * Maps item type codes to layouts. Types 9995, YT_POWER_BY_TIPS_ITEM and FINAL_GAP_ITEM have
     * no case in adapterConvert, so their rows show the inflated layout with nothing bound.
     */
    private void initLayout() {
        initComm();
        addItemType(AppEntity.HOME_MP3_ITEM_ONE, R.layout.item_mp3_v);
        addItemType(803, R.layout.item_find_rank_layout2);
        addItemType(9995, R.layout.item_main_final_gap_item);
        addItemType(AppEntity.YT_POWER_BY_TIPS_ITEM, R.layout.item_powerby_yt);
        addItemType(AppEntity.HOME_LAYOUT_ITEM1, R.layout.view_home_item_layout1);
        addItemType(208, R.layout.item_yt_artist_desc);
        addItemType(AppEntity.FINAL_GAP_ITEM, R.layout.item_final_gap_item);
        addItemType(105, R.layout.view_title_item2);
        addItemType(808, R.layout.view_h_scroll_classify_layout);
    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        // Each case casts item.getData() to the type its helper expects; a type not listed here
        // gets no binding.
        switch (item.getItemType()) {
            case AppEntity.HOME_MP3_ITEM_ONE://MV
                homeMp3ItemOne(helper, item);
                break;
            case 105:
                titleItem(helper, item);
                break;
            case 808:
                hScrollTitleLayout(helper, item);
                break;
            case AppEntity.HOME_LAYOUT_ITEM1://MV合辑
                homeLayoutItem1(helper, item);
                break;
            case 208:
                ytArtistDesc(helper, item);
                break;
            case 803:
                rankLayout(helper, item);
                break;
        }
    }

    private void homeLayoutItem1(BaseViewHolder helper, AppEntity item) {
        HomeColData data = (HomeColData) item.getData();
        RelativeLayout mViewLayout = helper.itemView.findViewById(R.id.view_layout);
        // A null payload hides the row's layout and stops. Otherwise the row is made visible
        // again, since holders are reused.
        if (data == null) {
            mViewLayout.setVisibility(View.GONE);
            return;
        }
        mViewLayout.setVisibility(View.VISIBLE);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mViewMore = helper.itemView.findViewById(R.id.view_more);
        RecyclerView mViewRecyclerLayout = helper.itemView.findViewById(R.id.view_recyclerView);
        mViewRecyclerLayout.setVisibility(View.VISIBLE);
        mViewTitle.setText(data.getTitle());
        // The more flag is overwritten from the endpoint on every bind, so the button shows
        // exactly when a browse endpoint exists, and the click handler can read it.
        data.setMore(data.getEndpoint() != null);
        mViewMore.setVisibility(data.isMore() ? View.VISIBLE : View.GONE);
        if (data.isMore()) {
            mViewMore.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    BaseFragment baseFragment = mBaseFragment;
                    // With no host fragment, a page-jump event is sent first and MainActivity's
                    // home fragment hosts the more page.
                    if (mBaseFragment == null) {
                        EventBusUtil.SendPageJump(2, "");
                        baseFragment = MainActivity.mFragmentMainHome;
                    }
                    FragmentMorePage.startFragment(baseFragment,
                            data.getEntity(), data.getEndpoint().getParams(),
                            data.getEndpoint().getBrowseId(), data.getTitle());
                }
            });
        }
        // Each element is wrapped with the collection's entity type, so the nested SongAdapter
        // sees every child as that type.
        ArrayList<AppEntity> list = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            list.add(new AppEntity(data.getEntity(), data.getList().get(i)));
        }
        // A new adapter and layout manager are built on every bind, replacing whatever the
        // recycled holder showed.
        SongAdapter mAdapter = new SongAdapter(mContext, mBaseFragment, list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(data.getOrientation());
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mViewRecyclerLayout.setAdapter(mAdapter);
    }

    private void ytArtistDesc(BaseViewHolder helper, AppEntity item) {
        // The payload is the description text; the title is always the fixed singer description
        // string.
        String data = (String) item.getData();
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mViewDesc = helper.itemView.findViewById(R.id.view_desc_tv);
        mViewTitle.setText(mContext.getString(R.string.singer_desc));
        mViewDesc.setText(data);
    }

    private void rankLayout(BaseViewHolder helper, AppEntity item) {
        // The payload must be an ArrayList of SongData. Null or empty hides the whole layout.
        ArrayList<SongData> data = (ArrayList<SongData>) item.getData();
        if (data == null || data.isEmpty()) {
            helper.itemView.findViewById(R.id.view_layout).setVisibility(View.GONE);
            return;
        }
        helper.itemView.findViewById(R.id.view_layout).setVisibility(View.VISIBLE);
        TextView mViewTitleBtn = helper.itemView.findViewById(R.id.view_play_all_btn);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        mViewTitle.setText(mContext.getString(R.string.music));

        mViewTitleBtn.setVisibility(View.VISIBLE);
        mViewTitleBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Play all hands the player the full list, not just the twenty shown songs,
                // starting at index 0.
                PlayerFunction.getInstance().playSongList(data, 0, true, false);
            }
        });

        // Five pages of four slots; page k shows when the list has more than 4×(k−1) songs. With
        // 10 songs, pages 1 to 3 show (10 > 0, 4, 8) and page 3 holds songs 9 and 10. Songs past
        // the twentieth never appear.
        int listSize = data.size();
        LinearLayout mViewPage1 = helper.itemView.findViewById(R.id.view_page1);
        LinearLayout mViewPage2 = helper.itemView.findViewById(R.id.view_page2);
        LinearLayout mViewPage3 = helper.itemView.findViewById(R.id.view_page3);
        LinearLayout mViewPage4 = helper.itemView.findViewById(R.id.view_page4);
        LinearLayout mViewPage5 = helper.itemView.findViewById(R.id.view_page5);
        mViewPage1.setVisibility(listSize > 0 ? View.VISIBLE : View.GONE);
        mViewPage2.setVisibility(listSize > 4 ? View.VISIBLE : View.GONE);
        mViewPage3.setVisibility(listSize > 8 ? View.VISIBLE : View.GONE);
        mViewPage4.setVisibility(listSize > 12 ? View.VISIBLE : View.GONE);
        mViewPage5.setVisibility(listSize > 16 ? View.VISIBLE : View.GONE);
        // Only visible pages are filled; hidden ones keep content from a recycled holder but stay
        // GONE.
        if (mViewPage1.getVisibility() == View.VISIBLE) {
            rankLayoutItem(1, mViewPage1, data);
        }
        if (mViewPage2.getVisibility() == View.VISIBLE) {
            rankLayoutItem(2, mViewPage2, data);
        }
        if (mViewPage3.getVisibility() == View.VISIBLE) {
            rankLayoutItem(3, mViewPage3, data);
        }
        if (mViewPage4.getVisibility() == View.VISIBLE) {
            rankLayoutItem(4, mViewPage4, data);
        }
        if (mViewPage5.getVisibility() == View.VISIBLE) {
            rankLayoutItem(5, mViewPage5, data);
        }
    }

    /**
     * p is 1-based. The start is (p−1)×4 and the end is p×4, clamped to the list size. For
     * example, p = 3 with 10 songs copies indices 8 and 9, and slots 3 and 4 are hidden.
     */
    private void rankLayoutItem(int p, LinearLayout mViewPage, List<SongData> data) {
        if (data == null) return;
        int dataSize = data.size();
        int numFixed = 4;
        int indexS = p * numFixed;
        indexS = indexS - numFixed;
        int indexE = p * numFixed;
        ArrayList<SongData> list = new ArrayList<>();
        int maxIndex = dataSize >= indexE ? indexE : dataSize;
        for (int i = indexS; i < maxIndex; i++) {
            list.add(data.get(i));
        }
        int listSize = list.size();
        RippleView mViewSong1 = mViewPage.findViewById(R.id.view_song1);
        RippleView mViewSong2 = mViewPage.findViewById(R.id.view_song2);
        RippleView mViewSong3 = mViewPage.findViewById(R.id.view_song3);
        RippleView mViewSong4 = mViewPage.findViewById(R.id.view_song4);
        SongData songData1 = listSize >= 1 ? list.get(0) : null;
        SongData songData2 = listSize >= 2 ? list.get(1) : null;
        SongData songData3 = listSize >= 3 ? list.get(2) : null;
        SongData songData4 = listSize >= 4 ? list.get(3) : null;
        rankSongItem(mViewSong1, songData1);
        rankSongItem(mViewSong2, songData2);
        rankSongItem(mViewSong3, songData3);
        rankSongItem(mViewSong4, songData4);
    }

    /**
     * A null song hides its slot. Otherwise the slot shows cover, name and artist, and a tap adds
     * that one song to the player.
     */
    private void rankSongItem(RippleView mViewSong, SongData song) {
        if (song == null) {
            mViewSong.setVisibility(View.GONE);
            return;
        }
        mViewSong.setVisibility(View.VISIBLE);
        ShapeableImageView mViewCover = mViewSong.findViewById(R.id.cover);
        TextView mViewSongTitle = mViewSong.findViewById(R.id.title);
        TextView mViewSongSubtitle = mViewSong.findViewById(R.id.subtitle);
        ImageLoaderUtils.loadImg(song.getCover(), mViewCover);
        mViewSongTitle.setText(song.getName());
        mViewSongSubtitle.setText(song.getArtist());
        mViewSong.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().addSong(song);
            }
        });
    }

    private void homeMp3ItemOne(BaseViewHolder helper, AppEntity item) {
        Album.Song data = (Album.Song) item.getData();
        // A null payload hides the whole item view; a reused holder is made visible again below.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        ImageView mViewImg = helper.itemView.findViewById(R.id.view_image);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDesc = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        RippleView rippleLayout = helper.itemView.findViewById(R.id.view_ripple_layout);
        mViewTitle.setText(data.getTitle());
        mViewDesc.setText(data.getChannelTitle());
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImg);

        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // SongData is converted on the first tap and cached on the Album.Song, so the menu
                // and the row tap share one object and later taps skip the conversion.
                if (data.getSongData() == null) {
                    data.setSongData(BeanUtils.ToSong(data));
                }
                // The adapter position is read at click time, not bind time, so it follows moves
                // in the list.
                MenuUtils.getInstance().showMusicItemMenu(mContext, data.getSongData(), mViewMoreBtn,
                        helper.getAdapterPosition(), 5);
            }
        });
        rippleLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (data.getSongData() == null) {
                    data.setSongData(BeanUtils.ToSong(data));
                }
                PlayerFunction.getInstance().addSong(data.getSongData());
            }
        });
    }

    private void titleItem(BaseViewHolder helper, AppEntity item) {
        String desc = (String) item.getData();
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mViewDesc = helper.itemView.findViewById(R.id.view_desc);
        mViewTitle.setText(mContext.getString(R.string.guess_your_like));
        // The literal string "null" is treated like a missing value and falls back to the text
        // without a placeholder.
        if (desc != null && !desc.isEmpty() && !desc.equals("null")) {
            mViewDesc.setText(String.format(mContext.getResources().getString(R.string.guess_your_like_desc), desc));
        } else {
            mViewDesc.setText(mContext.getString(R.string.guess_your_like_desc2));
        }
    }

    /**
     * Mood selector state. There is one set per adapter instance, overwritten by each bind of an
     * 808 row, so only the latest bound selector row is tracked.
     */
    private ArrayList<UIExploreClassifyItem> mClassifyItem;
    /**
     * Passed to the nested classify adapter as its list; setClassifyPlaylist clears and refills it
     * in place.
     */
    private ArrayList<AppEntity> mClassifyList = new ArrayList<>();
    private BaseFragment mBaseFragment;
    /**
     * Index of the highlighted chip; also used to drop results that arrive after another chip was
     * picked.
     */
    private int mSelectClassifyIndex = 0;
    private RecyclerView mViewRecyclerLayout;
    private ArtistDetailsAdapter mClassifyAdapter;
    private GridLayoutManager mClassifyLayoutManager;
    private LoadService mClassifyLoadService;

    //选择场景 和 TAG 节点
    private void hScrollTitleLayout(BaseViewHolder helper, AppEntity item) {
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        LinearLayout mViewScrollLayout = helper.itemView.findViewById(R.id.view_scroll_layout);
        // Stored in a field so the async callbacks below reach the list of the holder bound last.
        mViewRecyclerLayout = helper.itemView.findViewById(R.id.view_recyclerView);
        mViewTitle.setText(mContext.getString(R.string.select_mood));
        // Setup runs while no chips are loaded, or when the row is bound into a holder whose list
        // was never set up. Until a chip load succeeds, every rebind recreates the nested adapter
        // and the LoadSir registration.
        if (mClassifyItem == null || mClassifyItem.isEmpty() || mViewRecyclerLayout.getAdapter() == null) {
            mClassifyList.clear();
            mViewRecyclerLayout.setNestedScrollingEnabled(true);
            // The 12-span grid sizes each row by the nested adapter's returnSize for that
            // position.
            mClassifyLayoutManager = new GridLayoutManager(mContext, 12);
            mViewRecyclerLayout.setLayoutManager(mClassifyLayoutManager);
            mClassifyAdapter = new ArtistDetailsAdapter(mContext, mBaseFragment, mClassifyList);
            mClassifyAdapter.bindToRecyclerView(mViewRecyclerLayout);
            mClassifyAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return mClassifyAdapter.returnSize(position);
                }
            });
            // Reload is posted to the main thread. With no chips it retries the chip request;
            // otherwise it reloads the selected chip.
            mClassifyLoadService = LoadSir.getDefault().register(mViewRecyclerLayout, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mClassifyItem == null || mClassifyItem.isEmpty()) {
                                initClassify(mViewScrollLayout);
                                return;
                            }
                            setClassifyItem(true, mSelectClassifyIndex);
                        }
                    });
                }
            });
            // Starts the chip request; the nested list shows whatever state the LoadSir callbacks
            // set.
            initClassify(mViewScrollLayout);
        }
    }

    private void initClassify(LinearLayout mViewScrollLayout) {
        // Chips come from the home browse page with no params. A null page or no chips shows the
        // timeout state, whose reload retries this request.
        YTMDataFromKt.requestYtmHome("FEmusic_home", null,
                new OnResultBackListener<YtmHomePage>() {
                    @Override
                    public void OnResult(YtmHomePage ytmHomePage) {
                        if (ytmHomePage == null || ytmHomePage.chipsList == null || ytmHomePage.chipsList.isEmpty()) {
                            mClassifyLoadService.showCallback(TimeoutCallback.class);
                            return;
                        }
                        OnResultBackListener<Integer> onSelectClassify = new OnResultBackListener<Integer>() {
                            @Override
                            public void OnResult(Integer integer) {
                                // Deselects the old chip before selecting the new one. In the
                                // reverse order, selecting would first move mSelectClassifyIndex
                                // to the new index, and the deselect would then clear the new
                                // chip.
                                setClassifyItem(false, mSelectClassifyIndex);
                                setClassifyItem(true, integer);
                            }
                        };
                        // Each successful load resets the selection to the first chip and rebuilds
                        // the chip list from scratch.
                        mSelectClassifyIndex = 0;
                        mClassifyItem = new ArrayList<>();
                        for (int i = 0; i < ytmHomePage.chipsList.size(); i++) {
                            YtmHomePage.ChipsData data = ytmHomePage.chipsList.get(i);
                            mClassifyItem.add(new UIExploreClassifyItem(mContext, data, false, i, onSelectClassify));
                        }
                        // View changes go through post so they run on the UI thread, whatever
                        // thread delivers the result. removeAllViews keeps a retried load from
                        // adding chips twice.
                        mViewScrollLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mViewScrollLayout.removeAllViews();
                                for (UIExploreClassifyItem item : mClassifyItem) {
                                    mViewScrollLayout.addView(item);
                                }
                                // Highlights the first chip and starts its playlist load.
                                setClassifyItem(true, 0);
                            }
                        });
                    }
                });
    }

    private void setClassifyItem(boolean ui, int index) {
        // Does nothing until hScrollTitleLayout has set the list and LoadSir service, or when the
        // index is out of range.
        if (mClassifyLoadService == null || mViewRecyclerLayout == null) return;
        if (mClassifyItem == null || mClassifyItem.isEmpty() || index >= mClassifyItem.size() || index < 0) return;
        UIExploreClassifyItem item = mClassifyItem.get(index);
        item.setUI(ui);
        // Deselecting only changes the chip's look; selecting also records the index and reloads.
        if (!ui) return;
        mSelectClassifyIndex = index;
        YtmHomePage.ChipsData chipsData = item.getChipsData();
        mClassifyLoadService.showCallback(LoadingCallback.class);
        // Requests the chip's own browse id and params while the loading state shows.
        YTMDataFromKt.requestYtmHome(chipsData.getBrowseId(), chipsData.getParams(),
                new OnResultBackListener<YtmHomePage>() {
                    @Override
                    public void OnResult(YtmHomePage result) {
                        mViewRecyclerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops stale results. If chip 1 is loading and the user picks
                                // chip 2, chip 1's answer carries index 1 while the selected index
                                // is 2, so it is ignored.
                                if (index != mSelectClassifyIndex) return;
                                if (result == null) {
                                    // A null result shows the timeout state; its reload reselects
                                    // the same chip.
                                    mClassifyLoadService.showCallback(TimeoutCallback.class);
                                    return;
                                }
                                setClassifyPlaylist(result.playlistList);
                            }
                        });
                    }
                });

    }

    private void setClassifyPlaylist(List<YtmMoodPlaylistData> data) {
        if (mViewRecyclerLayout == null) return;
        if (mClassifyLoadService == null) return;
        if (mClassifyAdapter == null) return;
        // No groups shows the empty state and leaves the previous list contents untouched.
        if (data == null || data.isEmpty()) {
            mClassifyLoadService.showCallback(EmptyCallback.class);
            return;
        }
        mClassifyLoadService.showSuccess();
        mClassifyList.clear();
        for (YtmMoodPlaylistData d : data) {
            // Groups with no playlists are skipped; if every group is skipped, the success state
            // shows an empty list.
            if (d.getPlaylists() == null || d.getPlaylists().isEmpty()) continue;
            // Each group becomes one collection row that homeLayoutItem1 binds in the nested
            // adapter, and its browse endpoint is passed along for the more button.
            HomeColData homeColData = new HomeColData(d.getTitle(),
                    (ArrayList) d.getPlaylists(),
                    211,
                    0,
                    d.getBrowseEndpoint());
            mClassifyList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, homeColData));
        }
        mClassifyAdapter.refresh(mClassifyList);
    }
}
