/*
 * Builds the recommend tab: a 12-span grid filled from RecommendViewModel, inside a
 * pull-to-refresh layout wrapped by LoadSir for loading, empty and timeout states. onCreateView
 * only inflates and sets the top bar; init() then wires the search button, builds the list,
 * registers LoadSir, issues the first load and attaches observers. Pull-to-refresh and LoadSir's
 * reload both call loadData, and the observers end the refresh and switch the LoadSir state. Two
 * result observers, one for a song list and one for related data, each rebuild the whole list, so
 * whichever delivers last decides what is shown.
 */
package com.lanlevan.himusic.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.databinding.FragmentMainRecommendBinding;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.view.adapter.ArtistDetailsAdapter;
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.model.RecommendViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class FragmentMainRecommend extends BaseFragment implements View.OnClickListener {

    private FragmentMainRecommendBinding mBinding;
    private RecommendViewModel mRecommendViewModel;
    private AppRecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    private ArtistDetailsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Reset in onCreateView so each new view gets its own init().
     */
    private boolean mIsInit = false;
    /**
     * Rebuilt from scratch by each result observer and always ended by a 9995 footer entry.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMainRecommendBinding.inflate(inflater);
        mIsInit = false;
        mRecommendViewModel = ViewModelProviders.of(this).get(RecommendViewModel.class);
        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
        initTopIcon();
        return mBinding.getRoot();
    }

    /**
     * The binding check comes before the flag, so a call made before onCreateView does not use up
     * the init of that view.
     */
    public void init(){
        if(mBinding == null) return;
        if(mIsInit) return;
        try {
            mIsInit = true;
            mBinding.viewSearchLayout.setOnClickListener(this);
            // initRecycler assigns mViewRefreshLayout and mLoadService first, because an observer
            // runs at once when the view model already holds a value.
            initRecycler();
            initObserve();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

    private void initTopIcon(){
        boolean topIcon = AppPlatformUtils.getMainTopIcon();
        mBinding.viewTopText.setVisibility(topIcon ? View.GONE : View.VISIBLE);
        mBinding.viewTopIcon.setVisibility(topIcon ? View.VISIBLE : View.GONE);
    }

    private void initRecycler(){
        mViewRecyclerLayout = mBinding.viewRecyclerView;
        mViewRefreshLayout = mBinding.viewRefresh;
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Item widths come from ArtistDetailsAdapter.returnSize, counted in spans out of 12.
        mLayoutManager = new GridLayoutManager(mContext,12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new ArtistDetailsAdapter(mContext,this,mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
        // setPullRefresher needs mViewRefreshLayout assigned above, and initLoadSir comes after it
        // because LoadSir registers on that same layout.
        setPullRefresher();
        initLoadSir();
    }

    private void setPullRefresher() {
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);
        // With load-more off, the only gesture is pull-down refresh, which reloads the whole page.
        mViewRefreshLayout.setEnableLoadMore(false);
        mViewRefreshLayout.setEnableRefresh(true);
        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    private void initLoadSir() {
        // LoadSir wraps the refresh layout; mLoadService is kept for the observers, which switch
        // it between the timeout, empty and success states.
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData();
                    }
                });
                thread.start();
            }
        });
        // The first request is made here, before initObserve attaches the observers; LiveData
        // still passes a stored value to an observer attached later.
        loadData();
    }

    private void loadData(){
        mRecommendViewModel.getData();
    }

    private void initObserve(){
        mRecommendViewModel.getIsError().observe(getViewLifecycleOwner(), aBoolean -> {
            // Errors and empty results stop the refresh animation with no delay and replace the
            // content with the timeout or empty view; a false value does nothing.
            if (aBoolean){
                mViewRefreshLayout.finishRefresh(0);
                mLoadService.showCallback(TimeoutCallback.class);
            }
        });
        mRecommendViewModel.getIsEmpty().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean){
                mViewRefreshLayout.finishRefresh(0);
                mLoadService.showCallback(EmptyCallback.class);
            }
        });

        mRecommendViewModel.getMp3Result().observe(getViewLifecycleOwner(), list -> {
            // A null list is ignored and leaves the previous rows and state in place.
            if (list == null) return;
            mViewRefreshLayout.finishRefresh(0);
            mLoadService.showSuccess();
            mList.clear();
            // Each song becomes one HOME_MP3_ITEM_ONE row; three songs give four rows with the
            // footer.
            for(Album.Song test : list){
                mList.add(new AppEntity(AppEntity.HOME_MP3_ITEM_ONE,test));
            }
            mList.add(new AppEntity(9995));
            mAdapter.refresh(mList);
        });

        mRecommendViewModel.getIsSuccess().observe(getViewLifecycleOwner(), aBoolean -> {
            // Success is shown even when the related data is null or empty; in that case the old
            // rows stay.
            if (!aBoolean) return;
            mViewRefreshLayout.finishRefresh(0);
            mLoadService.showSuccess();
            RelatedData data = mRecommendViewModel.getRelatedData();
            if (data == null || data.isEmpty()) return;
            mList.clear();
            // Rows follow a fixed order: a 105 title row, a 803 songs row, then album, playlist
            // and artist columns, each only when its list is non-empty. Example: data with songs
            // and artists only gives 105, 803, the artists column and the 9995 footer, four rows.
            mList.add(new AppEntity(105,data.getName()));
            if (data.getSongs() != null && !data.getSongs().isEmpty()) {
                mList.add(new AppEntity(803,data.getSongs()));
            }
            if (data.getAlbums() != null && !data.getAlbums().isEmpty()) {
                // The raw ArrayList casts here and below need the lists to be ArrayList instances
                // at runtime; any other List type throws ClassCastException.
                HomeColData album = new HomeColData(getString(R.string.album), (ArrayList) data.getAlbums(), 209, 0,null);
                mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,album));
            }
            if (data.getPlaylists() != null && !data.getPlaylists().isEmpty()) {
                HomeColData playlist = new HomeColData(getString(R.string.song_playlist), (ArrayList) data.getPlaylists(), 211, 0,null);
                mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,playlist));
            }
            if (data.getArtists() != null && !data.getArtists().isEmpty()) {
                HomeColData artists = new HomeColData(getString(R.string.singer), (ArrayList) data.getArtists(), 212, 0,null);
                mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,artists));
            }
            mList.add(new AppEntity(9995));
            mAdapter.refresh(mList);
        });

    }

    @Override
    public void onClick(View view) {
        // Only the search layout is handled; it opens FragmentSearch from this fragment.
        switch (view.getId()){
            case R.id.view_search_layout:
                FragmentSearch.startFragment(this,"");
                break;
        }
    }
}
