/*
 * Serializable album record whose getters derive display values: getBigCoverUrl falls back to the
 * small cover, and getDesc builds a subtitle line from author and year.
 */
package com.lanlevan.himusic.bean.data;

import java.io.Serializable;

public class YtmAlbumData implements Serializable {

    private String albumName;
    private String albumId;
    private String cover;
    private String author;
    private String year;
    private String playlistId;
    /**
     * Starts empty, so getDesc returns an empty string rather than null when author, year and
     * subtitle are all unset.
     */
    private String subTitle= "";
    private String bigCoverUrl;


    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBigCoverUrl() {
        // Returns cover when no big cover is set or it is empty.
        return bigCoverUrl==null||bigCoverUrl.equals("") ? cover : bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public String getDesc() {
        String desc = "";
        // Author and year each count only when non-null, non-empty and not the literal "null";
        // both give "A • 2020", only year gives "2020", and neither falls back to subTitle.
        if(author != null && !author.equals("") && !author.equals("null")) {
            desc+=author;
        }
        if(year != null && !year.equals("") && !year.equals("null")) {
            if(!desc.equals("")) {
                desc+=" • ";
            }
            desc+=year;
        }
        if(desc.equals("")) {
            desc = subTitle;
        }
        return desc;
    }
}
