/*
 * Draws a tab strip for a ViewPager. setViewPager builds one equal-width tab per adapter page and
 * registers this view as the pager's page listener. onPageScrolled stores the page index and the
 * fraction scrolled toward the next page. dispatchDraw reads those two fields and draws the bar
 * between the matching tabs. onPageSelected only recolours the titles, while the bar follows the
 * scroll. Until setViewPager is given a pager that has an adapter, the row has no children and no
 * bar is drawn.
 */
package com.lanlevan.himusic.view.custom.pagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

/**
 * A row of page titles (one PageTabView per page of the pager, built by setViewPager) with a bar
 * under the selected one. Tapping a title turns the pager to its page; swiping the pager moves
 * the bar along and recolours the titles.
 */
public class DynamicPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * mPaint and mRect are reused on every dispatchDraw, so drawing the bar allocates nothing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mSelectColor;
    private final int mUnselectColor;
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    /**
     * Index of the tab the bar starts from, as onPageScrolled reports it.
     */
    private int mScrollPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward tab mScrollPosition + 1.
     */
    private float mScrollOffset = 0f;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        int select = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_select);
        int unselect = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_unselect);
        // A theme attribute that resolves to 0 falls back to red for the selected colour and gray
        // for the unselected one.
        mSelectColor = select == 0 ? Color.RED : select;
        mUnselectColor = unselect == 0 ? Color.GRAY : unselect;
        // 3 dp in pixels; at density 2 the bar is 6 px high with 3 px corner radii.
        mIndicatorHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps its scrolls from moving this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the row stays empty and no listener is added, so dispatchDraw returns
        // early.
        if (adapter == null) return;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // The tab count is read once here, so tabs do not follow later adapter changes unless
        // setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            PageTabView tab = new PageTabView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.getTitleTextView().setText(adapter.getPageTitle(i));
            final int index = i;
            // The click reads the mViewPager field when the tap happens, so it goes to whichever
            // pager is set at that moment.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            // Width 0 with weight 1 gives each tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(this);
        // Seeding the bar at the current page with no offset lets it show before any scroll.
        mScrollPosition = viewPager.getCurrentItem();
        mScrollOffset = 0f;
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof PageTabView) {
                ((PageTabView) child).getTitleTextView().setTextColor(i == position ? mSelectColor : mUnselectColor);
            }
        }
        // Invalidating redraws the bar together with the new title colours.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards against a page index with no matching tab, which includes an empty row.
        if (mScrollPosition < 0 || mScrollPosition >= getChildCount()) return;
        View tab = getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // With tabs at 0–120 and 120–240 and an offset of 0.25, left becomes 30 and right 150, so
        // third is 40 and the bar spans 70–110.
        if (mScrollOffset > 0f && mScrollPosition + 1 < getChildCount()) {
            View next = getChildAt(mScrollPosition + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // The bar is the middle third of the tab.
        float third = (right - left) / 3f;
        // The bar sits on the bottom edge of this view.
        mRect.set(left + third, getHeight() - mIndicatorHeight, right - third, getHeight());
        mPaint.setColor(mSelectColor);
        // A radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(mRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mPaint);
    }
}
