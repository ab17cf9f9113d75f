/*
 * Decides for each gesture whether the parent may intercept touches. Vertical drags keep the
 * events in this list and horizontal drags release them. A downward drag while the first item is
 * visible also releases them. onTouchEvent records the gesture's direction, and dispatchTouchEvent
 * applies it on the next event.
 */
package com.lanlevan.himusic.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSheetRecyclerView extends RecyclerView {
    private LinearLayoutManager mLayoutManager;
    private boolean mIsVScroll = false;
    private float startX, startY;
    private boolean mIsDirectionTop = false;

    public BottomSheetRecyclerView(Context context) {
        super(context);
    }

    public BottomSheetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mLayoutManager == null) {
            mLayoutManager = (LinearLayoutManager) getLayoutManager();
        }

        // onTouchEvent runs inside super.dispatchTouchEvent, so these flags come from the previous
        // event. A downward drag while item 0 is the first visible position lets the parent
        // intercept.
        if (mIsDirectionTop) {
            if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                mIsVScroll = false;
            }
        }

        getParent().requestDisallowInterceptTouchEvent(mIsVScroll);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX(), offsetY = event.getY();
                // Direction is measured from the ACTION_DOWN point. Moving 30 px sideways and 10
                // px down counts as horizontal; moving 5 px sideways and 40 px down counts as
                // vertical and downward.
                if (Math.abs(offsetX - startX) > Math.abs(offsetY - startY)) {
                    // 横滑
                    mIsDirectionTop = false;
                    mIsVScroll = false;
                } else {
                    // 竖滑
                    if (offsetY > startY) {
                        mIsDirectionTop = true;
                    } else {
                        mIsDirectionTop = false;
                    }
                    mIsVScroll = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
