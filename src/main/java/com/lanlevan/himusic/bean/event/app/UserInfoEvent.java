package com.lanlevan.himusic.bean.event.app;

/**
 * Posted when the signed-in user changes (type 1: logged in, 2: logged out).
 */
public class UserInfoEvent {
    private int type;

    public UserInfoEvent(int type) {
        this.type = type;
    }
}
