package com.lanlevan.himusic.bean.event.app;

/**
 * Refresh request for the Mine page (type 1: the day's download count changed).
 */
public class MineEvent {
    private int type;

    public MineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
