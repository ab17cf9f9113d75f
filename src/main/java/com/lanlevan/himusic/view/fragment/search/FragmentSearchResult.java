/*
 * Shows one category of paged search results in a grid, with pull-to-refresh, load-more and
 * skeleton, empty and timeout states. A caller creates it with getInstance, passes a key with
 * setSearchKey, then calls showPage. The first showPage on each view builds the grid, adapter,
 * refresh layout and load service, and later calls only reset to the skeleton and reload.
 * SearchResultViewModel fetches the pages, and LiveData observers turn each batch into AppEntity
 * rows. Those rows replace mList on the first page or are appended on later pages.
 */
package com.lanlevan.himusic.view.fragment.search;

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
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.databinding.FragmentSearchResultBinding;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingSkeletonCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.model.SearchResultViewModel;
import com.kingja.loadsir.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * @description: 搜索结果
 */
public class FragmentSearchResult extends BaseFragment {
    /**
     * Bundle key for the category; onCreateView reads it with a default of 1.
     */
    private static final String SEARCH_TYPE = "search_type";
    private int mSearchType;
    /**
     * Set by setSearchKey and cleared by showPage, so repeated showPage calls with the same key
     * load only once.
     */
    private boolean mIsNeedLoad = false;
    /**
     * Shared with the adapter; first-page batches clear and refill it, while later pages go to the
     * adapter as separate lists.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private FragmentSearchResultBinding mBinding;
    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    private GridLayoutManager mLayoutManager;
    private SongAdapter mAdapter;

    private SearchResultViewModel mViewModel;

    /**
     * Empty until setSearchKey; a non-empty key makes a recreated view schedule a fresh load.
     */
    private String mCurKey="";

