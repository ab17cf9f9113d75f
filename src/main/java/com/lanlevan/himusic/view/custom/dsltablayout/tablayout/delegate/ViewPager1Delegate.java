package com.lanlevan.himusic.view.custom.dsltablayout.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout;

/**
 * Ties a DslTabLayout to a ViewPager both ways: a tapped tab turns the pager, and a swiped page
 * selects its tab and moves the bar with the swipe. Installed through Companion.install, the
 * form that Kotlin's companion object gives Java callers.
 */
public class ViewPager1Delegate implements ViewPager.OnPageChangeListener, DslTabLayout.OnTabSelectedListener {
    public static final Companion Companion = new Companion();

    private final ViewPager mViewPager;
    private final DslTabLayout mDslTabLayout;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout) {
        mViewPager = viewPager;
        mDslTabLayout = dslTabLayout;
        viewPager.addOnPageChangeListener(this);
        dslTabLayout.setOnTabSelectedListener(this);
        dslTabLayout.setCurrentItem(viewPager.getCurrentItem());
    }

    @Override
    public void onTabSelected(int index) {
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mDslTabLayout.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mDslTabLayout.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static final class Companion {
        private Companion() {
        }

        public ViewPager1Delegate install(ViewPager viewPager, DslTabLayout dslTabLayout) {
            return new ViewPager1Delegate(viewPager, dslTabLayout);
        }
    }
}
