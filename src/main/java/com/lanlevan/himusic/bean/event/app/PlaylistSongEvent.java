/*
 * Holds one change to the songs inside a playlist, with type set to ADD, REMOVE or UPDATE_ALL and
 * optional extInt, extStr and songData payloads. It has only the type-only and full constructors,
 * so setting any payload means passing all three.
 */
package com.lanlevan.himusic.bean.event.app;

import com.lanlevan.himusic.bean.db.SongData;

public class PlaylistSongEvent {
    public final static int ADD = 1;
    public final static int REMOVE = 2;
    public final static int UPDATE_ALL = 3;

    private int type;
    private int extInt;
    private String extStr;
    private SongData songData;


    public PlaylistSongEvent(int type) {
        this.type = type;
    }

    /**
     * Pass 0 or null for payloads the receiver does not read; the setters can fill them in later.
     */
    public PlaylistSongEvent(int type,int extInt,String extStr,SongData songData){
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