    /**
     * The category goes into the arguments Bundle rather than a field, so onCreateView can read it
     * again when the fragment is recreated.
     */
    public static FragmentSearchResult getInstance(int searchType) {
        FragmentSearchResult fragmentSearchResult = new FragmentSearchResult();
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE, searchType);
        fragmentSearchResult.setArguments(bundle);
        return fragmentSearchResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // 数据绑定
        mBinding = FragmentSearchResultBinding.inflate(inflater);
        // A recreated view gets its own views, adapter and load service on the next showPage.
        mViewRecyclerLayout = null;
        mViewRefreshLayout = null;
        mLoadService = null;
        // Views from the previous view hierarchy were just dropped, so a key set earlier must be
        // loaded again into the new views.
        mIsNeedLoad = mIsNeedLoad || !mCurKey.isEmpty();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a Bundle mSearchType stays 0, which initLoadSir maps to the 206 skeleton.
            mSearchType = bundle.getInt(SEARCH_TYPE, 1);
        }

        // Scoped to this fragment; the type is set before any load is requested through it.
        mViewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
        mViewModel.setSearchType(mSearchType);

        init();

        return mBinding.getRoot();
    }

    private void init() {
        initObserve();
    }

    /**
     * Only records the key; nothing is fetched until showPage runs.
     */
    public void setSearchKey(String key){
        mCurKey=key;
        mIsNeedLoad=true;
    }

    /**
     * Loads the results once a new search key has been set.
     */
    public void showPage(FragmentSearch fragment) {
        // Without a new key or a recreated view there is nothing to reload, so the current list is
        // left as is.
        if (!mIsNeedLoad) {
            return;
        }
        mIsNeedLoad = false;
        initRecycler(fragment);
    }

    private void initRecycler(FragmentSearch fragmentSearch) {
        // Before onCreateView has run there is no binding, so nothing is set up or loaded.
        if (mBinding == null) {
            return;
        }
        // The views and adapter are set up only on the first load of each view. Later searches
        // with a new key only reset the loading state and reload.
        if (mViewRecyclerLayout != null) {
            initLoadSir();
            return;
        }

        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Twelve spans per row; the adapter's returnSize gives each item's width, so 12 fills a
        // row and 6 puts two items side by side.
        mLayoutManager = new GridLayoutManager(this.getContext(), 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        // The adapter keeps mList, so first-page changes to mList are what refresh shows.
        mAdapter = new SongAdapter(getContext(), fragmentSearch, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });

        // Listeners are attached before initLoadSir wraps the refresh layout in the load service.
        setPullRefresher();

        initLoadSir();
    }

    private void setPullRefresher() {
        mViewRefreshLayout.setEnableLoadMore(true);
        mViewRefreshLayout.setEnableRefresh(true);
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);
        // Pull-down asks for the first page again and pull-up asks for the next page, both with
        // the current key.
        mViewRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        mViewRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
    }

    private void initLoadSir() {
        // Registered once per view; on later searches the existing service just returns to the
        // skeleton.
        if (mLoadService == null) {
            // skeleton layout matches the item type of the search category
            mLoadService = getSkeletonLoadSir(
                    mSearchType == 1 ? 201 :
                            mSearchType == 2 ? 203 : mSearchType == 3 ? 710 :
                                    mSearchType == 4 ? 207 :
                                            mSearchType == 5 ? 205 :
                                                    206)
                    .register(mViewRefreshLayout, new Callback.OnReloadListener() {
                        @Override
                        public void onReload(View v) {
                            // 点击重试
                            new Thread(new Runnable() {
                                @Override
                                public void run() {                              //异步线程不能更新UI
                                    mLoadService.showCallback(LoadingSkeletonCallback.class);
                                    loadData();
                                }
                            }).start();
                        }
                    });
        } else {
            mLoadService.showCallback(LoadingSkeletonCallback.class);
        }
        // Runs after either branch, so every new key starts with a first-page request.
        loadData();
    }

    private void loadData(){
        mViewModel.loadData(mCurKey);
    }

    private void loadMoreData(){
        mViewModel.loadMoreData(mCurKey);
    }

    private void initObserve() {
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(), aBoolean -> {
            // Each observer skips updates that arrive before initRecycler has built the views and
            // load service.
            if (mViewRefreshLayout != null && mLoadService != null) {
                // Finishing both with no delay stops whichever indicator started the request.
                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);
                // Only the first page switches between the empty and success screens; an empty
                // later page leaves the shown list alone.
                if(mViewModel.isFirstPage()){
                    if(aBoolean){
                        mLoadService.showCallback(EmptyCallback.class);
                    } else {
                        mLoadService.showSuccess();
                    }
                }
            }
        });
        mViewModel.getIsNoMore().observe(getViewLifecycleOwner(), aBoolean -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);
                mViewRefreshLayout.setEnableRefresh(true);
                // Turning load-more off also makes setFooter add the end row to batches handled
                // after this point.
                mViewRefreshLayout.setEnableLoadMore(!aBoolean);
            }
        });
        mViewModel.getIsError().observe(getViewLifecycleOwner(), aBoolean -> {
            // A false value is ignored; only an actual error stops the indicators.
            if (mViewRefreshLayout != null && mLoadService != null && aBoolean) {
                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);
                if(mViewModel.isFirstPage()){
                    // On a later page the rows already shown stay visible and only the spinners
                    // stop.
                    mLoadService.showCallback(TimeoutCallback.class);
                }
            }
        });
        // Every result observer follows one pattern: the first page clears mList, adds rows and
        // the footer, then refreshes the adapter; later pages build a new list and append it.
        mViewModel.getVideoResult().observe(getViewLifecycleOwner(), datas -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    // The tips row stays at the top of the first page, above the video rows.
                    mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                    for (YtOnlineMusic data : datas) {
                        mList.add(new AppEntity(AppEntity.YT_VIDEO_ITEM, data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list=new ArrayList<>();
                    for (YtOnlineMusic data : datas) {
                        list.add(new AppEntity(AppEntity.YT_VIDEO_ITEM, data));
                    }
                    setFooter(list);
                    mAdapter.add(list);
                }
            }
        });
        mViewModel.getPlaylistResult().observe(getViewLifecycleOwner(), datas -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                    for (YtOnlinePlaylist data : datas) {
                        mList.add(new AppEntity(AppEntity.YT_PLAYLIST_ITEM, data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list=new ArrayList<>();
                    for (YtOnlinePlaylist data : datas) {
                        list.add(new AppEntity(AppEntity.YT_PLAYLIST_ITEM, data));
                    }
                    setFooter(list);
                    mAdapter.add(list);
                }
            }
        });
        // MP3 results have no tips row, so the first result is at position 0.
        mViewModel.getMp3Result().observe(getViewLifecycleOwner(), datas -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    for (Album.Song data : datas) {
                        mList.add(new AppEntity(AppEntity.HOME_MP3_ITEM_ONE, data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list=new ArrayList<>();
                    for (Album.Song data : datas) {
                        list.add(new AppEntity(AppEntity.HOME_MP3_ITEM_ONE, data));
                    }
                    setFooter(list);
                    mAdapter.add(list);
                }
            }
        });
        mViewModel.getMusicResult().observe(getViewLifecycleOwner(), datas -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                    for (YtOnlineMusic data : datas) {
                        // Row type 205 is given as a literal, the same number initLoadSir uses for
                        // the category 5 skeleton.
                        mList.add(new AppEntity(205, data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list=new ArrayList<>();
                    for (YtOnlineMusic data : datas) {
                        list.add(new AppEntity(205, data));
                    }
                    setFooter(list);
                    mAdapter.add(list);
                }
            }
        });
        mViewModel.getAlbumResult().observe(getViewLifecycleOwner(), datas -> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                    for (YtmAlbumData data : datas) {
                        // Album rows use type 206, the same number as the default skeleton.
                        mList.add(new AppEntity(206,data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list=new ArrayList<>();
                    for (YtmAlbumData data : datas) {
                        list.add(new AppEntity(206, data));
                    }
                    setFooter(list);
                    mAdapter.add(list);
                }
            }
        });
        mViewModel.getSingerResult().observe(getViewLifecycleOwner(), list-> {
            if (mViewRefreshLayout != null && mLoadService != null) {
                if(mViewModel.isFirstPage()){
                    mList.clear();
                    mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                    for (YtmArtistData data : list) {
                        // Artist rows use type 207, matching the category 4 skeleton.
                        mList.add(new AppEntity(207, data));
                    }
                    setFooter(mList);
                    mAdapter.refresh(mList);
                } else {
                    ArrayList<AppEntity> list2=new ArrayList<>();
                    for (YtmArtistData data : list) {
                        list2.add(new AppEntity(207, data));
                    }
                    setFooter(list2);
                    mAdapter.add(list2);
                }
            }
        });
    }

    /**
     * Appends END_ITEM only while load-more is switched off. For example, a last page of 3 rows
     * becomes 4, and a null list is skipped.
     */
    private void setFooter(ArrayList<AppEntity> items){
        if(items != null && mViewRefreshLayout != null && !mViewRefreshLayout.isEnableLoadMore()) {
            items.add(new AppEntity(AppEntity.END_ITEM));
        }
    }

    /**
     * Hiding or showing the fragment changes nothing here; loading happens only through showPage.
     */
    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

}
