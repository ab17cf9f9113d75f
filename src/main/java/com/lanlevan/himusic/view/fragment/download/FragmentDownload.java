/*
 * Shows a two-tab pager for finished and active downloads under an app header. onCreateView
 * inflates the binding and calls init. init builds the header, takes its pager indicator, adds a
 * sort button, and then calls initTab. initTab fills parallel fragment and title lists, gives them
 * to a FragmentPagerAdapter on the child fragment manager, and binds the indicator to the pager. A
 * page-change listener records the selected tab in mCurPosition.
 */
package com.lanlevan.himusic.view.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.databinding.FragmentDownloadBinding;
import com.lanlevan.himusic.view.adapter.FragmentPagerAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongSortEdit;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Class function：音乐下载
 */

public class FragmentDownload extends BaseFragment {
    private FragmentDownloadBinding mBinding;
    private UIAppHeader mUIAppHeader;
    private DynamicPagerIndicator mViewDynamicPagerIndicator;
    private ViewPager mViewPager;
    /**
     * mFragmentList and mTitleList are parallel, so index i of each is the same tab and both must
     * be filled in the same order.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private FragmentDownloaded mFragmentDownloaded;
    private FragmentDownloading mFragmentDownloading;
    /**
     * Index of the selected tab; initTab resets it to 0 and onPageSelected updates it.
     */
    private int mCurPosition = 0;

    /**
     * Creates a new instance each time and asks the given fragment to jump to it.
     */
    public static void startFragment(BaseFragment fragment){
        FragmentDownload f = new FragmentDownload();
        fragment.Jump2Fragment(f);
    }

    @Override
    protected void onStateHiddenChanged(boolean isHide) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before init, because the header and the string lookups use it.
        mContext = getActivity();
        mBinding = FragmentDownloadBinding.inflate(inflater);
        
        init();
        return mBinding.getRoot();
    }

    private void init() {
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.download), this);
        // The indicator comes from the header, so the header must exist before initTab binds it.
        mViewDynamicPagerIndicator = mUIAppHeader.showDynamicPager();

        mUIAppHeader.setRightBarIcon(R.drawable.ic_sort, new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the sort editor with this fragment as the caller, passing 6 and an empty
                // string.
                FragmentSongSortEdit.startFragment(FragmentDownload.this, 6, "");
            }
        });

        mViewPager = mBinding.viewPager;
        // initTab needs mViewPager and mViewDynamicPagerIndicator, so both are assigned before
        // this call.
        initTab();
    }

    private void initTab(){
        mCurPosition = 0;
        // Both lists are cleared first, so a second call to initTab does not duplicate the tabs.
        mFragmentList.clear();
        mTitleList.clear();
        mTitleList.add(getString(R.string.downloaded));
        mTitleList.add(getString(R.string.downloading));

        mFragmentDownloaded = FragmentDownloaded.getInstance();
        mFragmentDownloading = FragmentDownloading.getInstance();
        mFragmentList.add(mFragmentDownloaded);
        mFragmentList.add(mFragmentDownloading);

        // Old tab views are removed before rebinding, so a repeat call does not stack indicators.
        mViewDynamicPagerIndicator.removeAllViews();

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mViewPager.setAdapter(adapter);

        // The indicator is bound after setAdapter, so the pager already has its pages when the
        // indicator attaches.
        mViewDynamicPagerIndicator.setViewPager(mViewPager);
        // The limit equals the tab count (2), so both tab fragments stay alive when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
