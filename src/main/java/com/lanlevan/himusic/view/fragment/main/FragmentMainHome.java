/*
 * Drives the home screen: a 12-column grid whose rows are fixed slots (banner at 0, content rows
 * at 1 to 5, hot playlist header at 6), filled from a fragment-scoped HomeViewModel through
 * LiveData observers. Setup registers the observers, then builds the recycler and ends with the
 * first loadData, which resets the slots and asks the view model for data. Each observer
 * overwrites its own slot by index, except playlists and the end items, which are appended after
 * slot 6. The first playlist page is requested only once the banner arrives. Pull-to-refresh
 * repeats loadData, and load-more calls getMore only while the view model reports further pages.
 */
package com.lanlevan.himusic.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;
import com.lanlevan.himusic.databinding.FragmentMainHomeBinding;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.view.adapter.HomeAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.fragment.song.FragmentMusicRecognition;
import com.lanlevan.himusic.view.model.HomeViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Handles its own clicks for the search bar and the music recognition button.
 */
public class FragmentMainHome extends BaseFragment implements View.OnClickListener {

    private FragmentMainHomeBinding mBinding;
    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    /**
     * Shared with the adapter and refilled in place by initData, so slot indices used by the
     * observers refer to this list's order.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private HomeAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private HomeViewModel mHomeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMainHomeBinding.inflate(inflater);
        // Scoped to the fragment rather than its view, so LiveData values outlive a recreated
        // view; the skip flags in initObserve exist because of this.
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        init();
        return mBinding.getRoot();
    }

    /**
     * Observers are registered before initRecycler, whose last step is the first loadData, so each
     * skip flag sees only values stored before this view's first request.
     */
    private void init() {
        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
        mBinding.viewMusicRecognitionBtn.setOnClickListener(this);
        mBinding.viewSearchLayout.setOnClickListener(this);
        initTopIcon();
        initObserve();
        initRecycler();
    }

