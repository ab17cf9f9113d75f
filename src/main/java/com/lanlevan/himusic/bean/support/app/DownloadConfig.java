package com.lanlevan.himusic.bean.support.app;

/**
 * The day's download record kept in prefs as JSON: num downloads used on the day of time.
 */
public class DownloadConfig {

    private long time;
    private int num;

    public DownloadConfig(long time, int num) {
        this.time = time;
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void addNum() {
        num++;
    }
}
