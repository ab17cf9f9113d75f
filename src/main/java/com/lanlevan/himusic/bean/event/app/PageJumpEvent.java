package com.lanlevan.himusic.bean.event.app;

/**
 * Asks MainActivity to open a page (type 1: search for ext, 2: close the player page).
 */
public class PageJumpEvent {
    private int type;
    private String ext;

    public PageJumpEvent(int type, String ext) {
        this.type = type;
        this.ext = ext;
    }

    public int getType() {
        return type;
    }

    public String getExt() {
        return ext;
    }
}
