/*
 * Carries one change to a set of collected songs as a plain mutable value. type holds one of the
 * ADD, REMOVE or UPDATE_ALL codes, and extInt, extStr and songData are optional payloads whose
 * meaning is left to the code that builds the event. Fields a constructor does not take keep Java
 * defaults, 0 or null.
 */
package com.lanlevan.himusic.bean.event.app;

import com.lanlevan.himusic.bean.db.SongData;

public class CollectEvent {
    public final static int ADD = 1;
    public final static int REMOVE = 2;
    public final static int UPDATE_ALL = 3;

    private int type;
    private int extInt;
    private String extStr;
    private SongData songData;


    public CollectEvent(int type) {
        this.type = type;
    }

    /**
     * Here the String comes before the int, but the four-argument constructor takes the int first,
     * so check argument order when switching overloads.
     */
    public CollectEvent(int type,String extStr,int extInt){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
    }

    public CollectEvent(int type,int extInt,String extStr,SongData songData){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
        this.songData=songData;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExtInt() {
        return extInt;
    }

    public void setExtInt(int extInt) {
        this.extInt = extInt;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public SongData getSongData() {
        return songData;
    }

    public void setSongData(SongData songData) {
        this.songData = songData;
    }
}
