/*
 * Shows FM songs as an endlessly looping carousel in a ViewPager: the page count is
 * Integer.MAX_VALUE, and each pager position shows the song at that position modulo the list size.
 * The focused song sits on the page just right of the selected one, at mPosition + 1.
 * getCurPosition turns mPosition into that song's list index, and getViewPosition goes the other
 * way. setData fills the lists and jumps deep into the range, page selection moves the focus
 * highlight, and tapping the focused page plays mSongList from its index.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.ui.view.UIFMSongItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FMSongPagerAdapter extends PagerAdapter {
    /**
     * Raw songs in display order; mSongList holds the same songs converted for the player, in the
     * same order, so one index serves both lists.
     */
    private ArrayList<Album.Song> mListData = new ArrayList<>(); // 数据
    private ArrayList<SongData> mSongList = new ArrayList<>(); // 数据

    /**
     * Page views removed by destroyItem wait here until instantiateItem refills them, instead of
     * being rebuilt.
     */
    private LinkedList<UIFMSongItem> mViewCache = new LinkedList<>();
    /**
     * Maps each pager position to the view last created for it; onPageSelected looks up mPosition
     * + 1 here.
     */
    private Map<Integer, UIFMSongItem> mItemUIMap = new HashMap<>();
    private UIFMSongItem mCurrentView = null;
    private int mPosition = 0;
    private Context mContext;
    private OnFMSongListener mOnFMSongListener;
    private ViewPager mViewListView;


    private ViewPager.OnPageChangeListener OnPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // mOnFMSongListener is called without a null check whenever the list has songs, so it
            // must be set.
            mPosition = position;
            Album.Song item = getCurSongData();
            if (item != null) {
                mOnFMSongListener.OnPageSelected(item);
                // 失去焦点
                if (mCurrentView != null) {
                    mCurrentView.setUnFocus();
                }

                // 当前焦点
                int index = mPosition + 1;
                // If the view to the right of the selected page has not been created yet, the old
                // focus is still cleared but no view gains focus.
                UIFMSongItem uiItem = mItemUIMap.get(index);
                if (uiItem != null) {
                    mCurrentView = uiItem;
                    mCurrentView.setFocus();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 这是ViewPager的Item动画过渡方法
    private ViewPager.PageTransformer mAdapterTrans = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View view, float position) {
            // Pages sink in proportion to their distance from 0.4: a page at 0.36 sinks 3.2dp, one
            // at 0 sinks 32dp and one at 1.0 sinks 48dp, which forms an arc around the focused
            // page.
            float realPosition = position - 0.4f;
            float realMovePer = Math.abs(realPosition);
            if (realPosition >= 0) {
                view.setTranslationY(DisplayUtils.dip2px(realMovePer * 80));
            } else {
                view.setTranslationY(DisplayUtils.dip2px(realMovePer * 80));
            }
        }
    };


    public FMSongPagerAdapter(Context context, ViewPager viewList, OnFMSongListener onFMSongListener) {
        mContext = context;
        mViewListView = viewList;
        mOnFMSongListener = onFMSongListener;
        // The constructor wires the pager to this adapter, so the caller does not set the adapter
        // separately.
        mViewListView.addOnPageChangeListener(OnPageChange);
        mViewListView.setPageTransformer(true, mAdapterTrans);
        mViewListView.setAdapter(this);
    }

    /**
     * 类似ListView的getView
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (mListData.size() == 0) {
            return null;
        } else {
            UIFMSongItem view = null;

            // 优化缓存队列
            if (mViewCache.size() == 0) {
                // Reuses the oldest parked view when there is one, refilled with the song for this
                // position modulo the list size.
                view = new UIFMSongItem(mContext, mListData.get(position % mListData.size()));
            } else {
                view = mViewCache.removeFirst();
                view.RefreshView(mListData.get(position % mListData.size()));
            }

            mItemUIMap.put(position, view);
            // 设置Item点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到指定item页面,播放当前歌曲
                    if (position != mPosition + 1) {
                        mViewListView.setCurrentItem(position - 1);
                    } else {
                        int index = getCurPosition();
                        PlayerFunction.getInstance().playSongList(mSongList, index, true, false);
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * 类似ListView的convertView，destroyItem项不做销毁写入缓存队列
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null)
            return;

        UIFMSongItem view = (UIFMSongItem) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so setData also refreshes
        // pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.36f;
    }

    //-------------------FM播放器接口----------------------------------
    public void setData(Album data) {
        mListData.clear();
        mListData.addAll(data.getData().getSongs());

        // 更新播放列表
        mSongList.clear();
        for (Album.Song bean : mListData) {
            mSongList.add(BeanUtils.ToSong(bean));
        }

        notifyDataSetChanged();

        // 初始化位置
        mViewListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewListView.setOffscreenPageLimit(mListData.size());
                mViewListView.setCurrentItem(mListData.size() * 100);
            }
        }, 300);

    }

    public void updatePlayingSong() {
        if (mListData == null || mListData.size() == 0)
            return;

        // 找到当前时间正在播放的歌曲id
        String id = PlayerFunction.getInstance().getCurSongId();
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getSid().equals(id)) {
                int position = getViewPosition(i);
                mViewListView.setCurrentItem(position);
                return;
            }
        }
    }

    public void updatePlayingStatus(boolean isPlaying) {
        if (mListData == null || mListData.size() == 0)
            return;

        Album.Song data = getCurSongData();
        if (data == null)
            return;

        if (mCurrentView == null)
            return;

        // The play indicator changes only when the focused song is the one the player reports as
        // current.
        if (!data.getSid().equals(PlayerFunction.getInstance().getCurSongId()))
            return;

        mCurrentView.setPlayingStatus(isPlaying);
    }

    public Album.Song getCurSongData() {
        if (mListData == null || mListData.size() == 0)
            return null;

        int position = getCurPosition();
        if (position < 0 || position >= mListData.size())
            return null;

        return mListData.get(position);
    }

    //-------------------私有方法----------------------------------
    private int getCurPosition() {
        // Equals (mPosition + 1) modulo the list size, computed around the anchor T = size × 100:
        // with 5 songs, 499 gives 0, 503 gives diff 3 and then 4, and 497 gives diff 1 and then 5
        // − 2 = 3.
        int tempPosition = mListData.size() * 100;

        if (mPosition == tempPosition - 1) {
            return 0;
        } else if (mPosition >= tempPosition) {
            int diff = mPosition - tempPosition;
            int realDiff = diff % mListData.size() + 1;
            if (realDiff >= mListData.size()) {
                realDiff = 0;
            }
            return realDiff;
        } else {
            int diff = tempPosition - mPosition - 2;
            diff = diff % mListData.size();
            if (diff == mListData.size() - 1)
                return 0;
            else
                return mListData.size() - (diff + 1);
        }
    }

    private int getViewPosition(int position) {
        // Moves by the plain index difference, without wrapping: from index 1 to index 4 it
        // returns mPosition + 3, which puts the target song in the focused slot.
        int cure = getCurPosition();
        if (position == cure)
            return mPosition;
        else if (position < cure) {
            // 向左
            int diff = Math.abs(position - cure);
            return mPosition - diff;
        } else {
            // 向右
            int diff = Math.abs(position - cure);
            return mPosition + diff;
        }
    }

    public interface OnFMSongListener {
        void OnPageSelected(Album.Song data);
    }
}
