package com.lanlevan.himusic.bean.event.app;

/**
 * Asks MainActivity to sign in (type 1) or out (type 2) with Google.
 */
public class GoogleLoginEvent {
    private int type;

    public GoogleLoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
