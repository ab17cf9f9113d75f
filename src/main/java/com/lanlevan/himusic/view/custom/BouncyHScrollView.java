/*
 * Overrides the overscroll limit, which stays the same for both ends. Its 60 dp are turned into
 * pixels once, at construction, and used in place of the horizontal limit the framework passes in.
 * The constructor also forces overscroll on in every case and hides the horizontal scrollbar.
 */
package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that lets its content be pulled past either end by a little and springs
 * back when released.
 */
public class BouncyHScrollView extends HorizontalScrollView {
    private static final int MAX_OVERSCROLL_DP = 60;
    private final int mMaxOverScrollX;

    public BouncyHScrollView(Context context) {
        this(context, null);
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.0 this is 120 px, and at 2.75 it is 165 px. The cast truncates any
        // fraction.
        mMaxOverScrollX = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
        // Lets even content narrower than the view be pulled. The default mode allows this only
        // for content that can scroll.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced; the vertical limit and all other arguments pass
        // through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                mMaxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
