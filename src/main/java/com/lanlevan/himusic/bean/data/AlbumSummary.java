/*
 * Album record passed between components either as a Parcelable or by Java serialization. The
 * parcel form carries only id, title, subtitle and cover URL, so an instance read from a parcel
 * always has isCanCollect true and songNum 0, while Java serialization keeps every field. Nulls
 * are handled differently by the two constructors, and getCoverUrl gives a fixed fallback for a
 * missing cover.
 */
package com.lanlevan.himusic.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlbumSummary implements Parcelable, Serializable {
    private static final long serialVersionUID = -8582072446473679924L;
    private String id;
    private String title;
    private String subtitle;
    private String coverUrl;
    private boolean isCanCollect;
    private int songNum = 0;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order requires
     * changing the other.
     */
    protected AlbumSummary(Parcel in) {
        id = in.readString();
        title = in.readString();
        subtitle = in.readString();
        coverUrl = in.readString();
        isCanCollect = true;
    }

    public AlbumSummary(String id, String title, String subtitle, String coverUrl, int songNum) {
        this.isCanCollect = true;
        // Null id, title and subtitle become empty strings, but a null coverUrl becomes the
        // literal string "null", matching the fallback in getCoverUrl.
        this.id = id == null ? "" : id;
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
        this.coverUrl = coverUrl == null ? "null" : coverUrl;
        this.songNum = songNum;
    }

    /**
     * Stores the arguments as given, with no null replacement.
     */
    public AlbumSummary(String id, String title, String subtitle, String coverUrl, int songNum, boolean isCanCollect) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.isCanCollect = isCanCollect;
        this.songNum = songNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverUrl() {
        // Example: both null and "" return "null", so callers never get null or an empty string
        // here.
        if (coverUrl == null || coverUrl.isEmpty())    return "null";
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isCanCollect() {
        return isCanCollect;
    }

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // songNum and isCanCollect are not written, so they do not survive parcelling.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(coverUrl);
    }


    public static final Creator<AlbumSummary> CREATOR = new Creator<AlbumSummary>() {
        @Override
        public AlbumSummary createFromParcel(Parcel in) {
            return new AlbumSummary(in);
        }

        @Override
        public AlbumSummary[] newArray(int size) {
            return new AlbumSummary[size];
        }
    };
}
