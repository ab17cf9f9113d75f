package com.lanlevan.himusic.view.custom.dsltablayout.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal tab bar whose tabs are its visible child views, declared in the layout. The
 * selected tab is marked selected, its text takes the theme's selected colour, and a bar is drawn
 * under it. Tapping a tab selects it and tells the OnTabSelectedListener (ViewPager1Delegate turns
 * the pager with it).
 */
public class DslTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mSelectColor;
    private final int mUnselectColor;
    private final float mIndicatorHeight;
    private int mCurrentItem = 0;
    private float mScrollOffset = 0f;
    private OnTabSelectedListener mOnTabSelectedListener;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DslTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        int select = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_select);
        int unselect = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_unselect);
        mSelectColor = select == 0 ? Color.RED : select;
        mUnselectColor = unselect == 0 ? Color.GRAY : unselect;
        mIndicatorHeight = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * The tabs: the children that are not GONE, in order.
     */
    public List<View> getTabs() {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                tabs.add(getChildAt(i));
            }
        }
        return tabs;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            int index = getTabs().indexOf(v);
            if (index < 0) return;
            setCurrentItem(index);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(index);
            }
        });
    }

    /**
     * Marks the tab at index (among the visible tabs) as selected.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = index;
        mScrollOffset = 0f;
        List<View> tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == index);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == index ? mSelectColor : mUnselectColor);
            }
        }
        invalidate();
    }

    /**
     * Moves the bar part of the way (offset 0..1) from the tab at position to the next one.
     */
    public void onPageScrolled(int position, float offset) {
        mCurrentItem = position;
        mScrollOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        List<View> tabs = getTabs();
        if (mCurrentItem < 0 || mCurrentItem >= tabs.size()) return;
        View tab = tabs.get(mCurrentItem);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mScrollOffset > 0f && mCurrentItem + 1 < tabs.size()) {
            View next = tabs.get(mCurrentItem + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        float quarter = (right - left) / 4f;
        mRect.set(left + quarter, getHeight() - mIndicatorHeight, right - quarter, getHeight());
        mPaint.setColor(mSelectColor);
        canvas.drawRoundRect(mRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mPaint);
    }
}
