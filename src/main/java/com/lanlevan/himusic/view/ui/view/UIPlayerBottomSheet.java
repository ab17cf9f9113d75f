/*
 * Wraps a player screen's bottom sheet that holds a three-tab pager of playlist, lyric and related
 * fragments. The constructor looks up the indicator and pager in the supplied view, so that view
 * must already contain those ids. Which fragment gets refreshed depends on both the sheet state
 * and the selected tab: showPage acts only while the sheet is expanded, then dispatches on
 * mCurPosition. Selecting a tab expands a collapsed sheet, expanding shows the optional mask, and
 * tapping the mask collapses the sheet again. Callers push in the current song, playback time and
 * queue changes, and each is forwarded to the matching fragment.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseCoordinatorLayout;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.view.adapter.FragmentPagerAdapter;
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;
import com.lanlevan.himusic.view.fragment.player.FragmentPlayerLyric;
import com.lanlevan.himusic.view.fragment.player.FragmentPlayerPlaylist;
import com.lanlevan.himusic.view.fragment.player.FragmentPlayerRelated;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class UIPlayerBottomSheet extends BaseCoordinatorLayout {

    private FragmentManager mFragmentManager;
    private DynamicPagerIndicator mViewDynamicPagerIndicator;
    private ViewPager mViewPager;

    private View mViewMaskLayout;

    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Parallel lists filled in initDynamicPager: the title at index i labels the fragment at index
     * i, and that order must match the cases in showPage.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    private FragmentPlayerPlaylist mFragmentPlayerPlaylist;
    private FragmentPlayerLyric mFragmentPlayerLyric;
    private FragmentPlayerRelated mFragmentPlayerRelated;

    /**
     * Selected tab index: 0 is the playlist, 1 the lyric and 2 the related tab; read by showPage
     * and the isOpen methods.
     */
    private int mCurPosition = 0;
    /**
     * Stays null until setSongData is called, and is handed as is to the lyric and related
     * fragments.
     */
    private SongData mCurSongData;

    private Activity mActivity;

    public UIPlayerBottomSheet(@NonNull Activity context, View view, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.mActivity = context;
        this.mView = view;
        this.mFragmentManager = fragmentManager;
        // findView must run before init, because initDynamicPager uses the indicator and pager
        // that it looks up.
        findView();
        init();
    }

    private void findView() {
        mViewDynamicPagerIndicator = mView.findViewById(R.id.view_dynamic_pager_indicator);
        mViewPager = mView.findViewById(R.id.view_player_pager);
    }

    private void init() {
        initBottomSheetBehavior();
        initDynamicPager();
    }

    private void initBottomSheetBehavior() {
        // BottomSheetBehavior.from only succeeds when this view is a child of a CoordinatorLayout
        // whose layout params carry a BottomSheetBehavior.
        mBottomSheetBehavior = BottomSheetBehavior.from(mView.findViewById(R.id.view_bottom_sheet));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight((int) mActivity.getResources().getDimension(R.dimen.dp_60));

        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if(mViewMaskLayout != null) {
                        mViewMaskLayout.setVisibility(View.VISIBLE);
                    }
                    // The page refresh happens here once the sheet reports expanded, since
                    // showPage does nothing in any other state.
                    showPage();
                } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if(mViewMaskLayout != null) {
                        mViewMaskLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void initDynamicPager() {
        // Resets the index and both lists before refilling them, so the three titles and three
        // fragments line up by position.
        mCurPosition = 0;
        mFragmentList.clear();
        mTitleList.clear();
        mTitleList.add(mContext.getString(R.string.song_playlist));
        mTitleList.add(mContext.getString(R.string.lyric));
        mTitleList.add(mContext.getString(R.string.related));
        mFragmentPlayerPlaylist = FragmentPlayerPlaylist.getInstance();
        mFragmentPlayerLyric = FragmentPlayerLyric.getInstance();
        mFragmentPlayerRelated = FragmentPlayerRelated.getInstance();
        mFragmentList.add(mFragmentPlayerPlaylist);
        mFragmentList.add(mFragmentPlayerLyric);
        mFragmentList.add(mFragmentPlayerRelated);

        mViewDynamicPagerIndicator.removeAllViews();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(mFragmentManager, mFragmentList, mTitleList);
        mViewPager.setAdapter(adapter);
        mViewDynamicPagerIndicator.setViewPager(mViewPager);
        // The limit equals the tab count, 3, so the pager keeps every fragment alive instead of
        // destroying pages that are out of view.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                // Picking a tab while collapsed opens the sheet. If the sheet is not yet reported
                // expanded, the next showPage call returns early and the expanded callback
                // refreshes the page instead.
                if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                showPage();
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }

    private void showPage() {
        if(mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }

        // Any position outside 0 to 2 matches no case and refreshes nothing.
        switch (mCurPosition) {
            case 0:
                showOpenPlaylistPage();
                break;
            case 1:
                showOpenLyricPage();
                break;
            case 2:
                showOpenRelatedPage();
                break;
        }
    }

    public void setMaskLayout(View view) {
        // Only the first mask view is kept and given the close listener; later calls are ignored.
        // Its visibility is toggled in onStateChanged.
        if(mViewMaskLayout != null) {
            return;
        }

        mViewMaskLayout = view;
        mViewMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOpenBottomSheet()) {
                    closeBottomSheet();
                }
            }
        });
    }

    public boolean isOpenBottomSheet() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean isOpenLyricPage() {
        // True only when both conditions hold: an expanded sheet on tab 1 gives true, while a
        // collapsed sheet on tab 1 gives false.
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && mCurPosition == 1;
    }

    public boolean isOpenPlaylistPage() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && mCurPosition == 0;
    }

    public boolean isOpenRelatedPage() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && mCurPosition == 2;
    }

    public void closeBottomSheet() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void showOpenLyricPage() {
        if(mFragmentPlayerLyric == null) {
            return;
        }

        // The height is set before the lyric loads, and both steps are skipped if the fragment
        // field is still null.
        mFragmentPlayerLyric.setLyricHeight();
        mFragmentPlayerLyric.loadLyric(mCurSongData, true);
    }

    public void showOpenPlaylistPage() {
        if(mFragmentPlayerPlaylist == null) {
            return;
        }

        mFragmentPlayerPlaylist.showPage();
    }

    public void showOpenRelatedPage() {
        if(mFragmentPlayerRelated == null) {
            return;
        }

        mFragmentPlayerRelated.showPage(mCurSongData);
    }

    /**
     * The song is stored first so that showPage passes the new song to the visible fragment; the
     * playlist fragment is updated even when the sheet is collapsed.
     */
    public void setSongData(SongData song) {
        this.mCurSongData = song;
        showPage();
        updateQueueSong();
    }

    public void loadLyric() {
        // Unlike showOpenLyricPage, this has no null check, passes false, and runs whatever the
        // sheet state or selected tab.
        mFragmentPlayerLyric.loadLyric(mCurSongData, false);
    }

    public void updateLyricTime(int position) {
        // Playback position updates are dropped unless the lyric tab is showing on an expanded
        // sheet, so a hidden lyric page does not receive them.
        if(!isOpenLyricPage()) {
            return;
        }

        mFragmentPlayerLyric.updateLyricTime(position);
    }

    public void updateQueueSong() {
        mFragmentPlayerPlaylist.updateSong();
    }

    public void updateQueue() {
        // Re-runs the playlist fragment's initData, whereas updateQueueSong only calls updateSong.
        mFragmentPlayerPlaylist.initData();
    }
}
