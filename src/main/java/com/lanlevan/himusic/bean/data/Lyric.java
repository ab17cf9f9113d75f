package com.lanlevan.himusic.bean.data;

/**
 * One lyric line and the time in ms it starts at. playing marks the line being sung, select a
 * line picked for sharing.
 */
public class Lyric {

    private String title;
    private long timeStart;
    private boolean playing;
    private boolean select;

    public Lyric(String title, long timeStart, boolean playing) {
        this.title = title;
        this.timeStart = timeStart;
        this.playing = playing;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