    private void initTopIcon() {
        // True shows the icon and hides the text title; false does the reverse.
        boolean mainTopIcon = AppPlatformUtils.getMainTopIcon();
        mBinding.viewTopText.setVisibility(mainTopIcon ? View.GONE : View.VISIBLE);
        mBinding.viewTopIcon.setVisibility(mainTopIcon ? View.VISIBLE : View.GONE);
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerView;
        mViewRefreshLayout = mBinding.viewRefresh;
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Each item's width comes from returnSize out of these 12 columns, so a size of 12 fills a
        // row and 6 takes half.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new HomeAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);

        // Delegates span choice to the adapter, which knows each position's item type.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager manager, int i) {
                return mAdapter.returnSize(i);
            }
        });

        mViewRecyclerLayout.setHasFixedSize(true);
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Keeps up to 50 scrolled-off item views for reuse without rebinding.
        mViewRecyclerLayout.setItemViewCacheSize(50);
        // Gives this list its own pool instead of sharing views with other recyclers.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mViewRecyclerLayout.setRecycledViewPool(recycledViewPool);
        setPullRefresher();
        initLoadSir();
    }

    /**
     * Clearing drops any playlists and end items appended by an earlier load, then seven
     * placeholders restore the slot layout. Slot 6 already carries its title and type 707, so the
     * header shows before any playlist arrives.
     */
    private void initData() {
        mList.clear();
        // These indices must match the positions passed to mAdapter.update in initObserve.
        mList.add(0, new AppEntity(AppEntity.HOME_BANNER_ITEM, null));
        mList.add(1, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, null));
        mList.add(2, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, null));
        mList.add(3, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, null));
        mList.add(4, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, null));
        mList.add(5, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, null));
        mList.add(6, new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, new HomeColData(mContext.getResources().getString(R.string.hot_playlist), null, false, 707)));
        mAdapter.refresh(mList);
    }

    private void setPullRefresher() {
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);
        // Load-more starts off and is switched on only by a false isNoMore value.
        mViewRefreshLayout.setEnableLoadMore(false);
        mViewRefreshLayout.setEnableRefresh(true);
        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mViewRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initLoadSir() {
        // Wraps the refresh layout so error and loading pages cover it; a reload shows the loading
        // page before requesting again.
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // On the main thread: loadData refreshes the adapter.
                mLoadService.showCallback(LoadingCallback.class);
                loadData();
            }
        });
        // The first request of every new view starts here.
        loadData();
    }

    /**
     * The list is reset before the request, so results land in fresh slots rather than beside old
     * appended rows.
     */
    private void loadData() {
        initData();
        mHomeViewModel.getData();
    }

    private void loadMore() {
        mHomeViewModel.getMore();
    }

    public void scrollTop() {
        // Guards calls made before the view is built.
        if (mViewRecyclerLayout != null)
            mViewRecyclerLayout.scrollToPosition(0);
    }

    private void initObserve() {
        // Both refresh animations stop on any error. The timeout page appears only for the first
        // page, so a failed later page leaves the loaded content visible.
        mHomeViewModel.getIsError().observe(getViewLifecycleOwner(), isError -> {
            mViewRefreshLayout.finishRefresh(0);
            mViewRefreshLayout.finishLoadMore(0);
            if (mHomeViewModel.isFirstPage())
                mLoadService.showCallback(TimeoutCallback.class);
        });

        // When there are no more pages, load more is turned off and two trailing items are
        // appended to the end of the list. Each true value appends them again. A value stored
        // before this view was created belongs to the old list and is skipped.
        final boolean[] skipStaleNoMore = {mHomeViewModel.getIsNoMore().getValue() != null};
        mHomeViewModel.getIsNoMore().observe(getViewLifecycleOwner(), isNoMore -> {
            if (skipStaleNoMore[0]) {
                skipStaleNoMore[0] = false;
                return;
            }
            showSuccess();
            // Load-more stays enabled exactly while more pages remain.
            mViewRefreshLayout.setEnableLoadMore(!isNoMore);
            if (isNoMore) {
                ArrayList<AppEntity> entities = new ArrayList<>();
                AppEntity footer = new AppEntity(AppEntity.END_ITEM);
                AppEntity tailEntity = new AppEntity(9995);
                entities.add(footer);
                entities.add(tailEntity);
                mAdapter.add(entities);
            }
        });

        // A banner stored before this view was created would ask for the first playlist page a
        // second time, so it is skipped too.
        final boolean[] skipStaleBanner = {mHomeViewModel.getBannerData().getValue() != null};
        mHomeViewModel.getBannerData().observe(getViewLifecycleOwner(), listIntroduction -> {
            if (skipStaleBanner[0]) {
                skipStaleBanner[0] = false;
                return;
            }
            // A missing or empty slideshow shows the timeout page even if other rows already
            // loaded.
            if (listIntroduction == null || listIntroduction.getSlideshowVOs() == null || listIntroduction.getSlideshowVOs().size() == 0 || mAdapter == null) {
                mLoadService.showCallback(TimeoutCallback.class);
            } else {
                showSuccess();
                // The banner replaces the slot-0 placeholder.
                mAdapter.update(new AppEntity(AppEntity.HOME_BANNER_ITEM, listIntroduction), 0);
                // Collects up to three rank lists in a fixed order (hot, week, new), skipping
                // nulls. For example, a null week list gives a two-item list of hot and new.
                ArrayList<OtherPlaylist.HomeRankList> homeRankLists = new ArrayList<>();
                OtherPlaylist.HomeRankList hotSongList = listIntroduction.getHotSongList();
                if (hotSongList != null) homeRankLists.add(hotSongList);
                OtherPlaylist.HomeRankList weekTopList = listIntroduction.getWeekTopList();
                if (weekTopList != null) homeRankLists.add(weekTopList);
                OtherPlaylist.HomeRankList newSongList = listIntroduction.getNewSongList();
                if (newSongList != null) homeRankLists.add(newSongList);
                HomeColData introductionHomeData = new HomeColData(mContext.getResources().getString(R.string.selected_list), homeRankLists, false, 703);
                mAdapter.update(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, introductionHomeData), 1);

                // Asks for playlist page 0 only after a good banner, so playlists never appear
                // when the banner fails.
                mHomeViewModel.sendYYHotPlaylist(0);
            }
        });

        mHomeViewModel.getSingerData().observe(getViewLifecycleOwner(), homeSinger -> {
            // Empty or missing artist lists leave slot 2 as its placeholder; the same holds for
            // each row observer below.
            if (homeSinger != null && homeSinger.getArtists() != null && homeSinger.getArtists().size() != 0) {
                HomeColData singerHomeData = new HomeColData(mContext.getResources().getString(R.string.hot_singer), (ArrayList) homeSinger.getArtists(), homeSinger.getHas_more().booleanValue(), 704);
                mAdapter.update(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, singerHomeData), 2);
            }
        });

        mHomeViewModel.getAlbumData().observe(getViewLifecycleOwner(), homeAlbum -> {
            if (homeAlbum != null && homeAlbum.getData() != null && homeAlbum.getData().getSongs() != null && homeAlbum.getData().getSongs().size() != 0) {
                // The album's id is passed into the row data along with the songs, and hasMore is
                // true only when the server value is 1.
                HomeColData albumHomeData = new HomeColData(mContext.getResources().getString(R.string.topic_music), (ArrayList) homeAlbum.getData().getSongs(), homeAlbum.getData().getHasMore() == 1, 705, homeAlbum.getData().getInfos().getId());
                mAdapter.update(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, albumHomeData), 3);
            }
        });

        mHomeViewModel.getHomeMp3Data().observe(getViewLifecycleOwner(), homeAlbum -> {
            if (homeAlbum != null && homeAlbum.getData() != null && homeAlbum.getData().getSongs() != null && homeAlbum.getData().getSongs().size() != 0) {
                // Uses a literal title rather than a string resource.
                HomeColData mp3HomeData = new HomeColData("Free MP3", (ArrayList) homeAlbum.getData().getSongs(), homeAlbum.getData().getHasMore() == 1, 706, "");
                mAdapter.update(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, mp3HomeData), 4);
            }
        });

        mHomeViewModel.getHomeRankingData().observe(getViewLifecycleOwner(), homeRankList -> {
            if (homeRankList != null && homeRankList.getSongListVos() != null && homeRankList.getSongListVos().size() != 0) {
                HomeColData rankListHomeData = new HomeColData(mContext.getResources().getString(R.string.ranking), (ArrayList) homeRankList.getSongListVos(), homeRankList.getHasMore() == 1, 708);
                mAdapter.update(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, rankListHomeData), 5);
            }
        });

        // Playlists are appended one item per playlist after the slot-6 header, not written into a
        // fixed slot. A value stored before this view was created belongs to the old list and is
        // skipped.
        final boolean[] skipStalePlaylist = {mHomeViewModel.getHomePlaylistData().getValue() != null};
        // Each non-empty page appends one item per playlist, so successive pages stack in arrival
        // order after the slot-6 header.
        mHomeViewModel.getHomePlaylistData().observe(getViewLifecycleOwner(), homePlaylistList -> {
            if (skipStalePlaylist[0]) {
                skipStalePlaylist[0] = false;
                return;
            }
            if (homePlaylistList != null && homePlaylistList.size() != 0) {
                ArrayList<AppEntity> appEntities = new ArrayList<>();
                for (YYPlaylistDetail.InfosBean homePlaylist : homePlaylistList) {
                    appEntities.add(new AppEntity(AppEntity.HOME_HOT_PLAYLIST_ITEM, homePlaylist));
                }
                mAdapter.add(appEntities);
            }
        });
    }

    /**
     * Stops both animations with no delay and replaces any loading or timeout page with the
     * content.
     */
    private void showSuccess() {
        mViewRefreshLayout.finishRefresh(0);
        mViewRefreshLayout.finishLoadMore(0);
        mLoadService.showSuccess();
    }

    @Override
    public void onClick(View v) {
        // Both targets are started with this fragment as the host.
        switch (v.getId()) {
            case R.id.view_search_layout:
                FragmentSearch.startFragment(this, "");
                break;

            case R.id.view_music_recognition_btn:
                FragmentMusicRecognition.startFragment(this);
                break;
        }
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }
}
