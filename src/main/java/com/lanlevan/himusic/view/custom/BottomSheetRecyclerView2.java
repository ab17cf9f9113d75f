/*
 * A RecyclerView that asks its parent not to intercept on every touch event it receives, so the
 * list keeps all gestures whatever their direction or the scroll position.
 */
package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSheetRecyclerView2 extends RecyclerView {
    private LinearLayoutManager mLayoutManager;
    private boolean mIsVScroll = false;
    private float startX, startY;
    private boolean mIsDirectionTop = false;

    public BottomSheetRecyclerView2(Context context) {
        super(context);
    }

    public BottomSheetRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetRecyclerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is renewed on each event because a ViewGroup resets this flag when a new
        // gesture starts with ACTION_DOWN.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

}
