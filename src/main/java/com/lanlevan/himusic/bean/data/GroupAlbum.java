/*
 * Album grouping of local songs that presents itself through IGroupMusic with the album name as
 * title, the first song's cover as cover URL and no description.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupAlbum implements IGroupMusic, Serializable {
    private ArrayList<SongData> localMusics = new ArrayList<SongData>();
    private String albumName = "";
    private String cover;


    @Override
    public ArrayList<SongData> getLocalMusics() {
        // A null list, reachable through setLocalMusics(null), is replaced by an empty one, so
        // callers can add to the returned list.
        if (localMusics == null) {
            localMusics = new ArrayList<>();
        }
        return localMusics;
    }

    @Override
    public String getTitle() {
        return albumName;
    }

    @Override
    public String getCoverUrl() {
        // Requires at least one song, since an empty list throws IndexOutOfBoundsException; the
        // separate cover field is not consulted here.
        return localMusics.get(0).getCover();
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocalMusics(ArrayList<SongData> localMusics) {
        this.localMusics = localMusics;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getSongNum() {
        // Counts 0 for a null list without allocating one, unlike getLocalMusics.
        if (localMusics == null) {
            return 0;
        } else {
            return localMusics.size();
        }
    }

    @Override
    public String getDesc() {
        return null;
    }
}
