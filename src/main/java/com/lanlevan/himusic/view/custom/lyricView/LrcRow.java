package com.lanlevan.himusic.view.custom.lyricView;

/**
 * One timed lyric line: its start as "mm:ss" text and in milliseconds, how long it is sung and
 * its text.
 */
public class LrcRow {
    private final String mTimeStr;
    private final int mTime;
    private long mTotalTime;
    private final String mContent;

    public LrcRow(String timeStr, int time, long totalTime, String content) {
        mTimeStr = timeStr;
        mTime = time;
        mTotalTime = totalTime;
        mContent = content;
    }

    public String getTimeStr() {
        return mTimeStr;
    }

    public int getTime() {
        return mTime;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public String getContent() {
        return mContent;
    }
}
