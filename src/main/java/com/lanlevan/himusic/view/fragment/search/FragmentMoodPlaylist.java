/*
 * Builds a mood page for the KeywordsData passed in the arguments. The page has a collapsing
 * header with a cover and title, a paged grid of playlists found by searching the data's keywords,
 * and a horizontal strip of songs from the first playlist found. onCreateView reads the arguments,
 * and init then wires the header fade, registers the LiveData observers and builds the lists.
 * After a short delay, loadData starts the search. The first result playlist goes to
 * setTopPlaylist, which asks MoodPlaylistViewModel for its songs, and those songs arrive in a
 * separate observer that fills the top strip.
 */
package com.lanlevan.himusic.view.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.KeywordsData;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentMoodPlaylistBinding;
import com.lanlevan.himusic.utils.AppStyleUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.view.adapter.MoodPlaylistAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.MoodPlaylistViewModel;
import com.lanlevan.himusic.view.model.SearchResultViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Mood播放列表的展示
 */

public class FragmentMoodPlaylist extends BaseFragment {

    /**
     * Found inside the included list layout by initRecycler; it stays null until then, which is
     * why every observer checks it before touching it.
     */
    private SmartRefreshLayout mViewRefreshLayout;
    /**
     * Header height in pixels from the dp_305 dimension, used as the denominator when the header
     * alpha is derived from the scroll position.
     */
    private int mHeadHeight = 0;
    private DecimalFormat mDecimalFormat;
    private FragmentMoodPlaylistBinding mBinding;
    private RecyclerView mViewRecyclerLayout,mViewTopRecyclerLayout;
    private MoodPlaylistAdapter mAdapter,mTopAdapter;
    private GridLayoutManager mLayoutManager;
    private LinearLayoutManager mTopLayoutManager;
    /**
     * Backs the grid adapter; each first-page result rebuilds it with the tips item in front.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Backs the horizontal strip and holds at most 20 song entries.
     */
    private ArrayList<AppEntity> mTopList = new ArrayList<>();
    private SearchResultViewModel mSearchViewModel;
    private MoodPlaylistViewModel mViewModel;
    private KeywordsData mKeywordsData;


    /**
     * Stores the data under the key "data", the same key onCreateView reads back, then hands the
     * new fragment to the caller's Jump2Fragment.
     */
    public static void startFragment(BaseFragment baseFragment, KeywordsData data) {
        FragmentMoodPlaylist fragment = new FragmentMoodPlaylist();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        baseFragment.Jump2Fragment(fragment);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMoodPlaylistBinding.inflate(inflater);
        // Both view models are scoped to this fragment, and the search type is set before any load
        // is requested.
        mViewModel = ViewModelProviders.of(this).get(MoodPlaylistViewModel.class);
        mSearchViewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
        mSearchViewModel.setSearchType(2);
        Bundle extras = getArguments();
        if (extras != null) {
            // If there are no arguments or no entry under "data", mKeywordsData stays null and
            // init leaves the page at once.
            mKeywordsData = (KeywordsData) extras.getSerializable("data");
        }
        mView = mBinding.getRoot();
        init();
        return mView;
    }


    @Override
    protected void onStateHiddenChanged(boolean isHidden) {
    }

