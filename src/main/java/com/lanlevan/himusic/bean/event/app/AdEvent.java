package com.lanlevan.himusic.bean.event.app;

/**
 * Posted when ads are ready (type 1: the batch of native ads has loaded).
 */
public class AdEvent {
    private int type;

    public AdEvent(int type) {
        this.type = type;
    }
}
