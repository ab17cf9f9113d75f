package com.lanlevan.himusic.view.custom;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through and ignores the clicks that follow it within
 * MIN_CLICK_DELAY_TIME, so a quick second tap does not open a page or send a request twice.
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY_TIME = 1000L;

    // Starts one delay in the past, so the very first click always passes.
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        mLastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
