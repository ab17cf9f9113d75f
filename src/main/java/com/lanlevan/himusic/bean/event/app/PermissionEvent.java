package com.lanlevan.himusic.bean.event.app;

/**
 * Result of a runtime permission request, posted from MainActivity with its request code.
 */
public class PermissionEvent {
    private int type;
    private int code;

    public PermissionEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
