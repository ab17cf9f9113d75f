/*
 * Image view that reports double taps without consuming touches, so they still reach views
 * underneath. Each received touch either arms a flag that mRunnable clears 300 ms later, or, if
 * the flag is still set, runs the setOnDoubleClick action and disarms it.
 */
package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanlevan.himusic.interfaces.FP;

public class TouchPassView extends androidx.appcompat.widget.AppCompatImageView {
    private boolean mIsDoubleClicked = false;
    Runnable mRunnable = () -> mIsDoubleClicked = false;
    Handler mHandler = new Handler();
    private FP.IAction mOnDoubleClick;

    public TouchPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchPassView(Context context) {
        this(context, null);
    }

    public TouchPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        actionDown();
        // Not consuming ACTION_DOWN means later events of the gesture usually skip this view, so
        // one tap counts once.
        return false;
    }

    private void actionDown() {
        // For example, taps at 0 and 200 ms fire the action, while taps at 0 and 400 ms only
        // re-arm the flag.
        if (mIsDoubleClicked) {
            if (null != mOnDoubleClick) {
                mOnDoubleClick.invoke();
            }
            mIsDoubleClicked = false;
            mHandler.removeCallbacks(mRunnable);

        } else {
            mIsDoubleClicked = true;
            mHandler.postDelayed(mRunnable, 300);
        }
    }

    public void setOnDoubleClick(FP.IAction mOnDoubleClick) {
        this.mOnDoubleClick = mOnDoubleClick;
    }


}
