// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (com.scwang.smartrefresh.layout, not
// served here): a layout holding a content view and, optionally, a RefreshHeader child. Pulling
// the content down past the header's height refreshes; pulling it up at its end, or a
// RecyclerView in it scrolling to its end, loads more. Each calls its listener once and waits
// for finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader header;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private float dragRate = 0.5f;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private final int defaultTriggerHeight;
    private float downY;
    private boolean dragging;
    private int spinner;
    private ValueAnimator animator;
    private boolean headerInitialized;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        // A RefreshHeader is taken only from the children here, and no footer view exists;
        // SmartRefreshLayout supplies a default header when none is given.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        RecyclerView list = findRecyclerView(content);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            header.onInitialized(new RefreshKernel() {
                @Override
                public RefreshLayout getRefreshLayout() {
                    return SmartRefreshLayout.this;
                }
            }, headerHeight(), extendHeight());
        }
        moveSpinner(spinner);
    }

    private int headerHeight() {
        int height = header == null ? 0 : header.getView().getMeasuredHeight();
        return height > 0 ? height : defaultTriggerHeight;
    }

    private int extendHeight() {
        return headerHeight() * 3 / 2;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load more on with the listener, unless setEnableLoadMore chose otherwise. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) return;
                int wait = header == null ? 0 : header.onFinish(SmartRefreshLayout.this, true);
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                        animateSpinner(0);
                    }
                }, Math.max(wait, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) return;
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, oldState, newState);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        if (header != null) {
            header.onReleased(this, headerHeight(), extendHeight());
            header.onStartAnimator(this, headerHeight(), extendHeight());
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!enableLoadMore || state != RefreshState.None) return;
        setState(RefreshState.Loading);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(event);
                break;
        }
        return dragging;
    }

    private void detectDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (state == RefreshState.None && Math.abs(dy) > touchSlop) {
            boolean down = dy > 0;
            if (down ? enableRefresh : enableLoadMore) {
                dragging = !canScroll(content, event.getX(), event.getY(), down ? -1 : 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) detectDrag(event);
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && state == RefreshState.None
                    && (enableRefresh || enableLoadMore) || super.onTouchEvent(event);
        }
        int offset = (int) ((event.getY() - downY) * dragRate);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (offset > 0 && enableRefresh) {
                    // The pull is clamped linearly at two and a half header heights, while
                    // SmartRefreshLayout damps it past the header height and eases it toward that
                    // limit.
                    offset = Math.min(offset, headerHeight() + extendHeight());
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) {
                        header.onPulling(offset / (float) headerHeight(), offset, headerHeight(), extendHeight());
                    }
                } else if (offset < 0 && enableLoadMore) {
                    offset = Math.max(offset, -2 * defaultTriggerHeight);
                    setState(-offset >= defaultTriggerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    offset = 0;
                    setState(RefreshState.None);
                }
                moveSpinner(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                    animateSpinner(0);
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
                break;
        }
        return true;
    }

    /** Whether the view under (x, y), in this layout's coordinates, can still scroll that way. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view == null) return false;
        if (view.canScrollVertically(direction)) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        float localX = x - view.getLeft() - view.getTranslationX();
        float localY = y - view.getTop() - view.getTranslationY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                    && localY >= child.getTop() && localY < child.getBottom()
                    && canScroll(child, localX, localY, direction)) {
                return true;
            }
        }
        return false;
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        if (content != null) content.setTranslationY(offset);
        if (header != null) header.getView().setTranslationY(offset - headerHeight());
    }

    private void animateSpinner(final int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                if (header != null && offset > 0 && target == 0) {
                    header.onReleasing(offset / (float) headerHeight(), offset, headerHeight(), extendHeight());
                }
                moveSpinner(offset);
            }
        });
        animator.start();
    }
}
