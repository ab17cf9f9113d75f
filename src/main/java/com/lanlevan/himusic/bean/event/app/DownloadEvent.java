/*
 * Describes one change to the set of downloaded songs as a mutable value. type holds
 * DOWNLOAD_SUCCESS, DOWNLOAD_REMOVE or DOWNLOAD_UPDATE_ALL, and extInt, extStr and songData carry
 * whatever extra data the sender supplies. A payload not passed to the chosen constructor stays 0
 * or null.
 */
package com.lanlevan.himusic.bean.event.app;

import com.lanlevan.himusic.bean.db.SongData;

public class DownloadEvent {
    public final static int DOWNLOAD_SUCCESS = 1;
    public final static int DOWNLOAD_REMOVE = 2;
    public final static int DOWNLOAD_UPDATE_ALL = 3;

    private int type;
    private int extInt;
    private String extStr;
    private SongData songData;

    public DownloadEvent(int type) {
        this.type = type;
    }

    /**
     * The argument order is (type, String, int), while the four-argument form is (type, int,
     * String, SongData); swapping them is caught only because the types differ.
     */
    public DownloadEvent(int type,String extStr,int extInt){
        this.type=type;
        this.extInt=extInt;
        this.extStr=extStr;
    }

    public DownloadEvent(int type,int extInt,String extStr,SongData songData){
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
