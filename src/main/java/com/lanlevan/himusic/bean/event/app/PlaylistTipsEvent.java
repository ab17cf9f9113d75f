package com.lanlevan.himusic.bean.event.app;

/**
 * State of the playlist back-end sync; act is 1 running, 2 done, 3 failed.
 */
public class PlaylistTipsEvent {
    private int type;
    private int act;

    public PlaylistTipsEvent(int type, int act) {
        this.type = type;
        this.act = act;
    }

    public int getType() {
        return type;
    }

    public int getAct() {
        return act;
    }
}
