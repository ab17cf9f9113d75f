/*
 * Shows an FM-style screen. It loads a list of classifies, selects the first one, loads that
 * classify's album, and shows its songs in a pager. The pager's selected page sets the big cover,
 * the title and the channel text. init must run after onCreateView has created the binding: it
 * wires click listeners and observers at once, then registers LoadSir after 300 ms, and that
 * registration starts the first load. Three FMViewModel LiveData (error flag, classify list,
 * album) move the LoadSir state between loading, timeout and success, and a popup menu built from
 * the classify list lets the user switch classify.
 */
package com.lanlevan.himusic.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.YYPlaylistDetail;
import com.lanlevan.himusic.databinding.FragmentMainFmBinding;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.view.adapter.FMSongPagerAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.FMViewModel;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainFM extends BaseFragment {

    private FragmentMainFmBinding mBinding;
    private FMViewModel mFmViewModel;
    private List<YYPlaylistDetail.InfosBean> mClassifyList;
    private Album mAlbum;
    private ArrayList<MenuData> mMenuList;
    private FMSongPagerAdapter mFMSongPagerAdapter;
    private MenuPopupView mMenuPopupView;
    /**
     * Guards init so listeners and observers are attached once per fragment instance; nothing in
     * this class sets it back to false.
     */
    private boolean mIsInit = false;
    /**
     * Null until selectClassifyData succeeds; while null, the refresh controls do nothing and
     * loadData asks for the classify list instead of songs.
     */
    private YYPlaylistDetail.InfosBean mCurClassify;
    /**
     * Index of mCurClassify within mClassifyList, written together with it.
     */
    private int mCurPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMainFmBinding.inflate(inflater);
        // Scoped to this fragment, so the same FMViewModel is returned for as long as the fragment
        // lives.
        mFmViewModel = ViewModelProviders.of(this).get(FMViewModel.class);
        return mBinding.getRoot();
    }

    public void init() {
        // Returns early without setting mIsInit when the binding is not yet created, so a later
        // call can still run the setup.
        if(mIsInit) return;
        if(mBinding == null) return;
        try {
            mIsInit = true;
            DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
            // The classify layout and the checkout text both open the same menu, anchored at
            // whichever view was tapped.
            mBinding.viewClassifyLayout.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showMenuDialog(v);
                }
            });
            mBinding.viewCheckoutTv.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showMenuDialog(v);
                }
            });
            // Refresh reloads only the current classify's songs; with no classify chosen yet it
            // returns without showing loading.
            mBinding.viewRefreshBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(mCurClassify == null) return;
                    mLoadService.showCallback(LoadingCallback.class);
                    mFmViewModel.getPlaylistData(mCurClassify.getId());
                }
            });
            // Same behaviour as the refresh button above.
            mBinding.viewRefreshTv.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(mCurClassify == null) return;
                    mLoadService.showCallback(LoadingCallback.class);
                    mFmViewModel.getPlaylistData(mCurClassify.getId());
                }
            });
            initObserve();
            // LoadSir registration and the first request are deferred 300 ms via the status bar
            // view, and the binding is checked again when the delay ends.
            mBinding.viewStatusBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mBinding == null) return;
                    initLoadSir();
                }
            }, 300);

        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter on each call, replacing the previous one; setSongList calls this
     * every time a non-empty album arrives.
     */
    private void initViewPager() {
        //记载滑动条
        mFMSongPagerAdapter = null;
        mFMSongPagerAdapter = new FMSongPagerAdapter(mContext, mBinding.viewSongViewpager,
                new FMSongPagerAdapter.OnFMSongListener() {
            @Override
            public void OnPageSelected(Album.Song song) {
                // Each selected page updates the big cover, title and channel title; a null song
                // leaves them unchanged.
                if(song == null) return;
                ImageLoaderUtils.loadImg(song.getCoverUrl(), mBinding.viewBigCover);
                mBinding.viewTitleTv.setText(song.getTitle());
                mBinding.viewDescTv.setText(song.getChannelTitle());
            }
        });
    }

    private void initLoadSir() {
        // LoadSir wraps viewRoot; a reload starts a new thread that shows loading and calls
        // loadData from there.
        mLoadService = LoadSir.getDefault().register(mBinding.viewRoot, new
                Callback.OnReloadListener() {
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
        // The first data request of the screen happens here.
        loadData();
    }

    /**
     * With no classify chosen this fetches the classify list, whose observer then selects entry 0;
     * otherwise it fetches songs for the chosen classify's id.
     */
    private void loadData() {
        if(mCurClassify == null) {
            mFmViewModel.getData();
        }else {
            mFmViewModel.getPlaylistData(mCurClassify.getId());
        }
    }

    private void initObserve() {
        // Only a true error flag changes the view, to the timeout state; false is ignored.
        mFmViewModel.getIsError().observe(getViewLifecycleOwner(), isError -> {
            if(isError) {
                mLoadService.showCallback(TimeoutCallback.class);
            }
        });
        mFmViewModel.getClassifyData().observe(getViewLifecycleOwner(), classifyList -> {
            // A null or empty classify list is treated like a failure and shows the timeout state.
            if(classifyList == null || classifyList.size() == 0) {
                mLoadService.showCallback(TimeoutCallback.class);
                return;
            }
            mLoadService.showSuccess();
            mClassifyList = classifyList;
            // Each new classify list resets the selection to its first entry, which also requests
            // that entry's songs.
            selectClassifyData(0);
        });
        mFmViewModel.getSongs().observe(getViewLifecycleOwner(), album -> {
            // An album counts as loaded only when the album, its data and a non-empty song list
            // are all present.
            if(album == null ||
            album.getData() == null ||
            album.getData().getSongs() == null ||
            album.getData().getSongs().size() == 0) {
                mLoadService.showCallback(TimeoutCallback.class);
                return;
            }
            mLoadService.showSuccess();
            mAlbum = album;
            setSongList();
        });
    }

    /**
     * 选择分类
     * @param position
     */
    private void selectClassifyData(int position) {
        // Out-of-range positions are ignored; with 3 classifies, position 3 or -1 returns with
        // nothing changed.
        if(mClassifyList == null || mClassifyList.size() == 0) return;
        if(position >= mClassifyList.size() || position < 0) return;
        mCurPosition = position;
        mCurClassify = mClassifyList.get(position);
        mBinding.viewClassifyTv.setText(mCurClassify.getName());
        // Loading is shown before the request; the songs or error observer later replaces it.
        mLoadService.showCallback(LoadingCallback.class);
        mFmViewModel.getPlaylistData(mCurClassify.getId());
    }

    private void setSongList() {
        // Repeats the observer's check so the pager adapter is only built for a non-empty song
        // list.
        if(mAlbum == null ||
        mAlbum.getData() == null ||
        mAlbum.getData().getSongs() == null ||
        mAlbum.getData().getSongs().size() == 0) return;
        initViewPager();
        mFMSongPagerAdapter.setData(mAlbum);
    }

    /**
     * 点击显示菜单
     */
    private void showMenuDialog(View v) {
        if(mClassifyList == null || mClassifyList.size() == 0) return;
        // Built once and kept while non-empty, so the menu entries follow the classify list as it
        // was when the menu was first opened.
        if(mMenuList == null || mMenuList.size() == 0) {
            mMenuList = new ArrayList<>();
            for (int i = 0; i < mClassifyList.size(); i++) {
                YYPlaylistDetail.InfosBean bean = mClassifyList.get(i);
                // The MenuData position is the index i, which the menu callback passes back to
                // selectClassifyData.
                mMenuList.add(new MenuData(i, bean.getName(), 0));
            }
        }
        mMenuPopupView = null;
        // Kept so the menu callback can dismiss this popup after an item is tapped.
        mMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                .atView(v).asCustom(new MenuPopupView(mContext, mMenuList, mMenuCallback))
                .show();
    }

    /**
     * 菜单点击回调
     */
    private MenuPopupView.MenuCallback mMenuCallback = new MenuPopupView.MenuCallback() {
        // Dismisses the open popup, then selects the tapped classify, which shows loading and
        // requests its songs.
        @Override
        public void OnClickItem(MenuData menuData) {
            if(mMenuPopupView != null) {
                mMenuPopupView.dismiss();
            }
            selectClassifyData(menuData.getPosition());
        }
    };

    /**
     * Does nothing until the first album has created the adapter; updatePlayingStatus below
     * follows the same rule.
     */
    public void updateSong() {
        if(mFMSongPagerAdapter == null) return;
        mFMSongPagerAdapter.updatePlayingSong();
    }

    public void updatePlayingStatus(boolean isPlaying) {
        if(mFMSongPagerAdapter == null) return;
        mFMSongPagerAdapter.updatePlayingStatus(isPlaying);
    }

    /**
     * Visibility changes are ignored on this screen.
     */
    @Override
    protected void onStateHiddenChanged(boolean isVisible) {

    }
}
