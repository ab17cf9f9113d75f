/*
 * Shows an artist's page: a collapsing header with the artist's cover and name above a paged grid
 * of songs, found by searching for the artist's name. The artist comes in through the fragment
 * arguments. onCreateView binds the layout and view model, then init wires up the header, the
 * observers and the list. initLoadSir starts the first load after a delay, and pull-to-refresh or
 * load-more ask the view model for data. The view model's LiveData results (empty, no more, error,
 * songs) then drive the refresh spinners, the LoadSir state screens and the adapter. mList holds
 * the adapter rows, while mSongList holds the same results as playable songs for the shuffle play
 * button.
 */
package com.lanlevan.himusic.view.fragment.song;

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
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.databinding.FragmentSingerDetailsBinding;
import com.lanlevan.himusic.utils.AppStyleUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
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
import java.util.Collections;

public class FragmentSingerDetails extends BaseFragment {

    private GridLayoutManager mLayoutManager;
    private SearchResultViewModel mViewModel;
    private Singer.Artist mArtist;
    private DecimalFormat mDecimalFormat;
    private SongAdapter mAdapter;
    private SmartRefreshLayout mViewRefreshLayout;
    private RecyclerView mViewRecyclerLayout;

    /**
     * Header height in pixels, taken from dp_250 in init, used as the denominator of the header
     * fade; it stays 0 until init runs.
     */
    private int mHeadHeight = 0;

    /**
     * Adapter rows for the loaded results; it is passed to the adapter when it is built, and a
     * first-page result clears and refills it before refresh.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Playable songs built from each result as it arrives, in arrival order until the play button
     * shuffles the list in place.
     */
    private ArrayList<SongData> mSongList = new ArrayList<>();

    private FragmentSingerDetailsBinding mBinding;

