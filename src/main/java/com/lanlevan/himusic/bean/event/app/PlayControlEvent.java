/*
 * Packs a player command or a player state report into one object. actId takes one of the codes 1
 * to 22, and each constructor sets at most one payload. extStr has no setter, so it can only be
 * filled through the String constructor, while the other fields can be changed later.
 */
package com.lanlevan.himusic.bean.event.app;

/**
 * One event class covers every player action and state. actId selects the meaning and whether
 * extInt, extLong or extStr carries a value; the unused ones stay 0 or null.
 */
public class PlayControlEvent{
    private int actId;
    private int extInt;
    private long extLong;
    private String extStr;

    /**
     * The codes are distinct ints from 1 to 22, and actId is the only field that tells events
     * apart, so any new code must not reuse an existing value.
     */
    public static final int ACT_BOTTOM_CONTROLLER_MOVE=1;

    public static final int ACT_SHOW_PLAYER_PAGE=2;
    public static final int ACT_HIDE_PLAYER_PAGE=3;
    public static final int ACT_PLAYER_USER_TRACKING_SEEKBAR=4;

    public static final int PLAYER_STATE_PLAYING=5;
    public static final int PLAYER_STATE_PAUSE=6;
    public static final int PLAYER_STATE_BUFFERING=7;
    public static final int PLAYER_STATE_READY=8;
    public static final int PLAYER_STATE_END=9;

    public static final int PLAYER_TOTAL_TIME=10;
    public static final int PLAYER_CURRENT_TIME=11;
    public static final int PLAYER_UPDATE_SONG=12;
    public static final int PLAYER_UPDATE_SLEEP=13;


    public static final int ACT_SHOW_BOTTOM_CONTROL=14;
    public static final int ACT_HIDE_BOTTOM_CONTROL=15;
    public static final int ACT_ONLY_AUDIO_TOGGLE=16;
    public static final int ACT_WINDOWS_PLAY_TOGGLE=17;

    public static final int PLAYER_UPDATE_SONG_DATA=18;
    public static final int PLAYER_ADD_NEXT_SONG=19;


    public static final int PLAYER_ENTER_FULL=20;
    public static final int PLAYER_EXIT_FULL=21;

    public static final int WINDOWS_LYRIC_SHOW=22;

    public PlayControlEvent(int actId) {
        this.actId = actId;
    }

    /**
     * Java picks the overload from the argument's static type: new
     * PlayControlEvent(PLAYER_CURRENT_TIME, 5000) stores the value in extInt, while 5000L stores
     * it in extLong. The reader must call the getter that matches how the event was built.
     */
    public PlayControlEvent(int actId,int value) {
        this.actId = actId;
        this.extInt = value;
    }

    public PlayControlEvent(int actId,long value) {
        this.actId = actId;
        this.extLong = value;
    }


    public PlayControlEvent(int actId,String value) {
        this.actId = actId;
        this.extStr = value;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public int getExtInt() {
        return extInt;
    }

    public void setExtInt(int extInt) {
        this.extInt = extInt;
    }

    public long getExtLong() {
        return extLong;
    }

    public void setExtLong(long extLong) {
        this.extLong = extLong;
    }

    public String getExtStr() {
        return extStr;
    }
}
