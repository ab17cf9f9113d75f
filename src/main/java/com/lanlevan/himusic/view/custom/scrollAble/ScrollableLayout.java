package com.lanlevan.himusic.view.custom.scrollAble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the list below it
 * scrolls, and comes back once the list is pulled back to its top. The list (any nested
 * scrolling child, such as a RecyclerView, inside the last child) drives it; the last child is
 * made taller by the header's height so that it fills the layout once the header is gone.
 */
public class ScrollableLayout extends LinearLayout {

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private int headerHeight() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) return;
        View last = getChildAt(getChildCount() - 1);
        int height = last.getMeasuredHeight() + headerHeight();
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, headerHeight())));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int before = getScrollY();
        // Finger up (dy > 0): the header goes first. Finger down: it comes back once the list is at its top.
        if (dy > 0 || (dy < 0 && !target.canScrollVertically(-1))) {
            scrollTo(0, before + dy);
        }
        consumed[1] = getScrollY() - before;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling upward while the header still shows finishes hiding it.
        if (velocityY > 0 && getScrollY() < headerHeight()) {
            scrollTo(0, headerHeight());
            return true;
        }
        return false;
    }
}
