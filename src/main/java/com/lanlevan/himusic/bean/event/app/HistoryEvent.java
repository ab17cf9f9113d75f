/*
 * Holds one change to the play history as a mutable value, with type set to ADD, REMOVE or
 * UPDATE_ALL. extInt, extStr and songData are optional payloads, and any not given to the
 * constructor keep 0 or null.
 */
package com.lanlevan.himusic.bean.event.app;

import com.lanlevan.himusic.bean.db.SongData;

public class HistoryEvent {
    public final static int ADD = 1;
    public final static int REMOVE = 2;
    public final static int UPDATE_ALL = 3;

    private int type;
    private int extInt;
    private String extStr;
    private SongData songData;


    public HistoryEvent(int type) {
        this.type = type;
    }

    /**
     * The single-argument form suits UPDATE_ALL, which needs no payload; this form adds the String
     * and int payloads, in that order, but no song.
     */
    public HistoryEvent(int type,String extStr,int extInt){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
    }

    public HistoryEvent(int type,int extInt,String extStr,SongData songData){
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