    private void init(){
        if(mKeywordsData==null){
            BackFragment();
            return;
        }
        // force is true so the transparent header and its light-mode colours are applied even if
        // the background alpha already reads 0.
        setAlpha(0,true);
        mBinding.backViewLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
               BackFragment();
            }
        });
        // Setting a listener makes the header clickable, so taps on it are handled here and do
        // nothing.
        mBinding.viewHead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) { }
        });
        mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.dp_305);
        mBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Expanded gives alpha 0 and fully collapsed gives 255. In between, alpha grows as
                // viewLayout's top moves up: with a 900 px head and a top of 450, (900 − 450) /
                // 900 × 255 = 127, which is still below 177, so the title stays hidden. A negative
                // top leaves the alpha unchanged.
                if (verticalOffset == 0) {
                    //展开状态
                    setAlpha(0,false);
                }else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    setAlpha(255,false);
                } else {
                    //中间状态
                   if(mDecimalFormat==null){
                        mDecimalFormat = new DecimalFormat("0.00");
                    }
                    int topItemHeight = mBinding.viewLayout.getTop();
                    if(topItemHeight<0){
                        return;
                    }
                    int mAlpha = (int) (((float) (mHeadHeight - topItemHeight))/(float) mHeadHeight*255);
                    setAlpha(mAlpha,false);
                }
            }
        });
        ImageLoaderUtils.loadImg(mKeywordsData.getImageCover(),null,mBinding.viewCoverImage,25,5);
        // Starts hidden; setAlpha shows this title only once the header alpha reaches 177.
        mBinding.viewHeaderTitleTv.setVisibility(View.GONE);
        mBinding.viewHeaderTitleTv.setText(mKeywordsData.getTitle());
        mBinding.viewTitleTv.setText(mKeywordsData.getTitle());
        initObserve();
        initRecycler();
    }

    private void initObserve() {

        // Each result ends both spinners and allows load-more only when the page was not empty.
        // The whole-page empty state is decided only on the first page, so an empty later page
        // just stops paging.
        mSearchViewModel.getIsEmpty().observe(getViewLifecycleOwner(), isEmpty -> {
            if(mViewRefreshLayout==null||mLoadService==null){
                return;
            }
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);
            mViewRefreshLayout.setEnableRefresh(true);
            mViewRefreshLayout.setEnableLoadMore(!isEmpty);
            if(mSearchViewModel.isFirstPage()){
                if(isEmpty){
                    mLoadService.showCallback(EmptyCallback.class);
                }else {
                    mLoadService.showSuccess();
                }
            }
        });
        // When the search reports no more pages, an END_ITEM footer is appended to the grid and
        // load-more is turned off.
        mSearchViewModel.getIsNoMore().observe(getViewLifecycleOwner(), isNoMore -> {
            if(mViewRefreshLayout==null||mLoadService==null){
                return;
            }
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);
            mViewRefreshLayout.setEnableRefresh(true);
            mViewRefreshLayout.setEnableLoadMore(!isNoMore);
            if (isNoMore) {
                ArrayList<AppEntity> mlist = new ArrayList<>();
                mlist.add(new AppEntity(AppEntity.END_ITEM));
                mAdapter.add(mlist);
            }
        });
        // Reacts only to true. A first-page failure swaps in the timeout view, while a later-page
        // failure only stops the spinners and leaves the loaded items shown.
        mSearchViewModel.getIsError().observe(getViewLifecycleOwner(), isError -> {
            if(mViewRefreshLayout==null||mLoadService==null){
                return;
            }
            if(!isError){
                return;
            }
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);
            if(mSearchViewModel.isFirstPage()){
                mLoadService.showCallback(TimeoutCallback.class);
            }
        });
        mSearchViewModel.getPlaylistResult().observe(getViewLifecycleOwner(), list -> {
            if(mViewRefreshLayout==null||mLoadService==null){
                return;
            }
            // On the first page the list is rebuilt with the tips item first, and the first
            // playlist is moved to the header instead of the grid. For example, 5 playlists become
            // the tips item plus 4 grid items. With 0 playlists, start stays 0 and the grid holds
            // only the tips item.
            if(mSearchViewModel.isFirstPage()){
                mList.clear();
                mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                int start = 0;
                if(list.size()>0){
                    YtOnlinePlaylist data = list.get(0);
                    setTopPlaylist(data);
                    start = 1;
                }
                for (YtOnlinePlaylist data : list.subList(start, list.size())) {
                    mList.add(new AppEntity(804, data));
                }
                mAdapter.refresh(mList);
            }else {
                // Later pages are appended as a new local list that shadows the field; no tips
                // item is added.
                ArrayList<AppEntity> mList = new ArrayList<>();
                for (YtOnlinePlaylist data : list) {
                    mList.add(new AppEntity(804, data));
                }
                mAdapter.add(mList);
            }
        });
        // Copies songs until 20 entries are held, so 30 songs yield 20 and 8 songs yield 8. The
        // strip is replaced on each result, not appended.
        mViewModel.getRankSongData().observe(getViewLifecycleOwner(), list -> {
            if(mViewTopRecyclerLayout==null){
                return;
            }
            mTopList.clear();
            for (SongData data : list){
                mTopList.add(new AppEntity(805,data));
                if(mTopList.size()>=20){
                    break;
                }
            }
            mTopAdapter.refresh(mTopList);
        });
    }

    private void initRecycler(){
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout= mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
        mViewTopRecyclerLayout = mBinding.topRecyclerView;
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // A 12-span grid in which the adapter's returnSize decides how many spans each position
        // takes, so the tips item, playlists and footer can differ in width.
        mLayoutManager = new GridLayoutManager(mContext,12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new MoodPlaylistAdapter(mContext,this,mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });

        // The same adapter class drives the song strip, holding type 805 entries in a horizontal
        // linear layout.
        mTopAdapter = new MoodPlaylistAdapter(mContext,this,mTopList);
        mTopLayoutManager = new LinearLayoutManager(mContext);
        mTopLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewTopRecyclerLayout.setLayoutManager(mTopLayoutManager);
        mTopAdapter.bindToRecyclerView(mViewTopRecyclerLayout);

        setPullRefresher();
        // Must run after the refresh layout is found, because LoadSir registers on
        // mViewRefreshLayout.
        initLoadSir();
    }

    private void setPullRefresher(){
        mViewRefreshLayout.setEnableLoadMore(true);
        mViewRefreshLayout.setEnableRefresh(true);
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);
        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mViewRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }


    private void initLoadSir() {
        // Reload shows the loading view and requests the first page again.
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData();
                    }
                }).start();
            }
        });
        // The first search is delayed by Constant.ANIMATION_DURATION_TIME rather than started at
        // once.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewRecyclerLayout==null){
                    return;
                }
                loadData();
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }

    /**
     * 设置透明度 为透明度做渐变效果
     */
    private void setAlpha(int mAlpha,boolean force) {
        // Clamps the alpha to the 0–255 range a drawable accepts.
        if (mAlpha < 0) {
            mAlpha = 0;
        } else if (mAlpha > 255) {
            mAlpha = 255;
        }
        // Skips all work when the alpha is unchanged, unless the caller forces it, as init does on
        // first setup.
        if(mBinding.viewHead.getBackground().getAlpha()==mAlpha&&!force){
            return;
        }
        mBinding.viewHead.getBackground().setAlpha(mAlpha);
        // 177 is the switch point: at or above it the header title is shown, and in light mode the
        // title, back and header buttons turn from white to tv_Black. Dark mode keeps its colours.
        mBinding.viewHeaderTitleTv.setVisibility(mAlpha < 177 ? View.GONE : View.VISIBLE);
        if(!AppStyleUtils.getInstance().isIsDark()){
            int color;
            if (mAlpha < 177) {
                color = mContext.getResources().getColor(R.color.white);
            } else {
                color = mContext.getResources().getColor(R.color.tv_Black);
            }
            mBinding.viewHeaderTitleTv.setTextColor(color);
            mBinding.backViewLayout.setColorFilter(color);
            mBinding.viewHeaderBtn.setColorFilter(color);
        }
    }


    /**
     * Requests the first page for the keywords; the view model tracks the paging that isFirstPage
     * reports in the observers.
     */
    private void loadData() {
        if(mKeywordsData ==null){
            return;
        }
        mSearchViewModel.loadData(mKeywordsData.getKeywords());
    }

    /**
     * Requests the next page for the same keywords; its results are appended by the playlist
     * observer.
     */
    private void loadMoreData() {
        if(mKeywordsData ==null){
            return;
        }
        mSearchViewModel.loadMoreData(mKeywordsData.getKeywords());
    }

    /**
     * Shows the playlist name as the subtitle and asks for its songs, which arrive in the
     * getRankSongData observer.
     */
    private void setTopPlaylist(YtOnlinePlaylist data){
        if(data==null){
            return;
        }
        mBinding.viewSubtitleTv.setText(data.getName());
        mViewModel.loadYtSong(data.getPlaylistId());
    }

}
