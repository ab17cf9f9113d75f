/*
 * Shows the device's local songs in four swipeable tabs (music, singer, album, folder) under a
 * header bar. On creation the tabs and their page fragments are built first, then a load-state
 * overlay is registered on the pager and a delayed first scan is scheduled. A scan checks
 * read/write permission, fetches all local media and hands the same list to each page on the UI
 * thread. A permission event from the event bus, or a reload tap on the overlay, starts the scan
 * again, and the loading flag keeps two scans from running at once.
 */
package com.lanlevan.himusic.view.fragment.song;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PermissionEvent;
import com.lanlevan.himusic.databinding.FragmentLocalMusicBinding;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.media.LocalMediaUtils;
import com.lanlevan.himusic.view.adapter.FragmentPagerAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.PermissionCallback;
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentLocalMusic extends BaseFragment {
    private FragmentLocalMusicBinding mBinding;
    private UIAppHeader mUIAppHeader;
    private ViewPager mViewPager;
    private DynamicPagerIndicator mViewDynamicPagerIndicator;
    /**
     * Set true just before the media fetch starts and cleared on the UI thread in setData, so a
     * second loadData call during a scan returns early.
     */
    private boolean mIsLoading = false;
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Index of the selected tab, reset to 0 in initTab and updated by the page-change listener.
     */
    private int mCurPosition = 0;
    private FragmentLocalMusicPage mFragmentLocalPageMusic;
    private FragmentLocalMusicPage mFragmentLocalPageSinger;
    private FragmentLocalMusicPage mFragmentLocalPageAlbum;
    private FragmentLocalMusicPage mFragmentLocalPageFolder;

    /**
     * Opens a new instance of this screen from the given fragment through its Jump2Fragment
     * navigation.
     */
    public static void startFragment(BaseFragment baseFragment) {
        baseFragment.Jump2Fragment(new FragmentLocalMusic());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before init, because the header and the media fetch both use it.
        mContext = getActivity();
        // 绑定Layout
        mBinding = FragmentLocalMusicBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    private void init() {
        // Registered here so onEvent can receive permission results; onDestroy unregisters it.
        EventBusUtil.EventBusRegister(this);
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead,
                mContext.getResources().getString(R.string.local_music), this);
        mViewDynamicPagerIndicator = mBinding.viewDynamicPager;
        mViewPager = mBinding.viewPager;
        initTab();
        // Runs after initTab so the page fragments exist before any scan result reaches setData.
        initLoadSir();
    }

    private void initLoadSir() {
        mLoadService = LoadSir.getDefault().register(mViewPager, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The reload runs on a new thread, which then shows the loading view and starts a
                // forced scan.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData(true);
                    }
                }).start();

            }
        });
        // The first scan waits Constant.ANIMATION_DURATION_TIME; the null check skips it if the
        // pager field is no longer set when the delay ends.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager == null) {
                    return;
                }
                loadData(true);
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }


    /*
     * 加载数据
     * */
    private void loadData(boolean isForceScan) {
        // Returns if the fragment is no longer attached, since the permission check needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        //判断是否获取到读写权限
        boolean isHasPermission = AppPermissionUtils.isHasReadWritePermission(getActivity(), false);
        // Permission is checked before the loading flag, so a missing permission always shows the
        // permission view, even while a scan is running.
        if (!isHasPermission) {
            mLoadService.showCallback(PermissionCallback.class);
            return;
        }
        if (mIsLoading) {
            return;
        }
        mLoadService.showCallback(LoadingCallback.class);
        mIsLoading = true;
        // isForceScan is passed through unchanged; every call in this class passes true.
        LocalMediaUtils.getInstance().getAllMedia(mContext, new LocalMediaUtils.OnLocalListener() {
            @Override
            public void onSuccess(ArrayList<SongData> list) {
                // An empty list too, so the pages show their empty state.
                setData(list);
            }
        }, isForceScan);
    }

    /**
     * All four pages receive the same list instance, not separate copies.
     */
    private void setData(final ArrayList<SongData> list) {
        if (getActivity() == null) {
            // If the fragment is detached, the result is cleared and dropped, and the pages are
            // not updated.
            list.clear();
            return;
        }
        //主线程更新数据
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the content and clears the loading flag, so the next reload or permission
                // event can start a new scan.
                mLoadService.showSuccess();
                mIsLoading = false;
                mFragmentLocalPageMusic.setData(list);
                mFragmentLocalPageSinger.setData(list);
                mFragmentLocalPageAlbum.setData(list);
                mFragmentLocalPageFolder.setData(list);
            }
        });
    }


    /**
     * 分类标签
     */
    private void initTab() {
        // The tab lists are cleared first, so calling initTab again does not add duplicate tabs.
        mCurPosition = 0;
        mFragmentList.clear();
        mTitleList.clear();
        //标签title
        mTitleList.add(getString(R.string.music));
        mTitleList.add(getString(R.string.singer));
        mTitleList.add(getString(R.string.album));
        mTitleList.add(getString(R.string.folder));
        //标签fragment
        mFragmentLocalPageMusic = FragmentLocalMusicPage.getInstance(1);
        mFragmentLocalPageSinger = FragmentLocalMusicPage.getInstance(2);
        mFragmentLocalPageAlbum = FragmentLocalMusicPage.getInstance(3);
        mFragmentLocalPageFolder = FragmentLocalMusicPage.getInstance(4);

        mFragmentList.add(mFragmentLocalPageMusic);
        mFragmentList.add(mFragmentLocalPageSinger);
        mFragmentList.add(mFragmentLocalPageAlbum);
        mFragmentList.add(mFragmentLocalPageFolder);
        // Old indicator children are removed before the indicator is bound to the pager again.
        mViewDynamicPagerIndicator.removeAllViews();

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(),
                mFragmentList, mTitleList);
        mViewPager.setAdapter(adapter);
        mViewDynamicPagerIndicator.setViewPager(mViewPager);
        // With the limit equal to the tab count (4), every page is kept alive, so all of them
        // receive setData even when not visible.
        mViewPager.setOffscreenPageLimit(mTitleList.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.EventBusUnRegister(this);
    }


    /*
     * 处理事件
     * 权限获取
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event) {
        if (event != null) {
            // Only code 102 starts a scan; any other code, or a null event, is ignored.
            if (event.getCode() == 102) {
                mLoadService.showCallback(LoadingCallback.class);
                //权限通过，开始扫描数据
                loadData(true);
            }
        }
    }


    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }
}
