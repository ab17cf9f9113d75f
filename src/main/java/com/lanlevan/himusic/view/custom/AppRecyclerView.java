/*
 * Adds load-more and pull-to-refresh hooks to a RecyclerView. After init(layoutManager, adapter,
 * listener) supplies the collaborators, a scroll listener calls onLoadMore once the last adapter
 * item becomes visible. initSwipeRefreshLayout routes swipe refreshes to onRefresh. The
 * mIsLoadMore flag blocks repeat load-more calls until the caller clears it with
 * setLoadingMore(false) or setIsCanLoadMore.
 */
package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevan.himusic.base.BaseAdapter;

public class AppRecyclerView extends RecyclerView {
    private BaseAdapter mBaseAdapter;
    /**
     * Set true when onLoadMore fires; while it is true, further scrolling triggers nothing.
     */
    private boolean mIsLoadMore = false;
    private LinearLayoutManager mLayoutManager;
    private OnRecyclerListener mListener;
    /**
     * While this is false, load-more never fires, whatever the scroll position.
     */
    private boolean mIsCanLoadMore = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;

    public AppRecyclerView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AppRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AppRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        if (mContext == null) {
            return;
        }
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListener != null && mIsCanLoadMore && !mIsLoadMore) {
                    if (mLayoutManager != null && mBaseAdapter != null) {
                        // Fires when the last item is on screen: with 20 items and last visible
                        // position 19, 19 + 1 equals 20. The flag is set before the call so that a
                        // scroll during the callback cannot trigger it again.
                        if (mLayoutManager.findLastVisibleItemPosition() + 1 == mBaseAdapter.getItemCount()) {
                            mIsLoadMore = true;
                            mListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * Must be called before load-more can work; until then the null checks in onScrolled skip the
     * trigger.
     */
    public void init(LinearLayoutManager mLayoutManager, BaseAdapter mBaseAdapter, OnRecyclerListener mListener) {
        this.mLayoutManager = mLayoutManager;
        this.mBaseAdapter = mBaseAdapter;
        this.mListener = mListener;
    }

    /**
     * Also clears the in-progress flag, so re-enabling load-more lets the next scroll to the end
     * fire again.
     */
    public void setIsCanLoadMore(boolean isCanLoadMore) {
        mIsCanLoadMore = isCanLoadMore;
        mIsLoadMore = false;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        mIsLoadMore = isLoadingMore;
    }

    public boolean isCanLoadMore() {
        return mIsCanLoadMore;
    }

    public interface OnRecyclerListener {
        void onRefresh();

        void onLoadMore();
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout mSWipeRefreshLayout) {
        if (mSWipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout = mSWipeRefreshLayout;
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener == null) {
                    return;
                }
                mListener.onRefresh();
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

}