    /**
     * Puts the artist in a Bundle under the key "artist" and hands the new fragment to the
     * caller's Jump2Fragment; onCreateView reads back the same key.
     */
    public static void startFragment(BaseFragment fragment, Singer.Artist classify) {
        FragmentSingerDetails newFragment = new FragmentSingerDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("artist", classify);
        newFragment.setArguments(bundle);
        fragment.Jump2Fragment(newFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArtist = (Singer.Artist) bundle.getSerializable("artist");
        }
        mBinding = FragmentSingerDetailsBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
        mView = mBinding.getRoot();
        // init depends on mContext, mArtist, mBinding and mViewModel, all of which are assigned
        // above.
        init();
        return mView;
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    private void init() {
        // With no artist there is nothing to search for, so the fragment goes back and skips all
        // setup; the observers, list and loading are never set up.
        if (mArtist == null) {
            BackFragment();
            return;
        }
        // The search type is set before any load can be requested.
        mViewModel.setSearchType(1);

        // Forced so the header background starts fully transparent even if the drawable already
        // reports alpha 0; the forced pass also applies the title visibility and icon colours.
        setAlpha(0, true);

        mBinding.backViewLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BackFragment();
            }
        });
        mBinding.viewHead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        mBinding.viewPlayBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Nothing has loaded yet, so there is nothing to play.
                if (mSongList == null || mSongList.size() == 0) {
                    return;
                }
                // Shuffling reorders mSongList in place, so its order no longer matches mList, and
                // later pages are appended after the shuffled songs.
                Collections.shuffle(mSongList);
                PlayerFunction.getInstance().playSongList(mSongList, 0, true, false);
            }
        });

        mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.dp_250);
        mBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded and the header is clear; an offset whose
                // size reaches the total scroll range means collapsed and the header is opaque. In
                // between, alpha follows viewLayout's top. For example, with mHeadHeight 750 and a
                // top of 300, alpha is 255*(450/750)=153, which is below 177, so the title stays
                // hidden.
                if (verticalOffset == 0) {
                    setAlpha(0, false);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    setAlpha(255, false);
                } else {
                    if (mDecimalFormat == null) {
                        mDecimalFormat = new DecimalFormat("0.00");
                    }

                    int viewLayoutHeight = mBinding.viewLayout.getTop();
                    // A negative top leaves the current alpha unchanged for this offset.
                    if (viewLayoutHeight < 0) {
                        return;
                    }

                    float viewLayoutRadio = mHeadHeight - viewLayoutHeight;
                    float alpha = 255 * (viewLayoutRadio / mHeadHeight);
                    setAlpha((int) alpha, false);
                }

            }
        });

        ImageLoaderUtils.loadImg(mArtist.getCover(), null, mBinding.viewCoverImage, 25, 5);
        ImageLoaderUtils.loadImg(mArtist.getCover(), mBinding.viewSmallCoverImage);

        mBinding.viewHeaderTitleTv.setVisibility(View.GONE);
        mBinding.viewHeaderTitleTv.setText(mArtist.getName());

        mBinding.viewTitleTv.setText(mArtist.getName());

        initObserve();
        initRecycler();
    }

    /**
     * Clamps alpha to 0..255 and skips redundant updates unless forced. Below 177 the header title
     * is hidden. In the light theme, the title and icons are white over the cover and turn black
     * once the header is mostly opaque; the dark theme leaves their colours alone.
     */
    private void setAlpha(int alpha, boolean isForce) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        if (mBinding.viewHead.getBackground().getAlpha() == alpha && !isForce) {
            return;
        }
        mBinding.viewHead.getBackground().setAlpha(alpha);
        mBinding.viewHeaderTitleTv.setVisibility(alpha < 177 ? View.GONE : View.VISIBLE);
        if (!AppStyleUtils.getInstance().isIsDark()) {
            int color;
            if (alpha < 177) {
                color = mContext.getResources().getColor(R.color.white);
            } else {
                color = mContext.getResources().getColor(R.color.tv_Black);
            }
            mBinding.viewHeaderTitleTv.setTextColor(color);
            mBinding.backViewLayout.setColorFilter(color);
            mBinding.viewHeaderBtn.setColorFilter(color);
        }
    }

    private void initObserve() {
        // Each load result stops both spinners at once. Load-more stays enabled only when results
        // came back. The empty or success screen changes only on the first page, so an empty later
        // page does not hide rows that are already shown.
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(), isEmpty -> {
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);

            mViewRefreshLayout.setEnableRefresh(true);
            mViewRefreshLayout.setEnableLoadMore(!isEmpty);

            if (mViewModel.isFirstPage()) {
                if (isEmpty) {
                    mLoadService.showCallback(EmptyCallback.class);
                } else {
                    mLoadService.showSuccess();
                }
            }
        });

        // Each true emission appends one END_ITEM row to the adapter and turns off load-more;
        // refresh stays available to start again.
        mViewModel.getIsNoMore().observe(getViewLifecycleOwner(), isNoMore -> {
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);

            mViewRefreshLayout.setEnableRefresh(true);
            mViewRefreshLayout.setEnableLoadMore(!isNoMore);

            if (isNoMore) {
                ArrayList<AppEntity> Lists = new ArrayList<>();
                Lists.add(new AppEntity(AppEntity.END_ITEM));
                mAdapter.add(Lists);
            }
        });

        // Only a first-page failure switches to the timeout screen. A later page failure just
        // stops the spinners and leaves the shown rows and load-more setting as they were.
        mViewModel.getIsError().observe(getViewLifecycleOwner(), isError -> {
            if (isError) {
                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);
                if (mViewModel.isFirstPage()) {
                    mLoadService.showCallback(TimeoutCallback.class);
                }
            }
        });

        // A first page replaces both lists and calls refresh; later pages add the new rows to the
        // adapter and append the matching songs to mSongList.
        mViewModel.getVideoResult().observe(getViewLifecycleOwner(), musicResults -> {
            if (mViewModel.isFirstPage()) {
                mSongList.clear();
                mList.clear();
                for (YtOnlineMusic result : musicResults) {
                    mList.add(new AppEntity(AppEntity.YT_VIDEO_ITEM, result));
                    mSongList.add(BeanUtils.ToSong(result));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> lists = new ArrayList<>();
                for (YtOnlineMusic result : musicResults) {
                    lists.add(new AppEntity(AppEntity.YT_VIDEO_ITEM, result));
                    mSongList.add(BeanUtils.ToSong(result));
                }
                mAdapter.add(lists);
            }
        });

    }

    private void initRecycler() {
        // The list and refresh views live inside the included viewRecyclerLayout, so they are
        // looked up by id there.
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Twelve spans, with each position's width coming from mAdapter.returnSize, so the item
        // type decides how many of the twelve columns a row fills.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new SongAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
        // Both calls need mViewRecyclerLayout and mViewRefreshLayout, which are assigned above;
        // initLoadSir runs last because it wraps the refresh layout and starts the first load.
        setPullRefresher();

        initLoadSir();
    }

    private void setPullRefresher() {
        mViewRefreshLayout.setEnableLoadMore(true);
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
                loadMoreData();
            }
        });

    }

    private void initLoadSir() {
        if (mLoadService == null) {
            // The first call registers LoadSir around the refresh layout. A tap to reload shows
            // the loading screen and calls loadData from a new thread.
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
        } else {
            // When a service already exists, it only switches back to the loading screen.
            mLoadService.showCallback(LoadingCallback.class);
        }

        // The first load waits for ANIMATION_DURATION_TIME; if the list field is null when the
        // delay ends, no load is started.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewRecyclerLayout == null) {
                    return;
                }
                loadData();
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }

    /**
     * Refresh, reload and the first load all use the artist's name as the query; the view model
     * tracks which page is loaded, and the observers read that through isFirstPage.
     */
    private void loadData() {
        mViewModel.loadData(mArtist.getName());
    }

    /**
     * Asks for the next page of the same artist query; results arrive through getVideoResult as a
     * non-first page.
     */
    private void loadMoreData() {
        mViewModel.loadMoreData(mArtist.getName());
    }
}
