package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.utils.EventBusUtil;

/**
 * The player's seek bar (progress and max in milliseconds). While the user drags it, the player's
 * position updates leave it alone; on release it seeks the player through
 * ACT_PLAYER_USER_TRACKING_SEEKBAR, unless a listener was set with setOnSeekBarChange, which
 * then gets the changes instead.
 */
public class PlayerSeekBar extends SeekBar {
    private OnSeekBarChangeListener mOnSeekBarChange;
    private boolean mIsTracking = false;

    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnSeekBarChange != null) {
                    mOnSeekBarChange.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTracking = true;
                if (mOnSeekBarChange != null) {
                    mOnSeekBarChange.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsTracking = false;
                if (mOnSeekBarChange != null) {
                    mOnSeekBarChange.onStopTrackingTouch(seekBar);
                } else {
                    EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, getProgress());
                }
            }
        });
    }

    /**
     * null keeps the default: a released drag seeks the player.
     */
    public void setOnSeekBarChange(OnSeekBarChangeListener listener) {
        mOnSeekBarChange = listener;
    }

    /**
     * Ignored while the user holds the thumb, so playback does not pull it back.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (mIsTracking) return;
        super.setProgress(progress);
    }
}
