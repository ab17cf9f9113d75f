/*
 * Holds one artist's id, name, two cover URLs, a tag, rank text and list position, all set and
 * read through plain accessors with no checks.
 */
package com.lanlevan.himusic.bean.data;

import java.io.Serializable;

/**
 * One YouTube Music artist. The rank fields are set only in chart lists; position is its place in
 * the list shown, from 1.
 */
public class YtmArtistData implements Serializable {

    private String artistId;
    private String artistName;
    /**
     * cover and bigCoverUrl are separate URLs, and neither is derived from the other.
     */
    private String cover;
    private String bigCoverUrl;
    private String tag;
    /**
     * rankNum is a String rather than a number, so it is shown as given and never compared
     * numerically here.
     */
    private String rankNum;
    private String rankDesc;
    /**
     * rankType and position start at 0 and change only through their setters, so an artist never
     * given a rank or a place keeps 0 in both.
     */
    private int rankType = 0;
    private int position = 0;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBigCoverUrl() {
        return bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
