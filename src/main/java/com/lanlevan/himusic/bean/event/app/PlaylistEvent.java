/*
 * Describes one change to the list of playlists as a mutable value. type holds ADD, REMOVE,
 * UPDATE_ALL or UPDATE_INFO, and extInt, extStr and songPlayListData are optional payloads. This
 * differs from the song events in carrying a playlist object instead of a song and in having the
 * extra UPDATE_INFO code.
 */
package com.lanlevan.himusic.bean.event.app;

import com.lanlevan.himusic.bean.db.SongPlayListData;

public class PlaylistEvent {
    public final static int ADD = 1;
    public final static int REMOVE = 2;
    public final static int UPDATE_ALL = 3;
    public final static int UPDATE_INFO = 4;

    private int type;
    private int extInt;
    private String extStr;
    private SongPlayListData songPlayListData;


    public PlaylistEvent(int type) {
        this.type = type;
    }

    /**
     * The order is (type, String, int), the reverse of the first two payloads in the four-argument
     * constructor; songPlayListData stays null here.
     */
    public PlaylistEvent(int type,String extStr,int extInt){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
    }

    public PlaylistEvent(int type,int extInt,String extStr,SongPlayListData songPlayListData){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
        this.songPlayListData=songPlayListData;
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

    public SongPlayListData getSongPlayListData() {
        return songPlayListData;
    }

    public void setSongPlayListData(SongPlayListData songPlayListData) {
        this.songPlayListData = songPlayListData;
    }
}
